/*
 * Static helpers for input fields, user and device identity, stored flags, password rules, HTML
 * templates and launcher badges. Each method stands alone and keeps no state of its own. Several
 * read shared state through ConfigStore.INSTANCE, AppContext.getApplication() or ServiceLocator,
 * so those must be ready first. loadHtmlTemplate takes its template from readSecretHtml.
 */
package app.filing;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;

import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.common.util.AppEnvUtil;
import app.common.util.Logger2;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.device.DeviceIdentity;
import app.service.ServiceLocator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.UUID;

import me.leolin.shortcutbadger.ShortcutBadger;

public class AppUtils {

    /**
     * Blocks long-press, text selection and the cut/copy/paste action mode. A null field is
     * ignored, and any exception is only printed.
     */
    public static void disableLongClick(EditText editText) {
        if (editText == null) return;
        try {
            editText.setOnLongClickListener(v -> true);
            editText.setLongClickable(false);
            editText.setTextIsSelectable(false);
            
            // 设置空的ActionMode回调来禁用剪切、复制、粘贴菜单
            editText.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                    // Returning false cancels the action mode, so the selection menu never
                    // appears.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(android.view.ActionMode mode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds "userguid_deviceId", so "g1" and "d9" give "g1_d9". Returns null when no user guid is
     * present. Without a device id a random UUID is used, so each call then gives a different key.
     */
    public static String getUserKey() {
        ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        String userGuid = commonInfoProvider.getUserInfo().optString("userguid");
        if (TextUtils.isEmpty(userGuid)) return null;
        String deviceId = DeviceIdentity.getDeviceId(app.core.AppContext.getApplication());
        if (TextUtils.isEmpty(deviceId)) deviceId = UUID.randomUUID().toString();
        return userGuid + "_" + deviceId;
    }

    /**
     * Reads the secret.html asset line by line and joins the lines with no separators. Any read
     * error gives an empty string.
     */
    public static String readSecretHtml(Context context) {
        try (InputStreamReader inputStreamReader = new InputStreamReader(context.getResources().getAssets().open("secret.html"));
             BufferedReader bufReader = new BufferedReader(inputStreamReader)) {
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getPermissionNotice() {
        // API 30 (R) and above get the alternate notice text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return AppContext.getApplication().getString(R.string.bzt_apply_for_permission_notices1);
        }
        return AppContext.getApplication().getString(R.string.bzt_apply_for_permission_notices);
    }

    public static String getDeviceId() {

        return DeviceIdentity.getDeviceId(AppContext.getApplication());
    }

    /**
     * True only when the stored flag is exactly "1"; a missing value or any other value gives
     * false.
     */
    public static boolean isFromInitActivity() {
        return TextUtils.equals(ConfigStore.INSTANCE.getString("is_from_initActivity"), "1");
    }

    /**
     * Uses the configured regex, or else a default that needs at least 8 characters that are not
     * all lowercase, all uppercase, all digits or all from !@#$%^&*_. For example "abcdefgh" fails
     * and "abcdefg1" passes. A null or empty password fails.
     */
    public static boolean isPasswordComplex(String password) {
        String regex = ConfigStore.INSTANCE.getString("ComplexPassWord_HuiYuan");
        if (TextUtils.isEmpty(regex))
            regex = "^((?![a-z]+$)(?![A-Z]+$)(?!\\d+$)(?![!@#$%^&*_]+$)).{8,}$";
        if (TextUtils.isEmpty(password))
            return false;
        if (password.matches(regex))
            return true;
        else
            return false;
    }

    /**
     * Fills htmlName into the template's format specifiers and loads the result with no base URL.
     */
    public static void loadHtmlTemplate(Context context, WebView webView, String htmlName) {
        String secret = String.format(readSecretHtml(context), htmlName);
        webView.loadDataWithBaseURL(null, secret, "text/html", "utf-8", null);
    }


    /**
     * Never returns null: a null field or empty content gives an empty string.
     */
    public static String getText(EditText editText) {
        if (editText != null) {
            Editable editable = editText.getText();
            if (!TextUtils.isEmpty(editable)) {
                return editable.toString();
            }
        }
        return "";
    }

    /**
     * Resets the badge to zero twice: first through ShortcutBadger, then through a launcher
     * content-provider call that carries the package, the activity and a zero count.
     */
    public static void clearBadge(Context context) {
        try {
            ShortcutBadger.applyCount(context, 0); //自带api角标处理

            Bundle extras = new Bundle();
            extras.putString("package", "com.quaralia.app");
            extras.putString("class", "com.quaralia.app.view.InitActivity");
            extras.putInt("badgenumber", 0);
            // ContentResolver.call exists only from API 11 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extras);
            }
        } catch (Exception e) {
            // A failure in either step is printed and logged, so the method never throws.
            e.printStackTrace();
            Logger2.error("pushXINGGE", "setBadgeNum: catch into");
        }
    }
}
