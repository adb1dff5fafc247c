/*
 * Looks up the runtime bean that belongs to the topmost activity in the applet task stack, and
 * returns null when the stack has no activities.
 */
package app.ejs.update;

import android.app.Activity;

import com.quaralia.ejs.midevik.bean.Epth5Bean;

import applet.stack.AppletTaskManager;

/**
 * 当前在前台的小程序
 */
public class AppletsManager {

    /**
     * 栈顶页面所属小程序的运行环境，不是小程序时为null
     */
    public static Epth5Bean getCurrent() {
        if (AppletTaskManager.allActivities.isEmpty()) {
            return null;
        }
        Activity top = AppletTaskManager.getTopActivity();
        return AppletTaskManager.getEnvBean(top);
    }
}
