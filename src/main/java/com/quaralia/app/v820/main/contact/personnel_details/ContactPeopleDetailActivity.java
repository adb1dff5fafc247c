/*
 * Shows one contact's details: a header with avatar, name, department and title, chat and call
 * buttons, share and star icons in the title bar, and a two-tab pager whose fragments show
 * personal and work information. The presenter is created last in onCreate and loads data from the
 * intent. When a bean reaches onDetailLoaded, it seeds the group selection, asks the presenter for
 * the group list, redraws the header and hands the bean to the tab fragments through one-shot
 * lifecycle observers. Starring a contact offers a bottom popup for choosing groups, whose confirm
 * button sends the chosen group ids with the contact's id to the presenter. An EventBus result
 * event can trigger a full reload.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.project.adapter.BztMainPagerAdapter;
import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.NbImageView;
import com.google.gson.JsonObject;

import common.mobile.app.databinding.ChoiceGroupPopBinding;
import common.mobile.app.databinding.ContactPeopleDetailBinding;
import app.factory.ComponentFactory;
import work.platform.app.v820.main.contact.details.personalinfo.PersonalInfoFragment;
import work.platform.app.v820.main.contact.details.workdetail.PersonWorkDetailFragment;
import app.main.tool.common.AvatarImageLoader;
import app.core.device.DensityUtil;
import common.mobile.app.module.util.PopupUtil;
import lib.common.app.ui.widget.tab.OnTabSelectListener;
import lib.common.app.ui.widget.tab.SlidingTabData;
import lib.common.app.ui.widget.tab.TabIndicatorConfig;
import app.util.UserSession;
import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import common.mobile.frame.util.phone.PhoneDialer;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;
import app.ui.widget.SnackbarBuilder;
import common.base.ui.widget.sheet.ActionSheetBuilder;
import app.toast.ToastManager;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 页面 : 通讯录详情 职责 : 展示通讯录相关用户详细信息
 */

@Route(path = "/activity/contactPeopleDetailActivity")
public class ContactPeopleDetailActivity extends FrmBaseActivity {
    /**
     * Created in initPresenter from the presenter pool; detached and cleared in onDestroy, so
     * callbacks that run after destroy must not rely on it.
     */
    public ContactPeopleDetailPresenter presenter;//将业务逻辑交给presenter来处理
    public ContactPeopleDetailBinding binding;
    /**
     * Read from the intent in initView. It is the id passed to the star and unstar calls, while
     * ownerUserguid comes from the loaded bean.
     */
    public String userguid;
    public ContactPeopleDetailBean detailBean;


    //tab类
    public final ArrayList<TabsBean> tabs = new ArrayList<>();
    /**
     * Always two entries, filled in initTabs, one title per pager page.
     */
    public final String[] tabTitles = new String[2];
    public SlidingTabData tabData;
    public BztMainPagerAdapter pagerAdapter;
    /**
     * Set to true the first time the pager reports a scroll-state change. It is reset only through
     * setUserScrolled. onPageSelected moves the tab strip only after it is set.
     */
    public boolean userScrolled;

    //更改分组
    public ChoiceGroupPopBinding popupBinding;
    public PopupWindow popupWindow;
    /**
     * Refilled in place by setGroupItems rather than replaced, so this is the same list instance
     * that was given to the adapter factory.
     */
    public final List<Map<String, String>> groupItems = new ArrayList<>();
    public ChoiceGroupPopAdapter groupAdapter;
    public CompositeDisposable disposables;

    /**
     * User id taken from the loaded bean and sent with the chosen group ids when the group choice
     * is confirmed.
     */
    public String ownerUserguid;
    /**
     * Fixed-size list built from the bean's comma-separated group ids; used as the fallback
     * selection in computeSelectedFlags.
     */
    public List<String> selectedGroupGuids;

    //是否收藏
    public boolean isStarred = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. The binding must exist before initView and initGroupPopup use it, and
        // the group adapter must exist before the presenter starts loading data.
        super.onCreate(savedInstanceState);
        binding = ContactPeopleDetailBinding.inflate(LayoutInflater.from(this), null, false);
        setLayout(binding.getRoot());
        initView();
        initGroupPopup();
        initPresenter();
    }

    /**
     * 方法描述：用以实例化Presenter
     */
    public void initPresenter() {
        // The pool returns a generic object keyed by name, so the cast fails at runtime if that
        // key yields another presenter type.
        presenter = (ContactPeopleDetailPresenter) ComponentFactory.presenterPool.create("ContactPeopleDetailPresenter", pageControl, this);
        // Also called again from onReceiveMsg to reload the whole page.
        presenter.loadFromIntent();
    }

    /**
     * 方法描述：初始化视图
     */
    public void initView() {
        //订阅eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because registering the same subscriber twice with EventBus throws. It is
            // unregistered in onDestroy.
            EventBus.getDefault().register(this);
        }

        userguid = getIntent().getStringExtra("userguid");
        setTitle(getString(R.string.personal_detail));
        pageControl.getSearchModel().hideLine();

        disposables = new CompositeDisposable();
        // Needs the title strings and the binding, so it runs after setTitle and after the layout
        // is set.
        initTabs();
    }

    public void initTabs() {
        tabTitles[0] = getString(R.string.user_title);
        tabTitles[1] = getString(R.string.work_title);

        tabs.clear();

        //基本信息
        TabsBean personalInfo = new TabsBean();
        personalInfo.type = "0";
        personalInfo.android = "/fragment/personalInfoFragment";
        personalInfo.name = tabTitles[0];
        tabs.add(personalInfo);

        //工作信息
        TabsBean workInfo = new TabsBean();
        workInfo.type = "0";
        workInfo.android = "/fragment/personWorkDetailFragment";
        workInfo.name = tabTitles[1];
        tabs.add(workInfo);

        // With the two tabs built above, both checks pass, so the tab strip and pager are always
        // wired here.
        if (tabs.size() > 1 && tabs.size() == tabTitles.length) {
            // tabData is still null on this first call, so setupTabData builds a fresh
            // configuration instead of reusing one.
            setupTabData(tabData);
            setupTabListeners();
        }
    }

    /**
     * A non-null argument is adopted as is. Only a null argument builds the default centred strip
     * with a 30-wide bottom indicator, the first tab selected and dark and grey text colours.
     */
    public void setupTabData(SlidingTabData data) {
        if (data == null) {
            tabData = new SlidingTabData();
            List<String> tabTitles = new ArrayList<>(Arrays.asList(this.tabTitles));
            tabData.setTitles(tabTitles);
            TabIndicatorConfig config = new TabIndicatorConfig();
            config.setWidth(30);
            tabData.setIndicator(config);
            //控制默认选中
            tabData.setCurrentTab(0);
            tabData.setTabGravity(Gravity.CENTER);
            tabData.setTextGravity(Gravity.CENTER);
            tabData.setIndicatorGravity(Gravity.BOTTOM);
            tabData.setIndicatorEnabled(true);
            tabData.setTabPadding(0);
            tabData.setSelectedTextColor(ContextCompat.getColor(getContext(), R.color.black_2e3033));
            tabData.setUnselectedTextColor(ContextCompat.getColor(getContext(), R.color.gray_8a8f99));
        } else {
            tabData = data;
        }
        binding.tabLayout.setTabData(tabData);
        binding.tabLayout.setCurrentTab(tabData.getCurrentTab());
    }

    public void setupTabListeners() {
        // With two titles the limit is 1, so both fragments stay alive when the user switches
        // pages.
        binding.viewPager.setOffscreenPageLimit(tabData.getTitles().size() - 1);
        setupPagerAdapter(tabs, tabData.getCurrentTab());

        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switches the page without animation. The tab strip already shows the chosen tab,
                // so no sync back is needed here.
                binding.viewPager.setCurrentItem(position, false);
            }
        });

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The tab follows a swipe only when the strip allows sync scrolling and the user
                // has scrolled at least once.
                if (tabData.isSyncScroll()) {  //页面滑动时同时改变Tab的标题选中，否则禁止由于滑动改变Tab
                    if (userScrolled) {
                        binding.tabLayout.setCurrentTab(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                userScrolled = true;
            }
        });
    }

    /**
     * 方法描述：子fragment设置pagerAdapter
     */
    public void setupPagerAdapter(List<TabsBean> tabs, int position) {
        int tabIndex = 0;
        // Out-of-range positions fall back to the first page. For example, position 5 or -1 with
        // two tabs both give index 0.
        if (position < 0 || position > tabs.size() - 1) {
            tabIndex = 0;
        } else {
            tabIndex = position;
        }
        // A new adapter replaces any earlier one; dispatchBeanToFragments reads its fragments, so
        // it must run after this.
        pagerAdapter = (BztMainPagerAdapter) ComponentFactory.adapterPool.create("MainPagerAdapter", getSupportFragmentManager(), tabs);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setCurrentItem(tabIndex, false);
    }

    /**
     * 初始化更改分组布局
     */
    public void initGroupPopup() {
        popupBinding = ChoiceGroupPopBinding.inflate(LayoutInflater.from(this), null, false);
        // Runs after popupBinding is inflated so the null check inside passes. The confirm button
        // therefore starts grey and unclickable.
        disableActionButton();
        popupWindow = createPopupWindow(popupBinding.getRoot());
        // Every way of closing the popup (confirm, cancel, menu key, touch outside) goes through
        // this listener, so the mask shown by showChoicePopup is always hidden again.
        popupWindow.setOnDismissListener(() -> {
            onPopupDismiss();
        });

        popupBinding.rvGroup.setLayoutManager(new LinearLayoutManager(pageControl.getContext()));
        groupAdapter = (ChoiceGroupPopAdapter) ComponentFactory.adapterPool.create("ChoiceGroupPopAdapter", pageControl.getContext(), groupItems);
        popupBinding.rvGroup.setAdapter(groupAdapter);

        popupBinding.btnManage.setOnClickListener(v -> {
            openGroupManagement(v);
        });

        popupBinding.btnConfirm.setOnClickListener(v -> {
            confirmGroupSelection(v);
        });

        popupBinding.btnCancel.setOnClickListener(v -> {
            closePopup(v);
        });

    }

    private void openGroupManagement(View v) {
        PageRouter.getsInstance().build("/activity/contactGroupManagementActivity")
                .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                .navigation(getContext());
    }

    /**
     * 确认分组按钮点击事件
     */
    private void confirmGroupSelection(View view) {
        // Dismissing first also hides the mask through the dismiss listener. The selection is read
        // afterwards, which is fine because dismissing does not clear it.
        popupWindow.dismiss();
        List<String> guids = groupAdapter.getSelection();

        if (guids != null) {
            // Builds a comma-terminated list. For example, a selection of ["a","b"] becomes
            // "a,b,". A null selection sends nothing, while an empty one sends an empty string.
            StringBuilder groupguids = new StringBuilder();
            for (String str : guids) {
                groupguids.append(str).append(",");
            }
            presenter.addUserToGroup(groupguids.toString(), ownerUserguid);
        }
    }

    /**
     * 关闭选择分组弹窗
     */
    private void closePopup(View view) {
        popupWindow.dismiss();
    }

    private void showChoicePopup(View view) {
        // Anchored to the page root at the bottom edge, spanning the full width as set in
        // createPopupWindow.
        popupWindow.showAtLocation(binding.layoutRoot, Gravity.BOTTOM, 0, 0);
        PopupUtil.show(binding.maskView);
    }

    public PopupWindow createPopupWindow(View popupView) {
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent background lets the content view draw its own shape while the popup
        // still has a background drawable.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Focus lets key events reach the content view, which is what makes the menu-key handler
        // below work.
        popupWindow.setFocusable(true);

        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener((v, keyCode, event) -> handlePopupKey(popupWindow, v, keyCode, event));
        return popupWindow;
    }

    /**
     * Only the menu key, and only while the popup is showing, is consumed. All other keys return
     * false and keep their normal handling, such as back closing the popup.
     */
    private boolean handlePopupKey(PopupWindow popupWindow, View v, int keyCode, KeyEvent event) {
        //按菜单键也会使弹框消失
        if (keyCode == KeyEvent.KEYCODE_MENU && popupWindow.isShowing()) {
            dismissPopup(popupWindow);
            return true;
        }
        return false;
    }

    public void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Replaces the contents rather than the list, then tells the adapter to redraw. Must run on
     * the main thread, which applyGroupSelection ensures.
     */
    public void setGroupItems(List<Map<String, String>> items) {
        groupItems.clear();
        groupItems.addAll(items);
        groupAdapter.notifyDataSetChanged();
    }

    private void onPopupDismiss() {
        PopupUtil.hide(binding.maskView);
    }

    /**
     * 初始化获取数据后的操作
     */
    public void onDetailLoaded(ContactPeopleDetailBean bean) {
        // Stored even when null, so the fragments below receive null in that case. A null bean
        // skips the group setup and header redraw.
        detailBean = bean;

        if (bean != null && binding != null) {
            // 分组信息集合
            ContactPeopleDetailBean.GroupList groupList = bean.getGrouplist();
            // 通讯录联系人唯一标识Userguid
            ownerUserguid = bean.getUserguid();

            // There is no subscribeOn, so applyGroupGuids runs at once on the calling thread. Only
            // reloadDetail is posted to the main thread, so presenter.loadGroups is called after
            // the adapter selection has been seeded. The disposable is kept so onDestroy can
            // cancel the pending step.
            disposables.add(Observable.just(1).map(integer -> applyGroupGuids(groupList, integer)).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> reloadDetail(s), Throwable::printStackTrace));
            refreshView();
        }
        // Runs for both null and non-null beans, after the header is refreshed.
        dispatchBeanToFragments();
    }

    /**
     * 方法描述：处理分组信息
     */
    private String applyGroupGuids(ContactPeopleDetailBean.GroupList groupList, Integer i) throws Exception {
        if (groupList != null) {
            String groupguids = groupList.getGroupguids();
            if (groupguids != null) {
                // String.split drops trailing empty strings. For example, "g1,g2," gives
                // ["g1","g2"], while an empty string gives one empty entry.
                String[] split = groupguids.split(",");
                selectedGroupGuids = Arrays.asList(split);

                // 初始化更改分组操作已经选择的分组
                groupAdapter.setInitialSelection(selectedGroupGuids);

                //分组弹框显示
                groupAdapter.setSelection(selectedGroupGuids);
            }
        }
        return "";
    }

    private void reloadDetail(String s) throws Exception {
        presenter.loadGroups();
    }

    /**
     * 方法描述：加载头部
     */
    public void bindHeader(ContactPeopleDetailBean bean) {
        String displayName = bean.getDisplayname();

        // The service is looked up each time. Its result turns the bean's photo path into an
        // absolute URL before loading.
        ICommonInfoProvider api = ServiceLocator.get(ICommonInfoProvider.class);
        String photoUrl = api.getAbsoluteUrl(bean.getPhotourl());

        binding.ivAvatar.setEnableAnim(false);
        // The loader receives the name, source flag, background colour and photo-exists flag as
        // well as the URL, so it can draw a fallback avatar when there is no photo.
        AvatarImageLoader.load(binding.ivAvatar, displayName, bean.getSrc(), bean.getBackgroundcolor(), photoUrl, bean.getPhotoexist());
    }

    /**
     * indTab基本信息以外的布局
     */
    @SuppressLint("SetTextI18n")
    public void refreshView() {
        //聊天
        if (!TextUtils.isEmpty(detailBean.getSequenceid()) && !TextUtils.isEmpty(UserSession.getInstance().getImType())) {
            // Chat is offered only when the contact has a sequence id and the session has an IM
            // type; both are needed by openChat.
            binding.btnChat.setVisibility(View.VISIBLE);
            binding.btnChat.setOnClickListener(v -> {
                openChat(v);
            });
        } else {
            binding.btnChat.setVisibility(View.GONE);
        }

        pageControl.showLoading();
        LinearLayout.LayoutParams callParams = (LinearLayout.LayoutParams) binding.btnCall.getLayoutParams();
        // Must run after the chat visibility is set. A hidden chat button removes the 16 dp gap so
        // the call button sits flush.
        if (binding.btnChat.getVisibility() == View.GONE) {
            callParams.leftMargin = 0;
        } else {
            callParams.leftMargin = DensityUtil.dp2px(16.0F);
        }

        //拨打电话
        binding.btnCall.setVisibility(View.VISIBLE);
        binding.btnCall.setOnClickListener(v -> {
            showCallOptions(v);
        });

        binding.btnSecondary.setVisibility(View.GONE);

        //是否显示分享
        binding.btnShare.setVisibility(View.GONE);

        //性别
        if (!TextUtils.equals(detailBean.getSex(), "男")) {
            binding.ivSex.setImageResource(R.mipmap.img_girl_tag);
        }
        binding.ivSex.setVisibility(View.VISIBLE);

        //显示的部门名及职位名
        String ouname = "";
        String userOuname = "";

        List<ContactPeopleDetailBean.WorkInfo> workinfos = detailBean.getWorkinfos();
        if (workinfos != null && workinfos.size() > 0) {
            // Only the first work entry is used for the department name.
            ouname = workinfos.get(0).getOuname();
        }
        userOuname = detailBean.getTitle();

        binding.tvName.setText(detailBean.getDisplayname());
        binding.titleDivider.setVisibility(View.GONE);

        // Department and title are combined as follows: both present gives "Sales-Manager", only a
        // department gives "Sales", and otherwise the title alone is shown, which may be empty.
        if (TextUtils.isEmpty(ouname)) {
            binding.tvDept.setText(userOuname);
            if (TextUtils.isEmpty(userOuname)) {
                binding.titleDivider.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.isEmpty(userOuname)) {
                binding.tvDept.setText(ouname);
            } else {
                binding.tvDept.setText(ouname + "-" + userOuname);
            }
        }

        //头像展示
        bindHeader(detailBean);

        //星标
        isStarred = TextUtils.equals(detailBean.getIsstaruser(), "1");

        // With chat available, slot 0 holds the share icon and the star moves to slot 1. Otherwise
        // the star takes slot 0. updateActionIcon repeats this test so later icon swaps hit the
        // same slot.
        if (UserSession.getInstance().isChatEnabled() && detailBean != null && !TextUtils.isEmpty(detailBean.getSequenceid())) {
            //查看分享
            showShareButton();

            //头部是否显示星标
            if (isStarred) {
                // all_btn_collect marks a starred contact and all_btn_cancelcollection an
                // unstarred one; onStarred and onUnstarred use the same mapping.
                showStarButton(1, R.mipmap.all_btn_collect);
            } else {
                showStarButton(1, R.mipmap.all_btn_cancelcollection);
            }

        } else {
            if (isStarred) {
                showStarButton(0, R.mipmap.all_btn_collect);
            } else {
                showStarButton(0, R.mipmap.all_btn_cancelcollection);
            }
        }
    }

    /**
     * Makes the title-bar image at that index visible with the given icon and returns it, so
     * callers can attach a click listener.
     */
    public NbImageView showActionButton(int index, int icon_res) {
        NbImageView iv_image = getNbViewHolder().nbRightIvs[index];
        iv_image.setVisibility(View.VISIBLE);
        iv_image.setImageResource(icon_res);

        return iv_image;
    }

    public void showShareButton() {
        //查看分享
        showActionButton(0, R.mipmap.nav_btn_transmit).setOnClickListener(v -> sendCard(v));
    }

    public void showStarButton(int index, int iconRes) {
        //头部是否显示星标
        showActionButton(index, iconRes).setOnClickListener(v -> {
            toggleStar(v);
        });
    }

    /**
     * 处理头部点击星标的操作
     */
    private void toggleStar(View v) {
        // Only picks the presenter call. isStarred and the icon change later, in onStarred or
        // onUnstarred.
        if (!isStarred) {
            presenter.addStarUser(userguid);
        } else {
            presenter.removeStarUser(userguid);
        }
    }

    /**
     * 方法描述:添加为星标之后的操作
     */
    public void onStarred() {
        // Updated before the icon so a quick second tap calls removeStarUser.
        isStarred = true;

        updateActionIcon(R.mipmap.all_btn_collect);

        //分组的弹框


        SnackbarBuilder snackbarBuilder = new SnackbarBuilder();
        snackbarBuilder.setGravity(Gravity.BOTTOM);
        // The snackbar stays for 5000 ms. Its action opens the group-choice popup, letting the new
        // star be sorted into groups.
        snackbarBuilder.setDuration(5000);
        snackbarBuilder.setActionText(getString(R.string.contact_select_group));
        snackbarBuilder.setActionListener(v -> {
            showChoicePopup(v);
        });
        snackbarBuilder.setActionTextColor(ContextCompat.getColor(getContext(), R.color.white));

        snackbarBuilder.setIcon(R.mipmap.snackbar_icon_succeed);
        snackbarBuilder.setShowIcon(true);
        snackbarBuilder.setMessage(getString(R.string.contact_add_star_user_success));
        snackbarBuilder.attachTo(pageControl).show();
    }

    /**
     * 这里做主要的图标切换工作
     */
    public void updateActionIcon(int iconRes) {
        // Uses the same condition as refreshView, so the star icon is swapped in whichever slot it
        // was first placed.
        if (UserSession.getInstance().isChatEnabled() && detailBean != null && !TextUtils.isEmpty(detailBean.getSequenceid())) {
            showActionButton(1, iconRes);
        } else {
            showActionButton(0, iconRes);
        }
    }

    public void updateGroupSelectionAsync(List<Map<String, String>> groups) {
        // The flag computation runs on an io thread and mutates the given maps in place. The list
        // is then handed to setGroupItems on the main thread. The disposable lets onDestroy cancel
        // a pending result.
        disposables.add(Observable.just(1).map(aInt -> computeSelectedFlags(groups, aInt)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> applyGroupSelection(groups, s), Throwable::printStackTrace));
    }

    private void applyGroupSelection(List<Map<String, String>> groups, String s) throws Exception {
        setGroupItems(groups);
    }

    // 计算选中项
    private String computeSelectedFlags(List<Map<String, String>> groups, Integer i) throws Exception {
        // The adapter's current selection is preferred. Only when it is null or empty are the ids
        // from the bean used. For example, groups a, b and c with selection [b] end as a=0, b=1,
        // c=0.
        if (groups != null) {
            for (Map<String, String> group : groups) {
                String groupguid = group.get("groupguid");
                // Reset first so a group that is no longer selected does not keep an earlier "1".
                group.put("isSelected", "0");

                List<String> guids = groupAdapter.getSelection();

                if (guids != null && guids.size() > 0) {
                    for (String guid : guids) {
                        if (TextUtils.equals(groupguid, guid)) {
                            group.put("isSelected", "1");
                        }
                    }
                } else if (selectedGroupGuids != null) {
                    for (String guid : selectedGroupGuids) {
                        if (TextUtils.equals(groupguid, guid)) {
                            group.put("isSelected", "1");
                        }
                    }
                }
            }
        }
        return "";
    }


    /**
     * 方法描述:取消星标之后的操作
     */
    public void onUnstarred() {
        // Cleared before the icon update so the next tap adds the star again.
        isStarred = false;

        updateActionIcon(R.mipmap.all_btn_cancelcollection);

        // A centred success tip that closes itself after 1000 ms.
        ToastManager.ToastBuilder toastBuilder = new ToastManager.ToastBuilder(getContext());
        toastBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        toastBuilder.setTipWord(getString(R.string.contact_del_star_user_success));
        QMUITipDialog tipDialog = toastBuilder.create();
        ToastManager.positionDialog(tipDialog, ToastManager.DEFAULT_POSITION);
        ToastManager.dismissDelayed(tipDialog, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        // Only events whose code equals 3132 trigger a reload; all others are ignored. The
        // presenter check covers events delivered after onDestroy cleared it.
        if (event.code == 3132) {
            if (presenter != null) {
                presenter.loadFromIntent();
            }
        }
    }

    public void disableActionButton() {
        if (null != popupBinding) {
            // Disabled both by clickability and by a grey background; enableActionButton reverses
            // both.
            popupBinding.btnConfirm.setClickable(false);
            popupBinding.btnConfirm.setBackgroundResource(R.drawable.wpl_shape_rectangle_gray);
        }
    }

    public void enableActionButton() {
        if (null != popupBinding) {
            popupBinding.btnConfirm.setClickable(true);
            popupBinding.btnConfirm.setBackgroundResource(R.drawable.wpl_shape_rectangle_blue);
        }
    }

    /**
     * sendCard: 发送名片
     */
    private void sendCard(View view) {
        if (detailBean != null) {
            // The IM plugin is addressed by the session's IM type and receives the method name and
            // the contact's sequence id. Both callbacks are empty, so the result is not shown to
            // the user.
            Map<String, String> bundle = new HashMap<>(2);
            bundle.put("method", "sendcardmsg");
            bundle.put("sequenceid", detailBean.getSequenceid());
            PageRouter2.getInstance().invoke(this, UserSession.getInstance().getImType(), "provider", "serverOperation", bundle, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(@Nullable JsonObject data) {

                }

                @Override
                public void onFailure(int errorCode, @Nullable String errorDesp, @Nullable JsonObject error) {


                }
            });
        }
    }

    //打开聊天
    private void openChat(View view) {
        // Opens the chat screen in the IM plugin for this contact's sequence id and display name;
        // a failure shows the returned description as a toast.
        Map<String, String> param = new HashMap<>(4);
        param.put("method", "goChatting");
        param.put("sequenceid", detailBean.getSequenceid());
        param.put("name", detailBean.getDisplayname());
        param.put("usertype", "1");

        String userid = UserSession.getInstance().getImType();
        PageRouter2.getInstance().invoke(getContext(), userid, "provider", "openNewPage", param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {

            }

            @Override
            public void onFailure(int errorCode, String errorDesp, JsonObject error) {
                toast(errorDesp);
            }
        });
    }

    /**
     * 显示拨打方式列表
     */
    private void showCallOptions(View view) {
        ActionSheetBuilder actionSheet = new ActionSheetBuilder(getActivity());
        List<String> numList = new ArrayList<>();
        String[] numString;
        String mobile = detailBean.getMobile();
        String officeNum = detailBean.getTelephoneoffice();
        String telephonehome = detailBean.getTelephonehome();

        // Numbers containing an asterisk are skipped. The remaining numbers keep the order mobile,
        // office, home.
        if (!TextUtils.isEmpty(mobile) && !mobile.contains("*")) {
            numList.add(mobile);
        }
        if (!TextUtils.isEmpty(officeNum) && !officeNum.contains("*")) {
            numList.add(officeNum);
        }
        if (!TextUtils.isEmpty(telephonehome) && !telephonehome.contains("*")) {
            numList.add(telephonehome);
        }
        numString = numList.toArray(new String[0]);

        // Two or more numbers give a chooser, exactly one is dialled directly, and none shows a
        // toast. For example, a mobile number plus a masked office number dials the mobile at
        // once.
        if (numString.length > 1) {
            actionSheet.setTitle(getString(R.string.contact_select_num));
            actionSheet.addItems(numString);
            actionSheet.setOnItemClickListener((index, id) -> dialNumber(numString, index, id));
            actionSheet.show();
        } else if (numString.length == 1) {
            PhoneDialer.getInstance().call(getContext(), numString[0]);
        } else {
            toast(getString(R.string.contact_no_select_num));
        }
    }

    /**
     * 拨打电话
     */
    private void dialNumber(String[] datas, int position, View id) {
        // The index comes from the action sheet built over this same array, so it always falls
        // within its bounds.
        PhoneDialer.getInstance().call(getContext(), datas[position]);
    }

    @Override
    public void onDestroy() {
        //销毁禁用订阅者
        if (disposables != null) {
            // Cancels pending group steps so their main-thread callbacks do not touch the
            // destroyed page.
            disposables.dispose();
        }

        if (pageControl != null) {
            pageControl = null;
        }

        if (presenter != null) {
            // Detached before being cleared so the presenter stops referring back to this
            // activity.
            presenter.detach();
            presenter = null;
        }

        if (groupAdapter != null) {
            groupAdapter.release();
            groupAdapter = null;
        }

        //注销eventbus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 方法描述:将数据传递给子fragment的方法
     * 说明：运用lifecycle特性，设定fragment启动时再进行数据注入。
     */
    public void dispatchBeanToFragments() {
        // Nothing is delivered if the pager adapter has not been set up yet.
        if (pagerAdapter != null) {
            List<Fragment> fragments = pagerAdapter.getFragments();
            if (fragments != null) {
                for (Fragment childFragment : fragments) {
                    //基本信息
                    if (childFragment instanceof PersonalInfoFragment) {
                        PersonalInfoFragment personalInfoFragment = (PersonalInfoFragment) childFragment;
                        // Lifecycle replays missed events to a new observer, so a fragment that
                        // has already started gets the data at once, and any other fragment gets
                        // it on its first start. The observer removes itself after one delivery.
                        // It reads detailBean when it fires, so a later onDetailLoaded value is
                        // the one delivered.
                        personalInfoFragment.getLifecycle().addObserver(new LifecycleObserver() {
                            @OnLifecycleEvent(Lifecycle.Event.ON_START)
                            public void onStarted() {
                                personalInfoFragment.setData(detailBean);
                                personalInfoFragment.getLifecycle().removeObserver(this);
                            }
                        });
                    }

                    if (childFragment instanceof PersonWorkDetailFragment) {
                        //工作信息
                        PersonWorkDetailFragment workDetailFragment = (PersonWorkDetailFragment) childFragment;
                        workDetailFragment.getLifecycle().addObserver(new LifecycleObserver() {
                            @OnLifecycleEvent(Lifecycle.Event.ON_START)
                            public void onStarted() {
                                workDetailFragment.setData(detailBean);
                                workDetailFragment.getLifecycle().removeObserver(this);
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * Static accessors that let other classes read the loaded bean and the scroll flag, and set
     * the flag.
     */
    public static ContactPeopleDetailBean getDetailBean(ContactPeopleDetailActivity activity) {
        return activity.detailBean;
    }

    public static boolean isUserScrolled(ContactPeopleDetailActivity activity) {
        return activity.userScrolled;
    }

    /**
     * Returns the value just assigned, so callers can chain the new flag.
     */
    public static boolean setUserScrolled(ContactPeopleDetailActivity activity, boolean userScrolled) {
        return activity.userScrolled = userScrolled;
    }
}
