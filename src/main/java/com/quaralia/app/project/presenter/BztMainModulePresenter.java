/*
 * Drives the home module screen: it pulls user info, portals, cards, the tab list, location-based
 * platforms and quick-start apps from a HomeRepository and pushes results to a HomeView, with
 * error tips through SearchHost or toasts. Card loads compare the fresh list with the repository's
 * cached card details and hand the view an old-index mapping so it can reorder instead of
 * rebuilding. Batch refreshes fetch each card's applications, and CardDetailMapper calls back into
 * applyApplicationList to trim each list and append a "more" entry. Rx work is tracked in one
 * CompositeDisposable that onDestroy disposes, along with dropping view and control.
 */
package com.quaralia.app.project.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.project.bean.PlatformBean;
import com.quaralia.app.project.bean.UserInfoBean;
import com.quaralia.app.project.impl.IBztMain;
import com.quaralia.app.project.impl.IBztMainModule;
import com.quaralia.app.project.view.BztMainActivity;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.api.contract.HomeApi;
import app.api.contract.HomeRepository;
import app.api.contract.HomeView;
import app.user.repo.PortalRepository;
import app.user.callback.CardDetailMapper;
import app.net.api.ResponseCallback;
import app.network.observer.BaseObserver;
import app.common.util.ToastUtil;
import app.search.ui.SearchHost;
import app.net.model.ResultEvent;
import app.core.ConfigStore;
import app.net.core.handler.RequestTransformer;
import app.network.callback.LoadingView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BztMainModulePresenter implements IBztMainModule.IPresenter {

    /**
     * Assigned once in the constructor and never cleared in this class, so the null checks on it
     * below always pass here.
     */
    public HomeRepository model;

    /**
     * Supplies the Context and Activity used for resources and tips; set to null by onDestroy,
     * after which the resource helpers below cannot run.
     */
    public SearchHost control;

    public HomeView view;

    /**
     * Tab this presenter serves; sent with every portal request and passed as the second argument
     * when refreshCardIfChange reloads cards.
     */
    public String tabGuid;

    //当前门户 guid
    public String currentProtalGuid = "";
    /**
     * Every card subscription joins this container through doOnSubscribe or add, so onDestroy can
     * cancel in-flight card requests in one call.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Both start as empty beans and setPlatformData fills them in place, so the same instances
     * handed to showPlatformChange change on the next location report.
     */
    public PlatformBean lastPlatform = new PlatformBean();
    public PlatformBean nearestPlatform = new PlatformBean();

    public BztMainModulePresenter(SearchHost control, HomeView view, String tabGuid) {
        this.control = control;
        this.view = view;
        this.tabGuid = tabGuid;
        model = new PortalRepository();
    }

    /**
     * 获取首页相关参数
     */
    @Override
    public void getMainpageInfo() {
        if (model != null) {
            model.fetchUserInfo(new ResponseCallback<UserInfoBean>() {
                @Override
                public void onResponse(UserInfoBean result) {
                    if (view != null) {
                        view.showUserInfo(result);
                    }
                }

                @Override
                public void onFailure(int statusCode, String message, JsonObject error) {
                    if (control != null) {
                        control.showTip(message);
                    }
                }
            });
        }
    }

    @Override
    public void getPortal(String currentProtalGuid) {
        if (model != null) {
            // Only failures reach the user, as a toast; the loading indicator is tied to the view
            // through withLoading.
            model.fetchPortals(tabGuid, currentProtalGuid).compose(RequestTransformer.withLoading(view)).subscribe(new BaseObserver<List<PortalBean>>() {
                @Override
                public void onSuccess(List<PortalBean> beans) {
                }

                @Override
                public void onError(int statusCode, String message, JsonObject data) {
                    ToastUtil.show(message);
                }
            });
        }
    }

    @Override
    public void getCards(String tabguid, String portalguid) {
        // Stores the first argument, which refreshCardIfChange later sends back as the first
        // argument of the four-argument overload.
        this.currentProtalGuid = tabguid;
        getCards(tabguid, portalguid, view, false);
    }

    // 获取到卡片之后，需要和本地的卡片对照，查看是否顺序发生改变
    public void getCards(String tabguid, String portalguid, LoadingView loadingView, boolean isRefresh) {
        // Snapshot of the cached cards taken before the request starts; it is the baseline the new
        // list is diffed against.
        List<CardDetailBean> cacheDetailBeans = model.getCardDetails();

        model.fetchCards(tabguid, portalguid).doOnSubscribe(disposable -> compositeDisposable.add(disposable)).compose(RequestTransformer.withLoading(loadingView)).subscribe(new BaseObserver<Pair<List<CardDetailBean>, Boolean>>() {
            @Override
            public void onSuccess(Pair<List<CardDetailBean>, Boolean> value) {
                // After onDestroy the view is null, so a late response is dropped instead of
                // touching a destroyed screen.
                if (view == null) {
                    return;
                }
                List<CardDetailBean> cardDetailBeans = value.first;
                // An empty list still updates the UI when the pair's Boolean is true; otherwise
                // only the loading indicator is cleared.
                if (!cardDetailBeans.isEmpty() || value.second) {
                    view.showLoading2(false);
                    if (cacheDetailBeans == null) {
                        view.showCardList(cardDetailBeans);
                    } else {
                        // With no cache the full list is shown; with a cache the view gets each
                        // new card's former position and reorders, passing true for first loads
                        // and false for refreshes.
                        SparseIntArray sparseIntArray = getIndexDiffMapping(cacheDetailBeans, cardDetailBeans);
                        if (!isRefresh) { // 不是刷新需要更新UI
                            // ui 去重新排序下卡片
                            view.showCardOrder(sparseIntArray, cardDetailBeans, true);
                        } else {
                            view.showCardOrder(sparseIntArray, cardDetailBeans, false);
                        }
                    }
                } else {
                    view.showLoading2(false);
                }

            }

            @Override
            public void onError(int statusCode, String message, JsonObject data) {
                ToastUtil.show(message);
            }
        });


    }

    @Override
    public void refreshCardIfChange() {
        // Reuses the four-argument overload with isRefresh true, which sends false as the last
        // argument of showCardOrder.
        getCards(currentProtalGuid, tabGuid, view, true);
    }

    /**
     * 获取 tab 列表，有变化时更新缓存
     */
    @Override
    public void getTabList() {
        model.fetchHome(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if (result != null && result.has("tablist")) {
                    JsonArray jsonArray = result.get("tablist").getAsJsonArray();
                    // The serialized array is compared as text, so a change in order or formatting
                    // counts as a change and rewrites the cache.
                    String tabList = jsonArray.toString();
                    String cacheTabList = ConfigStore.INSTANCE.getString("tabList");
                    if (!TextUtils.equals(tabList, cacheTabList)) {
                        ConfigStore.INSTANCE.putString("tabList", tabList);
                    }

                }
                // The same event is posted on success and on failure, so listeners are notified
                // whether or not the tab list was refreshed.
                EventBus.getDefault().post(new ResultEvent(1114119));
            }

            @Override
            public void onFailure(int statusCode, String message, JsonObject error) {
                EventBus.getDefault().post(new ResultEvent(1114119));
            }
        });

    }

    /**
     * 获取最近使用和最近位置区域
     */
    @Override
    public void getLastArea(double lat, double lng) {
        if (model != null) {
            model.reportLocation(lat, lng, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    if (result != null) {
                        // Each key is handled independently; a response with only "nearest" leaves
                        // lastPlatform as it was but still reports both to the view.
                        if (result.has("last")) {
                            JsonObject jsonObject = result.get("last").getAsJsonObject();
                            setPlatformData(jsonObject, true);
                        }
                        if (result.has("nearest")) {
                            JsonObject jsonObject = result.get("nearest").getAsJsonObject();
                            setPlatformData(jsonObject, false);
                        }

                        if (view != null) {
                            view.showPlatformChange(lastPlatform, nearestPlatform);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String message, JsonObject error) {

                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Once disposed, the container also disposes anything added later, so a refresh started
        // after destroy is cancelled at once.
        compositeDisposable.dispose();
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void start() {
        // Reads quick-start entries synchronously from the repository; requires view to be
        // non-null, so call before onDestroy.
        view.showQuickStart(model.getAppQuickStart());
    }

    @Override
    public void updateAppQuickStart() {
        view.showQuickStart(model.getAppQuickStart());
    }

    @Override
    public String getCurrentProtalGuid() {
        return currentProtalGuid;
    }

    /**
     * 批量刷新app，将之前的覆盖
     */
    @Override
    public void refreshApplicationCards(List<CardDetailBean> cardDetailBeans) {
        // Null or empty input returns early, so the view never receives an empty replacement list.
        if (cardDetailBeans == null || cardDetailBeans.isEmpty()) {
            return;
        }
        // flatMap runs one fetchApps per card concurrently and emits in completion order, not
        // input order; toList waits for all of them, and a single failure sends the whole batch to
        // showRefreshError.
        final Disposable disposable = Observable.fromIterable(cardDetailBeans).flatMap(cardDetailBean -> loadCardDetail(cardDetailBean))
                .compose(RequestTransformer.defaultTransformer()).toList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(beans -> showCards(beans), throwable -> showRefreshError(throwable));

        compositeDisposable.add(disposable);
    }

    /**
     * 获取最近/推荐区域
     */
    public void setPlatformData(JsonObject jsonObject, boolean isLast) {
        // Only keys present in the JSON overwrite fields, so missing keys keep values from an
        // earlier report; a null object replaces the bean with null instead.
        if (isLast) {
            if (jsonObject != null) {
                if (jsonObject.has("platformcode")) {
                    lastPlatform.setPlatformcode(jsonObject.get("platformcode").getAsString());
                }
                if (jsonObject.has("platformguid")) {
                    lastPlatform.setPlatformguid(jsonObject.get("platformguid").getAsString());
                }
                if (jsonObject.has("platformname")) {
                    lastPlatform.setPlatformname(jsonObject.get("platformname").getAsString());
                }
            } else {
                lastPlatform = null;
            }
        } else {
            if (jsonObject != null) {
                if (jsonObject.has("platformcode")) {
                    nearestPlatform.setPlatformcode(jsonObject.get("platformcode").getAsString());
                }
                if (jsonObject.has("platformguid")) {
                    nearestPlatform.setPlatformguid(jsonObject.get("platformguid").getAsString());
                }
                if (jsonObject.has("platformname")) {
                    nearestPlatform.setPlatformname(jsonObject.get("platformname").getAsString());
                }
            } else {
                nearestPlatform = null;
            }
        }
    }

    /**
     * 选择区域
     */
    @Override
    public void selectPlatform(String platformcode) {
        if (model != null) {
            model.fetchCardData(platformcode, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    if (view != null) {
                        // The response body is not read; success only switches the view to its
                        // empty state.
                        view.showEmpty();
                    }
                }

                @Override
                public void onFailure(int statusCode, String message, JsonObject error) {
                    if (control != null) {
                        control.showTip(message);
                    }
                }
            });
        }
    }

    @Override
    public void refreshAppQuickStart() {
        if (this.control != null) {
            Activity activity = control.getActivity();
            // The shared main presenter is reached only when the hosting activity is a
            // BztMainActivity; any other host does nothing.
            if (activity instanceof BztMainActivity) {
                IBztMain.IPresenter presenter = ((BztMainActivity) activity).getPresenter();
                if (presenter != null) {
                    HomeApi homeApi = presenter.getMainModel();
                    if (homeApi != null) {
                        // Success leaves the result unused, and failures surface as a toast.
                        homeApi.fetchQuickStart(new ResponseCallback<List<QuickBean>>() {
                            @Override
                            public void onResponse(List<QuickBean> result) {

                            }

                            @Override
                            public void onFailure(int statusCode, String message, JsonObject error) {
                                ToastUtil.show(message);
                            }
                        });
                    }
                }

            }
        }
    }

    /**
     * Maps each new index to that item's index in the old list by equals, or -1 if absent;
     * duplicates map to their first occurrence. Example: old [A,B,C], new [C,A,D] gives {0:2, 1:0,
     * 2:-1}.
     */
    public <T> SparseIntArray getIndexDiffMapping(List<T> oldList, List<T> newList) {
        SparseIntArray sparseIntArray = new SparseIntArray(newList.size());
        for (int index = 0; index < newList.size(); index++) {
            sparseIntArray.append(index, oldList.indexOf(newList.get(index)));
        }
        return sparseIntArray;
    }

    private ObservableSource<CardDetailBean> loadCardDetail(CardDetailBean cardDetailBean) throws Exception {
        // Each card's apps are fetched under the current portal guid and mapped by
        // CardDetailMapper, which receives this presenter so it can call applyApplicationList.
        return model.fetchApps(currentProtalGuid, cardDetailBean).map(new CardDetailMapper(this, cardDetailBean));
    }

    private void showCards(List<CardDetailBean> cardDetailBeans) throws Exception {
        view.showCards(cardDetailBeans);
    }

    private void showRefreshError(Throwable throwable) throws Exception {
        // Errors are logged and the loading indicator hidden; the previously shown cards stay
        // unchanged.
        throwable.printStackTrace();
        if (view != null) {
            view.hideLoading();
        }
    }

    private CardDetailBean fillApplicationList(CardDetailBean detailBean, List<ApplicationBean> applicationBeans) throws Exception {

        List<ApplicationBean> newApplication = new ArrayList<>();
        // At most 14 applications are kept, then the "more" entry is appended, so a card shows at
        // most 15 items: 20 apps give 14+1, 3 apps give 4, none gives just the "more" entry.
        if (applicationBeans.size() >= 14) {
            for (int i = 0; i < 14; i++) {
                newApplication.add(applicationBeans.get(i));
            }
        } else {
            newApplication.addAll(applicationBeans);
        }
        ApplicationBean item = new ApplicationBean();
        // Needs control to be non-null for its Context, so this must run before onDestroy.
        item.setApplicationname(control.getContext().getString(R.string.bzt_module_more));
        item.setImgurl(imageTranslateUri(R.drawable.img_home_btn_add_icon));
        newApplication.add(item);

        // Replaces the bean's list in place; the returned object is the same instance that was
        // passed in.
        detailBean.setApplicationlist(newApplication);
        return detailBean;
    }

    // 供卡片映射调用，异常原样抛出
    public CardDetailBean applyApplicationList(CardDetailBean detailBean, List applicationBeans) {
        try {
            fillApplicationList(detailBean, applicationBeans);
            return detailBean;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked exception passes through
     * without a throws clause; the method never returns normally, and its return type only lets
     * callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public String imageTranslateUri(int resId) {
        Uri uri = Uri.parse("android.resource://" + control.getContext().getResources().getResourcePackageName(resId)
                + "/" + control.getContext().getResources().getResourceTypeName(resId)
                + "/" + control.getContext().getResources().getResourceEntryName(resId));

        return uri.toString();
    }
}
