/*
 * Static helpers over AppletTaskManager's shared activity lists plus the appid now in front;
 * refreshNavigator prunes finished activities, then drops empty task and appid groups.
 */
package applet.stack;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import app.core.AppContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 小程序任务栈导航：登记页面生命周期回调，记录当前在前台的小程序
 */
public class ActivityNavigator {
    private static boolean registered = false;
    /**
     * 当前在前台的小程序appid，没有时为空
     */
    public static String currentAppid = "";

    /**
     * 向Application登记 AppletTaskManager 的页面回调（只登记一次）
     */
    public static void initNavigator() {
        // Without the flag, a second call would register the same callbacks again, so each
        // lifecycle event would reach them twice.
        if (!registered) {
            AppContext.getApplication().registerActivityLifecycleCallbacks(AppletTaskManager.activityCallbacks);
            registered = true;
        }
    }

    /**
     * 去掉已结束的页面
     */
    public static void refreshNavigator() {
        // Finished activities are collected first and removed afterwards, so the list being walked
        // is not changed during the loop.
        List<Activity> finished = new ArrayList<>();
        for (Activity activity : AppletTaskManager.allActivities) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                finished.add(activity);
            }
        }
        for (Activity activity : finished) {
            AppletTaskManager.removeActivity(activity);
        }
        SparseArray<ArrayList<Activity>> tasks = AppletTaskManager.activitiesByTask;
        // Walks backwards so that removeAt does not shift the indexes still to be visited.
        for (int i = tasks.size() - 1; i >= 0; i--) {
            ArrayList<Activity> activities = tasks.valueAt(i);
            if (activities == null || activities.isEmpty()) {
                tasks.removeAt(i);
            }
        }
        // Empty appid groups are dropped through the iterator, which is how a map's values can be
        // removed while walking them.
        Iterator<List<Activity>> groups = AppletTaskManager.activitiesByAppid.values().iterator();
        while (groups.hasNext()) {
            if (groups.next().isEmpty()) {
                groups.remove();
            }
        }
    }

    public static void markResumed(String appid) {
        currentAppid = appid == null ? "" : appid;
    }

    public static void markPaused(String appid) {
        // Clears only when the paused appid is the one marked current, so a late pause from
        // another applet does not wipe a newer resume.
        if (TextUtils.equals(currentAppid, appid)) {
            currentAppid = "";
        }
    }

    public static void reset() {
        currentAppid = "";
        // Also empties the resume history, so both kinds of front-page state start over together.
        ResumeTracker.reset();
    }
}
