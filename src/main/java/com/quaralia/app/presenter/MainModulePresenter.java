/*
 * Loads portals and cards for one tab. Portal lists are cached in ConfigStore under keys built as
 * prefix + tabGuid + loginid. obtainPortal reads those caches on an IO thread and stores the
 * chosen list in the model, and falls back to a network request through getPortal when the cache
 * is empty. getCards fetches a pair of cards and a search flag, falls back to searchCardPairs on
 * error, and then handleCardsResult compares the new cards with the model's current ones by index.
 * currentProtalGuid, set by getCards, ties later requests and getCurrentPortal to the selected
 * portal. onDestroy disposes the collected subscriptions and clears the view and host.
 */
package com.quaralia.app.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import com.quaralia.app.R;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.view.MainActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.platform.main.storage.cache.LocalCache;
import app.view.CardSearchView;
import app.view.MainModel;
import app.view.PortalPresenter;
import app.main.fragment.PortalChangeFragment;
import lib.core.app.function.AttachApplicationFunction;
import app.launch.PortalRepository;
import app.net.api.ResponseCallback;
import app.network.observer.BaseObserver;
import app.net.core.handler.RequestTransformer;
import app.network.callback.LoadingView;
import app.core.ConfigStore;
import app.common.util.ToastUtil;
import app.common.util.Logger2;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块Presenter
 */
public class MainModulePresenter implements IMainModule.IPresenter {

    public PortalPresenter model;
    public SearchHost control;
    public CardSearchView view;
    public String tabGuid;
    /**
     * Starts empty; the getCards overloads set it, and requestCardData and getCurrentPortal read
     * it.
     */
    public String currentProtalGuid = "";
    /**
     * Collects the subscriptions made by obtainPortal and refreshApplicationCards so onDestroy can
     * dispose them together.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    public MainModulePresenter(SearchHost control, CardSearchView view, String tabGuid) {
        this.control = control;
        this.view = view;
        this.tabGuid = tabGuid;
        // The model is a PortalRepository; the view never reads it directly.
        model = new PortalRepository();
    }

    @Override
    public void start() {
        // The quick-start list is shown synchronously, before the portal load on an IO thread
        // begins.
        view.showQuickList(model.getAppQuickStart());
        obtainPortal(false);
    }

    /**
     * Runs on the IO scheduler through obtainPortal. On the visible path it reads the guid of the
     * portal now shown, removes that portal from the cached single list, and marks the first
     * remaining child as shown. On the other path it prefers the cached full list and then the
     * single list. For example, with tabGuid "t1" and loginid "u", the full-list key is
     * "portal_all_t1u".
     */
    private List loadPortalList(boolean isVisible, Integer trigger) throws Exception {
        ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        String loginId = commonInfoProvider.getUserInfo().optString("loginid");
        if (isVisible) {
            //当前显示门户缓存
            String keyPortalShow = "showing_protalguid_" + tabGuid + loginId;
            String protalGuid = ConfigStore.INSTANCE.getString(keyPortalShow);
            //所有portal_single缓存
            String keyPortalSingle = "portal_single_" + tabGuid + loginId;
            List<PortalBean> portalSingleList = obtainCatchPortalRemoveCurrentPortal(keyPortalSingle, protalGuid);
            //从缓存中获取下一个门户guid，并缓存
            if (obtainNextDisplayPortalGuid(keyPortalShow, portalSingleList)) {
                // The pruned list is returned so savePortalList stores it and shows search
                // loading.
                return portalSingleList;
            } else {
                // When no cached portal is left, a network request with needCache true is made
                // instead. The empty list returned here makes savePortalList do nothing, so the
                // result is handled only in getPortal's callbacks.
                getPortal("1", true, null, true);
                return new ArrayList<>();
            }
        } else {
            //portal_all
            String keyPortalAll = "portal_all_" + tabGuid + loginId;
            List<PortalBean> portalAllList = obtainCatchPortal(keyPortalAll);
            if (portalAllList != null && !portalAllList.isEmpty()) {
                return portalAllList;
            }

            //portal_single
            String keyPortalSingle = "portal_single_" + tabGuid + loginId;
            List<PortalBean> portalSingleList = obtainCatchPortal(keyPortalSingle);
            if (portalSingleList != null && !portalSingleList.isEmpty()) {
                return portalSingleList;
            }

            // Neither cache has entries, so portals are requested from the network and the empty
            // list returned here leaves the model untouched.
            getPortal("1", true, null, false);
            return new ArrayList<>();
        }
    }

    /**
     * 保存并显示门户列表
     *
     * @param isVisible
     * @param list
     */
    private void savePortalList(boolean isVisible, List list) throws Exception {
        // A null or empty list leaves the model and the view unchanged.
        if (list != null && !list.isEmpty()) {
            model.savePortals(list);
            view.showNoResult();
            if (isVisible) {
                // Only the visible-portal path also turns on search loading.
                view.showSearchLoading();
            }
        }
    }


    @Override
    public void obtainPortal(boolean isVisible) {
        // just(1) only exists to move loadPortalList onto the IO scheduler; the save step runs on
        // the main thread. Errors from either step, including exceptions thrown by loadPortalList,
        // are only logged.
        Disposable disposable = Observable
                .just(1)
                .map(trigger -> loadPortalList(isVisible, trigger))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> savePortalList(isVisible, list), e -> {
                    Logger2.debug(e::getMessage);
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void getPortal(String type, boolean isVisible, PortalChangeFragment portalFragment, boolean needCache) {
        // Type "1" means the single-portal request path; any other type goes to the else branch
        // below.
        if (TextUtils.equals("1", type)) {
            model.loadPortals(tabGuid, type)
                    .compose(RequestTransformer.withLoading(view))
                    .subscribe(new BaseObserver<List<PortalBean>>() {
                        @Override
                        public void onError(int errorCode, String message, JsonObject errorData) {
                            // On error there are three cases. If visible and cached, the user sees
                            // the change-failure toast and the full portal list is requested with
                            // no fragment and no caching. If visible and not cached, search
                            // loading is hidden. If not visible, the server message is toasted.
                            if (isVisible) {
                                if (needCache) {
                                    //去获取全部门户
                                    portalChangeFail();
                                    getPortal(PortalRepository.PORTAL_TYPE_ALL, false, null, false);
                                } else {
                                    view.hideSearchLoading();
                                }
                            } else {
                                ToastUtil.show(message);
                            }
                        }

                        @Override
                        public void onSuccess(List<PortalBean> data) {
                            if (view != null) {
                                // Success needs a first portal group with at least one child; an
                                // empty list or a group without children is handled like a failure
                                // in the else branch.
                                if (!data.isEmpty() && data.get(0).children != null && !data.get(0).children.isEmpty()) {
                                    view.showNoResult();
                                    if (needCache) {
                                        //将门户guid缓存起来
                                        LocalCache.put("showing_protalguid_" + tabGuid + ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"), data.get(0).children.get(0).portalguid);
                                        view.showSearchLoading();
                                    }
                                } else {
                                    //显示加载失败
                                    view.hideSearchLoading();
                                    if (needCache) {
                                        //去获取全部门户
                                        portalChangeFail();
                                        getPortal(PortalRepository.PORTAL_TYPE_ALL, false, null, false);
                                    } else {
                                        view.hideSearchLoading();
                                    }
                                }
                            }
                        }
                    });
        } else {
            // For other types, loading is hidden in both outcomes. The user only sees a toast, or
            // the fragment's expansion being toggled, when a fragment was passed.
            model.loadPortals(tabGuid, type)
                    .compose(RequestTransformer.withLoading(view))
                    .subscribe(new BaseObserver<List<PortalBean>>() {
                        @Override
                        public void onError(int errorCode, String message, JsonObject errorData) {
                            if (view != null) {
                                view.hideLoading();
                            }
                            if (portalFragment != null) {
                                ToastUtil.show(control.getContext().getString(R.string.module_portal_fail));
                            }
                        }

                        @Override
                        public void onSuccess(List<PortalBean> data) {
                            if (view != null) {
                                view.hideLoading();
                            }
                            if (!data.isEmpty()) {
                                if (portalFragment != null) {
                                    if (view != null) {
                                        view.showNoResult();
                                    }
                                    // This flips the fragment's expanded state rather than setting
                                    // it to a fixed value.
                                    portalFragment.setExpanded(!portalFragment.isExpanded());
                                }
                            } else {
                                if (portalFragment != null) {
                                    ToastUtil.show(control.getContext().getString(R.string.module_portal_fail));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 去getportal接口失败，提示信息
     */
    public void portalChangeFail() {
        // The view is put into its load-more state and the user is told that the portal change
        // failed.
        view.setLoadMore(true);
        ToastUtil.show(control.getContext().getString(R.string.module_portal_change_fail));
    }

    /**
     * Parses the cached single list and, in each group, stops searching at the first child whose
     * guid matches, then removes the matched child. It returns null when parsing yields no list.
     */
    public List<PortalBean> obtainCatchPortalRemoveCurrentPortal(String portal_single, String protalGuid) {
        String result_portal_single = ConfigStore.INSTANCE.getString(portal_single);
        //已经缓存的门户集合
        List<PortalBean> portalSingleList = gPortalBeanHelp(result_portal_single);
        PortalChildrenBean selectPortal = null;
        if (portalSingleList != null) {
            for (int i = 0; i < portalSingleList.size(); i++) {
                List<PortalChildrenBean> children = portalSingleList.get(i).children;
                if (children != null) {
                    for (PortalChildrenBean portalChildrenBean : children) {
                        if (TextUtils.equals(portalChildrenBean.portalguid, protalGuid)) {
                            selectPortal = portalChildrenBean;
                            break;
                        }
                    }
                    if (selectPortal != null) {
                        children.remove(selectPortal);
                    }
                }
            }
            // The pruned list is written back under the same key through LocalCache before it is
            // returned.
            LocalCache.put(portal_single, new Gson().toJson(portalSingleList));
            return portalSingleList;
        } else {
            return null;
        }
    }

    /**
     * Picks the first child of the first group and stores its guid under keyPortalShow. It returns
     * false, storing nothing, if the list is null or empty, the first group is null, its children
     * are null or empty, or that child is null.
     */
    public boolean obtainNextDisplayPortalGuid(String keyPortalShow, List<PortalBean> portalSingleList) {
        if (portalSingleList != null && !portalSingleList.isEmpty()) {
            PortalBean portalBean0 = portalSingleList.get(0);
            if (portalBean0 != null) {
                List<PortalChildrenBean> children = portalBean0.children;
                if (children != null && !children.isEmpty()) {
                    PortalChildrenBean childrenBean = children.get(0);
                    if (childrenBean != null) {
                        //赋值shownguid
                        LocalCache.put(keyPortalShow, childrenBean.portalguid);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the stored string is empty; otherwise it returns whatever gPortalBeanHelp
     * parses, which may itself be null.
     */
    public List<PortalBean> obtainCatchPortal(String key) {
        String result_portal_all = ConfigStore.INSTANCE.getString(key);
        if (!TextUtils.isEmpty(result_portal_all)) {
            //门户集合
            return gPortalBeanHelp(result_portal_all);
        } else {
            return null;
        }
    }

    @Override
    public void getCards(String portalGuid) {
        // This overload uses the view as the loading view, with no refresh flag, no callback and
        // no host-level loading indicator.
        currentProtalGuid = portalGuid;
        getCards(portalGuid, view, false, null);
    }

    @Override
    public void getCards(String portalGuid, boolean isRefresh, ResponseCallback<Integer> callback) {
        // Unlike the one-argument overload, this one also shows the host's loading indicator. It
        // is hidden in cardGetDataSuccessDeal or in the fallback's error branch.
        this.currentProtalGuid = portalGuid;
        if (control != null) {
            control.showLoading();
        }
        getCards(portalGuid, view, isRefresh, callback);
    }

    @Override
    public void refreshApplicationCards(List<CardDetailBean> tempAppCard) {
        if (tempAppCard != null && !tempAppCard.isEmpty()) {
            // Each card is requested through flatMap and the results are gathered by toList.
            // flatMap emits in completion order, so the list may differ from tempAppCard's order.
            Disposable disposable = Observable
                    .fromIterable(tempAppCard)
                    .flatMap(this::requestCardData)
                    .compose(RequestTransformer.defaultTransformer())
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showCards, this::handleCardError);

            compositeDisposable.add(disposable);
        }
    }

    /**
     * Loads application data for the card under the current portal guid and attaches it to that
     * same bean through AttachApplicationFunction.
     */
    private ObservableSource<CardDetailBean> requestCardData(CardDetailBean bean) throws Exception {
        return model.loadApplications(currentProtalGuid, bean)
                .map(new AttachApplicationFunction(bean));
    }

    private void showCards(List cards) throws Exception {
        view.showCardList(cards);
    }

    /**
     * On error the card list is left as it is; the error is only logged and the view's loading is
     * hidden.
     */
    private void handleCardError(Throwable e) throws Exception {
        e.printStackTrace();
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * 获取门户卡片信息
     *
     * @param portalGuid
     * @param loadingView
     * @param isRefresh   是否是刷新请求
     * @param callback
     */
    public void getCards(String portalGuid, LoadingView loadingView, boolean isRefresh, ResponseCallback<Integer> callback) {
        // Captures isRefresh so the shared success path can call handleCardsResult without knowing
        // which overload started the request.
        Consumer<Pair<List<CardDetailBean>, Boolean>> consumer = pair -> handleCardsResult(isRefresh, pair);
        model.loadCardPairs(portalGuid, tabGuid)
                .compose(RequestTransformer.withLoading(loadingView))
                .subscribe(new BaseObserver<Pair<List<CardDetailBean>, Boolean>>() {
                    @Override
                    public void onError(int errorCode, String message, JsonObject errorData) {
                        // When the primary request fails, the same portal is tried through
                        // searchCardPairs on the main thread. If that also fails, loading is
                        // hidden, load-more is enabled and the callback still gets
                        // onResponse(null).
                        model.searchCardPairs(portalGuid).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<Pair<List<CardDetailBean>, Boolean>>() {
                                    @Override
                                    public void onError(int errorCode, String message, JsonObject errorData) {
                                        if (control != null) {
                                            control.hideLoading();
                                        }
                                        if (view != null) {
                                            view.setLoadMore(true);
                                        }
                                        if (callback != null) {
                                            callback.onResponse(null);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(Pair<List<CardDetailBean>, Boolean> data) {
                                        if (view != null) {
                                            view.hideLoading();
                                        }
                                        cardGetDataSuccessDeal(consumer, data, callback);
                                    }
                                });
                    }

                    @Override
                    public void onSuccess(Pair<List<CardDetailBean>, Boolean> data) {
                        cardGetDataSuccessDeal(consumer, data, callback);
                    }
                });
    }

    /**
     * Hides the host's loading first, then applies the result. The callback gets onResponse(null)
     * on success or onFailure(0, null, null) if the consumer throws.
     */
    public void cardGetDataSuccessDeal(Consumer<Pair<List<CardDetailBean>, Boolean>> consumer, Pair<List<CardDetailBean>, Boolean> data, ResponseCallback<Integer> callback) {
        if (control != null) {
            control.hideLoading();
        }
        try {
            consumer.accept(data);
            if (callback != null) {
                callback.onResponse(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(0, null, null);
            }
        }
    }

    /**
     * The pair holds the card list and a flag that is passed to setSearchEnabled. An empty list
     * with a null flag clears the search.
     */
    private void handleCardsResult(boolean isRefresh, Pair<List<CardDetailBean>, Boolean> data) throws Exception {
        List<CardDetailBean> cards = data.first;
        if (data.first != null && data.first.isEmpty() && data.second == null) {
            view.clearSearch();
        }

        // Only an empty list without a TRUE flag puts the view in the load-more state; for
        // example, an empty list with flag TRUE still goes to the else branch.
        if (cards.isEmpty() && !Boolean.TRUE.equals(data.second)) {
            view.setLoadMore(true);
        } else {
            view.setLoadMore(false);
            view.setSearchEnabled(data.second);
            List<CardDetailBean> currentCards = model.getCardDetails();

            if (currentCards == null) {
                // With no cards in the model yet, the whole new list is appended.
                view.appendCardList(cards);
            } else {
                // Same size and no -1 in the mapping means every new card existed before; for
                // example, old [A,B] and new [B,A] give {0:1, 1:0}. A refresh then passes false to
                // showIndexedCards, and a non-refresh passes true.
                SparseIntArray diffMapping = getIndexDiffMapping(currentCards, cards);
                if (currentCards.size() == cards.size() && diffMapping.indexOfValue(-1) == -1) {
                    if (isRefresh) {
                        // 是刷新类型并且卡片没有变化
                        view.showIndexedCards(diffMapping, cards, false);
                    } else {
                        // 新获取的卡片并列表数一致
                        view.showIndexedCards(diffMapping, cards, true);
                    }
                } else {
                    // 新获取的卡片相比之前有不同
                    view.showIndexedCards(diffMapping, cards, false);
                }
            }
        }
    }

    /**
     * Maps each new index to that item's index in the old list, using indexOf and therefore
     * equals, and to -1 when absent. For example, old [A,B,C] and new [C,D] give {0:2, 1:-1}. A
     * duplicate in the old list maps to its first occurrence.
     */
    public <T> SparseIntArray getIndexDiffMapping(List<T> oldList, List<T> newList) {
        SparseIntArray diffMapping = new SparseIntArray(newList.size());
        for (int i = 0; i < newList.size(); i++) {
            diffMapping.append(i, oldList.indexOf(newList.get(i)));
        }
        return diffMapping;
    }

    @Override
    public PortalChildrenBean getCurrentPortal() {
        // Searches all cached groups for the child whose guid equals currentProtalGuid; returns
        // null if there is no cache or no match.
        List<PortalBean> data = model.getCachedPortalBeans();
        if (data != null) {
            for (PortalBean portalBean : data) {
                List<PortalChildrenBean> children = portalBean.children;
                if (children != null) {
                    for (PortalChildrenBean portalChildBean : children) {
                        if (TextUtils.equals(portalChildBean.portalguid, currentProtalGuid)) {
                            return portalChildBean;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public String getCurrentProtalGuid() {
        return currentProtalGuid;
    }

    @Override
    public void setTitle(String tabName) {
        if (!TextUtils.isEmpty(tabName) && view != null) {
            view.setTitle(tabName);
        }
    }

    @Override
    public List<PortalBean> getCachedPortalBeans() {
        return model.getCachedPortalBeans();
    }

    /**
     * 点击门户切换之后请求门户信息
     */
    @Override
    public void clickPortalChange(PortalChangeFragment portalFragment) {
        // Uses the same portal_all key as loadPortalList. If the cache parses, it shows the cached
        // list, toggles the fragment and refreshes from the network with no fragment, so the
        // refresh shows no toast or toggle. Otherwise it shows loading and requests the list with
        // the fragment, so the request's result toggles the fragment or shows a toast.
        String keyPortalAll = "portal_all_" + tabGuid + ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        String result_portal_all = ConfigStore.INSTANCE.getString(keyPortalAll);
        if (!TextUtils.isEmpty(result_portal_all)) {
            //门户集合
            List<PortalBean> portalBeans = gPortalBeanHelp(result_portal_all);
            if (portalBeans != null) {
                model.savePortals(portalBeans);
                view.showNoResult();
                portalFragment.setExpanded(!portalFragment.isExpanded());
                getPortal(PortalRepository.PORTAL_TYPE_ALL, false, null, false);
            } else {
                view.showLoading();
                getPortal(PortalRepository.PORTAL_TYPE_ALL, false, portalFragment, false);
            }
        } else {
            view.showLoading();
            getPortal(PortalRepository.PORTAL_TYPE_ALL, false, portalFragment, false);
        }

    }

    /**
     * Parse errors are logged and null is returned; callers check for null before use.
     */
    public List<PortalBean> gPortalBeanHelp(String result_portal_single) {
        List<PortalBean> list = null;
        try {
            list = new Gson().fromJson(result_portal_single, new TypeToken<List<PortalBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onDestroy() {
        // Disposing first stops the collected subscriptions before the view and host are cleared,
        // since savePortalList and showCards use the view without a null check.
        compositeDisposable.dispose();
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }

    @Override
    public void updateAppQuickStart() {
        if (view != null) {
            view.showQuickList(model.getAppQuickStart());
        }
    }

    @Override
    public void refreshAppQuickStart() {
        // Runs only when the host activity is a MainActivity with a presenter and a main model. It
        // reloads banners; success needs no action and a failure toasts the server message.
        Activity activity = control.getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            IMain.IPresenter presenter = mainActivity.getPresenter();
            if(presenter != null){
                MainModel mainModel = presenter.getMainModel();
                if(mainModel != null)
                mainModel.loadBanners(new ResponseCallback<List<QuickBean>>() {
                    @Override
                    public void onResponse(List<QuickBean> response) {
                        //refreash ok
                    }

                    @Override
                    public void onFailure(int errorCode, String message, JsonObject errorData) {
                        ToastUtil.show(message);
                    }
                });
            }
        }
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public PortalPresenter getModel() {
        return model;
    }

    public SearchHost getControl() {
        return control;
    }

    public CardSearchView getView() {
        return view;
    }

    public String getTabGuid() {
        return tabGuid;
    }

}
