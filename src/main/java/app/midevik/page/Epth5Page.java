/*
 * Loads a mini-program page into a web view. It turns the page URL into an applet cache and
 * updater, reads the locally stored detail to decide whether the cached page can open at once,
 * then requests fresh detail from the server, validates and saves it, and either opens the
 * unpacked local file or reports errors to the host fragment. loadPageUrl is the entry point, and
 * initLoaders must run before loadDetail or startLoad because those use detailLoader and uriCache.
 * The flags updatePending and loaded are shared across these chains, and every subscription is
 * kept in disposables until onClose.
 */
package app.midevik.page;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import app.kit.core.net.ApiResult;
import app.net.core.handler.RequestTransformer;
import app.core.AppContext;
import app.core.device.DeviceIdentity;
import app.bradetec.EjsPageController;
import app.kit.hybrid.applet.cache.AppletCache;
import lib.common.bridge.storage.cache.AppletStorage;
import app.ejs.midevik.ui.BaseEpth5Fragment;
import app.ejs.update.AppletUpdater;
import app.exception.ApiException;
import app.common.util.Logger2;
import app.plugin.PageRouter2;

import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5DetailBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.midevik.bean.IEpth5DetailBean;
import com.quaralia.ejs.midevik.bean.PluginJsonBean;
import com.quaralia.ejs.h5applets.bean.NavStyleConfig;
import com.quaralia.ejs.view.webview.EJSWebView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

public class Epth5Page extends EjsPageController implements Epth5Contract {
    /**
     * Holds the subscriptions made by subscribeDetail and loadDetail; onClose disposes them so
     * that late callbacks no longer reach the host.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * detailLoader and uriCache stay null until initLoaders finds a parsed URI bean; reloadPage,
     * subscribeDetail and the load observables dereference them.
     */
    public AppletUpdater detailLoader;
    public Epth5Bean epth5Bean;
    public AppletCache uriCache;
    /**
     * Set true by openUrl and reset by startLoad; while false, applyDetail asks the host to retry
     * and show the detail.
     */
    public boolean loaded = false;
    /**
     * Volatile because checkUpdate writes it on an io thread while main-thread callbacks read it;
     * when true, the cached page was already opened from the stored detail and server results no
     * longer reload it.
     */
    public volatile boolean updatePending = false;
    public final BaseEpth5Fragment host;
    /**
     * Recomputed after load errors: true when the device reports network type -1.
     */
    public boolean offline;
    public boolean debugMode;
    public NavStyleConfig navStyleConfig;

    public Epth5Page(BaseEpth5Fragment iView, EJSBean ejsBean, Epth5Bean epth5Bean, EJSWebView webView) {
        super(iView, ejsBean, webView);
        this.epth5Bean = epth5Bean;
        this.host = iView;
        debugMode = false;
        // Needed for notifyMiniPageResume to dispatch OnMiniPageResume.
        isMiniPage = true;
    }

    /**
     * The progress view is visible only while the updater state is 3; the detail is ignored. Work
     * is posted to the UI thread and skipped once the fragment has no activity.
     */
    private void handleStatus(Integer state, IEpth5DetailBean detail) {
        Activity activity = host.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> host.setProgressVisible(state.intValue() == 3));
        }
    }

    private void postStatusCode(int code) {
        Activity activity = host.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> host.setProgress(code));
        }
    }

    /**
     * The cached plugin json is read once, at subscription time. A successful response is turned
     * into failure -11 when that json exists but the updater rejects its version. Successes reload
     * the page; failures are rethrown as ApiException so that the error consumer handles them.
     */
    public void subscribeDetail(Observable<ApiResult<? extends IEpth5DetailBean, Void>> observable) {
        PluginJsonBean cachedJson = uriCache.getPluginJson();
        Disposable disposable = observable.map(response -> {
            if (response.isSuccess() && cachedJson != null) {
                if (!detailLoader.isVersionCompatible(cachedJson)) {
                    response.setFailure(-11, AppContext.getApplication().getString(R.string.midevik_ejs_version_incompatible), null);
                }
            }
            return response;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            if (response.isSuccess()) {
                loadPageIfReady(response);
            } else {
                // An exception thrown in the success consumer is routed by RxJava to the error
                // consumer below.
                throw new ApiException(response.code, response.message, response.data);
            }
        }, e -> {
            if (e instanceof ApiException) {
                int code = ((ApiException) e).getCode();
                // While an update is pending, the cached page is already showing, so only code
                // 1008 and version mismatch -11 are reported.
                if (updatePending) {
                    if (code == 1008 || code == -11) {
                        host.onLoadError(code);
                    }
                } else {
                    host.onLoadError(code);
                }
            } else {
                // A non-API error with a cached plugin json falls back to the cached page; without
                // one, loading fails.
                if (!updatePending) {
                    if (cachedJson == null) {
                        host.onLoadFailed();
                    } else {
                        loadPageIfReady(null);
                    }
                }
            }
            //判断网络情况
            offline = DeviceIdentity.getNetworkType(AppContext.getApplication()) == -1;
            e.printStackTrace();
        });
        disposables.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyMiniPageResume();
    }

    /**
     * The response is not used; the page is reloaded from the local cache only when no update is
     * pending.
     */
    public void loadPageIfReady(ApiResult<? extends IEpth5DetailBean, Void> response) {
        if (!updatePending) {
            reloadPage();
        }
    }

    public void setLoaded(boolean hasLoaded) {
        this.loaded = hasLoaded;
    }

    public void loadLocalFile(String path) {
        if (webView != null) {
            if (!TextUtils.isEmpty(path)) {
                String url = "file:///" + StringsKt.trimStart(path, '/');
                PluginJsonBean json = uriCache.getPluginJson();
                if (json != null) {
                    PluginJsonBean.WindowConfig win = json.getWindow();
                    epth5Bean.navStyleConfig = NavStyleConfig.from(win);
                    navStyleConfig = epth5Bean.navStyleConfig.copy();
                    host.ensureNavBar();
                    host.applyNavStyle(navStyleConfig);
                }
                openUrl(url);
            } else {
                host.onLoadFailed();
            }
        }
    }

    public void reloadPage() {
        loadLocalFile(uriCache.getLocalUrl(epth5Bean));
    }

    /**
     * Fires only after the page has resumed and only if the script side registered the
     * OnMiniPageResume event.
     */
    public void notifyMiniPageResume() {
        if (pageResumed) {
            if (isMiniPage && eventDispatcher.hasEvent("OnMiniPageResume")) {
                eventDispatcher.onMiniPageResume();
            }
        }
    }

    @Override
    public void setPageVisible(boolean visible) {
        super.setPageVisible(visible);
        notifyMiniPageResume();
    }

    @Override
    public void notifyPageCreated() {
        if (pageResumed && pageCreated && eventDispatcher.hasEvent("OnPageCreated")) {
            eventDispatcher.onPageCreated();
        }
    }

    /**
     * Creates the bean if absent and parses the URL only when no URI bean is set yet; the loaders
     * are built only when a URI bean exists, otherwise the fields keep their previous values.
     */
    public void initLoaders(String pageUrl) {
        if (epth5Bean == null) {
            epth5Bean = new Epth5Bean();
        }

        if (epth5Bean.epth5UriBean == null) {
            Epth5UriBean epth5UriBean = Epth5UriBean.parse(pageUrl);
            if (epth5UriBean != null) {
                epth5Bean.epth5UriBean = epth5UriBean;
            }
        }

        if (epth5Bean.epth5UriBean != null) {
            uriCache = new AppletCache(getAppid(), epth5Bean.isDebug());
            detailLoader = new AppletUpdater(getAppid(), epth5Bean.isDebug(), uriCache);
            detailLoader.setStateListener((state, detail) -> handleStatus(state, detail));
            detailLoader.addProgressListener(this::postStatusCode);
        }
    }

    /**
     * Clears both flags before a fresh download-and-unpack; a null request observable means the
     * updater could not build a request.
     */
    public void startLoad() {
        loaded = false;
        updatePending = false;
        Observable<IEpth5DetailBean> observable = createLoadObservable();
        if (observable != null) {
            subscribeDetail(detailLoader.downloadAndUnpack(observable));
        } else {
            host.onLoadFailed();
        }
    }

    public AppletCache getUriCache() {
        return uriCache;
    }

    /**
     * Emits a dummy 1 so that fetchDetail and checkUpdate run on the io thread; applyDetail then
     * runs non-silently on the main thread.
     */
    public Observable<IEpth5DetailBean> createDetailObservable() {
        return Observable.just(1)
                .map(this::fetchDetail)
                .map(this::checkUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(detail -> {
                    applyDetail(detail, false);
                    return detail;
                });
    }

    /**
     * Returns null when the updater gives no request. Otherwise the response is unwrapped by the
     * default transformer, validated and saved by parseResponse, then applied silently on the main
     * thread.
     */
    public Observable<IEpth5DetailBean> createLoadObservable() {
        Observable responseObservable = detailLoader.requestBean(debugMode, epth5Bean);
        return responseObservable == null ? null : responseObservable.compose(RequestTransformer.defaultTransformer())
                .map(response -> parseResponse((BaseData) response))
                .observeOn(AndroidSchedulers.mainThread())
                .map(detail -> applyDetailQuietly((IEpth5DetailBean) detail));
    }

    /**
     * Falls back to an empty Epth5DetailBean when nothing is stored; the emitted value is ignored.
     */
    private IEpth5DetailBean fetchDetail(Integer delayTime) throws Exception {
        IEpth5DetailBean detailBean = AppletStorage.getInstance(getAppid(), isDebug()).getDetail();
        if (detailBean == null) {
            detailBean = new Epth5DetailBean();
        }
        return detailBean;
    }

    /**
     * A valid cache and a forced update both run the same assignment, so the result depends only
     * on updateNow. For example, a valid cache with updateNow false gives updatePending true. If
     * neither condition holds, the flag keeps its earlier value.
     */
    private IEpth5DetailBean checkUpdate(IEpth5DetailBean detail) throws Exception {
        if (uriCache.hasCache()) {
            if (uriCache.isCacheValid()) {
                updatePending = !detail.updateNow();
            }
        }
        if (uriCache.isForceUpdate()) {
            updatePending = !detail.updateNow();
        }
        return detail;
    }

    /**
     * A missing status gives -1, any code other than 1 or 200 is thrown with the server text, and
     * a download URL that is not http or https gives -1; only a response that passes all three
     * checks is saved.
     */
    private IEpth5DetailBean parseResponse(BaseData response) throws Exception {
        BaseData.StatusBean status = response.getStatus();
        if (status == null) {
            throw new ApiException(-1, AppContext.getApplication().getString(R.string.midevik_load_server_error));
        }

        int statusCode = status.getCode();
        if (statusCode != 1 && statusCode != 200) {
            throw new ApiException(statusCode, status.getText());
        }

        IEpth5DetailBean detail = (IEpth5DetailBean) response.getCustom();
        boolean downloadUrlValid = URLUtil.isNetworkUrl(detail.getDownloadUrl());
        if (!downloadUrlValid) {
            throw new ApiException(-1, AppContext.getApplication().getString(R.string.midevik_load_server_download_url_error));
        }

        saveDetail(detail);
        return detail;
    }

    private IEpth5DetailBean applyDetailQuietly(IEpth5DetailBean detail) throws Exception {
        applyDetail(detail, true);
        return detail;
    }

    public AppletUpdater getDetailLoader() {
        return detailLoader;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isDebug() {
        // Without a bean, debug is assumed.
        return epth5Bean != null ? epth5Bean.isDebug() : true;
    }

    @Override
    public void onBackPressed() {
        // A pending canGoback flag absorbs one back press; otherwise the host handles it.
        if (canGoback) {
            canGoback = false;
        } else {
            host.handleBack();
        }
    }

    @Override
    public String getAppid() {
        return epth5Bean != null ? epth5Bean.getAppid() : "";
    }

    @Override
    public Epth5Bean getEpth5Bean() {
        return epth5Bean;
    }

    @Override
    public void loadPageUrl() {
        host.applyNavStyle(navStyleConfig);

        if (bean == null) {
            host.onLoadFailed();
            return;
        }

        String pageUrl = bean.pageUrl;
        if (pageUrl == null) {
            host.onLoadFailed();
            return;
        }

        if (epth5Bean != null) {
            // Network, file and asset URLs open immediately, with user placeholders replaced,
            // before the detail flow runs.
            if (URLUtil.isNetworkUrl(pageUrl) || URLUtil.isFileUrl(pageUrl) || URLUtil.isAssetUrl(pageUrl)) {
                String url = replaceUserPlaceholders(bean.pageUrl);
                openUrl(url);
            }
        }

        // initLoaders guarantees that epth5Bean is non-null for the next line.
        initLoaders(bean.pageUrl);
        final Epth5UriBean epth5UriBean = epth5Bean.epth5UriBean;
        if (epth5UriBean != null) {
            startDetailFlow();
        } else {
            super.loadPageUrl();
        }
    }

    @Override
    public boolean onClose() {
        // Subscriptions are disposed before the page is destroyed, so that no callback touches it
        // afterwards.
        disposables.dispose();
        return handlePageDestroy();
    }

    public void startDetailFlow() {
        loadDetail();
    }

    /**
     * Two stages: the stored detail is applied first, then the server request is resolved by the
     * updater and handled by subscribeDetail. Errors in the first stage go to onLoadError.
     */
    public void loadDetail() {
        Disposable disposable = createDetailObservable()
                .subscribe(detail -> {
                    Observable<IEpth5DetailBean> observable = createLoadObservable();
                    if (observable != null) {
                        subscribeDetail(detailLoader.resolveDetails(observable));
                    } else {
                        host.onLoadFailed();
                    }
                }, this::onLoadError);
        disposables.add(disposable);
    }

    private void onLoadError(Throwable e) throws Exception {
        //判断网络情况
        offline = DeviceIdentity.getNetworkType(AppContext.getApplication()) == -1;
        e.printStackTrace();
        host.onLoadFailed();
    }

    public void openUrl(String url) {
        webView.loadUrl(url);
        loaded = true;
        // A window layout of "auto" makes the host reserve the status bar and pad transparently.
        PluginJsonBean json = getUriCache() != null ? getUriCache().getPluginJson() : null;
        if (json != null) {
            if (json.getWindow() != null) {
                if (TextUtils.equals("auto", json.getWindow().getNavigationBarLayoutFromStatusBar())) {
                    if (host != null) {
                        host.reserveStatusBar = "1";
                        host.applyTransparentPadding(true);
                    }
                }
            }
        }
    }

    /**
     * The detail is kept on the bean and persisted; params are stored only when non-empty. The
     * logging lambdas build their messages only when debug logging runs them.
     */
    public void saveDetail(IEpth5DetailBean detail) {
        epth5Bean.epth5Detail = detail;
        AppletStorage.saveDetail(detail, isDebug());
        final HashMap<String, String> params = detail.getParams();
        Logger2.debug("ejs", () -> "接口获取到的小程序详情:");
        Logger2.debug("ejs", () -> detail);
        if (params != null && !params.isEmpty()) {
            AppletStorage.getInstance(getAppid(), isDebug()).saveParams(params);
        }
    }

    /**
     * With an update pending, status views are hidden; a non-silent call also shows the stored
     * detail and opens the cached page. Without one, the detail is recorded, and the host retries
     * only if nothing has loaded.
     */
    public void applyDetail(IEpth5DetailBean detail, boolean silent) {
        if (updatePending) {
            host.hideStatusView();
            host.hideLoading();
            if (!silent) {
                epth5Bean.epth5Detail = detail;
                host.showDetail(detail);
                reloadPage();
            }
        } else {
            epth5Bean.epth5Detail = detail;
            if (!loaded) {
                host.onRetry();
                host.showDetail(detail);
            }
        }

        // A non-empty appguid is written as a type "1" record through the local-operation router
        // provider.
        if (!TextUtils.isEmpty(detail.getAppguid())) {
            Map<String, String> log = new HashMap<>();
            log.put("method", "write");
            log.put("log", detail.getAppguid());
            log.put("type", "1");
            PageRouter2.getInstance().invoke(AppContext
                    .getApplication(), "dailyrecords.provider.localOperation", log, null);
        }
    }
}
