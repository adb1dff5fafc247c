/*
 * Opens the page a push notification points at: a native entrance (a route path or an activity
 * class name) when one is given, else the address. A notification tapped while the app is not
 * running leaves its target in ConfigStore (PushTranslaterActivity); handleAppStart opens it once
 * the main screen has started, and clears it.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.core.PageRouter;

import app.core.AppContext;
import app.core.ConfigStore;

import java.util.HashMap;
import java.util.Map;

public final class UrlNavigator {
    private UrlNavigator() {
    }

    /**
     * The target left by a notification tapped before the app ran, opened once and then cleared.
     * A null context falls back to the activity in front.
     */
    public static void handleAppStart(Context context) {
        ConfigStore store = ConfigStore.INSTANCE;
        String url = store.getString(PasswordPolicyKeys.pageUrlKey);
        String androidEnter = store.getString(PasswordPolicyKeys.enterMode);
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(androidEnter)) {
            return;
        }
        store.putString(PasswordPolicyKeys.pageUrlKey, "");
        store.putString(PasswordPolicyKeys.enterMode, "");
        String urlType = store.getString(PasswordPolicyKeys.urlTypeKey);
        store.putString(PasswordPolicyKeys.urlTypeKey, "");
        if (context == null) {
            Activity current = EpointAppManager.getInstance().getCurrentActivity();
            context = current != null ? current : AppContext.getApplication();
        }
        open(context, url, androidEnter, urlType);
    }

    public static void open(Context context, String url, String androidEnter, String urlType) {
        if (!TextUtils.isEmpty(androidEnter)) {
            if (androidEnter.startsWith("/")) {
                PageRouter.getsInstance().build(androidEnter).navigation(context);
            } else {
                Intent intent = new Intent();
                intent.setClassName(context, androidEnter);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // The named activity is not part of this app; nothing to open.
                }
            }
        } else if (!TextUtils.isEmpty(url)) {
            Tracker.getInstance().openUrl(context, url, false);
        }
    }

    /**
     * "a=1&b=x%20y" → {a: "1", b: "x y"}; a key without "=" maps to "".
     */
    public static Map<String, Object> parseQuery(String query) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(Uri.decode(key), Uri.decode(value));
        }
        return params;
    }
}
