/*
 * Static resume history shared by the applet stack code.
 */
package applet.stack;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录进入前台（onResume）的页面顺序；应用切到后台或回到不参与统计的页面时清空
 */
public class ResumeTracker {
    public static final List<String> resumedClassNames = new ArrayList<>();
    public static final List<Activity> resumedActivities = new ArrayList<>();

    /**
     * resumedActivities keeps each activity once, moved to the end on every resume, while names
     * are appended every time: resuming A, B, A leaves activities [B, A] but names [A, B, A].
     */
    public static void record(Activity activity) {
        resumedActivities.remove(activity);
        resumedActivities.add(activity);
        resumedClassNames.add(activity.getClass().getName());
    }

    public static void reset() {
        resumedClassNames.clear();
        resumedActivities.clear();
    }
}
