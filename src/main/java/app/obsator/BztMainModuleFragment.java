/*
 * Drives a home-page fragment that shows a header, a platform picker, four quick-start slots, a
 * real-name tip and a vertical list of cards. The presenter loads data and calls back through the
 * HomeView methods, such as showCardList, showCards, showCardOrder, showQuickStart and
 * showPlatformChange, which build or update views inside binding. Each card view carries its
 * CardDetailBean as a view tag, so later refreshes and onResume can find cards again by their
 * data. Platform choice is stored in ConfigStore under ejs_platformcode and ejs_last_platform_name
 * and is read back by loadCardsForPlatform. A 20-second Rx countdown hides the location tip.
 * EventBus messages trigger reloads while the view exists.
 */
package app.obsator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.bean.BannerBean;
import com.quaralia.app.bean.CardDetailBean;
import com.quaralia.app.bean.QuickBean;
import com.quaralia.app.project.bean.MessageFromThirdApp;
import com.quaralia.app.project.bean.PlatformBean;
import com.quaralia.app.project.bean.UserInfoBean;
import com.quaralia.app.project.impl.IBztMainModule;
import com.quaralia.app.project.presenter.BztMainModulePresenter;
import com.quaralia.app.project.view.BztCustomerServiceActivity;
import com.quaralia.app.project.view.BztGridCardView;
import com.quaralia.app.widget.card.BannerCardView;
import com.quaralia.app.widget.card.gridcard.AbsGridCardView;
import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.view.cardview.ExpandableWebCardView;
import com.quaralia.ejs.view.cardview.WebCardView;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.widget.banner.lib.widget.banner.base.BaseBanner;
import com.quaralia.ui.widget.card.CardView;
import com.nineoldandroids.view.ViewHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import app.main.fragment.HomeFragment;
import app.core.main.config.LaunchConstants;
import app.api.contract.HomeView;
import app.filing.AppUtils;
import app.core.module.databinding.BztMainModuleBinding;
import app.util.Tracker;
import app.common.util.NumberUtil;
import app.core.device.CameraLauncher;
import app.core.device.DensityUtil;
import app.core.ConfigStore;
import app.net.model.ResultEvent;
import app.scan.ScanLauncher;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */

@Route(path = "/fragment/obsator")
public class BztMainModuleFragment extends HomeFragment implements HomeView {


    /**
     * Inflated in onActivityCreated before applyBackground runs. Every view method below reads it.
     */
    public BztMainModuleBinding binding;
    /**
     * Created in onActivityCreated with pageHost, this view and tabGuid, and destroyed in
     * onDestroyView.
     */
    public IBztMainModule.IPresenter presenter;
    /**
     * Read from the "tabguid" argument. It is passed to the platform chooser and to
     * presenter.getCards.
     */
    public String tabGuid;
    /**
     * Number of seconds the location tip stays visible. It is both the emission count and the base
     * that countdownTick subtracts from.
     */
    public Long countdownSeconds = 20L;
    /**
     * Holds the running countdown. It is disposed before a restart, at zero, on showEmpty and in
     * onDestroyView.
     */
    public Disposable countdownDisposable = null;
    /**
     * Holds either zero or four entries, because showQuickStart clears it and refills it only with
     * exactly four beans. onQuickItemClick indexes it with slot positions 0 to 3.
     */
    public List<QuickBean> quickBeans = new ArrayList<>();
    /**
     * Starts false, which makes openCertPage append "?showmb=1" to the apply URL.
     */
    public boolean showMobileParam = false;
    /**
     * The located platform from the last showPlatformChange call. confirmPlatform applies it when
     * the user accepts the location tip.
     */
    public PlatformBean platformBean = new PlatformBean();
    /**
     * Address text inside the custom title layout, set in initTopBar. loadCardsForPlatform,
     * applyPlatform and confirmPlatform write to it, so initTopBar must run first.
     */
    public TextView addressView;
    /**
     * The last application card passed through addCard. The grid's "more" entry opens this card's
     * right-corner entrance.
     */
    public CardDetailBean moreCardBean = new CardDetailBean();
    /**
     * Chooses which URL openCertPage opens: 0 or 2 opens the apply URL, 1 opens certUrl and 3
     * opens the ejs_alipay_url config value. showUserInfo sets it to 3.
     */
    public int certState = 0;
    public String certUrl = "";

    /**
     * Dialog callback for the camera-permission prompt. It sends the user to this app's system
     * settings page.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        CameraLauncher.openAppSettings(pageHost.getActivity());
    }

    /**
     * Fills portal placeholders in a URL for the EPH5 template function. For example,
     * "a?p={{portalguid}}&c={{portalcardguid}}" gets the presenter's current portal guid and the
     * card's rowguid. Empty or null URLs are returned unchanged.
     */
    private String replaceTemplateParams(CardDetailBean cardDetailsBean, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("{{portalguid}}")) {
            url = url.replace("{{portalguid}}", presenter.getCurrentProtalGuid());
        }
        if (url.contains("{{portalcardguid}}")) {
            url = url.replace("{{portalcardguid}}", cardDetailsBean.getRowguid());
        }
        return url;
    }

    private void onPlatformConfirmClick(View v) {
        confirmPlatform();
    }

    private void onCertClick(View v) {
        openCertPage();
    }

    /**
     * The icon and the text of each quick slot map to the same index, 0 to 3 in layout order, so
     * either tap opens the same entry.
     */
    private void onQuickFirstIconClick(View v) {
        onQuickItemClick(0);
    }

    private void onQuickFirstTextClick(View v) {
        onQuickItemClick(0);
    }

    private void onQuickSecondIconClick(View v) {
        onQuickItemClick(1);
    }

    private void onQuickSecondTextClick(View v) {
        onQuickItemClick(1);
    }

    private void onQuickThirdIconClick(View v) {
        onQuickItemClick(2);
    }

    private void onQuickThirdTextClick(View v) {
        onQuickItemClick(2);
    }

    private void onQuickFourthIconClick(View v) {
        onQuickItemClick(3);
    }

    private void onQuickFourthTextClick(View v) {
        onQuickItemClick(3);
    }

    /**
     * Both the right button and the right icon of a card header lead to onCardClick with the card
     * the listener was bound to.
     */
    private void onCardRightButtonClick(CardDetailBean cardDetailsBean, View v) {
        onCardClick(cardDetailsBean);
    }

    /**
     * Turns the interval's emission into the seconds left. With countdownSeconds 20 and emissions
     * 1 to 20, it yields 19 down to 0.
     */
    private Long countdownTick(Long aLong) throws Exception {
        return countdownSeconds - aLong;
    }

    private void onCardRightIconClick(CardDetailBean cardDetailsBean, View v) {
        onCardClick(cardDetailsBean);
    }

    /**
     * The switch container and the address text of the title bar both open the platform chooser.
     */
    private void onAddressClick(View v) {
        openPlatformChooser();
    }

    private void onAddressTextClick(View v) {
        openPlatformChooser();
    }

    /**
     * Stretches the top background vertically as the refresh header is pulled. Negative offsets
     * are clamped to 0, so the scale is never below 1. For example, offset 100 with a background
     * height of 200 gives a scale of 1.5. The pivot X set to 0 in applyBackground anchors the
     * stretch at the left edge.
     */
    private void onHeaderMove(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        if (offset < 0) {
            offset = 0;
        }
        float scale = (float) offset / binding.ivTopBg.getHeight() + 1;
        if (scale >= 0) {
            ViewHelper.setScaleY(binding.ivTopBg, scale);
        }
    }

    /**
     * A pull-to-refresh reloads both the quick-start entries and the cards of the cached platform.
     * The spinner is stopped later through hideLoading.
     */
    private void onRefreshRequested(RefreshLayout refreshLayout) {
        presenter.refreshAppQuickStart();
        loadCardsForPlatform();
    }

    /**
     * Scan callback. It opens the configured ejs_scan_url with the scanned text URI-encoded as
     * qrcodeId. It returns null because the Kotlin-typed callback expects a Unit result.
     */
    private Unit onScanResult(String result) {
        Tracker.getInstance().openUrl(getContext(), ConfigStore.INSTANCE.getString("ejs_scan_url") + "?qrcodeId=" + Uri.encode(result), false);
        return null;
    }

    /**
     * On Android R and above, storage access needs the all-files-access settings screen. Older
     * versions go to the app settings page, where regular storage permissions are granted.
     */
    private void onStoragePermissionDialogOk(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
            pageHost.getContext().startActivity(intent);
        } else {
            CameraLauncher.openAppSettings(pageHost.getActivity());
        }
    }

    /**
     * Posted to the view's message queue from onReceiveMsg, so the presenter update runs after the
     * current frame.
     */
    private void onAppQuickStartUpdated() {
        presenter.updateAppQuickStart();
    }

    @Override
    public void showUserInfo(UserInfoBean userInfoBean) {
        // Non-empty role, id-card and test-user values are cached in ConfigStore for other pages.
        // Empty values leave the old cached value in place.
        if (userInfoBean != null) {
            if (!TextUtils.isEmpty(userInfoBean.getRoletype())) {
                userInfoBean.getRoletype();
                ConfigStore.INSTANCE.putString("ejs_roleType", userInfoBean.getRoletype());
            }
            if (!TextUtils.isEmpty(userInfoBean.getIdcard())) {
                ConfigStore.INSTANCE.putString("ejs_idCard", userInfoBean.getIdcard());
            }
            if (!TextUtils.isEmpty(userInfoBean.getIsTestUser())) {
                ConfigStore.INSTANCE.putString("ejs_istestuser", userInfoBean.getIsTestUser());
            }
            // An empty issm only produces a toast and leaves the cert tip as it was. "0" shows the
            // real-name tip and sets certState to 3, so the tip button opens the ejs_alipay_url
            // page. Any other value hides the tip.
            if (TextUtils.isEmpty(userInfoBean.getIssm())) {
                toast(getString(R.string.bzt_cant_get_issm));
            } else {
                if (TextUtils.equals("0", userInfoBean.getIssm())) {
                    this.certState = 3;
                    binding.llCertTip.setVisibility(View.VISIBLE);
                    binding.tvCertTip.setText(R.string.bzt_main_real_name);
                    binding.btnCertGo.setText(R.string.bzt_main_go_real);
                } else {
                    binding.llCertTip.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void applyBackground() {
        // initTopBar must run before loadCardsForPlatform, because that method writes into
        // addressView, which initTopBar looks up.
        super.applyBackground();
        initTopBar();
        ConfigStore configStore = ConfigStore.INSTANCE;
        // The isOpenAppFirst flag lets the launch intent's extras be handled once. The flag is
        // cleared at the end, and the extras consumed are removed from the intent.
        if (TextUtils.equals(configStore.getString("isOpenAppFirst"), "1")) {
            // 发送消息
            if (getActivity() != null) {
                // Extras from another app are forwarded as an EventBus message. Removing "mobile"
                // keeps a later run from posting the same message again. Otherwise an "errStr"
                // extra is shown once as a toast.
                if (getActivity().getIntent().hasExtra("mobile")) {
                    MessageFromThirdApp messageFromThirdApp = new MessageFromThirdApp();
                    messageFromThirdApp.mobile = getActivity().getIntent().getStringExtra("mobile");
                    messageFromThirdApp.pageno = getActivity().getIntent().getStringExtra("pageno");
                    messageFromThirdApp.params = getActivity().getIntent().getStringExtra("params");
                    EventBus.getDefault().post(messageFromThirdApp);
                    getActivity().getIntent().removeExtra("mobile");
                } else if (getActivity().getIntent().hasExtra("errStr")) {
                    toast(getActivity().getIntent().getStringExtra("errStr"));
                    getActivity().getIntent().removeExtra("errStr");
                }
            }
            configStore.putString("isOpenAppFirst", "");
        }

        // A start from the init activity loads the portal and the last area through the presenter,
        // with 0.0 coordinates passed. Any other start loads cards directly for the cached
        // platform.
        if (AppUtils.isFromInitActivity()) {
            if (presenter != null) {
                presenter.getPortal(LaunchConstants.PORTAL);
                presenter.getLastArea(0.0, 0.0);
            }
        } else {
            loadCardsForPlatform();
        }

        pageHost.setStatusBarFontDark(false);

        // The move listener drives the header stretch and the refresh listener reloads data. Both
        // are set on each applyBackground call.
        binding.refreshLayout.setOnMoveListener((isDragging, percent, offset, headerHeight, extendHeight) -> onHeaderMove(isDragging, percent, offset, headerHeight, extendHeight));
        binding.refreshLayout.setOnRefreshListener((refreshLayout) -> onRefreshRequested(refreshLayout));
        updateStatusBarHeight();
        ViewHelper.setPivotX(binding.ivTopBg, 0);
        bindQuickListeners();
    }

    /**
     * In immersive mode, the top background is made taller by the status bar height, so it also
     * fills the area behind the bar. For example, a 24 px bar and a 200 px dimen give a height of
     * 224 px.
     */
    public final void updateStatusBarHeight() {
        if (pageHost.isImmersive()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.ivTopBg.getLayoutParams();
            lp.height = pageHost.getStatusBarHeight() + pageHost.getContext().getResources().getDimensionPixelSize(R.dimen.wpl_module_topiv_height);
            binding.ivTopBg.setLayoutParams(lp);
        }
    }

    @SuppressLint({"SetTextI18n", "AutoDispose"})
    public void startCountdown() {
        // Disposing any earlier countdown keeps two timers from hiding the tip at different times
        // when showPlatformChange fires again.
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
        }
        // Emits 1 to countdownSeconds, one per second starting at once. The emissions are mapped
        // to the seconds left and delivered on the main thread, so onCountdownTick can touch
        // views.
        countdownDisposable = Observable.intervalRange(1L, countdownSeconds, 0L, 1L, TimeUnit.SECONDS)
                .map((aLong) -> countdownTick(aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aLong -> onCountdownTick(aLong)), Throwable::printStackTrace);
    }

    /**
     * Builds a banner card with auto-scroll turned off and a white selected indicator over grey
     * ones. addCard applies the card's timing and starts scrolling afterwards. Clicks go to
     * onBannerClick.
     */
    public BannerCardView createBannerCard(List<BannerBean> list) {
        BannerCardView cardView = new BannerCardView(getContext(), Gravity.END, 2);
        cardView.setData(list);
        cardView.getImageBanner().setAutoScrollEnable(false);
        cardView.getImageBanner().setIndicatorSelectColor(Color.WHITE);
        if (getContext() != null) {
            cardView.getImageBanner().setIndicatorColor(ContextCompat.getColor(getContext(), com.quaralia.baidumap.R.color.grey_dde1e7));
        }
        cardView.initBanner(getContext());
        cardView.setOnBannerItemClick(this::onBannerClick);
        return cardView;
    }

    /**
     * Shows at most seven applications plus a trailing "more" entry in four columns. For example,
     * ten apps give seven plus "more", which is eight items and two lines. Three apps give four
     * items and one line.
     */
    public AbsGridCardView createAppGridCard(List<ApplicationBean> list) {
        BztGridCardView cardView = new BztGridCardView(getContext());
        int column = 4;
        cardView.setSpanCount(column);
        List<ApplicationBean> data = new ArrayList<>();
        if (list.size() >= 7) {
            for (int i = 0; i < 7; i++) {
                data.add(list.get(i));
            }
        } else {
            data.addAll(list);
        }
        // The "more" entry is found later by its name in onAppItemClick, so its text must stay the
        // same string resource.
        ApplicationBean applicationBean = new ApplicationBean();
        applicationBean.setApplicationname(getString(R.string.bzt_module_more));
        applicationBean.setImgurl(getResourceUri(R.drawable.img_home_btn_add_icon));
        data.add(applicationBean);

        cardView.setAppBeans(data);
        int lines = calcMaxLineCount(data.size());
        cardView.setMaxLineCount(lines);
        cardView.setOnClickGridItem(this::onAppItemClick);
        return cardView;
    }

    @Override
    public void showEmpty() {
        // Requests the tab list again and stops any location countdown, but only when the
        // presenter exists.
        if (presenter != null) {
            presenter.getTabList();
            if (null != countdownDisposable) {
                countdownDisposable.dispose();
                countdownDisposable = null;
            }
        }
    }

    public WebCardView createWebCard(CardDetailBean data) {
        WebCardView cardView;

        // Folded and plain web cards load with the content height, which is the default height
        // minus the card header converted from dp to px. For example, 600 px minus a 40 dp header
        // at density 3 gives 480 px. Custom and mini-H5 cards hide the header and keep the full
        // default height.
        int cardHeight = data.getDefaultHeightPxValue();
        int cardMaxHeight = data.getMaxHeightPxValue();
        int cardContentHeight = cardHeight - DensityUtil.dp2px(pageHost.getContext(), CardView.getHeaderHeight());

        EJSBean ejsBean = new EJSBean();
        ejsBean.pageUrl = data.getContenturl();

        // Branch order matters: a card that is both foldable and of another web kind is built as
        // foldable.
        if (data.isFoldableWebCard()) {
            cardView = new ExpandableWebCardView(getContext(), cardHeight, cardMaxHeight);
            cardHeight = cardContentHeight;
        } else if (data.isCustomWebCard()) {
            cardView = new WebCardView(getContext());
            cardView.getHeaderViewHolder().setVisibility(View.GONE);
        } else if (data.isMiniH5Card()) {
            cardView = new WebCardView(getContext());
            cardView.getHeaderViewHolder().setVisibility(View.GONE);
            ejsBean.pageUrl = data.getMinih5();
            ejsBean.pageStyle = -1;

        } else {
            cardView = new WebCardView(getContext());
            cardHeight = cardContentHeight;
        }

        if (data.isMiniH5Card()) {
            cardView.loadMiniH5(getChildFragmentManager(), ejsBean, cardHeight);
        } else {
            cardView.loadWeb(getChildFragmentManager(), ejsBean, cardHeight);
        }

        // The card name is stored under the title-text tag id, apart from the CardDetailBean tag
        // that addCard sets.
        cardView.setTag(R.id.card_view_big_card_title_txt, data.getCardname());

        return cardView;
    }

    public final void openPlatformChooser() {
        // Hides the location tip before leaving for the choose-platform page, which receives the
        // tab guid.
        binding.llLocationTip.setVisibility(View.GONE);
        PageRouter.getsInstance().build("/activity/choosePlatform").withString("tabGuid", tabGuid).navigation();
    }

    public String getResourceUri(int id) {
        return Uri.parse("android.resource://" + getResources().getResourcePackageName(id) + '/' + getResources().getResourceTypeName(id) + '/'
                + getResources().getResourceEntryName(id)).toString();
    }

    public final void initTopBar() {
        //标题栏从原根布局移到本页的标题容器
        LinearLayout rootLayout = pageHost.getRootView().findViewById(com.quaralia.baidumap.R.id.root_layout);
        // The shared search bar must first be detached from the host's root layout, because a view
        // with a parent cannot be added to binding.flTitle. It is removed only when it sits at
        // index 0.
        if (rootLayout.getChildAt(0) == pageHost.getSearchModel().getRootView()) {
            rootLayout.removeViewAt(0);
        }

        binding.flTitle.addView(pageHost.getSearchModel().getRootView());

        pageHost.getSearchModel().show();
        pageHost.getSearchModel().hideBack();
        pageHost.getSearchModel().setBackground(Color.TRANSPARENT);
        pageHost.getSearchModel().setRightColor(Color.WHITE);
        pageHost.getSearchModel().getViews().nbTitle.setTextColor(Color.WHITE);

        // Inflates the custom title content into the search bar's rl_title container. Its layout
        // params are replaced with zero-margin RelativeLayout params copied from the current ones.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.gbt_nbtitle_layout, null);
        LinearLayout rlTitle = pageHost.getSearchModel().getRootView().findViewById(com.quaralia.baidumap.R.id.rl_title);
        rlTitle.addView(contentView);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(rlTitle.getLayoutParams());
        relativeLayoutParams.setMargins(0, 0, 0, 0);
        rlTitle.setLayoutParams(relativeLayoutParams);

        LinearLayout llCut = contentView.findViewById(R.id.ll_cut);
        llCut.setOnClickListener(v -> onAddressClick(v));

        addressView = contentView.findViewById(R.id.tv_address);
        addressView.setOnClickListener(v -> onAddressTextClick(v));
    }

    @Override
    public void showQuickStart(List<QuickBean> beans) {
        quickBeans.clear();
        // Anything other than exactly four beans leaves the slots unchanged and the list empty.
        // onQuickItemClick then ignores taps.
        if (beans == null || beans.size() != 4) {
            return;
        }
        quickBeans.addAll(beans);

        for (int i = 0; i < beans.size(); i++) {
            switch (i) {
                case 0:
                    ImageLoader.getInstance().displayImage(beans.get(i).getImgurl(), binding.ivQuick1);
                    binding.tvQuick1.setText(beans.get(i).getName());
                    break;
                case 1:
                    ImageLoader.getInstance().displayImage(beans.get(i).getImgurl(), binding.ivQuick2);
                    binding.tvQuick2.setText(beans.get(i).getName());
                    break;
                case 2:
                    ImageLoader.getInstance().displayImage(beans.get(i).getImgurl(), binding.ivQuick3);
                    binding.tvQuick3.setText(beans.get(i).getName());
                    break;
                case 3:
                    ImageLoader.getInstance().displayImage(beans.get(i).getImgurl(), binding.ivQuick4);
                    binding.tvQuick4.setText(beans.get(i).getName());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void hideLoading() {
        // Also ends any pull-to-refresh spinner. stopRefresh checks binding because loading can
        // end before or after the view exists.
        super.hideLoading();
        stopRefresh();
    }

    public void stopRefresh() {
        if (binding != null) {
            binding.refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showPlatformChange(PlatformBean cachePlatformBean, PlatformBean locationBean) {
        // The located platform is stored even when the cached one is shown, so confirmPlatform can
        // switch to it. The cached platform wins whenever it has a name.
        this.platformBean = locationBean;
        if (cachePlatformBean != null && !TextUtils.isEmpty(cachePlatformBean.getPlatformname())) {
            applyPlatform(cachePlatformBean);
        } else if (locationBean != null && !TextUtils.isEmpty(locationBean.getPlatformname())) {
            applyPlatform(locationBean);
        }

        // Without a located platform name there is nothing to offer, so the tip stays as it is.
        if (locationBean == null || TextUtils.isEmpty(locationBean.getPlatformname())) {
            return;
        }

        //定位到的地址与缓存地址一致，则不弹出提示
        if (cachePlatformBean != null && !TextUtils.isEmpty(cachePlatformBean.getPlatformcode())
                && !TextUtils.equals(cachePlatformBean.getPlatformcode(), locationBean.getPlatformcode())
                && TextUtils.equals(ConfigStore.INSTANCE.getString("ejs_isFirstOpenApp"), "1")) {
            // The tip appears only when a non-empty cached code differs from the located code and
            // ejs_isFirstOpenApp is "1". The countdown then hides it after countdownSeconds.
            String text = String.format(getString(R.string.bzt_main_location_show), locationBean.getPlatformname());
            binding.tvLocationTip.setText(text);
            binding.llLocationTip.setVisibility(View.VISIBLE);
            startCountdown();
        } else {
            binding.llLocationTip.setVisibility(View.GONE);
        }
    }

    public void onBannerClick(BannerBean bean) {
        Context context = getContext();
        if (context != null) {
            Tracker.getInstance().open(this, context, bean);
        }
    }

    /**
     * Does nothing when the fragment is detached. EPH5 template functions are registered before
     * the right-corner entrance opens, so its URL placeholders can be filled.
     */
    public void onCardClick(CardDetailBean cardDetailsBean) {
        Context context = getContext();
        if (context != null) {
            CardDetailBean.RightCornerEntrance rightCornerEntrance = cardDetailsBean.getRightCornerEntrance();
            if (rightCornerEntrance.hasEPH5Entrance()) {
                registerEpth5Params(cardDetailsBean);
            }
            Tracker.getInstance().open(this, context, rightCornerEntrance);
        }
    }

    public final void openCertPage() {
        if (0 == certState || 2 == certState) {
            String url = ConfigStore.INSTANCE.getString("ejs_cert_apply_url");
            // While showMobileParam is false, "?showmb=1" is appended to the configured apply URL.
            if (!showMobileParam) {
                url = url + "?showmb=1";
            }
            Tracker.getInstance().openUrl(getContext(), url, false);
        } else if (1 == certState) {
            Tracker.getInstance().openUrl(getContext(), certUrl, false);
        } else if (3 == certState) {
            Tracker.getInstance().openUrl(getContext(), ConfigStore.INSTANCE.getString("ejs_alipay_url"), false);
        }
    }

    /**
     * Applies the located platform from the tip. It updates the address text, hides the tip,
     * stores the code and name for loadCardsForPlatform, and tells the presenter the choice.
     */
    public final void confirmPlatform() {
        addressView.setText(platformBean.getPlatformname());
        binding.llLocationTip.setVisibility(View.GONE);
        ConfigStore.INSTANCE.putString("ejs_platformcode", platformBean.getPlatformcode());
        ConfigStore.INSTANCE.putString("ejs_last_platform_name", platformBean.getPlatformname());
        presenter.selectPlatform(platformBean.getPlatformcode());
    }

    @Override
    public void showCards(List<CardDetailBean> list) {
        // Updates existing grid cards in place instead of rebuilding them. Each child's tag is
        // matched to a new bean by rowguid, and only BztGridCardView children are changed.
        int childCount = binding.llCards.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = binding.llCards.getChildAt(i);
            Object tag = child.getTag(R.id.card_view_details);
            if (!(tag instanceof CardDetailBean)) {
                continue;
            }
            CardDetailBean remoteData = (CardDetailBean) tag;
            for (CardDetailBean cardData : list) {
                if (!TextUtils.equals(remoteData.getRowguid(), cardData.getRowguid())
                        || !(child instanceof BztGridCardView)) {
                    continue;
                }
                // The tag is replaced, so onResume and later updates see the fresh data.
                child.setTag(R.id.card_view_details, cardData);

                // Here the line count comes from the full application list size. For example, nine
                // apps give three lines, and a default height of 300 px gives a content height of
                // 3 * 150 = 450 px.
                int lines = calcMaxLineCount(cardData.getApplicationlist().size());

                BztGridCardView cardView = (BztGridCardView) child;
                int cardContentHeight = lines * (cardData.getDefaultHeightPxValue() / 2);
                cardView.setCardContentHeight(cardContentHeight);
                cardView.setMaxLineCount(lines);
                cardView.refreshAppBeans(cardData.getApplicationlist());
            }
        }
    }

    public void onAppItemClick(ApplicationBean bean) {
        Context context = getContext();
        if (context != null) {
            // The "more" entry is recognised by its display name and opens moreCardBean. Names
            // containing the service string open the customer-service screen with the app's H5
            // URL. All other entries go through Tracker.
            if (TextUtils.equals(getString(R.string.bzt_module_more), bean.getApplicationname())) {
                onCardClick(moreCardBean);
            } else if (!TextUtils.isEmpty(bean.getApplicationname()) && bean.getApplicationname().contains(getString(R.string.bzt_module_service))) {
                Intent intent = new Intent(pageHost.getContext(), BztCustomerServiceActivity.class);
                intent.putExtra("url", bean.getH5url());
                startActivity(intent);
            } else {
                Tracker.getInstance().open(this, context, bean);
            }
        }
    }

    @Override
    public void showCardList(List<CardDetailBean> data) {
        // Rebuilds the whole card list from scratch. Only the first card is flagged as the top
        // card.
        binding.llCards.removeAllViews();
        int count = data.size();
        for (int i = 0; i < count; i++) {
            addCard(data.get(i), i == 0);
        }
    }

    public void onQuickItemClick(int position) {
        // Guards against taps before showQuickStart has filled the four slots.
        if (quickBeans.size() == 0) {
            return;
        }
        // A scan entry is recognised by either its route or its activity class name. Without
        // camera permission, the permission is requested and onRequestPermissionsResult handles a
        // refusal. Otherwise the scanner starts and reports to onScanResult.
        if (TextUtils.equals("/func/scan", quickBeans.get(position).getAndroid())
                || TextUtils.equals("com.quaralia.ui.component.scan.ScanCaptureActivity", quickBeans.get(position).getAndroid())) {
            Context context = getContext();
            String[] cameraPermissions = CameraLauncher.PERMISSION_CAMERA;
            if (!CameraLauncher.hasPermissions(context, cameraPermissions)) {
                CameraLauncher.requestPermissions(this, cameraPermissions, CameraLauncher.REQUEST_CAMERA);
            } else {
                ScanLauncher.startScan(true, null, this::onScanResult);
            }
        } else if (quickBeans.get(position).getName().contains("\u8bc1\u4e66")) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())
                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                    && !CameraLauncher.hasPermissions(getContext(), CameraLauncher.PERMISSION_STORAGE))) {
                AlertDialogUtil.showConfirm(pageHost.getContext(), "\u5b58\u50a8",
                        (dialog, which) -> onStoragePermissionDialogOk(dialog, which),
                        (dialog, which) -> {
                        });
            } else {
                Tracker.getInstance().openUrl(getContext(), quickBeans.get(position).getH5(), false);
            }
        } else {
            Tracker.getInstance().openUrl(getContext(), quickBeans.get(position).getH5(), false);
        }
    }

    /**
     * Collects the app ids that may open EPH5 pages from this card. They come from the card guid
     * of a mini-H5 card, the parsed right-corner entrance, and each listed application's entrance.
     * Entrances that fail to parse are skipped.
     */
    public void registerEpth5Params(CardDetailBean cardDetailsBean) {
        List<String> appIds = new ArrayList<>();
        if (cardDetailsBean.isMiniH5Card()) {
            appIds.add(cardDetailsBean.getCardguid());
        }
        if (cardDetailsBean.getRightCornerEntrance().hasEPH5Entrance()) {
            Epth5UriBean uriBean = Epth5UriBean.parse(cardDetailsBean.getRightCornerEntrance().getEPH5Entrance());
            if (uriBean != null) {
                appIds.add(uriBean.getAppid());
            }
        }
        if (cardDetailsBean.isApplicationCard()) {
            List<ApplicationBean> applicationBeans = cardDetailsBean.getApplicationlist();
            if (applicationBeans != null) {
                for (ApplicationBean appBean : applicationBeans) {
                    if (appBean.hasEPH5Entrance()) {
                        Epth5UriBean uriBean = Epth5UriBean.parse(appBean.getEPH5Entrance());
                        if (uriBean != null) {
                            appIds.add(uriBean.getAppid());
                        }
                    }
                }
            }
        }

        if (appIds.isEmpty()) {
            return;
        }
        // One template function is shared by all collected ids. It fills placeholders with this
        // card's rowguid and the current portal guid. Registering the same id again calls the
        // register method again.
        StorageApi.Epth5PlatformParamTemplateFun fun = plainUrl -> replaceTemplateParams(cardDetailsBean, plainUrl);
        for (String appId : appIds) {
            StorageApi.registerEpth5PlatformParamTemplateFun(appId, fun);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is checked first, so a repeated onActivityCreated does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = BztMainModuleBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(binding.getRoot());
        if (getArguments() != null) {
            tabGuid = getArguments().getString("tabguid");
        }
        if (quickBeans == null) {
            quickBeans = new ArrayList<>();
        }
        // The presenter is created before applyBackground, which calls into it. presenter.start
        // runs last, once listeners and views are set up.
        presenter = new BztMainModulePresenter(pageHost, this, tabGuid);
        applyBackground();
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request code 3 asks the presenter to refresh cards if they
        // changed. Other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                presenter.refreshCardIfChange();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown unregisters EventBus, drops pageHost, destroys the presenter, stops the
        // countdown and clears quickBeans. After it, quickBeans is null.
        EventBus.getDefault().unregister(this);
        if (pageHost != null) {
            pageHost = null;
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (null != countdownDisposable) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        if (quickBeans != null) {
            quickBeans.clear();
            quickBeans = null;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        switch (event.code) {
            case 4097:
                if (event.data != null) {
                    // For code 4097, the status-bar text colour follows bartxtcolor only when the
                    // event targets this fragment's route. A value of 0 or a missing value gives
                    // light text. mainmodule equal to 1 reloads the main page info.
                    if (TextUtils.equals(String.valueOf(event.data.get("android")), "/fragment/obsator")) {
                        pageHost.setStatusBarFontDark(NumberUtil.parseInt(event.data.get("bartxtcolor"), 0) != 0);
                    }
                    int mainmodule = NumberUtil.parseInt(event.data.get("mainmodule"));
                    if (mainmodule == 1 && presenter != null) {
                        presenter.getMainpageInfo();
                    }
                }
                break;
            // Codes 16642 and 24577 both refresh quick-start entries. They are skipped when the
            // fragment has no view.
            case 16642:
                View view = getView();
                if (view != null) {
                    view.post(() -> onAppQuickStartUpdated());
                }
                break;
            case 24577:
                View view2 = getView();
                if (view2 != null) {
                    view2.post(() -> onAppQuickStartUpdated());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the camera request, a refused permission shows a dialog that can open the app
        // settings. When it is granted nothing starts here, and the next tap on the slot starts
        // scanning.
        if (requestCode == CameraLauncher.REQUEST_CAMERA) {
            if (!CameraLauncher.hasPermissions(getContext(), CameraLauncher.PERMISSION_CAMERA)) {
                AlertDialogUtil.showConfirm(pageHost.getContext(), getString(R.string.bzt_permission_camera), (dialog, which) -> openAppSettings(dialog, which),
                        (dialog, which) -> {
                        });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Gathers the application cards currently shown, found through their view tags, so the
        // presenter can refresh their app lists on each return to the page.
        int childCount = binding.llCards.getChildCount();
        List<CardDetailBean> list = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++) {
            View child = binding.llCards.getChildAt(i);
            Object tag = child.getTag(R.id.card_view_details);
            if (tag instanceof CardDetailBean) {
                CardDetailBean cardData = (CardDetailBean) tag;
                if (cardData.isApplicationCard()) {
                    list.add(cardData);
                }
            }
        }
        presenter.refreshApplicationCards(list);

        // The main page info loads on resume, except right after a start from the init activity.
        // In that case the stored is_from_initActivity value is cleared instead.
        if (!AppUtils.isFromInitActivity()) {
            presenter.getMainpageInfo();
        } else {
            ConfigStore.INSTANCE.putString("is_from_initActivity", "");
        }
    }

    /**
     * Left and right margins come from the card data. Top and bottom are fixed at 5 and 15.
     */
    public void applyCardMargins(CardView cardView, CardDetailBean data) {
        cardView.setCardMargins(data.getMarginLeft(), 5, data.getMarginRight(), 15);
    }

    @Override
    public void showCardOrder(SparseIntArray array, List<CardDetailBean> list, boolean changed) {
        // Detaches every child back to front and keeps each one in cachedViews under its old
        // index. array then maps each new position to an old index.
        int childCount = binding.llCards.getChildCount();
        View[] cachedViews = new View[childCount];
        for (int i = childCount - 1; i >= 0; i--) {
            View child = binding.llCards.getChildAt(i);
            binding.llCards.removeViewAt(i);
            cachedViews[i] = child;
        }

        int count = list.size();
        for (int i = 0; i < count; i++) {
            int index = array.get(i);
            View child;
            // An index out of range, a slot already reused, or a child that is not a CardView
            // leads to a new card built from the data. For example, if two positions map to old
            // index 2, the second one gets a fresh card. A reused view gets new margins; cached
            // views left over are not added back.
            if (index < 0 || index >= childCount || !((child = cachedViews[index]) instanceof CardView)) {
                addCard(list.get(i), i == 0);
            } else {
                binding.llCards.addView(child);
                cachedViews[index] = null;

                applyCardMargins((CardView) child, list.get(i));
            }
        }
        Arrays.fill(cachedViews, null);
    }

    /**
     * Maps an item count to grid lines: up to 4 gives 1, 5 to 8 gives 2, and 9 or more gives 3.
     */
    public int calcMaxLineCount(int size) {
        int lines;
        if (size <= 4) {
            lines = 1;
        } else if (size <= 8) {
            lines = 2;
        } else {
            lines = 3;
        }
        return lines;
    }

    public void onCountdownTick(long aLong) {
        // The last mapped value is 0, which hides the tip and disposes the countdown.
        if (aLong <= 0) {
            binding.llLocationTip.setVisibility(View.GONE);
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    public final void bindQuickListeners() {
        binding.ivQuick1.setOnClickListener(v -> onQuickFirstIconClick(v));
        binding.tvQuick1.setOnClickListener(v -> onQuickFirstTextClick(v));
        binding.ivQuick2.setOnClickListener(v -> onQuickSecondIconClick(v));
        binding.tvQuick2.setOnClickListener(v -> onQuickSecondTextClick(v));
        binding.ivQuick3.setOnClickListener(v -> onQuickThirdIconClick(v));
        binding.tvQuick3.setOnClickListener(v -> onQuickThirdTextClick(v));
        binding.ivQuick4.setOnClickListener(v -> onQuickFourthIconClick(v));
        binding.tvQuick4.setOnClickListener(v -> onQuickFourthTextClick(v));
        binding.btnConfirmPlatform.setOnClickListener(v -> onPlatformConfirmClick(v));
        binding.btnCertGo.setOnClickListener(v -> onCertClick(v));
    }

    /**
     * Loads cards only when a platform name is cached. That name is shown in the address view, and
     * the cached code with tabGuid goes to the presenter.
     */
    public void loadCardsForPlatform() {
        String cachePlatformName = ConfigStore.INSTANCE.getString("ejs_last_platform_name");
        String platformCode = ConfigStore.INSTANCE.getString("ejs_platformcode");
        if (!TextUtils.isEmpty(cachePlatformName)) {
            addressView.setText(cachePlatformName);
            if (presenter != null) {
                presenter.getCards(platformCode, tabGuid);
            }
        }
    }

    public void addCard(CardDetailBean item, boolean isTopCard) {
        CardView cardView;
        List<BannerBean> bannerBeans = item.getBannerlist();
        List<ApplicationBean> appBeans = item.getApplicationlist();
        // A banner card needs a non-empty list. An application card needs a non-null list. The
        // four web kinds use createWebCard. Anything else becomes a plain CardView.
        if (item.isBannerCard() && bannerBeans != null && bannerBeans.size() > 0) {
            BannerCardView bannerCardView = createBannerCard(bannerBeans);

            // A positive bannerduring sets both the first delay and the period between pages.
            // Otherwise the banner's own timing is kept.
            int bannerDuring = item.getBannerduring();
            BaseBanner baseBanner = bannerCardView.getImageBanner();
            if (bannerDuring > 0) {
                baseBanner.setDelay(bannerDuring);
                baseBanner.setPeriod(bannerDuring);
            }
            baseBanner.startScroll();
            bannerCardView.getHeaderViewHolder().setVisibility(View.GONE);

            cardView = bannerCardView;
        } else if (item.isApplicationCard() && appBeans != null) {
            cardView = createAppGridCard(appBeans);
            // Each application card added replaces moreCardBean, so the "more" entry refers to the
            // last such card in the list.
            moreCardBean = item;
            cardView.setHeaderVisible(false);
        } else if (item.isNormalWebCard() || item.isFoldableWebCard() || item.isCustomWebCard() || item.isMiniH5Card()) {
            cardView = createWebCard(item);
        } else {
            cardView = new CardView(getContext());
        }

        cardView.setHeadLeft1Icon(item.getLefticon());
        cardView.setHeadBtnLeft2Text(item.getLefttitle());
        cardView.setHeadRight1Icon(item.getRighticon());
        cardView.setHeadBtnRight2Text(item.getRighttitle());

        QMUIRoundButton lefttitle = cardView.getHeaderViewHolder().btnLeft2;
        try {
            // Color.parseColor throws for text it cannot parse. The catch leaves the default title
            // colour in place.
            if (!TextUtils.isEmpty(item.getLefttitlecolor())) {
                int color = Color.parseColor(item.getLefttitlecolor());
                lefttitle.setTextColor(color);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // 12 is passed as the fallback size in sp for a size that cannot be parsed. The right
        // title works the same way.
        int lefttitlesize = NumberUtil.parseInt(item.getLefttitlesize(), 12);
        lefttitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, lefttitlesize);

        QMUIRoundButton righttitle = cardView.getHeaderViewHolder().btnRight2;
        try {
            if (!TextUtils.isEmpty(item.getRighttitlecolor())) {
                int color = Color.parseColor(item.getRighttitlecolor());
                righttitle.setTextColor(color);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        int righttitlesize = NumberUtil.parseInt(item.getRighttitlesize(), 12);
        righttitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, righttitlesize);
        // Application cards size their content by lines. For example, 10 apps count as min(10, 7)
        // + 1 = 8 items, which is 2 lines, and a default height of 300 px gives 2 * 150 = 300 px.
        // Other cards use the default height directly.
        if (!item.isApplicationCard()) {
            cardView.setCardContentHeight(item.getDefaultHeightPxValue());
        } else {
            if (appBeans != null) {
                int lines = calcMaxLineCount(Math.min(appBeans.size(), 7) + 1);
                cardView.setCardContentHeight(lines * (item.getDefaultHeightPxValue() / 2));
            }
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        binding.llCards.addView(cardView, lp);
        applyCardMargins(cardView, item);
        cardView.setCardRadius(item.getRadius_2());
        cardView.setCardBackgroundColor(item.getBackgroundColor());
        cardView.setOnClickRightBtnListener(v -> onCardRightButtonClick(item, v));

        cardView.setOnClickRightIvListener(v -> onCardRightIconClick(item, v));

        // Registers template functions for any EPH5 entrances on this card, so later opens can
        // fill placeholders.
        registerEpth5Params(item);

        if (cardView instanceof BztGridCardView) {
            ((BztGridCardView) cardView).setupBanner();
        }
        // showCards and onResume find cards again through this tag.
        cardView.setTag(R.id.card_view_details, item); // 绑定本地数据

    }

    @Override
    public void showLoading2(boolean showLoading) {
        // Shows the status fragment with status 2 in fl_status, or hides that container.
        // Pull-to-refresh stays enabled in both cases.
        if (showLoading) {
            binding.refreshLayout.setEnableRefresh(true);
            Fragment fragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus").withInt("status", 2).navigation();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.fl_status, fragment);
            binding.flStatus.setVisibility(View.VISIBLE);
            ft.commit();
        } else {
            binding.refreshLayout.setEnableRefresh(true);
            binding.flStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Shows and stores the given platform. Cards and main page info load only when neither the
     * code nor tabGuid equals the empty string; otherwise a network-error toast is shown.
     */
    public final void applyPlatform(PlatformBean cachePlatformBean) {
        addressView.setText(cachePlatformBean.getPlatformname());
        ConfigStore.INSTANCE.putString("ejs_last_platform_name", cachePlatformBean.getPlatformname());
        ConfigStore.INSTANCE.putString("ejs_platformcode", cachePlatformBean.getPlatformcode());
        if (!TextUtils.equals("", cachePlatformBean.getPlatformcode()) && !TextUtils.equals("", tabGuid)) {
            presenter.getCards(cachePlatformBean.getPlatformcode(), tabGuid);
            presenter.getMainpageInfo();
        } else {
            toast(getString(R.string.bzt_network_error));
        }
    }
}
