/*
 * Builds a portal home page as a vertical stack of cards (banner, application grid, web and mini
 * H5) inside a pull-to-refresh container, driven by a presenter obtained from a pool. The
 * presenter calls back through the view methods to rebuild, reorder or refresh the cards, and the
 * fragment passes user actions (portal switch, pull refresh, card editing, banner, app and
 * entrance clicks) back to it. A child portal-switch fragment shares the same presenter. Each card
 * view is tagged with its CardDetailBean so later refreshes can match views to data, and grid
 * pages are remembered per card row guid. In onActivityCreated the binding and tabGuid must exist
 * before the presenter is created and before applyBackground wires the views.
 */
package app.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.quaralia.app.R;
import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.PortalChildrenBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.impl.IMainModule;
import com.quaralia.app.view.EditCardActivity;
import com.quaralia.app.widget.card.BannerCardView;
import com.quaralia.app.widget.card.gridcard.AbsGridCardView;
import com.quaralia.app.widget.card.gridcard.GridCardView;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.view.cardview.ExpandableWebCardView;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.FrmFrameLayout;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;
import com.quaralia.ui.widget.card.CardView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.databinding.FragmentMainModuleBinding;
import app.view.CardSearchView;
import app.util.Tracker;
import app.common.util.NumberUtil;
import app.core.device.DensityUtil;
import app.factory.ComponentFactory;
import app.net.model.ResultEvent;
import app.service.ServiceLocator;
import app.search.ui.SearchController;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import app.platform.main.storage.cache.LocalCache;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The route path is also the value compared with the event's "android" entry in onReceiveMsg, so
 * the two strings must change together.
 */
@Route(path = "/fragment/mainmodule")
public class MainModuleFragment extends HomeFragment implements CardSearchView {

    /**
     * Inflated in onActivityCreated; every container lookup goes through it, so it is null until
     * then.
     */
    public FragmentMainModuleBinding binding;
    /**
     * Read from the "tabguid" argument and stays null without arguments; it is part of the cache
     * keys for the portal title and guid, and is passed to the presenter and the edit-card page.
     */
    public String tabGuid;

    public IMainModule.IPresenter presenter;

    /**
     * A new instance is created and added on every applyBackground call, and it receives this
     * fragment's presenter.
     */
    public PortalChangeFragment portalChangeFragment; //门户切换界面

    /**
     * Cached by setTitle; setLoadMore only makes it clickable once setTitle has run.
     */
    public TextView titleView;
    /**
     * Created lazily by clearSearch as a sibling of the content root; showNoResult toggles
     * visibility back only if it exists.
     */
    public FrameLayout statusLayout;

    /**
     * Maps a card's row guid to its last selected grid page so the page survives card rebuilds;
     * entries are never removed here.
     */
    public Map<String, Integer> cardPageMap = new HashMap<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The isRegistered guard is needed because EventBus throws if the same subscriber
        // registers twice.
        super.onActivityCreated(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Inflated without a parent and handed to setLayout, which attaches the root.
        binding = FragmentMainModuleBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());

        if (getArguments() != null) {
            tabGuid = getArguments().getString("tabguid");
        }

        // The presenter is created after tabGuid is read because tabGuid is passed to it, and
        // applyBackground runs before start so the refresh listener and portal-switch fragment are
        // wired before loading begins.
        presenter = createPresenter();
        applyBackground();
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 3, the code openEditCardPage uses, has an effect:
        // the presenter reloads cards if the edit page changed them. Every other code or result is
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                break;
            case 3:
                presenter.getCards(presenter.getCurrentProtalGuid(), true, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the subscriber registered in onActivityCreated and lets the presenter
        // release its work.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (pageHost != null) {
            pageHost = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        // Delivered on the main thread. For code 4097 the update applies only when the event's
        // "android" entry equals this fragment's route; "bartxtcolor" is parsed with 0 as default,
        // so "1" gives dark status bar text while a missing value or "0" does not.
        super.onReceiveMsg(event);

        switch (event.code) {
            case 4097:
                Map<String, Object> paramMap = event.data;
                if (paramMap != null && TextUtils.equals(String.valueOf(paramMap.get("android")), "/fragment/mainmodule")) {
                    int value = NumberUtil.parseInt(event.data.get("bartxtcolor"), 0);
                    pageHost.setStatusBarFontDark(value != 0);
                }
                break;
            case 16642:
            case 24577:
                // posted so the update runs after the current message has been handled
                View view = getView();
                if (view != null) {
                    view.post(this::updateAppQuickStart);
                }
                break;
            default:
                break;
        }
    }

    private void onPortalChangeClick(View view) {
        // Toggles the switcher: an expanded list collapses, while a collapsed one is opened
        // through the presenter.
        if (portalChangeFragment.isExpanded()) {
            portalChangeFragment.setExpanded(false);
        } else {
            presenter.clickPortalChange(portalChangeFragment);
        }
    }

    /**
     * Pull-to-refresh reloads the quick-start bar and the cards of the portal that is currently
     * shown.
     */
    private void onRefreshPortal(RefreshLayout refreshLayout) {
        presenter.refreshAppQuickStart();
        presenter.getCards(presenter.getCurrentProtalGuid());
    }

    private void onEditCardClick(View view) {
        openEditCardPage();
    }

    public void onBannerClick(BannerBean bannerBean) {
        // A click type of "-1" opens nothing; opening also needs an attached context.
        if (!TextUtils.equals(bannerBean.getClicktype(), "-1")) {
            Context context = getContext();
            if (context != null) {
                Tracker.getInstance().open(this, context, bannerBean);
            }
        }
    }

    public void onCardEntranceClick(CardDetailBean cardDetailBean) {
        Context context = getContext();
        if (context != null) {
            CardDetailBean.RightCornerEntrance entrance = cardDetailBean.getRightCornerEntrance();
            // The template functions are registered before the entrance opens, so an EPH5 page can
            // resolve its placeholders on arrival.
            if (entrance.hasEPH5Entrance()) {
                registerEpth5Params(cardDetailBean);
            }
            Tracker.getInstance().open(this, context, entrance);
        }
    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        bindUserHead();
        // The title cache key joins the prefix, tabGuid and the login id, e.g. tabGuid "t1" and
        // login "u1" give "showing_protaltitle_t1u1"; an empty value falls back to the app name.
        String protalTitle = LocalCache.getString("showing_protaltitle_" + tabGuid + ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
        if (TextUtils.isEmpty(protalTitle)) {
            setTitleRes(R.string.app_name);
        } else {
            setTitle(protalTitle);
        }

        bindRoundButtons();
        // The refresh listener and edit button are rebound on each call.
        binding.refreshLayout.setOnRefreshListener(this::onRefreshPortal);
        binding.ivEditCard.setOnClickListener(this::onEditCardClick);

        // 处理门户切换界面
        portalChangeFragment = new PortalChangeFragment();
        // The presenter is set before the fragment is added so the switcher can call back into it
        // from the start, and expanding or collapsing rotates the title arrow.
        portalChangeFragment.setPresenter(presenter);
        portalChangeFragment.setOnExpandChangeListener(this::setArrowRotation);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.rl_protal_change_container, portalChangeFragment);
        transaction.commit();

        // The switcher starts collapsed and is told which tab it belongs to.
        portalChangeFragment.setExpanded(false);
        portalChangeFragment.setTabGuid(tabGuid);

        showQuickBar();
        // The search bar starts hidden and is shown only through setSearchEnabled(true).
        setSearchEnabled(false);
    }

    private void setArrowRotation(boolean isShow) {
        // The arrow points up (180°) while the switcher is expanded and down otherwise.
        getNbViewHolder().arrowIv.setRotation(isShow ? 180 : 0);
    }

    public void onApplicationClick(ApplicationBean applicationBean) {
        Context context = getContext();
        if (context != null) {
            // Does nothing if the fragment is detached and has no context.
            Tracker.getInstance().open(this, context, applicationBean);
        }
    }

    @Override
    public void showSearchLoading() {
        // Uses the same key pattern as the title in applyBackground, with the
        // "showing_protalguid_" prefix, so both values belong to one tab and user.
        portalChangeFragment.loadPortal("showing_protalguid_" + tabGuid + ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"));
    }

    @Override
    public void hideSearchLoading() {
        // Collapses the switcher, then shows a prompt that the portal was deleted; confirming asks
        // the presenter to obtain a portal again with true.
        portalChangeFragment.setExpanded(false);
        AlertDialogUtil.showAlert(getActivity(), getString(R.string.prompt), getString(R.string.module_portal_deleted), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.obtainPortal(true);
            }
        });
    }

    @Override
    public void showQuickList(List<QuickBean> categorylist) {
        // A null list is ignored, while an empty list is still passed to bindQuickItems.
        if (categorylist == null) {
            return;
        }
        bindQuickItems(categorylist);
    }

    @Override
    public void setTitle(String title) {
        // Looks up the nav bar title on each call and caches it in the field, so pageHost must
        // already be set.
        TextView titleView = pageHost.getSearchModel().getViews().nbTitle;
        setTitle2(this.titleView = titleView, title);
    }

    @Override
    public void setTitleRes(int resId) {
        // Resolves the string resource and takes the same path as setTitle.
        setTitle(getResources().getString(resId));
    }

    @Override
    public void setLoadMore(boolean isLoadover) {
        // True ends loading: the title becomes clickable, the refresh and loading indicators stop,
        // search is hidden, and a status fragment built with status 2 is added to fl_status and
        // shown. False only hides fl_status.
        if (isLoadover) {
            if (titleView != null) {
                titleView.setClickable(true);
            }
            binding.refreshLayout.setEnableRefresh(true);
            hideLoading();
            setSearchEnabled(false);
            Fragment fragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 2).navigation();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fl_status, fragment);
            binding.flStatus.setVisibility(View.VISIBLE);
            transaction.commit();
        } else {
            binding.flStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        binding.llSearch.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendCardList(List<CardDetailBean> cardlist) {
        // Full rebuild: the container is cleared and each card is added in list order, and only
        // index 0 gets the first-card top margin.
        binding.llContainer.removeAllViews();
        for (int i = 0; i < cardlist.size(); i++) {
            addCardView(cardlist.get(i), i == 0, i);
        }
    }

    @Override
    public void showCardList(List<CardDetailBean> cardlist) {
        // In-place refresh: each existing view's tagged bean is matched to the new list by row
        // guid, and only grid cards are updated (retagged, reloaded and returned to their saved
        // page). Other card types keep their views untouched; if several new beans share a row
        // guid, each match is applied and the last one stays as the tag.
        int count = binding.llContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = binding.llContainer.getChildAt(i);
            Object tag = childView.getTag(R.id.card_view_details);
            if (tag instanceof CardDetailBean) {
                CardDetailBean cardViewDetailBean = (CardDetailBean) tag;
                for (CardDetailBean cardDetailBean : cardlist) {
                    if (TextUtils.equals(cardViewDetailBean.getRowguid(), cardDetailBean.getRowguid())) {
                        if (childView instanceof GridCardView) {
                            childView.setTag(R.id.card_view_details, cardDetailBean);
                            ((GridCardView) childView).reloadBanner(cardDetailBean.getApplicationlist());
                            bindGridCardPage((GridCardView) childView, cardDetailBean);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showIndexedCards(SparseIntArray indexMap, List<CardDetailBean> cardlist, boolean keepChildView) {
        // indexMap maps a new position to a child's old position; a key missing from a
        // SparseIntArray reads as 0. Without keepChildView all children are detached first and
        // reused CardViews are re-added at their new positions, e.g. old [A,B,C] with {0→2, 1→0}
        // gives [C,A] and B is dropped. With keepChildView, views stay in place and only a loaded
        // WebCardView is kept.
        int childCount = binding.llContainer.getChildCount();
        View[] childViewArray = new View[childCount];
        // Removing from the end keeps the remaining indexes valid while the old views are copied
        // into the array.
        for (int i = childCount - 1; i >= 0; i--) {
            View childView = binding.llContainer.getChildAt(i);
            if (!keepChildView) {
                binding.llContainer.removeViewAt(i);
            }
            childViewArray[i] = childView;
        }

        for (int i = 0; i < cardlist.size(); i++) {
            int oldIndex = indexMap.get(i);
            CardDetailBean cardDetailBean = cardlist.get(i);
            // An old index outside the old child range has no view to reuse, so a new card is
            // built for that position.
            if (oldIndex >= 0 && oldIndex < childCount) {
                View childView = childViewArray[oldIndex];
                if (childView instanceof CardView) {
                    if (!keepChildView) {
                        binding.llContainer.addView(childView, i);
                        // Clearing the slot marks the view as reused so the same view cannot be
                        // placed twice.
                        childViewArray[oldIndex] = null;
                        applyCardMargins((CardView) childView, cardDetailBean, i == 0);
                        continue;
                    } else if (childView instanceof WebCardView) {
                        WebCardView cardView = (WebCardView) childView;
                        if (cardView.isLoaded()) {
                            childViewArray[oldIndex] = null;
                            // The loaded web card stays where it is without reloading; only its
                            // margins are updated for the new position.
                            applyCardMargins((CardView) childView, cardDetailBean, i == 0);
                            continue;
                        }
                    }
                }
            }
            // In keep mode the view at position i is replaced by the newly built card at that
            // position.
            if (keepChildView && i < binding.llContainer.getChildCount()) {
                binding.llContainer.removeViewAt(i);
            }
            addCardView(cardDetailBean, i == 0, i);
        }
        Arrays.fill(childViewArray, null);
    }

    private void onHeaderRightButtonClick(CardDetailBean cardDetailBean, View view) {
        // The header's right button and right icon lead to the same corner entrance.
        onCardEntranceClick(cardDetailBean);
    }

    private void onHeaderRightIconClick(CardDetailBean cardDetailBean, View view) {
        onCardEntranceClick(cardDetailBean);
    }

    private void onReloadClick(View view) {
        // Retry from the no-data status: requests the portal again and reloads the quick-start
        // bar.
        showLoading();
        presenter.getPortal("1", false, null, false);
        presenter.refreshAppQuickStart();
    }

    @Override
    public void showNoResult() {
        // Reverses clearSearch, but only once its status layout exists; the portal list in the
        // switcher is refreshed in either case.
        if(statusLayout != null){
            statusLayout.setVisibility(View.GONE);
            pageHost.getContentView().setVisibility(View.VISIBLE);
            pageHost.getSearchModel().show();
        }

        if(portalChangeFragment != null) {
            portalChangeFragment.refreshPortals();
        }
    }

    @Override
    public void clearSearch() {
        // The no-data container is created once, as a full-size sibling of the content root (-1 is
        // MATCH_PARENT), holding a status fragment with status 3 whose retry calls onReloadClick.
        // If the root's parent is not a ViewGroup, nothing is created and the content stays
        // visible.
        if (statusLayout == null) {
            ViewParent parentView = pageHost.getContentView().getParent();
            if (parentView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parentView;
                statusLayout = new FrmFrameLayout(viewGroup.getContext());
                statusLayout.setId(R.id.fl_tab_no_data_status);
                viewGroup.addView(statusLayout, -1, -1);
                MainStatusFragment statusFragment = (MainStatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 3).navigation();
                statusFragment.setRetryListener(this::onReloadClick);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.fl_tab_no_data_status, statusFragment);
                transaction.commit();
            }
        }
        if (statusLayout != null) {
            statusLayout.setVisibility(View.VISIBLE);
            pageHost.getContentView().setVisibility(View.GONE);
            pageHost.getSearchModel().hide();
        }
    }

    @Override
    public void hideLoading() {
        // Also stops the pull-to-refresh indicator so it does not keep spinning after loading
        // ends.
        super.hideLoading();
        hideRefreshing();
    }

    public void bindRoundButtons() {
        SearchController.NavBarViews navBarViews = getNbViewHolder();
        // The title area and the arrow share one listener, so tapping either toggles the portal
        // switcher.
        setupHeaderIcon(navBarViews.titleLayout.getId());
        View.OnClickListener listener = this::onPortalChangeClick;
        navBarViews.titleLayout.setOnClickListener(listener);
        navBarViews.arrowIv.setOnClickListener(listener);
    }

    public void showLoading() {

    }

    public void hideRefreshing() {
        // Ends the refresh and resets its state; the null check covers a binding whose refresh
        // layout is missing.
        if (binding.refreshLayout != null) {
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.setEnableRefresh(true);
        }
    }

    public BannerCardView createBannerCard(List<BannerBean> bannerlist) {
        BannerCardView cardView = new BannerCardView(getContext(), 5, 2);
        cardView.setData(bannerlist);
        // Auto scroll is turned off here; addCardView later sets the delay and starts scrolling
        // itself.
        cardView.getImageBanner().setAutoScrollEnable(false);
        cardView.getImageBanner().setIndicatorGravity(-1);
        // The indicator colour is set only while a context is attached.
        if (getContext() != null) {
            cardView.getImageBanner().setIndicatorColor(ContextCompat.getColor(getContext(), R.color.grey_dde1e7));
        }
        cardView.setOnBannerItemClick(new BannerCardView.BannerItemClickListener() {
            @Override
            public void onItemClick(BannerBean bannerBean) {
                MainModuleFragment.this.onBannerClick(bannerBean);
            }
        });
        return cardView;
    }

    public AbsGridCardView createGridCard(List<ApplicationBean> applicationlist) {
        GridCardView cardView = new GridCardView(getContext());
        cardView.setAppBeans(applicationlist);
        // Four columns with at most two rows per page; extra apps go onto further pages that
        // bindGridCardPage restores.
        cardView.setSpanCount(4);
        cardView.setMaxLineCount(2);
        cardView.setOnClickGridItem(this::onApplicationClick);
        return cardView;
    }

    public WebCardView createWebCard(CardDetailBean cardDetailBean) {
        // Heights are in px, while the header height is in dp and is converted before being
        // subtracted, e.g. a default of 600px with a 44dp header at density 3 leaves 600 − 132 =
        // 468px of content. The branch order decides which flag wins when a card matches more than
        // one.
        int defaultHeight = cardDetailBean.getDefaultHeightPxValue();
        int maxHeight = cardDetailBean.getMaxHeightPxValue();
        int headerHeight = CardView.getHeaderHeight();
        int contentHeight = defaultHeight - DensityUtil.dp2px(pageHost.getContext(), headerHeight);
        WebCardView webCardView;
        EJSBean ejsBean = new EJSBean();
        ejsBean.pageUrl = cardDetailBean.getContenturl();
        if (cardDetailBean.isFoldableWebCard()) {
            // A foldable card keeps its header, so its content height stays reduced by the header
            // height.
            webCardView = new ExpandableWebCardView(getContext(), defaultHeight, maxHeight);
        } else if (cardDetailBean.isCustomWebCard()) {
            webCardView = new WebCardView(getContext());
            // With the header hidden, the content takes the whole default height.
            contentHeight = defaultHeight;
            webCardView.getHeaderViewHolder().setVisibility(View.GONE);
        } else if (cardDetailBean.isMiniH5Card()) {
            webCardView = new WebCardView(getContext());
            contentHeight = defaultHeight;
            webCardView.getHeaderViewHolder().setVisibility(View.GONE);

            // A mini H5 card loads its own mini H5 address instead of the content URL.
            ejsBean.pageUrl = cardDetailBean.getMinih5();
            ejsBean.pageStyle = -1;
        } else {
            webCardView = new WebCardView(getContext());
        }
        ejsBean.customUserAgent = "primordial";
        // Mini H5 cards load through loadMiniH5 and every other web card through loadWeb, both
        // hosted by the child fragment manager.
        if (cardDetailBean.isMiniH5Card()) {
            webCardView.loadMiniH5(getChildFragmentManager(), ejsBean, contentHeight);
        } else {
            webCardView.loadWeb(getChildFragmentManager(), ejsBean, contentHeight);
        }
        // The card name is kept on the view under the title tag id.
        webCardView.setTag(R.id.card_view_big_card_title_txt, cardDetailBean.getCardname());
        return webCardView;
    }

    public void registerEpth5Params(CardDetailBean cardDetailBean) {
        // Collects every app id the card can open: its own card guid for a mini H5 card, the
        // corner entrance's app id, and each application's EPH5 app id. Entries that
        // Epth5UriBean.parse cannot read are skipped, and with no ids nothing is registered. One
        // function is shared by all ids of the card.
        List<String> appIdList = new ArrayList<>();
        if (cardDetailBean.isMiniH5Card()) {
            appIdList.add(cardDetailBean.getCardguid());
        }
        if (cardDetailBean.getRightCornerEntrance().hasEPH5Entrance()) {
            Epth5UriBean epth5UriBean = Epth5UriBean.parse(cardDetailBean.getRightCornerEntrance().getEPH5Entrance());
            if (epth5UriBean != null) {
                appIdList.add(epth5UriBean.getAppid());
            }
        }
        if (cardDetailBean.isApplicationCard()) {
            List<ApplicationBean> applicationBeans = cardDetailBean.getApplicationlist();
            if (applicationBeans != null) {
                for (ApplicationBean applicationBean : applicationBeans) {
                    if (applicationBean.hasEPH5Entrance()) {
                        Epth5UriBean epth5UriBean = Epth5UriBean.parse(applicationBean.getEPH5Entrance());
                        if (epth5UriBean != null) {
                            appIdList.add(epth5UriBean.getAppid());
                        }
                    }
                }
            }
        }
        if (!appIdList.isEmpty()) {
            StorageApi.Epth5PlatformParamTemplateFun fun = paramTemplateString -> replaceTemplateParams(cardDetailBean, paramTemplateString);
            for (String appId : appIdList) {
                StorageApi.registerEpth5PlatformParamTemplateFun(appId, fun);
            }
        }
    }

    /**
     * 替换模板变量
     */
    private String replaceTemplateParams(CardDetailBean cardDetailBean, String paramTemplateString) {
        // A null or empty template is returned as is. Each placeholder is replaced everywhere it
        // occurs, e.g. "a={{portalguid}}&b={{portalcardguid}}" with portal "P1" and row guid "R1"
        // gives "a=P1&b=R1"; the portal guid is read when the template is evaluated, not when it
        // is registered.
        if (!TextUtils.isEmpty(paramTemplateString)) {
            if (paramTemplateString.contains("{{portalguid}}")) {
                paramTemplateString = paramTemplateString.replace("{{portalguid}}", presenter.getCurrentProtalGuid());
            }

            if (paramTemplateString.contains("{{portalcardguid}}")) {
                paramTemplateString = paramTemplateString.replace("{{portalcardguid}}", cardDetailBean.getRowguid());
            }
        }
        return paramTemplateString;
    }

    public void addCardView(CardDetailBean cardDetailBean, boolean isFirst, int index) {
        // Picks the view by card type; a banner card with a null or empty list is not built as a
        // banner and is tested against the other types, ending with a plain CardView. Header
        // styling, insertion, margins, clicks, template registration and grid paging follow, and
        // the data tag is set last.
        List<BannerBean> bannerlist = cardDetailBean.getBannerlist();
        List<ApplicationBean> applicationlist = cardDetailBean.getApplicationlist();
        CardView cardView;
        if (cardDetailBean.isBannerCard() && bannerlist != null && bannerlist.size() > 0) {
            BannerCardView bannerCardView = createBannerCard(bannerlist);
            cardView = bannerCardView;
            int bannerDuring = cardDetailBean.getBannerduring();
            BaseBanner banner = bannerCardView.getImageBanner();
            // A positive duration sets both the start delay and the period; zero or a negative
            // value keeps the banner's defaults.
            if (bannerDuring > 0) {
                banner.setDelay(bannerDuring);
                banner.setPeriod(bannerDuring);
            }
            banner.startScroll();
            cardView.getHeaderViewHolder().setVisibility(View.GONE);
        } else if (cardDetailBean.isApplicationCard()) {
            cardView = createGridCard(applicationlist);
        } else if (cardDetailBean.isNormalWebCard() || cardDetailBean.isFoldableWebCard() || cardDetailBean.isCustomWebCard() || cardDetailBean.isMiniH5Card()) {
            cardView = createWebCard(cardDetailBean);
        } else {
            cardView = new CardView(getContext());
        }
        cardView.setHeadLeft1Icon(cardDetailBean.getLefticon());
        cardView.setHeadBtnLeft2Text(cardDetailBean.getLefttitle());
        cardView.setHeadRight1Icon(cardDetailBean.getRighticon());
        cardView.setHeadBtnRight2Text(cardDetailBean.getRighttitle());

        QMUIRoundButton headerLeftButton = cardView.getHeaderViewHolder().btnLeft2;
        // Color.parseColor throws on text it cannot read, so a bad colour only logs and the button
        // keeps its default colour; a size that cannot be parsed becomes 12sp.
        try {
            if (!TextUtils.isEmpty(cardDetailBean.getLefttitlecolor())) {
                headerLeftButton.setTextColor(Color.parseColor(cardDetailBean.getLefttitlecolor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        headerLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, NumberUtil.parseInt(cardDetailBean.getLefttitlesize(), 12));

        QMUIRoundButton headerRightButton = cardView.getHeaderViewHolder().btnRight2;
        try {
            if (!TextUtils.isEmpty(cardDetailBean.getRighttitlecolor())) {
                headerRightButton.setTextColor(Color.parseColor(cardDetailBean.getRighttitlecolor()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        headerRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, NumberUtil.parseInt(cardDetailBean.getRighttitlesize(), 12));

        // The content height is the card's default height in px.
        cardView.setCardContentHeight(cardDetailBean.getDefaultHeightPxValue());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inserted at the given index, which callers keep within the current child count.
        binding.llContainer.addView(cardView, index, layoutParams);
        // Margins are applied after insertion, and the first card uses the portal's first-card
        // top.
        applyCardMargins(cardView, cardDetailBean, isFirst);

        cardView.setCardRadius(cardDetailBean.getRadius_2());
        cardView.setCardBackgroundColor(cardDetailBean.getBackgroundColor());
        cardView.setOnClickRightBtnListener(view -> onHeaderRightButtonClick(cardDetailBean, view));
        cardView.setOnClickRightIvListener(view -> onHeaderRightIconClick(cardDetailBean, view));

        // Registered when the card is built, so mini H5 content and app entries find their
        // parameters before any click.
        registerEpth5Params(cardDetailBean);

        if (cardView instanceof GridCardView) {
            ((GridCardView) cardView).refreshView();
            bindGridCardPage((GridCardView) cardView, cardDetailBean);
        }
        // This tag is what showCardList and onResume read to match views to data.
        cardView.setTag(R.id.card_view_details, cardDetailBean);
    }

    public void applyCardMargins(CardView cardView, CardDetailBean cardDetailBean, boolean isCardViewFirst) {
        // The portal's card gap is split in half, e.g. a space of 20 gives 10 above and 10 below,
        // so neighbouring cards end up 20 apart. The first card's top is replaced by firstCardTop,
        // and without a current portal both vertical margins are 0. Left and right margins come
        // from the card itself.
        int marginTop = 0;
        int marginBottom = 0;
        PortalChildrenBean portalChildrenBean = presenter.getCurrentPortal();
        if (portalChildrenBean != null) {
            marginTop = marginBottom = portalChildrenBean.getCardSpace() / 2;
            if (isCardViewFirst) {
                marginTop = portalChildrenBean.getFirstCardTop();
            }
        }
        cardView.setCardMargins(cardDetailBean.getMarginLeft(), marginTop, cardDetailBean.getMarginRight(), marginBottom);
    }

    public void openEditCardPage() {
        // Request code 3 is the code onActivityResult handles.
        EditCardActivity.startForResult(this, presenter.getCurrentProtalGuid(), tabGuid, 3);
    }

    public IMainModule.IPresenter createPresenter() {
        // Looked up by name in the pool with pageHost, this view and tabGuid; the result is
        // cast, so whatever the pool returns must implement IMainModule.IPresenter.
        return (IMainModule.IPresenter) ComponentFactory.presenterPool.create("MainModulePresenter", pageHost, this, tabGuid);
    }

    public void bindGridCardPage(GridCardView cardView, CardDetailBean cardDetailBean) {
        // The saved page defaults to 0 and is clamped to the last page, e.g. a saved 3 with 2
        // pages selects page 1; with 0 pages the value passed is -1. The listener captures the row
        // guid so later page changes are saved under the same key.
        String rowGuid = cardDetailBean.getRowguid();
        Integer pageIndex = cardPageMap.get(rowGuid);
        if (pageIndex == null) {
            pageIndex = 0;
        }
        int count = cardView.getPageCount();
        cardView.setCurrentPage(pageIndex < count ? pageIndex : count - 1);
        // remember the selected page per card so it is restored when the card is rebuilt
        cardView.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                cardPageMap.put(rowGuid, position);
            }
        });
    }

    /**
     * Target of the runnable posted from onReceiveMsg.
     */
    private void updateAppQuickStart() {
        presenter.updateAppQuickStart();
    }

    @Override
    public void onResume() {
        // Each time the page returns, the beans of the application cards on screen are collected
        // in container order so the presenter can refresh them; untagged views and other card
        // types are skipped.
        super.onResume();
        int count = binding.llContainer.getChildCount();
        List<CardDetailBean> appCardList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Object tag = binding.llContainer.getChildAt(i).getTag(R.id.card_view_details);
            if (tag instanceof CardDetailBean) {
                CardDetailBean cardDetailBean = (CardDetailBean) tag;
                if (cardDetailBean.isApplicationCard()) {
                    appCardList.add(cardDetailBean);
                }
            }
        }

        presenter.refreshApplicationCards(appCardList);
    }
}
