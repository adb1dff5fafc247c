/*
 * A process-wide singleton that, once init runs, follows the activity lifecycle. It appends
 * created activities to a list and removes destroyed ones. It counts started activities to detect
 * foreground and background changes. The ActivityListener hears of each list change and of the
 * list becoming empty. AppStateListeners are told when the count goes from 0 to 1 and back to 0.
 * Queries read the list for the newest or live pages, and exitApp and logout finish them all;
 * logout also ends the session and relaunches.
 */
package com.quaralia.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.ArrayList;
import java.util.List;

import app.service.ServiceLocator;

/**
 * Keeps the app's live activities (oldest first) from the activity lifecycle callbacks, tells
 * listeners when the activity list changes and when the app comes to the foreground or leaves it,
 * and finishes activities for exit and logout.
 */
public class EpointAppManager {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static EpointAppManager instance;

    private Application application;
    private final List<Activity> activities = new ArrayList<>();
    private final List<AppStateListener> appStateListeners = new ArrayList<>();
    private ActivityListener activityListener;
    /**
     * Number of activities between onStart and onStop; above 0 means a page is visible.
     */
    private int startedCount;

    public static synchronized EpointAppManager getInstance() {
        if (instance == null) {
            instance = new EpointAppManager();
        }
        return instance;
    }

    /**
     * Starts following the activities of application; a second call for the same one is ignored.
     */
    public void init(Application application) {
        // A repeat call with the same application returns early; a different one resets the list
        // and count before registering.
        if (this.application == application) {
            return;
        }
        this.application = application;
        activities.clear();
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Appended at creation, so the list stays in creation order, oldest first.
                activities.add(activity);
                if (activityListener != null) {
                    activityListener.onActivityChanged(activity, false);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                // Only the step from 0 to 1 counts as coming to the foreground. Moving from page A
                // to page B starts B (count 2) before stopping A (count 1), so no event fires.
                if (startedCount == 1) {
                    // Looping over a copy lets a listener unregister itself during the callback
                    // without a ConcurrentModificationException.
                    for (AppStateListener listener : new ArrayList<>(appStateListeners)) {
                        listener.onForeground(activity, true);
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                if (startedCount == 0) {
                    for (AppStateListener listener : new ArrayList<>(appStateListeners)) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // remove returns false for an activity not in the list, such as one created before
                // init, so no callbacks fire for it.
                if (activities.remove(activity)) {
                    if (activityListener != null) {
                        activityListener.onActivityChanged(activity, true);
                        if (activities.isEmpty()) {
                            // Fires only when an ActivityListener is set at the moment the last
                            // activity leaves the list.
                            activityListener.onAllFinished();
                        }
                    }
                }
            }
        });
    }

    public void setActivityListener(ActivityListener listener) {
        this.activityListener = listener;
    }

    public void register(AppStateListener listener) {
        // Duplicates are found by equals and skipped, so each listener is called once per event.
        if (!appStateListeners.contains(listener)) {
            appStateListeners.add(listener);
        }
    }

    public void unregister(AppStateListener listener) {
        appStateListeners.remove(listener);
    }

    /**
     * The newest live activity, or null when there is none.
     */
    public Activity getCurrentActivity() {
        // Walks from the newest end, skipping activities that are already finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The live activities, oldest first (a copy).
     */
    public List<Activity> getActivityList() {
        return new ArrayList<>(activities);
    }

    public boolean isActivityStackEmpty() {
        return activities.isEmpty();
    }

    /**
     * True when a live activity other than the newest one exists, i.e. the app was already
     * running before the current page.
     */
    public boolean isAppAlive() {
        // For example, a main page plus the current one gives 2 and true; a page opened alone from
        // a cold start gives 1 and false.
        int alive = 0;
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                alive++;
            }
        }
        return alive > 1;
    }

    public boolean needRestart() {
        // True when at most one live activity exists.
        return !isAppAlive();
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    public void finishAllActivities() {
        // Looping over a copy keeps the loop independent of removals made by the destroy
        // callbacks.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void exitApp() {
        finishAllActivities();
    }

    /**
     * Ends the session, closes every page and starts the app again from its launcher activity,
     * which leads to the login page.
     */
    public void logout() {
        // When a provider is registered, the session ends before any page closes.
        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
        if (provider != null) {
            provider.logout();
        }
        finishAllActivities();
        if (application != null) {
            Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            if (intent != null) {
                // NEW_TASK is required to start from the application context; CLEAR_TASK opens the
                // launcher activity in a fresh task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                application.startActivity(intent);
            }
        }
    }

    public interface ActivityListener {
        /**
         * isRemove is false when an activity is added and true when it is removed.
         */
        void onActivityChanged(Activity activity, boolean isRemove);

        void onAllFinished();
    }

    public interface AppStateListener {
        void onForeground(Activity activity, boolean hasVisibleActivities);

        void onBackground();
    }
}
