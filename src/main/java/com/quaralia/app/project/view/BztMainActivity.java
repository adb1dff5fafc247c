/*
 * The main frame of the Jiangxi app: a pager of tab pages (BztMainPagerAdapter: router fragment,
 * web page or mini web page by the tab's type) and, with more than one tab, the bottom tab strip,
 * whose message tab carries the unread badge. BztMainPresenter drives it: start() hands the tabs
 * back through showTabs, checkUser() checks the session when the screen starts, appHotStart() the
 * device when the app comes back to the foreground, getUnreadMessage() the badge. A refreshed tab
 * list (event 1114119, after a platform change) rebuilds the pages.
 */
package com.quaralia.app.project.view;

import android.content.Intent;
import android.os.Bundle;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.bean.TabsBean;
import com.quaralia.app.databinding.MainActivityBinding;
import com.quaralia.app.project.adapter.BztMainPagerAdapter;
import com.quaralia.app.project.byt.adapter.BytMainTabAdapter;
import com.quaralia.app.project.impl.IBztMain;
import com.quaralia.app.project.presenter.BztMainPresenter;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.api.contract.TabsView;
import app.core.ConfigStore;
import app.net.model.ResultEvent;
import app.service.ServiceLocator;
import applet.stack.ActivityNavigator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is registered with the page router at /activity/mainActivity. It implements
 * TabsView so the presenter can push back tabs, the selected index and the unread count.
 */
@Route(path = "/activity/mainActivity")
public class BztMainActivity extends FrmBaseActivity implements TabsView {
    public IBztMain.IPresenter presenter;
    public MainActivityBinding binding;
    public BztMainPagerAdapter pagerAdapter;
    public BytMainTabAdapter tabAdapter;
    /**
     * Set by loadTabs and passed to the presenter with the page list. It is 0 when no tab is
     * flagged.
     */
    public int defaultTabIndex = 0;
    /**
     * The last unread count, kept so showTabs can reapply it when it rebuilds the strip.
     */
    public int unreadCount = 0;
    /**
     * A shared provider that holds the hot-start flag and the main task id.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    /**
     * Back to the foreground after the app went to the background counts as a hot start.
     */
    public final EpointAppManager.AppStateListener appStateListener = new EpointAppManager.AppStateListener() {
        @Override
        public void onForeground(Activity activity, boolean hasVisibleActivities) {
            // onBackground sets the flag and this code clears it, so each return from the
            // background reports once. A foreground event with no background before it does
            // nothing.
            if (commonInfoProvider.isHotStart()) {
                commonInfoProvider.setHotStart(false);
                // The listener is registered before the presenter is created in onCreate, so the
                // presenter may still be null here.
                if (presenter != null) {
                    presenter.appHotStart();
                }
            }
        }

        @Override
        public void onBackground() {
            commonInfoProvider.setHotStart(true);
        }
    };

    public IBztMain.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.setStatusBarPadding(false);
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding = MainActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        getWindow().setBackgroundDrawable(null);
        initView();

        // Records this activity's task id in the shared provider.
        commonInfoProvider.setMainTaskId(getTaskId());
        EpointAppManager.getInstance().register(appStateListener);
        presenter = new BztMainPresenter(this, pageControl, this);
        // Java evaluates arguments left to right, so loadTabs sets defaultTabIndex before the
        // field is read for the second argument. A flag on the third tab passes 2. The page list
        // is set before start() runs.
        presenter.setPageList(loadTabs(presenter.getTabsBean()), defaultTabIndex);
        presenter.start();
    }

    public void initView() {
        pageControl.getSearchModel().hide();
        // Swipe paging is off, so pages change only through the tab strip or setTabIndex.
        binding.viewPager.setCanSlide(false);
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The strip exists only with more than one tab.
                if (tabAdapter != null) {
                    tabAdapter.setSelection(position);
                }
            }
        });
        // The drawer is locked closed, so it cannot be swiped open.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * The first tab flagged ismaindefault 1 is the one shown first.
     */
    public List<TabsBean> loadTabs(List<TabsBean> list) {
        // The index is reset first, so a null list or a list with no flagged tab falls back to 0.
        defaultTabIndex = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).ismaindefault == 1) {
                    defaultTabIndex = i;
                    break;
                }
            }
        }
        return list;
    }

    @Override
    public void showTabs(List<TabsBean> tabs, int selectedIndex) {
        if (tabs == null || tabs.isEmpty()) {
            // With no tabs, a status fragment with status 1 fills fl_status. The early return
            // leaves the pager and the strip as they were.
            Fragment statusFragment = (Fragment) PageRouter.getsInstance().build("/fragment/mainstatus")
                    .withInt("status", 1).navigation();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_status, statusFragment);
            transaction.commit();
            findViewById(R.id.fl_status).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.fl_status).setVisibility(View.GONE);
        // An out-of-range index falls back to 0; for example, 5 with 3 tabs gives 0.
        if (selectedIndex < 0 || selectedIndex > tabs.size() - 1) {
            selectedIndex = 0;
        }
        // Every other page is kept alive: 4 tabs keep 3 offscreen, so switching tabs does not
        // recreate fragments. One tab gives 0, which ViewPager raises to its default of 1.
        binding.viewPager.setOffscreenPageLimit(tabs.size() - 1);
        // The adapter is created once; later lists go through updateFragment on the same adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new BztMainPagerAdapter(getSupportFragmentManager(), tabs);
            binding.viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.updateFragment(tabs);
        }
        binding.viewPager.setCurrentItem(selectedIndex, false);

        // The strip is emptied and the old tab adapter dropped before rebuilding, so repeated
        // calls do not stack tabs. A single tab then hides the whole container.
        binding.tabContainer.findViewById(R.id.ll_tab).setVisibility(View.VISIBLE);
        ((android.view.ViewGroup) binding.tabContainer.findViewById(R.id.ll_tab)).removeAllViews();
        tabAdapter = null;
        if (tabs.size() > 1) {
            binding.tabContainer.setVisibility(View.VISIBLE);
            tabAdapter = new BytMainTabAdapter(this);
            tabAdapter.initColor(tabs);
            tabAdapter.addBottomTab(binding.tabContainer, tabs, this::setTabIndex);
            tabAdapter.setSelection(selectedIndex);
            // Reapplies the stored unread count to the new strip's badge.
            setUnreadCount(unreadCount);
        } else {
            binding.tabContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTabIndex(int selected) {
        // There is no smooth scroll. A change of item fires onPageSelected, which moves the strip
        // selection.
        binding.viewPager.setCurrentItem(selected, false);
    }

    @Override
    public void setUnreadCount(int num) {
        // The count is saved even when no strip exists, so showTabs can show it later.
        unreadCount = num;
        if (tabAdapter != null && pagerAdapter != null) {
            // The badge goes on the tab index reported by the pager adapter's indexOfPage.
            tabAdapter.setTips(pagerAdapter.indexOfPage(), num);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The session is checked on every start, including returns from other activities.
        presenter.checkUser();
        // as MainActivity.onStart: the applet task tracking and any pending applet intention
        ActivityNavigator.initNavigator();
        ActivityNavigator.refreshNavigator();
        MainActivity.handleEpth5Intention(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unread badge is refreshed each time the screen resumes.
        presenter.getUnreadMessage();
    }

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The main frame is not finished by Back: the app goes to the background.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The home screen is launched in a new task. This activity stays alive, so coming back
        // shows it as it was.
        startActivity(home);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {
        // Code 1114119 is handled here; every other event goes to the presenter.
        if (event.code == 1114119) {
            // The platform changed: its tab list was stored under "tabList".
            String json = ConfigStore.INSTANCE.getString("tabList");
            // A missing or empty stored list leaves the current pages as they are.
            if (!TextUtils.isEmpty(json)) {
                List<TabsBean> tabs = new Gson().fromJson(json, new TypeToken<List<TabsBean>>() {
                }.getType());
                // Same order as in onCreate: loadTabs sets the default index before it is read.
                presenter.setPageList(loadTabs(tabs), defaultTabIndex);
                presenter.showPageFragment();
            }
        } else if (presenter != null) {
            presenter.onReceiveMsg(event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus subscription and the app-state listener are released so this destroyed activity
        // gets no more callbacks.
        EventBus.getDefault().unregister(this);
        EpointAppManager.getInstance().unregister(appStateListener);
        if (presenter != null) {
            presenter.onDestroy();
        }
        // The adapter is destroyed and cleared so that nothing keeps using it.
        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
            pagerAdapter = null;
        }
    }
}
