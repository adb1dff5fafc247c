/*
 * Hosts an midevik applet page inside an EJS web activity and keeps task bookkeeping in step with
 * AppletTaskManager and ActivityNavigator. initBeans restores the EJS and midevik beans, and
 * showFragment builds an AppletsFragment from them. Most other methods reach the applet through
 * that fragment's presenter and return a default when the fragment or presenter is null. finish
 * chooses between popping a page, closing the applet and hiding it, based on whether the presenter
 * is transient or resident and where this activity sits in its task. onCreate and onDestroy write
 * paired enter and leave records, and a 9002 ResultEvent for the same appid rebuilds the fragment
 * in switch mode.
 */
package com.quaralia.ejs.h5applets.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;

import app.plugin.PageRouter2;
import app.net.model.ResultEvent;
import app.core.AppContext;
import app.common.util.ToastUtil;
import app.midevik.page.Epth5Contract;
import app.midevik.page.Epth5Page;
import applet.stack.ActivityNavigator;
import applet.stack.AppletHost;
import applet.stack.AppletTaskManager;
import applet.presenter.AppletsPresenter;
import ejs.midevik.page.AppletsFragment;
import app.bradetec.EjsPageController;
import app.common.util.Logger2;
import app.service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用于显示epth5小程序的浏览器Activity
 */
public class Epth5AppletsWebLoader extends EJSWebLoader implements AppletHost {

    /**
     * May stay null; then onCreate only logs a warning, and neither the enter nor the leave record
     * is written.
     */
    public Epth5Bean epth5Bean;
    /**
     * Null until the first showFragment call and replaced on every later call; the accessors below
     * return defaults while it is null.
     */
    public AppletsFragment appletFragment;

    public boolean pendingExit = false;
    // 该页面是否存活在RAM中
    public boolean ramAlive = true;
    // 懒加载的主线程 Handler
    public Handler mainHandler = null;

    /**
     * @return 获取当前的 taskId
     */
    private Object taskIdMessage() {
        return "当前的taskId：" + getTaskId();
    }

    /**
     * Runs 3000 ms after onResume finds the main task empty. An applet page closes every activity
     * of its appid through AppletTaskManager; any other page ends the applet directly.
     */
    private void resumeAppletTask(EjsPageController page) {
        if (page instanceof Epth5Contract) {
            AppletTaskManager.closeAppid(((Epth5Contract) page).getAppid());
        } else {
            finishApplet();
        }
    }

    @Override
    public void initBeans(Bundle savedInstanceState) {
        // Saved state is read before the intent, so a recreated activity keeps the beans it had
        // saved; epth5bean below follows the same order.
        if (savedInstanceState != null && savedInstanceState.containsKey("bean"))
            ejsBean = (EJSBean) savedInstanceState.getSerializable("bean");
        else if (getIntent().hasExtra("bean"))
            ejsBean = (EJSBean) getIntent().getSerializableExtra("bean");

        if (savedInstanceState != null && savedInstanceState.containsKey("epth5bean"))
            epth5Bean = (Epth5Bean) savedInstanceState.getSerializable("epth5bean");
        else if (getIntent().hasExtra("epth5bean"))
            epth5Bean = (Epth5Bean) getIntent().getSerializableExtra("epth5bean");
        // Only a missing ejsBean aborts the activity; a missing epth5Bean is tolerated.
        if (ejsBean == null) {
            toast(getString(R.string.status_data_error));
            super.finish();
        }
    }

    @Override
    public void showInitialFragment(int contentId) {
        showFragment(contentId, false);
    }

    /**
     * isSwitchMode is true only when called from onReceiveMsg. The flag is written to the outgoing
     * fragment, still held in frm, before frm is reassigned to the new one.
     */
    public void showFragment(int contentId, boolean isSwitchMode) {
        appletFragment = AppletsFragment.newInstance(ejsBean, epth5Bean);
        if (frm instanceof AppletsFragment) {
            ((AppletsFragment) frm).switchMode = isSwitchMode;
        }
        appletFragment.switchMode = isSwitchMode;
        frm = appletFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(contentId, appletFragment);
        transaction.commit();

        appletFragment.onAttach(this);
    }

    /**
     * Returns false only for a resident presenter and leaves that case to the caller. A null
     * fragment also returns true, although nothing is finished.
     */
    public boolean finishTaskIfRoot() {
        if (appletFragment != null) {
            if (!appletFragment.getAppletsPresenter().isResident()) {
                AppletTaskManager.bringCurrentTaskToFront();
                finishAndRemoveTask();
                return true;
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * synchronized so that concurrent first callers share one Handler. new Handler() binds to the
     * calling thread's Looper, so the first call must come from a thread that has one; onResume is
     * such a caller.
     */
    public synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        return mainHandler;
    }


    public boolean isRamAlive() {
        return ramAlive;
    }

    /**
     * 将当前任务移动到后台
     */
    public void moveToBackground() {
        AppletTaskManager.bringCurrentTaskToFront();
        // Passing true moves the whole task back even when this activity is not its root.
        moveTaskToBack(true);
    }

    @Override
    public void finish() {
        // Set before any branch, so every path carries the slide animation, including paths that
        // only pop a page or hide the applet.
        overridePendingTransition(R.anim.frm_midevik_slide_in_from_bottom, R.anim.frm_midevik_slide_out_to_bottom);
        if (appletFragment != null) {
            AppletsPresenter pager = appletFragment.getAppletsPresenter();
            if (pager != null) {
                // A transient applet is never hidden: each finish pops one page, and the applet
                // ends once no page is left.
                if (pager.isTransient()) {
                    pager.popPage();
                    if (!pager.hasPage()) {
                        finishApplet();
                    }
                } else {
                    // Reached only for non-transient presenters; finishTaskIfRoot returns false
                    // only when the presenter is resident, so the block below handles resident
                    // applets.
                    if (!finishTaskIfRoot()) {
                        String appid = pager.getAppid();
                        Activity currentActivity = getActivity();
                        List<Activity> activities = AppletTaskManager.activitiesByTask.get(getTaskId());
                        // 列表中第0号位置的节点视为该任务栈的入口
                        if (!AppletTaskManager.isAppidAlive(appid) || activities.size() >= 2 && currentActivity != activities.get(0)) {
                            pager.popPage();
                            if (!pager.hasPage()) {
                                finishApplet();
                            }
                        } else {
                            // Hiding keeps this activity and its page stack in place instead of
                            // finishing them.
                            pager.hide(this, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Epth5Bean getEnvBean() {
        if (appletFragment != null) {
            AppletsPresenter presenter = appletFragment.getAppletsPresenter();
            if (presenter != null) {
                return presenter.getEpth5Bean();
            }
        }
        return null;
    }

    @Override
    public String getAppId() {
        if (appletFragment != null) {
            Epth5Page presenter = appletFragment.getAppletsPresenter();
            if (presenter != null) {
                return presenter.getAppid();
            }
        }
        // An empty string rather than null, so the TextUtils.equals match in onReceiveMsg compares
        // against "".
        return "";
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        pageControl.setSwipeEnabled(false);
        // The guard avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When the intent has no isRAMAlive extra, the value falls back to whether this activity
        // is the task root.
        ramAlive = getIntent().getBooleanExtra("isRAMAlive", isTaskRoot());
        if (epth5Bean != null) {
            Epth5UriBean epth5UriBean = epth5Bean.epth5UriBean;
            if (epth5UriBean != null) {
                // 调试模式不会进入ramAlive模式
                ramAlive &= !epth5UriBean.isDebug();
                overridePendingTransition(R.anim.frm_midevik_slide_in_from_bottom, R.anim.frm_midevik_slide_out_to_bottom);
            }
            if (isRamAlive()) {
                Logger2.debug(() -> taskIdMessage());
                if (epth5UriBean != null) {
                    Logger2.debug(() -> "当前的appid：" + epth5UriBean.getAppid());
                }
            }
            if (!TextUtils.isEmpty(epth5Bean.getAppid())) {
                Map<String, String> map = new HashMap<>();
                // hashCode is the actionguid, which pairs this enter record with the leave record
                // written by onDestroy of the same instance.
                map.put("actionguid", hashCode() + "");
                map.put("appid", epth5Bean.getAppid());
                map.put("action", "enter");
                map.put("time", System.currentTimeMillis() + "");
                Map<String, String> map2 = new HashMap<>();
                map2.put("method", "write");
                map2.put("log", new Gson().toJson(map));
                map2.put("type", "7");
                // The record map becomes JSON under "log", with type "7", for the local write
                // operation.
                PageRouter2.getInstance().invoke(AppContext.getApplication(), "dailyrecords.provider.localOperation", map2, null);
            }
        } else {
            Logger2.warn(() -> "empty epth5Bean");
        }
    }

    @Override
    public void onDestroy() {
        // Same conditions as the enter record in onCreate, so each written enter gets a matching
        // leave.
        if (epth5Bean != null && !TextUtils.isEmpty(epth5Bean.getAppid())) {
            Map<String, String> map = new HashMap<>();
            map.put("actionguid", hashCode() + "");
            map.put("appid", epth5Bean.getAppid());
            map.put("action", "leave");
            map.put("time", System.currentTimeMillis() + "");
            Map<String, String> map2 = new HashMap<>();
            map2.put("method", "write");
            map2.put("log", new Gson().toJson(map));
            map2.put("type", "7");
            PageRouter2.getInstance().invoke(AppContext.getApplication(), "dailyrecords.provider.localOperation", map2, null);
        }
        if (mainHandler != null) {
            // A null token removes every pending post, including the delayed resumeAppletTask, so
            // it cannot run after destruction.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appletFragment != null) {
            Epth5Page pager = appletFragment.getAppletsPresenter();
            if (pager != null) {
                // Paired with the markResumed call in onResume for the same appid.
                ActivityNavigator.markPaused(pager.getAppid());
            }
        }
    }

    /**
     * Delivered on the main thread, which the fragment transaction below needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent result) {
        String appid = getAppId();
        if (9002 == result.code) {
            Map<String, Object> data = result.data;
            if (data != null) {
                Object appid2 = data.get("appid");
                // A non-string appid in the event data is ignored, as is any code other than 9002.
                if (appid2 instanceof CharSequence) {
                    if (TextUtils.equals(appid, (CharSequence) appid2)) {
                        if (appletFragment != null) {
                            AppletsPresenter presenter = appletFragment.getAppletsPresenter();
                            if (presenter != null) {
                                if (!presenter.isTransient()) {
                                    // Other activities of the appid are closed first. The current
                                    // fragment is then taken out and a fresh one is built into
                                    // R.id.baseContent in switch mode. Transient presenters skip
                                    // all of this.
                                    AppletTaskManager.finishAppidActivities(appid);
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    transaction.remove(appletFragment);
                                    transaction.commit();
                                    showFragment(R.id.baseContent, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taken before the delayed post so the lambda acts on the page that was current at resume
        // time.
        EjsPageController page = frm.getWebHelper();
        if (page instanceof Epth5Contract) {
            ActivityNavigator.markResumed(((Epth5Contract) page).getAppid());
        }
        if (ramAlive) {
            ICommonInfoProvider cip = ServiceLocator.get(ICommonInfoProvider.class);
            ArrayList<Activity> activities = AppletTaskManager.activitiesByTask.get(cip.getMainTaskId());
            // null covers a main task id that AppletTaskManager never recorded; in both cases the
            // user is warned and the applet task is closed after 3000 ms.
            if (activities == null || activities.isEmpty()) {
                ToastUtil.show(getString(R.string.midevik_main_stack_dead_tip));
                getMainHandler().postDelayed(() -> resumeAppletTask(page), 3000);
            }
        }
    }

    @Override
    public boolean isKeepAlive() {
        if (appletFragment != null) {
            AppletsPresenter pager = appletFragment.getAppletsPresenter();
            if (pager != null) {
                // Keep-alive holds exactly for non-transient presenters; without a fragment or
                // presenter it is false.
                return !pager.isTransient();
            }
        }
        return false;
    }
}
