package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quaralia.app.bean.Entrance;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;

import java.util.HashMap;
import java.util.Map;

import app.common.util.Logger2;
import app.common.util.ToastUtil;
import app.plugin.PageRouter2;

/**
 * 打开入口：网页与小程序地址交给 ejs.provider.openNewPage，原生入口按路由路径或类名启动；扫码结果按地址打开。
 */
public class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the address inside the app (web page, or an applet for "h5://…").
     */
    public void openUrl(Context context, String url) {
        openUrl(context, url, false);
    }

    /**
     * Opens the address; with external true in the system browser, else inside the app. An empty address opens nothing.
     */
    public void openUrl(Context context, String url, boolean external) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (external) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.error("Tracker", "no app opens " + url);
            }
            return;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("pageurl", url);
        PageRouter2.getInstance().invoke(context, "ejs.provider.openNewPage", params, null);
    }

    /**
     * Opens an entrance: the applet entrance first, then the web page, then the native one (a route
     * path starting with "/" or an activity class name). The host (a fragment or activity) is not used.
     */
    public void open(Object host, Context context, Entrance entrance) {
        if (context == null || entrance == null) {
            return;
        }
        if (entrance.hasEPH5Entrance()) {
            String applet = entrance.getEPH5Entrance();
            openUrl(context, applet.startsWith("h5://") ? applet : "h5://" + applet);
        } else if (entrance.hasH5Entrance()) {
            openUrl(context, entrance.getH5Entrance());
        } else if (entrance.hasAndroidEntrance()) {
            openNative(context, entrance.getAndroidEntrance());
        }
    }

    /**
     * A scan result: an address (http, https or h5) is opened; other text is shown when showText is true.
     */
    public void handleResult(Context context, String result, boolean showText) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        String lower = result.trim().toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("h5://")) {
            openUrl(context, result.trim());
        } else if (showText) {
            ToastUtil.show(result);
        }
    }

    /**
     * The context behind a route target: an activity or context itself, a fragment's activity, a view's context.
     */
    public static Context resolveContext(Object target) {
        if (target instanceof Context) {
            return (Context) target;
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity();
        }
        if (target instanceof android.app.Fragment) {
            return ((android.app.Fragment) target).getActivity();
        }
        if (target instanceof View) {
            return ((View) target).getContext();
        }
        return null;
    }

    /**
     * Logs the screen in front (page-view trace).
     */
    public static void track() {
        Activity activity = EpointAppManager.getInstance().getCurrentActivity();
        Logger2.debug("Tracker", () -> "page: " + (activity == null ? "none" : activity.getClass().getName()));
    }

    private void openNative(Context context, String entrance) {
        if (entrance.startsWith("/")) {
            PageRouter.getsInstance().build(entrance).navigation(context);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, entrance);
        if (!(unwrap(context) instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.error("Tracker", "no activity " + entrance);
        }
    }

    private static Context unwrap(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
