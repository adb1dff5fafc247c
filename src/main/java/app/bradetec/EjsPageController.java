/*
 * Drives one H5 page shown in an EJSWebView. It wires the web view's clients and download
 * listener, then loads the page URL after filling in user placeholders. It forwards lifecycle
 * changes, permission results and activity results to JavaScript through PageEventDispatcher. The
 * host calls lifecycle hooks such as onResume, markPageCreated and handlePagePause, and finally
 * release. Most hooks first check hasEvent to see whether the page registered the matching event;
 * OnPageStart and OnPageInit are recorded in pendingEvents when it has not. Page parameters and
 * lifecycle flags live in public fields shared with the dispatcher and other callers, and static
 * helpers register bridge API classes with JSBridge.
 */
package app.bradetec;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.quaralia.ejs.R;
import com.quaralia.ejs.api.AudioApi;
import com.quaralia.ejs.api.AuthApi;
import com.quaralia.ejs.api.DeviceApi;
import com.quaralia.ejs.api.EventApi;
import com.quaralia.ejs.api.IOApi;
import com.quaralia.ejs.api.MiniH5Api;
import com.quaralia.ejs.api.NavigatorApi;
import com.quaralia.ejs.api.PageApi;
import com.quaralia.ejs.api.RuntimeApi;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.api.StreamApi;
import com.quaralia.ejs.api.UIApi;
import com.quaralia.ejs.api.UtilApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.jsbridge.JSBridgeAuth;
import com.quaralia.ejs.service.IEjsWebLoaderH5ServiceProvider;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.segbar.ActionBarSeg;
import com.google.gson.JsonObject;

import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.CameraLauncher;
import app.core.device.DeviceIdentity;
import app.core.device.PhotoPicker;
import app.core.file.FileUtils;
import app.frame.base.core.net.NetworkSessionManager;
import app.common.util.NumberUtil;
import ejs.midevik.page.AppletsFragment;
import applet.presenter.AppletsPresenter;
import app.ejs.page.BridgeContext;
import app.frame.ejs.host.client.PageChromeClient;
import app.frame.ejs.host.client.PageComponent;
import app.frame.ejs.host.client.PageWebViewClient;
import app.plugin.PageRouter2;
import app.scan.ScanLauncher;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;
import app.search.ui.StatusView;
import app.widget.picker.ImageResultParser;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the action bar segment listener and, through initWebClients, as the web view's
 * download listener.
 */
public class EjsPageController implements ActionBarSeg.OnSegSelectListener, DownloadListener {
    @Deprecated
    public static int REQUEST_CODE = 0x1010;
    
    /**
     * Loaded into a web view while it is being torn down in destroyWebView.
     */
    public static String BLANK_PAGE_URL = "about:blank";
    /**
     * Resolved once from ServiceLocator and used for placeholder replacement, QR module choice and
     * the cache key in release.
     */
    public final ICommonInfoProvider commonInfo;
    /**
     * May be null; onActivityResult checks it before forwarding generic results.
     */
    public IEjsWebLoaderH5ServiceProvider h5ServiceProvider;
    /**
     * The same map instance is handed to eventDispatcher, so entries added through putPageParam
     * are visible to the dispatcher.
     */
    public HashMap<String, String> pageParams;
    public PageEventDispatcher eventDispatcher;
    public PhotoPicker photoPicker;
    public EJSBean bean;
    public EJSWebView webView;
    public BridgeContext pageHost;
    public PageComponent pageComponent;
    
    public HashMap<String, Object> extraData = new HashMap<>();
    
    /**
     * Stays -1 until setPermissionRequestCode is called; onRequestPermissionsResult passes it to
     * the CameraLauncher checks.
     */
    public int permissionRequestCode;
    public JSBridgeAuth bridgeAuth;
    public boolean isPageLoaded = false;
    public boolean isPageVisible = false;
    /**
     * Only markPageCreated sets this, and notifyPageCreated does nothing until it is true.
     */
    public boolean pageCreated = false;
    /**
     * Set by onResume; notifyPageResume does nothing while it is false.
     */
    public boolean pageResumed = false;
    /**
     * 小程序页面（Epth5Page）为true，会收到 OnMiniPageResume
     */
    public boolean isMiniPage = false;
    /**
     * 为true时下一次返回只清除此标记
     */
    public boolean canGoback = false;
    /**
     * Holds the names of OnPageStart and OnPageInit when they fire before the page registered a
     * handler; this class only adds to the set.
     */
    public HashSet<String> pendingEvents = new HashSet<>();
    
    /**
     * The order matters: eventDispatcher is built from webView and pageParams before
     * initWebClients runs. initWebClients creates pageComponent, which onActivityResult and
     * release depend on.
     */
    public EjsPageController(BridgeContext pageHost, EJSBean bean, EJSWebView webView){
        this.commonInfo = ServiceLocator.get(ICommonInfoProvider.class);
        this.h5ServiceProvider = ServiceLocator.get(IEjsWebLoaderH5ServiceProvider.class);
        this.pageHost = pageHost;
        this.bean = bean;
        this.permissionRequestCode = -1; // default permission request code
        this.pageParams = new HashMap<>();
        this.webView = webView;
        this.eventDispatcher = new PageEventDispatcher(webView,pageParams);
        this.photoPicker = new PhotoPicker();
        this.bridgeAuth = new JSBridgeAuth();

        initWebClients();

        // The header action reloads the page, for example after loadPageUrl has shown the
        // no-network status.
        pageHost.getPageHost().getHeaderView().setActionListener(v -> {
            onRetryClick(v);
        });
    }

    /**
     * onActivityResult uses these codes to route results, and REQUEST_CODE_PERMISSION gates
     * onRequestPermissionsResult.
     */
    public static int REQUEST_CODE_PICK_PHOTO = 0x1012;
    public static int REQUEST_CODE_PICK_FILE = 0x1013;
    public static int REQUEST_CODE_PERMISSION = 0x1014;
    public static int REQUEST_CODE_MULTI_PHOTO = 0x1015;
    /**
     * 注册app扩展插件API
     */
    public static void registerExtraApis() {
        // A null or empty extra map registers nothing. Keys are cast to String and values to
        // Class, so an entry of another type throws ClassCastException.
        if (JSBridge.extraApiClazzMap != null && !JSBridge.extraApiClazzMap.isEmpty()) {
            for (Map.Entry entry : JSBridge.extraApiClazzMap.entrySet()){
                JSBridge.register((String) entry.getKey(), (Class) entry.getValue());
            }
        }
    }

    /**
     * 注册内置API
     */
    public static void registerApis() {
        // Each built-in API class is registered under its own RegisterName constant.
        JSBridge.register(AuthApi.RegisterName, AuthApi.class);
        JSBridge.register(DeviceApi.RegisterName, DeviceApi.class);
        JSBridge.register(EventApi.RegisterName, EventApi.class);
        JSBridge.register(NavigatorApi.RegisterName, NavigatorApi.class);
        JSBridge.register(PageApi.RegisterName, PageApi.class);
        JSBridge.register(RuntimeApi.RegisterName, RuntimeApi.class);
        JSBridge.register(StreamApi.RegisterName, StreamApi.class);
        JSBridge.register(UIApi.RegisterName, UIApi.class);
        JSBridge.register(UtilApi.RegisterName, UtilApi.class);
        JSBridge.register(StorageApi.RegisterName, StorageApi.class);
        JSBridge.register(AudioApi.RegisterName, AudioApi.class);
        JSBridge.register(IOApi.RegisterName, IOApi.class);
        JSBridge.register(MiniH5Api.RegisterName, MiniH5Api.class);
    }

    private void onRetryClick(View view) {
        loadPageUrl();
    }

    /**
     * 客户端回调 ，对H5传入的OnPageResult的页面回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach JavaScript. The page component's control still receives
        // every result at the end, cancelled ones included.
        if (resultCode == Activity.RESULT_OK) {
            final Map<String, Object> result = new HashMap<>();
            // Every payload carries resultCode, and most branches add resultData.
            result.put("resultCode", resultCode);

            if (requestCode == ScanCaptureActivity.REQUEST_CODE) {
                // scan result callback
               ScanLauncher.handleResult(true,null, scanCode -> handleScanResult(data, result, scanCode));
            } else if ((requestCode == 233 || requestCode == 666) && eventDispatcher.hasEvent("OnChoosePic")) {
                List<String> selectedPhotos = null;
                if (data != null) {
                    selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }

                // A missing list becomes an empty string, so JavaScript always receives a
                // resultData key.
                result.put("resultData", selectedPhotos != null ? selectedPhotos : "");
                eventDispatcher.onChoosePic(result);
            } else if (requestCode == REQUEST_CODE_MULTI_PHOTO && eventDispatcher.hasEvent("OnChoosePic")) {
                List<String> resultDataList = null;
                if (data != null) {
                    //获取选择照片的数据视图
                    resultDataList = ImageResultParser.parsePaths(data);
                }

                result.put("resultData", resultDataList != null ? resultDataList : "");
                eventDispatcher.onChoosePic(result);
            } else if (requestCode == REQUEST_CODE_PICK_PHOTO && eventDispatcher.hasEvent("OnChoosePic")) {
                // PhotoPicker reads the camera result itself, since the intent is not passed to
                // it. Its callback supplies the saved image path.
                if (photoPicker != null) {
                    photoPicker.handleCameraResult(imgPath -> sendResultData(result, imgPath));
                }
            } else if (requestCode == REQUEST_CODE_PICK_FILE && eventDispatcher.hasEvent("OnChooseFile")) {
                // Starts as an empty string so that a null intent still yields a string result.
                String text = "";
                if (data != null) {
                    text = FileUtils.getChooseFilePath(pageHost.getPageHost().getContext(), data);
                }
                
                ArrayList<String> stringArrayList = new ArrayList<>();
                if (text.startsWith("[") && text.endsWith("]")) {
                    //多选时返回结果为["xxx"，"xxx"]，在此转换为字符串list类型
                    text = text.substring(2, text.length() - 2);
                    // Example: a text of ["a","b"] loses two characters at each end, leaving
                    // a","b, which splits on "," into a and b.
                    stringArrayList.addAll(Arrays.asList(text.split("\",\"")));
                    result.put("resultData", stringArrayList);
                } else {
                    result.put("resultData", text);
                }
                eventDispatcher.onChooseFile(result);
            } else if (requestCode == 8193
                    || requestCode == 8194
                    || requestCode == 8195
                    || requestCode == 8196
                    || requestCode == 12289){
                // 这些请求码在此不做处理
            } else {
                // Copies every intent extra into the result. String values that begin with { or [
                // are parsed into JSONObject or JSONArray, so the page receives structured data.
                if (data != null && data.getExtras() != null) {
                    Object parsed;
                    for (String key : data.getExtras().keySet()) {
                        Object value = data.getExtras().get(key);
                        parsed = value instanceof String ? parseJsonIfPossible((String) value) : value;
                        result.put(key, parsed); // 尝试解析 JSON
                    }
                }
                // The result is dispatched as OnPageResult for this requestCode, and then the
                // optional H5 service provider sees the same data.
                eventDispatcher.onPageResult(requestCode, result);
                if (this.h5ServiceProvider != null) {
                    this.h5ServiceProvider.handleH5ActivityResult(requestCode, resultCode, data, result, eventDispatcher);
                }
            }
        }

        // This depends on pageComponent, so it must run before release clears that field.
        pageComponent.getControl().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null to satisfy the Kotlin Unit callback. The needResult extra decides the path:
     * true sends the code to OnScanResult, and false passes it to handleQrCodeResult.
     */
    private Unit handleScanResult(Intent data, Map<String, Object> result, String scanCode) {
        boolean needResult = false;
        if (data != null) {
            needResult = data.getBooleanExtra("ejs.util.scan#needResult", false);
        }
        if (needResult){
            result.put("resultData", scanCode == null ? "" : scanCode);
            eventDispatcher.onScanResult(result);
        }else{
            handleQrCodeResult(scanCode);
        }
        return null;
    }

    private void sendResultData(Map<String, Object> result, String imgPath) {
        result.put("resultData", imgPath);
        eventDispatcher.onChoosePic(result);
    }

    /**
     * 处理恢复时上下文
     */
    public void onResume() {
        // The flag is set before notifyPageResume, because that method does nothing while
        // pageResumed is false.
        pageResumed = true;
        webView.onResume();
        notifyPageResume();
    }

    /**
     * 进入页面时执行的OnPageStart
     */
    public void onPageStart() {
        // When no handler is registered yet, the event name is kept in pendingEvents rather than
        // dropped.
        if (eventDispatcher.hasEvent("OnPageStart")) {
            eventDispatcher.onPageStart();
        } else {
            pendingEvents.add("OnPageStart");
        }
    }

    /**
     * 打开新页面
     */
    public void openNewPage(Map<String, String> params) {
        final SearchHost host = pageHost.getPageHost();
        // Opens the page through the router's openNewPage provider. On failure its message is
        // shown as a tip, and a success response is ignored.
        PageRouter2.getInstance().invoke(host.getContext(), "ejs.provider.openNewPage", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onFailure(int i, String s, JsonObject jsonObject) {
                host.showTip(s);
            }

            @Override
            public void onResponse(JsonObject jsonObject) {}
        });
    }

    /**
     * Worked cases: "{"a":1}" becomes a JSONObject, "[1]" becomes a JSONArray, and "abc" is
     * returned as is. Malformed input such as "{x" throws JSONException, which is logged, and the
     * original string is returned. A null input returns null.
     */
    public final Object parseJsonIfPossible(String stringExtra) {
        if (stringExtra == null) return stringExtra;
        Object object;
        try {
            if (stringExtra.startsWith("{")) {
                object = new JSONObject(stringExtra);
            } else if (stringExtra.startsWith("[")) {
                object = new JSONArray(stringExtra);
            } else {
                object = stringExtra;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            object = stringExtra;
        }
        return object;
    }
    
    /**
     * 删除参数
     * @param key 参数key值
     */
    public void removeParam(String key) {
        pageParams.remove(key);
    }
    
    /**
     * 设置页面可见性
     * @param isVisible 是否可见
     */
    public void setPageVisible(boolean isVisible) {
        // notifyPageCreated never reads isPageVisible, so changing visibility fires OnPageCreated
        // only if markPageCreated has already run.
        this.isPageVisible = isVisible;
        notifyPageCreated();
    }
    
    /**
     * 设置权限申请结果code
     * @param permissionRequestCode 权限申请结果code
     */
    public void setPermissionRequestCode(int permissionRequestCode) {
        this.permissionRequestCode = permissionRequestCode;
    }
    
    /**
     * 触发页面创建回调事件
     */
    public void notifyPageCreated() {
        // Nothing in this class clears pageCreated, so every later call can fire OnPageCreated
        // again.
        if (pageCreated && eventDispatcher.hasEvent("OnPageCreated")){
            eventDispatcher.onPageCreated();
        }
    }
    
    /**
     * 触发页面恢复回调事件
     */
    public void notifyPageResume() {
        // pageResumed is never reset here, so each call after the first resume can fire
        // OnPageResume again.
        if (pageResumed && eventDispatcher.hasEvent("OnPageResume")){
            eventDispatcher.onPageResume();
        }
    }

    @Override
    public void onSegSelected(int index) {
        // selected segment index
        Map<String, Object> map = new HashMap<>();
        // The JavaScript payload is {"index": n}.
        map.put("index", index);
        eventDispatcher.onNavSegClick(map);
    }

    /**
     * 设置页面传参
     * @param key 参数key
     * @param value 参数value
     */
    public void putPageParam(String key, String value) {
        // A value that is not a number parses to -1.
        int result = NumberUtil.parseInt(value, -1);
        // The range is 0 to 65535, since 1 << 16 is 65536. With the key OnPageResult, a value such
        // as "4113" is stored under its own text, as "4113" -> "4113". Other keys, and values
        // outside the range such as "70000" or "abc", are stored under the given key.
        if (result < 1 << 16 && result >= 0) {
            if ("OnPageResult".equals(key)){
                pageParams.put(value, value);
            }else{
                pageParams.put(key, value);
            }
        } else {
            pageParams.put(key, value);
        }
    }

    /**
     *
     * @param key 参数key
     * @return 参数是否存在
     */
    public boolean hasPageParam(String key) {
        return pageParams.containsKey(key);
    }

    public String replaceUserPlaceholders(String url) {
        // Replacement happens only when user info exists. Each {token} takes the matching field
        // through optString, which gives an empty string for a missing field. For example,
        // page?u={loginid} with loginid a1 becomes page?u=a1.
        if (commonInfo.getUserInfo() != null) {
            url = url
                    .replace("{userguid}", commonInfo.getUserInfo().optString("userguid"))
                    .replace("{username}", commonInfo.getUserInfo().optString("displayname"))
                    .replace("{loginid}", commonInfo.getUserInfo().optString("loginid"))
                    .replace("{ouname}", commonInfo.getUserInfo().optString("ouname"))
                    .replace("{ouguid}", commonInfo.getUserInfo().optString("ouguid"))
                    .replace("{headurl}", commonInfo.getUserPhoto());
        }

        //替换完用户信息后再进行url重写
        url = UrlRewriter.getInstance().rewrite(url);
        return url;
    }


    /**
     * Empty or null scan text is ignored.
     */
    public void handleQrCodeResult(String qrCodeResult) {
        if ( !TextUtils.isEmpty(qrCodeResult)) {
            String module = null;
            if ( commonInfo.isPluginEnabled("ccim")){
                module = "ccim";
            }
            // Checked after ccim, so rongy wins when both plugins are enabled.
            if (commonInfo.isPluginEnabled("rongy")){
                module = "rongy";
            }

            if (!TextUtils.isEmpty(module)){
                Map<String,String> params = new HashMap<>();
                params.put("method", "goOtherClientLogin");
                params.put("qrcoderesult",qrCodeResult);
                // Asks the chosen module to open its login page with the scanned text. If that
                // fails, the text is opened as an ordinary page URL instead.
                PageRouter2.getInstance().invoke(pageHost.getPageHost().getContext(), module, "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onFailure(int i, String s, JsonObject jsonObject) {
                        Map<String, String> params = new HashMap<>();
                        params.put("pageurl", qrCodeResult);
                        openNewPage(params);
                    }

                    @Override
                    public void onResponse(JsonObject jsonObject) {
                    }
                });
            }else{
                Map<String, String> params = new HashMap<>();
                params.put("pageurl", qrCodeResult);
                openNewPage(params);
            }
        }
    }

    /**
     * The view is detached from its parent first, and then JavaScript, history and drawing are
     * cleared.
     */
    public final void destroyWebView(WebView webView) {
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        String enabledClearCache = AppContext.getApplication().getString(R.string.enable_clear_cache);
        // The cache is cleared only when the enable_clear_cache string resource is exactly "1".
        if (TextUtils.equals(enabledClearCache, "1")){
            webView.clearCache(true);
        }
        // For an AppletsFragment host, the blank page is loaded only while its presenter is not
        // loaded. All other hosts always load it.
        if (pageHost instanceof AppletsFragment){
            if (!((AppletsFragment)pageHost).getAppletsPresenter().isLoaded()){
                webView.loadUrl(EjsPageController.BLANK_PAGE_URL);
            }
        }else{
            webView.loadUrl(EjsPageController.BLANK_PAGE_URL);
        }
        webView.removeAllViews();
        webView.destroyDrawingCache();
    }

    /**
     * 关闭页面
     */
    public void closePage() {
        Activity activity = pageHost.getPageHost().getActivity();
        // EJSWebLoader activities close through finishPage, and any other activity calls finish().
        if (activity instanceof EJSWebLoader){
            EJSWebLoader ejsWebLoader = (EJSWebLoader) activity;
            ejsWebLoader.finishPage();
        }else{
            activity.finish();
        }
    }

    public JSBridgeAuth getBridgeAuth() {
        return bridgeAuth;
    }

    public PhotoPicker getPhotoPicker() {
        return photoPicker;
    }

    public final void initWebClients() {
        // A single pageComponent instance is shared by both the WebViewClient and the
        // WebChromeClient.
        pageComponent = new PageComponentImpl(pageHost);

        webView.setWebViewClient(new PageWebViewClient(pageComponent));
        webView.setWebChromeClient(new PageChromeClient(pageComponent));
        webView.setDownloadListener(this);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            pageHost.getPageHost().getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载错误页面
     * @param text
     */
    public void loadErrorHtml(String text) {
        // The text is HTML-encoded so it shows literally, and String.valueOf turns null into
        // "null".
        webView.loadDataWithBaseURL(null, "<html><body><h2>" + TextUtils.htmlEncode(String.valueOf(text)) + "</h2></body></html>", "text/html", "utf-8", null);
    }

    /**
     * 加载页面地址
     */
    public void loadPageUrl() {
        // A missing bean or URL shows a data-error tip and finishes the activity.
        if (bean == null || bean.pageUrl == null){
            pageHost.getPageHost().showTip(pageHost.getPageHost().getContext().getString(R.string.status_data_error));
            pageHost.getPageHost().getActivity().finish();
            return;
        } else if (!(URLUtil.isNetworkUrl(bean.pageUrl) || URLUtil.isFileUrl(bean.pageUrl) || URLUtil.isAssetUrl(bean.pageUrl))) {
            loadErrorHtml(bean.pageUrl);
            return;
        }

        // A network type of -1 with a network URL shows the no-network status. The header action
        // then retries through onRetryClick.
        if (DeviceIdentity.getNetworkType(webView.getContext()) == -1 && URLUtil.isNetworkUrl(bean.pageUrl)){
            pageHost.getPageHost().getHeaderView().setIconResource(StatusView.STATUS_NO_NETWORK);
            return;
        }

        // Placeholders are replaced and the URL is rewritten before formatUrl, and the result is
        // what gets loaded.
        String url = NumberUtil.formatUrl(replaceUserPlaceholders(bean.pageUrl));
        webView.loadUrl(url);

        // Example: page?showh5detailfromappkey=k1&x=2 splits to k1&x=2. The part before & gives
        // k1, which is saved in ConfigStore, and the nav more icon is shown.
        if (url.contains("showh5detailfromappkey")) {
            String[] split = url.split("showh5detailfromappkey=", -1);
            String appKey = "";
            if (split[1].contains("&")) {
                String[] split1 = split[1].split("&");
                appKey = split1[0];
            } else {
                appKey = split[1];
            }
            if (!TextUtils.isEmpty(appKey) && !TextUtils.equals(appKey, "")){
                ConfigStore.INSTANCE.putString("showh5detailfromappkey", appKey);
            }
            pageHost.showNavMore();
            pageHost.getNavRightView().getMoreIv().setVisibility(View.VISIBLE);
        } else {
            // Without the key, the more icon is hidden, but only when a nav right view exists.
            if (pageHost.getNavRightView() != null){
                pageHost.getNavRightView().getMoreIv().setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * loginID and appid are read before webView is destroyed and nulled, because appid may come
     * from webView.appId.
     */
    public void release() {
        NetworkSessionManager.getInstance().release();
        bridgeAuth.unRegister();
        bridgeAuth = null;
        String loginID = commonInfo.getUserInfo() != null ? commonInfo.getUserInfo().optString("loginid") : "";
        String appid = "";
        // A subclass that is an AppletsPresenter takes the app id from its applet bean.
        if (this instanceof AppletsPresenter){
            appid = ((AppletsPresenter)this).appletBean.getAppid();
        }else{
            appid = webView.appId;
        }

        if (webView != null){
            destroyWebView(webView);
            webView = null;
        }
        // The bridge's web view is destroyed as well.
        if (pageComponent.getBridge().getWebView() != null){
            destroyWebView(pageComponent.getBridge().getWebView());
        }
        if (pageComponent != null){
            pageComponent.getControl().onDestroy();
            pageComponent = null;
        }

        // The web cache entry keyed by login id and app id is removed only when an app id was
        // found.
        if ( !TextUtils.isEmpty(appid)){
            WebCacheManager.getInstance().removeCache(loginID, appid);
        }

    }

    /**
     * Returns true only when OnPageDestroy was dispatched to the page.
     */
    public boolean handlePageDestroy() {
        if (eventDispatcher.hasEvent("OnPageDestroy")) {
            eventDispatcher.onPageDestroy();
            return true;
        }
        return false;
    }
    
    /**
     * 标记页面已创建并尝试触发创建回调
     */
    public void markPageCreated() {
        // The flag is set before notifying, because notifyPageCreated requires it.
        pageCreated = true;
        notifyPageCreated();
    }
    
    /**
     * 处理页面初始化事件
     */
    public void handlePageInit() {
        // Like onPageStart, an unregistered OnPageInit is remembered in pendingEvents.
        if (eventDispatcher.hasEvent("OnPageInit")) {
            eventDispatcher.onPageInit();
        } else {
            pendingEvents.add("OnPageInit");
        }
    }
    
    /**
     * 处理页面暂停事件
     */
    public void handlePagePause() {
        // The JavaScript pause event is sent first, and the web view is paused in every case.
        if (eventDispatcher.hasEvent("OnPagePause")){
            eventDispatcher.onPagePause();
        }
        webView.onPause();
    }
    
    /**
     * 处理下拉刷新事件
     * @return 是否处理了下拉刷新事件
     */
    public boolean handlePullRefresh() {
        // Returns true only when OnPullRefresh was dispatched.
        if (eventDispatcher.hasEvent("OnPullRefresh")) {
            eventDispatcher.onPullRefresh();
            return true;
        }
        return false;
    }
    
    public void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions,
                                                  int[] grantResults) {
        // grantResults is not read. The state is checked again through CameraLauncher using the
        // stored permissionRequestCode. resultData is "0" when granted, "1" when denied but a
        // rationale should be shown, and "2" otherwise.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            try {
                Map<String, Object> result = new HashMap<>();
                if (CameraLauncher.hasPermission(pageHost.getPageHost().getContext(), permissionRequestCode)) {
                    //请求权限成功
                    result.put("resultData", "0");
                } else if (CameraLauncher.shouldShowRationale(pageHost.getPageHost().getActivity(), permissionRequestCode)){
                    // 请求权限被拒绝
                    result.put("resultData", "1");
                } else {
                    //请求权限被拒绝，并选择了 不在提示
                    result.put("resultData", "2");
                }
                eventDispatcher.onPermissionResult(result);
                
            } catch (IllegalArgumentException e) {
                // If either CameraLauncher check throws IllegalArgumentException, it is logged and
                // no event is sent.
                e.printStackTrace();
            }
        }
    }
}
