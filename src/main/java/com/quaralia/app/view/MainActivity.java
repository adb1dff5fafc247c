/*
 * Runs the app's main screen: a ViewPager of tab pages, an optional bottom tab bar, a left drawer
 * holding a user-center or settings fragment, a card view and an optional SSO web page. onCreate
 * binds the layout, builds the drawer in initView, then creates the MainPresenter, which calls
 * back into setTabs, showFragment, setTabVisible and the drawer methods. Tab clicks reach the
 * pager through selectTab, and page changes flow back to the tab adapter, so the two stay in step.
 * From onCreate to onDestroy the activity subscribes to ResultEvent on EventBus, handling code
 * 3134 itself and passing every other code to the presenter.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.R;
import com.quaralia.app.project.adapter.BztMainPagerAdapter;
import com.quaralia.app.project.byt.adapter.BytMainTabAdapter;
import com.quaralia.app.bean.TabsBean;
import app.view.MainView;
import com.quaralia.app.databinding.MainActivityBinding;
import com.quaralia.app.databinding.MainSettingFragmentBinding;
import com.quaralia.app.databinding.UserCenterFragmentBinding;
import app.factory.ComponentFactory;
import app.main.fragment.MainSettingFragment;
import com.quaralia.app.impl.IMain;
import com.quaralia.app.v820.main.usercenter.UserCenterFragment;
import app.ui.lock.gesture.GestureSettings;
import app.util.UrlNavigator;
import com.quaralia.app.widget.card.BigCardView;
import app.net.model.ResultEvent;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import app.core.file.FileUtils;
import com.quaralia.ejs.bean.EJSBean;
import applet.stack.ActivityNavigator;
import applet.stack.AppletLauncher;
import applet.stack.AppletTaskManager;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import app.ejs.page.BaseFragment;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import app.service.ServiceLocator;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with PageRouter under this path; MainStatusActivity opens the main screen by this
 * path after a successful refresh.
 */
@Route(path = "/activity/mainActivity")
public class MainActivity extends FrmBaseActivity implements MainView {
    /**
     * Created in onCreate; onStart, onResume and onReceiveMsg all call it without a null check, so
     * it must exist before they run.
     */
    public IMain.IPresenter presenter;
    /**
     * Shared provider looked up once at construction; it carries the SSO settings, the main task
     * id and the hot-start flag that this activity reads and writes.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    
    public MainActivityBinding binding;
    
    /**
     * Page index handed to the presenter at creation and again after a 3134 reset; nothing here
     * changes it, so both start from page 0.
     */
    public int initialPage = 0;
    
    public BztMainPagerAdapter pagerAdapter;
    public BytMainTabAdapter tabAdapter;
    
    /**
     * Fraction of the screen width the left drawer takes; initView applies it to the drawer
     * container and passes the same value to the drawer fragment as width_rate.
     */
    public double drawerWidthRate = 5d / 7d;
    
    private DrawerLayout.DrawerListener drawerListener;
    
    /**
     * Confirm handler of the password prompt. It first clears the showing flag so a later prompt
     * can appear, then opens the gesture password page when gestures are enabled, or the
     * change-password page otherwise. A forced change passes isAllowGoBack false to the gesture
     * page and sets is_force_modify_pwd on the change-password page.
     */
    private void navigateToPassword(Intent intent, boolean isForceChange, DialogInterface dialog, int which) {
        intent.putExtra("showing_check_paw_key", false);
        if (GestureSettings.isEnabled()) {
            if (!isForceChange) {
                PageRouter.getsInstance().build("/activity/setPasswordActivity").withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom).navigation(pageControl.getContext());
            } else {
                PageRouter.getsInstance().build("/activity/setPasswordActivity").withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom).withBoolean("isAllowGoBack", false)
                        .navigation(pageControl.getContext());
            }
        } else {
            PageRouter.getsInstance().build("/activity/changepwd").withBoolean("is_force_modify_pwd", isForceChange).navigation(this);
        }
    }
    
    /**
     * Click handler for the bottom tabs. It posts a ResultEvent with code 4097 carrying the chosen
     * tab's bartxtcolor, android and minih5 values, then jumps the pager to that page without
     * animation. This activity also subscribes to ResultEvent, so the event reaches onReceiveMsg
     * too, which hands it to the presenter.
     */
    private void selectTab(List<TabsBean> tabsBeans, int position) {
        TabsBean bean = tabsBeans.get(position);
        ResultEvent statusEvent = new ResultEvent(4097);
        Map<String, Object> data = new HashMap<>();
        data.put("bartxtcolor", bean.bartxtcolor);
        data.put("android", bean.android);
        data.put("minih5", bean.minih5);
        statusEvent.data = data;
        EventBus.getDefault().post(statusEvent);
        
        binding.viewPager.setCurrentItem(position, false);
    }
    
    @Override
    public void showFragment(Fragment fragment, int currentItem) {
        // The tip is keyed by the fragment's index in the pager adapter; a fragment not in that
        // list gives -1. tabAdapter is only created by setupTabs, which setTabs calls after
        // setupPager, so pagerAdapter is set whenever this branch runs.
        if (tabAdapter != null) {
            List<Fragment> fragments = pagerAdapter.getFragments();
            int page = fragments.indexOf(fragment);
            tabAdapter.setTips(page, currentItem);
        }
    }
    
    @Override
    public void onOpen() {
        binding.leftDrawerContainer.setVisibility(View.VISIBLE);
        binding.drawerLayout.openDrawer(Gravity.START);
    }
    
    public BigCardView getCardView() {
        return binding.cardView;
    }
    
    public IMain.IPresenter getPresenter() {
        return presenter;
    }
    
    //setup装配, 一般用于初始化组件.
    //inflate填充,一般用于加载布局文件.
    //init初始化,一般用于初始化/赋值成员变量.
    public void setupUserCenterDrawer(double width) {
        //setup user center drawer
        Object fragment = PageRouter.getsInstance().build("/fragment/usercenter")
                .withDouble("width_rate", width)
                .withBoolean("show_logout", true)
                .withBoolean("is_drawer", true).navigation();
        // The router returns a plain Object, requested with the drawer width rate and the
        // show_logout and is_drawer flags. Only a UserCenterFragment or MainSettingFragment is
        // attached to the left drawer container; any other result leaves drawerFragment null, so
        // the listener below does nothing.
        Fragment drawerFragment = null;
        if (fragment instanceof UserCenterFragment || fragment instanceof MainSettingFragment) {
            drawerFragment = (Fragment) fragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_left_drawer_container, drawerFragment);
            transaction.commit();
        }
        
        // Copied into an effectively final local so the anonymous listener can capture it.
        Fragment finalDrawerFragment = drawerFragment;
        if (drawerListener != null) {
            binding.drawerLayout.removeDrawerListener(drawerListener);
        }
        drawerListener = new DrawerLayout.SimpleDrawerListener() {
            // Whichever drawer fragment type is attached, a visible overlay in it is hidden when
            // this callback runs; a null binding is skipped.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (finalDrawerFragment instanceof MainSettingFragment) {
                    MainSettingFragment settingFragment = (MainSettingFragment) finalDrawerFragment;
                    MainSettingFragmentBinding settingBinding = settingFragment.getBinding();
                    if (settingBinding != null &&
                            settingBinding.overlay.getVisibility() == View.VISIBLE) {
                        settingFragment.hideOverlay();
                    }
                } else if (finalDrawerFragment instanceof UserCenterFragment) {
                    UserCenterFragment centerFragment = (UserCenterFragment) finalDrawerFragment;
                    UserCenterFragmentBinding centerBinding = centerFragment.getBinding();
                    if (centerBinding != null &&
                            centerBinding.overlay.getVisibility() == View.VISIBLE) {
                        centerFragment.hideOverlay();
                    }
                }
            }
        };
        binding.drawerLayout.addDrawerListener(drawerListener);
    }
    
    /**
     * 装配主页面的viewPager和Adapter.
     * 实际上就是为了初始化viewpager和adapter的绑定关系, 并设置初始页.
     */
    public void setupPager(List<TabsBean> tabs, int initialPage) {
        //parameter check.最后一个参数容错, 如果超出页面范围, 则初始为0.
        if (initialPage < 0 || initialPage > tabs.size() - 1) {
            // Example: with 3 tabs, an initialPage of 5 or -1 becomes 0. With an empty list every
            // value is out of range, though setTabs only calls this with a non-empty list.
            initialPage = 0;
        }
        // The adapter is created once and bound to the pager; later calls only refresh its
        // fragments, so the pager keeps the same adapter.
        if (pagerAdapter == null) {
            pagerAdapter = (BztMainPagerAdapter) ComponentFactory.adapterPool
                    .create("MainPagerAdapter", this.getSupportFragmentManager(), tabs);
            binding.viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.updateFragment(tabs);
        }
        
        binding.viewPager.setCurrentItem(initialPage, false);
    }
    
    /**
     * 装配主页面的底部导航条.
     * 点击tab时通过ViewPager切换页面.
     *
     * @param tabs
     */
    public void setupTabs(List<TabsBean> tabs, int initialPage) {
        //装配tab容器, 并初始化tab适配器.
        binding.tabContainer.setVisibility(View.VISIBLE);
        
        // Each call builds a new tab adapter into tabContainer, and each click is routed to
        // selectTab with the clicked position.
        tabAdapter = (BytMainTabAdapter) ComponentFactory.adapterPool.create("MainTabAdapter", this.getContext());
        tabAdapter.initColor(tabs);
        //点击事件
        tabAdapter.addBottomTab(binding.tabContainer, tabs, position -> selectTab(tabs, position));
        
        tabAdapter.setSelection(initialPage);
    }
    
    @Override
    public void onClose() {
        binding.drawerLayout.closeDrawer(Gravity.START);
    }
    
    /**
     * 加载sso登录页面.
     */
    public void loadSsoFragment() {
        // Only the token SSO mode with a configured URL loads anything: the URL goes into a web
        // page fragment in the fl_sso container. Otherwise that container is left untouched.
        if (TextUtils.equals("token", commonInfoProvider.getAuthorizeMode()) && !TextUtils.isEmpty(commonInfoProvider.getAuthorizeUrl())) {
            EJSBean ejsBean = new EJSBean();
            ejsBean.pageUrl = commonInfoProvider.getAuthorizeUrl();
            BaseFragment baseFragment = BaseFragment.newInstance(ejsBean);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_sso, baseFragment);
            transaction.commit();
        }
    }
    
    @Override
    public boolean enableSlidClose() {
        //禁止主页面的侧滑关闭
        return false;
    }
    
    @Override
    public void setTabVisible(String message, boolean isForceChange) {
        // Shows the password-change prompt; for a forced change the cancel text stays null.
        String cancel = null;
        if (!isForceChange) {
            cancel = getString(R.string.cancel);
        }
        Intent intent = getIntent();
        // 防止重复弹出密码提示框
        boolean isShowing = intent.getBooleanExtra("showing_check_paw_key", false);
        // The flag lives on the activity's own intent, so it stays set until a button clears it:
        // confirm clears it in navigateToPassword and cancel clears it in the listener below.
        if(!isShowing) {
            intent.putExtra("showing_check_paw_key", true);
            AlertDialogUtil.showConfirmDialog(pageControl.getContext(), getString(R.string.prompt),
                    message, !isForceChange, getString(R.string.confirm), cancel, (dialog, which) -> {
                        navigateToPassword(intent, isForceChange, dialog, which);
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intent.putExtra("showing_check_paw_key", false);
                        }
                    });
        }
    }
    
    public boolean handleEpth5Intention() {
        return handleEpth5Intention(this);
    }
    
    /** Opens the applet a shortcut left in midevik_intention while the app was not started, then clears it. */
    public static boolean handleEpth5Intention(Activity activity) {
        ConfigStore configStore = ConfigStore.INSTANCE;
        Epth5UriBean epth5UriBean = Epth5UriBean.parse("h5://" + configStore.getString("midevik_intention"));
        boolean result = true;
        if (epth5UriBean != null) {
            AppletLauncher.openBean(activity, epth5UriBean, true);
        } else {
            result = false;
        }
        configStore.putString("midevik_intention", "");
        return result;
    }
    
    @Override
    public void setTabs(List<TabsBean> tabs, int currentItem) {
        // An offscreen limit of size minus one keeps every page alive, for example 3 for four
        // tabs, so switching tabs does not rebuild pages. The tab bar is only built for more than
        // one tab.
        if (tabs != null && tabs.size() > 0) {
            //setup pager.
            binding.viewPager.setOffscreenPageLimit(tabs.size() - 1);
            setupPager(tabs, currentItem);
            //如果配置了多个页面模块, 则代表要在主页面底部显示tab.
            if (tabs.size() > 1) {
                setupTabs(tabs, currentItem);
            }
        } else {
            // With no tabs, a status fragment with status 1 is placed in fl_status and that
            // container is made visible, instead of filling the pager.
            Fragment mainStatusFragment = (Fragment) PageRouter.getsInstance()
                    .build("/fragment/mainstatus")
                    .withInt("status", 1).navigation();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_status, mainStatusFragment);
            findViewById(R.id.fl_status).setVisibility(View.VISIBLE);
            transaction.commit();
        }
    }
    
    /**
     * Called from onCreate after the binding is set and before the presenter exists, so it only
     * touches views and the drawer fragment.
     */
    public void initView() {
        pageControl.getSearchModel().hide();
        
        //禁用viewPager的侧滑
        binding.viewPager.setCanSlide(false);
        //viewpager切换时选中对应的tab.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageSelected(int position) {
                // tabAdapter stays null when there is only one tab, so page changes then update
                // nothing.
                if (tabAdapter != null) {
                    tabAdapter.setSelection(position);
                }
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        
        //设置侧滑菜单宽度 Ratio
        int drawerWidth = (int) (DeviceIdentity.getScreenWidth(this) * drawerWidthRate);
        // Width example: a 1080 px screen at 5/7 gives 771.43, truncated to 771 px. Missing layout
        // params are replaced with match-parent ones before the width is set.
        ViewGroup.LayoutParams params = binding.leftDrawerContainer.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.width = drawerWidth;
        binding.leftDrawerContainer.setLayoutParams(params);
        binding.drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.white_drawer_bg));
        // Locked closed, the drawer can't be opened by a swipe; onOpen and onClose are the code
        // paths that act on it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        
        setupUserCenterDrawer(drawerWidthRate);
    }
    
    @Override
    public boolean isOpen() {
        return binding.drawerLayout.isDrawerOpen(Gravity.START);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to BaseFragment instances among the fragment manager's fragments, so
        // hosted web page fragments also see them; a null data intent is not forwarded at all.
        if (data == null || getSupportFragmentManager() == null || getSupportFragmentManager().getFragments() == null) {
            return;
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then a showing card; otherwise it starts the home screen,
        // so the app goes to the background and this activity is not finished.
        if (isOpen()) {
            onClose();
        } else {
            if (binding.cardView != null && binding.cardView.getShowing()) {
                binding.cardView.dismiss();
            } else {
                Intent i = new Intent("android.intent.action.MAIN");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory("android.intent.category.HOME");
                startActivity(i);
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.setStatusBarPadding(false);
        // Registration is guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //set binding and layout
        binding = MainActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        
        getWindow().setBackgroundDrawable(null);
        
        initView();
        
        // The task id is stored in the shared provider before the presenter is created.
        commonInfoProvider.setMainTaskId(getTaskId());
        // The presenter receives this activity in both view arguments, plus pageControl;
        // setPageList with a null list and the initial page must come before start.
        presenter = (IMain.IPresenter) ComponentFactory.presenterPool.create("MainPresenter", this, pageControl, this);
        //设置初始的tab位置.
        presenter.setPageList(null, initialPage);
        //启动Presenter
        presenter.start();
        
        // The SSO page is loaded last, after the presenter has started.
        loadSsoFragment();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Clearing the hot-start flag means onResume skips the hot-start path until something sets
        // the flag again.
        commonInfoProvider.setHotStart(false);
        
        //销毁组件
        if (binding.cardView != null) {
            binding.cardView.release();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
            pagerAdapter = null;
        }
        // pageControl is null after this; the unregister below stops further events from reaching
        // onReceiveMsg, which uses it.
        if (pageControl != null) {
            pageControl.onDestroy();
            pageControl = null;
        }
        EventBus.getDefault().unregister(this);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent resultEvent) {
        // Code 3134 resets the screen: it deletes the cache directory and both webview databases,
        // finishes other applet tasks, empties the tab row and the pager, asks the presenter for
        // the page list again from initialPage, and re-creates the drawer fragment. Every other
        // code, including the 4097 events posted by selectTab, goes to the presenter.
        if (3134 == resultEvent.code) {
            FileUtils.deleteFile(new File(pageControl.getContext().getCacheDir().getAbsolutePath()));
            pageControl.getContext().deleteDatabase("webview.db");
            pageControl.getContext().deleteDatabase("webviewCache.db");
            AppletTaskManager.finishOtherTasks();
            
            LinearLayout llTabs = (LinearLayout) binding.tabContainer.findViewById(R.id.ll_tab);
            if (llTabs != null) {
                llTabs.removeAllViews();
            }
            binding.viewPager.removeAllViews();
            presenter.setPageList(null, initialPage);
            presenter.showPageFragment();
            
            //重置左侧用户中心.
            setupUserCenterDrawer(drawerWidthRate);
        } else {
            presenter.onReceiveMsg(resultEvent);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Hot-start work runs only when the shared flag is set; the presenter and UrlNavigator
        // then handle the app start.
        if (!commonInfoProvider.isHotStart()) {
            return;
        }
        presenter.appHotStart();
        UrlNavigator.handleAppStart(getContext());
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bundle is emptied after super has written into it, so nothing saved here, fragment
        // state included, comes back when the activity is recreated.
        super.onSaveInstanceState(outState);
        //不保留Fragment的状态信息
        outState.clear();
    }
    
    @Override
    public void onStart() {
        // Runs on every start: check the login id, refresh the activity navigator and open any
        // pending applet intention. onCreate has already created the presenter by this point.
        super.onStart();
        presenter.checkLoginId();
        ActivityNavigator.initNavigator();
        ActivityNavigator.refreshNavigator();
        
        handleEpth5Intention();
    }
    
}
