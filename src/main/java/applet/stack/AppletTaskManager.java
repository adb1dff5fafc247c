/*
 * Keeps in-memory indexes of live activities so that applets can be found, resumed and closed by
 * appid. The lifecycle callbacks add each created activity to three indexes and remove it again on
 * destroy: a creation-ordered list, a per-task list whose last element is the top, and, for applet
 * activities, a per-appid group. An activity counts as an applet when it implements AppletHost or
 * when its intent carries an Epth5Bean under "applets_env". Adding an activity can finish the
 * oldest tasks other than the main one to cap how many tasks are tracked. Several finish and close
 * methods clear index entries at once instead of waiting for the destroy callback.
 */
package applet.stack;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.core.AppContext;
import app.common.util.AppEnvUtil;
import app.ejs.midevik.ui.PageHost;
import app.midevik.page.Epth5Page;
import app.bradetec.WebCacheManager;
import app.ejs.page.BridgeContext;
import app.service.ServiceLocator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 小程序栈管理器
 */
public class AppletTaskManager {
    /**
     * Resolved once when the class loads and used only by closeAppid; the other methods look the
     * provider up through ServiceLocator on every call.
     */
    public static final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    /**
     * Creation adds an activity to the indexes and destruction removes it; resume and stop drive
     * ResumeTracker and workflow cleanup. Nothing is tracked until this object is registered with
     * the Application.
     */
    public static Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Resuming a class listed in keepClassNames resets ResumeTracker instead of recording
            // the activity.
            if (keepClassNames.contains(activity.getClass().getName()))
                ResumeTracker.reset();
            else ResumeTracker.record(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (!AppEnvUtil.isActivityVisible(activity)) {//切入后台时，清空流程数据
                ResumeTracker.reset();
                WorkflowLauncher.clearWorkflows();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Errors from removal are printed rather than thrown, so they do not escape the
            // destroy callback.
            try {
                removeActivity(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Holds activities in creation order; the last element is what getLastStarted returns.
     */
    public static final List<Activity> allActivities = new ArrayList<>();
    /**
     * Maps a task id to its activities in creation order. The last element is the top that
     * getTopInTask returns, and the one before it is what getPreviousInTask returns.
     */
    public static final SparseArray<ArrayList<Activity>> activitiesByTask = new SparseArray<>(8);//管理任务栈
    /**
     * Maps an applet appid to its activities; the first element decides which task
     * moveAppidToFront and finishAppidTask act on.
     */
    public static final Map<String, List<Activity>> activitiesByAppid = new HashMap<>();

    /**
     * 将 env bean放入intent
     */
    public static void putEnvExtra(Intent intent, Epth5Bean epth5Bean) {
        // getEnvBean, getAppidOf and isAppletActivity all read the "applets_env" key back, so an
        // activity started with it is indexed as an applet.
        if (intent != null) {
            intent.putExtra("applets_env", epth5Bean);
        }
    }

    public static void putEnvBundle(Bundle bundle, Epth5Bean epth5Bean) {
        if (bundle != null) {
            bundle.putSerializable("applets_env", epth5Bean);
        }
    }

    /**
     * A task id of -1 means the activity no longer reports its task, so every task list is
     * scanned. removeAt(i--) keeps the index aligned after an emptied list is dropped.
     */
    public static void removeActivity(Activity activity) {
        if (activity == null) return;
        allActivities.remove(activity);
        int taskId = activity.getTaskId();
        if (taskId == -1) {
            for (int i = 0; i < activitiesByTask.size(); i++) {
                ArrayList<Activity> activities = activitiesByTask.get(activitiesByTask.keyAt(i));
                if (activities == null) continue;
                activities.remove(activity);
                if (activities.isEmpty()) activitiesByTask.removeAt(i--);
            }
        } else {
            //下标为int的task
            ArrayList<Activity> activities = activitiesByTask.get(taskId);
            if (activities != null) {
                activities.remove(activity);
                if (activities.isEmpty()) {
                    activitiesByTask.remove(taskId);
                }
            }
        }
        // When the current appid has no group, every group is searched. The search stops at the
        // first group that held the activity, and that group is dropped if it is now empty.
        if (isAppletActivity(activity)) {
            String appid = getAppidOf(activity);
            List<Activity> appidActivities = activitiesByAppid.get(appid);
            if (appidActivities == null) {
                Iterator<String> iterator = activitiesByAppid.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    List<Activity> activities = activitiesByAppid.get(key);
                    if (activities.remove(activity)) {
                        if (activities.isEmpty()) iterator.remove();
                        break;
                    }
                }
            } else {
                appidActivities.remove(activity);
                if (appidActivities.isEmpty()) activitiesByAppid.remove(appid);
            }
        }
    }

    /**
     * The list is put back after indexing so that a newly created list gets stored. Trimming runs
     * last, so the new activity's task counts toward the limit.
     */
    public static void addActivity(Activity activity) {
        if (activity == null) return;
        allActivities.add(activity);
        int taskId = activity.getTaskId();
        ArrayList<Activity> activities = activitiesByTask.get(taskId);
        if (activities == null) {
            activities = new ArrayList<>();
        }
        activities.add(activity);
        indexByAppid(activity);
        activitiesByTask.put(taskId, activities);
        trimActivityStacks();
    }

    /**
     * Names of classes whose resume resets ResumeTracker instead of being recorded.
     */
    public final static List<String> keepClassNames = new ArrayList<>();//不参与统计的名单

    public static void addKeepClasses(Class<?>... classes) {
        for (Class<?> clazz : classes) {
            keepClassNames.add(clazz.getName());
        }
    }

    /**
     * Activities with no env bean, or with an empty appid, are not grouped.
     */
    public static void indexByAppid(Activity activity) {
        Epth5Bean envBean = getEnvBean(activity);
        if (envBean != null) {
            String appid = envBean.getAppid();
            if (!TextUtils.isEmpty(appid)) {
                addToAppidGroup(appid, activity);
            }
        }
    }

    /**
     * Removing before adding moves an existing entry to the end instead of duplicating it;
     * non-applet activities are ignored.
     */
    public static void addToAppidGroup(String appid, Activity activity) {
        if (isAppletActivity(activity)) {
            List<Activity> appidActivities = activitiesByAppid.get(appid);
            if (appidActivities == null) appidActivities = new ArrayList<>();
            appidActivities.remove(activity);
            appidActivities.add(activity);
            activitiesByAppid.put(appid, appidActivities);
        }
    }

    /**
     * Only hosts that are activities can be grouped; other AppletHost implementations are ignored.
     */
    public static void addAppletToAppidGroup(String appid, AppletHost appletHost) {
        if (appletHost instanceof Activity) {
            addToAppidGroup(appid, (Activity) appletHost);
        }
    }

    /**
     * Uses the group's first activity; a task id of -1 returns false without asking the system.
     */
    public static boolean moveAppidToFront(String appid) {
        List<Activity> activities = activitiesByAppid.get(appid);
        if (activities != null && activities.size() > 0) {
            Activity activity = activities.get(0);
            int taskId = activity.getTaskId();
            if (taskId != -1) {
                return moveTaskToFront(taskId);
            }
        }
        return false;
    }

    /**
     * Only groups that isAppidAlive accepts are brought forward, so a group with no RAM-alive web
     * loader stays where it is.
     */
    public static boolean resumeAppid(String appid) {
        if (isAppidAlive(appid)) {
            return moveAppidToFront(appid);
        }
        return false;
    }

    /**
     * 将当前任务带到前台
     */
    public static void bringCurrentTaskToFront() {
        // The boolean result of moveTaskToFront is ignored here.
        moveTaskToFront(ServiceLocator.get(ICommonInfoProvider.class).getMainTaskId());
    }

    /**
     * 将指定taskid的任务带到前台
     */
    public static boolean moveTaskToFront(int taskId) {
        // Walks the app's own tasks from getAppTasks and moves the matching one to the front. The
        // result is true whenever ActivityManager is available, even when no task id matched, and
        // false only when the service is missing.
        ActivityManager am = (ActivityManager) AppContext.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            if (appTasks != null && appTasks.size() > 0) {
                for (int i = 0; i < appTasks.size(); i++) {
                    ActivityManager.AppTask appTask = appTasks.get(i);
                    ActivityManager.RecentTaskInfo taskInfo = appTask.getTaskInfo();
                    if (taskInfo.id == taskId) {
                        appTask.moveToFront();
                        return true;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps at most 6 task lists. At 7 or more, stackSize - 6 tasks are finished, and the task
     * equal to getMainTaskId() is skipped. Example: 8 lists, so 2 tasks are finished.
     */
    public static void trimActivityStacks() {
        // With 8 lists and the main task at index 0, needFinishCount is 2 and index 0 is skipped.
        // The list at index 1 is finished and removed, the next list slides into index 1 and is
        // finished too, and the count reaching 0 ends the loop. Skipping the main task does not
        // use up the count.
        int stackSize = activitiesByTask.size();
        if (stackSize > 6) {
            int needFinishCount = stackSize - 5 - 1;
            for (int i = 0; i < stackSize; i++) {
                if (needFinishCount <= 0) break;
                int currentTaskid = ServiceLocator.get(ICommonInfoProvider.class).getMainTaskId();
                if (currentTaskid == activitiesByTask.keyAt(i)) {
                    continue;
                }
                ArrayList<Activity> taskActivities = activitiesByTask.valueAt(i);
                if (taskActivities == null) continue;
                if (!taskActivities.isEmpty()) {
                    // finishAndRemoveTask on the first activity ends its whole task.
                    taskActivities.get(0).finishAndRemoveTask();
                } else {
                    for (Activity activity : taskActivities) {
                        if (activity instanceof EJSWebLoader) {
                            ((EJSWebLoader) activity).finishPage();
                        } else activity.finish();
                    }
                }
                // The entry is dropped at once, so the later destroy callbacks for that task find
                // no list and only update the other indexes.
                activitiesByTask.removeAt(i--);
                stackSize--;
                needFinishCount--;
            }
        }
    }

    /**
     * Counts only the activities it actually asks to finish; ones already finishing and keep-alive
     * hosts are skipped and not counted. The group itself stays until each activity's destroy
     * callback removes it.
     */
    public static int finishAppidActivities(String appId) {
        int result = 0;
        List<Activity> activities = activitiesByAppid.get(appId);
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    if (activity instanceof AppletHost) {
                        if (((AppletHost) activity).isKeepAlive()) continue;
                        ((AppletHost) activity).finishApplet();
                        result++;
                    } else {
                        activity.finish();
                        result++;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Every live activity is asked to finish, web loaders through finishPage. The indexes are then
     * emptied at once, before any destroy callback runs.
     */
    public static void finishAll() {
        for (Activity activity : allActivities) {
            if (activity != null && !activity.isFinishing()) {
                if (activity instanceof EJSWebLoader) {
                    ((EJSWebLoader) activity).finishPage();
                } else {
                    activity.finish();
                }
            }
        }
        allActivities.clear();
        activitiesByTask.clear();
        activitiesByAppid.clear();
    }

    /**
     * 清除任务
     */
    public static void clearAll() {
        // Resets all ResumeTracker state first, then finishes and forgets every tracked activity.
        ResumeTracker.resumedClassNames.clear();
        ResumeTracker.resumedActivities.clear();
        ResumeTracker.reset();
        finishAll();
    }

    /**
     * finish 来自appid的栈顶任务
     */
    public static void finishAppidTask(String appId) {
        // The group is dropped first, and only the first activity's task is finished; members in
        // other tasks are just removed from the index.
        List<Activity> activities = activitiesByAppid.get(appId);
        if (activities != null && activities.size() > 0) {
            activitiesByAppid.remove(appId);
            Activity activity = activities.get(0);
            activity.finishAndRemoveTask();
        }
    }

    public static void closeAppid(String appId) {
        // A RAM-alive applet has its task finished. Otherwise the web cache for the current user's
        // loginid and this appid is cleared, and every member not already finishing is closed.
        // AppletHost members go through finishApplet here without the keep-alive check that
        // finishAppidActivities applies.
        if (isAppidAlive(appId)) {
            //若资源在任务栈位于后台
            finishAppidTask(appId);
        } else {
            // 清缓存
            WebCacheManager.getInstance().removeCache(commonInfoProvider.getUserInfo().optString("loginid"), appId);
            List<Activity> activities = activitiesByAppid.get(appId);
            activitiesByAppid.remove(appId);
            if (activities != null && activities.size() > 0) {
                for (Activity activity : activities) {
                    if (activity.isFinishing()) continue;
                    if (activity instanceof AppletHost) {
                        ((AppletHost) activity).finishApplet();
                    } else {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * AppletHost takes precedence over the intent extra; returns null when neither yields a bean.
     */
    public static Epth5Bean getEnvBean(Activity activity) {
        if (activity instanceof AppletHost) {
            return ((AppletHost) activity).getEnvBean();
        } else if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Serializable serializable = intent.getSerializableExtra("applets_env");
                if (serializable instanceof Epth5Bean) return (Epth5Bean) serializable;
            }
        }
        return null;
    }

    /**
     * A PageHost answers through its presenter, and a Fragment through its host activity; a
     * detached fragment's null activity yields null.
     */
    public static Epth5Bean getEnvBeanFromFragment(BridgeContext bridgeContext) {
        if (bridgeContext instanceof PageHost) {
            Epth5Page presenter = ((PageHost) bridgeContext).getPresenter();
            if (presenter != null) {
                return presenter.getEpth5Bean();
            }
            return null;
        } else if (bridgeContext instanceof Fragment) {
            return getEnvBean(((Fragment) bridgeContext).getActivity());
        }
        return null;
    }

    /**
     * Returns "" rather than null when no appid is found, and removeActivity then looks up the ""
     * group.
     */
    public static String getAppidOf(Activity activity) {
        if (activity instanceof AppletHost) {
            return ((AppletHost) activity).getAppId();
        } else if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Serializable serializable = intent.getSerializableExtra("applets_env");
                if (serializable instanceof Epth5Bean) return ((Epth5Bean) serializable).getAppid();
            }
        }
        return "";
    }

    public static String getAppidFromFragment(BridgeContext bridgeContext) {
        if (bridgeContext instanceof PageHost) {
            Epth5Page presenter = ((PageHost) bridgeContext).getPresenter();
            return presenter != null ? presenter.getAppid() : "";
        } else if (bridgeContext instanceof Fragment) {
            return getAppidOf(((Fragment) bridgeContext).getActivity());
        }
        return "";
    }

    /**
     * Falls back to the most recently created activity when the task from getMainTaskId() has no tracked
     * activities.
     */
    public static Activity getTopActivity() {
        Activity top = getTopInTask(ServiceLocator.get(ICommonInfoProvider.class).getMainTaskId());
        if (top == null) top = getLastStarted();
        return top;
    }

    // 任务栈中多于一个activity时返回栈顶的前一个
    public static Activity getPreviousInTask(int taskId) {
        // Needs at least two entries; a task with a single activity gives null.
        ArrayList<Activity> activities = activitiesByTask.get(taskId);
        if (activities != null && activities.size() > 1) {
            return activities.get(activities.size() - 2);
        }
        return null;
    }

    /**
     * @return 当前栈顶
     */
    public static Activity getTopInTask(int taskId) {
        ArrayList<Activity> activities = activitiesByTask.get(taskId);
        if (activities != null) {
            if (activities.size() > 0) {

                return activities.get(activities.size() - 1);
            } else {
                // An empty list found here is removed from the index as a side effect.
                activitiesByTask.remove(taskId);
            }
        }
        return null;
    }

    /**
     * @return 返回最后一个启动的activity
     */
    @Deprecated
    public static Activity getLastStarted() {
        // Precondition: at least one activity must be tracked, because on an empty list get(-1)
        // throws IndexOutOfBoundsException.
        return allActivities.get(allActivities.size() - 1);
    }

    public static boolean isAppletActivity(Activity activity) {
        if (activity instanceof AppletHost) {
            return true;
        } else if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Serializable serializable = intent.getSerializableExtra("applets_env");
                if (serializable instanceof Epth5Bean) return true;
            }
        }
        return false;
    }

    public static boolean isAppletFragment(BridgeContext bridgeContext) {
        // Any PageHost counts as an applet without its presenter being checked.
        if (bridgeContext instanceof PageHost) {
            return true;
        } else if (bridgeContext instanceof Fragment) {
            return isAppletActivity(((Fragment) bridgeContext).getActivity());
        }
        return false;
    }

    /**
     * The first member with task id -1 drops the whole group and returns false. Returns true only
     * for an Epth5AppletsWebLoader whose isRamAlive() holds.
     */
    public static boolean isAppidAlive(String appid) {
        // Members are checked in order, so a web loader that is not RAM-alive does not end the
        // search: for [notAliveLoader, aliveLoader] the result is true.
        List<Activity> activities = activitiesByAppid.get(appid);
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (activity.getTaskId() == -1) {
                    activitiesByAppid.remove(appid);
                    return false;
                }
                if (activity instanceof Epth5AppletsWebLoader
                        && ((Epth5AppletsWebLoader) activity).isRamAlive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * finish 不是当前任务栈的其他任务栈
     */
    public static void finishOtherTasks() {
        // Activities from every tracked list are finished, including those in the main task's list
        // whose own task id differs. This method leaves the indexes as they are; the destroy
        // callbacks update them.
        for (int i = 0; i < activitiesByTask.size(); i++) {
            ArrayList<Activity> activities = activitiesByTask.get(activitiesByTask.keyAt(i));
            if (activities == null) continue;
            for (Activity activity : activities) {
                // Each activity's own task id is compared with getMainTaskId(), which is fetched again on
                // every iteration.
                if (activity != null && activity.getTaskId() != ServiceLocator.get(ICommonInfoProvider.class).getMainTaskId()) {
                    activity.finishAndRemoveTask();
                }
            }
        }
    }
}
