/*
 * Both entry points go through open. It reads a config key, falls back to a bundled asset page
 * when the value is empty or null, then opens the URL through the tracker with false as the last
 * argument.
 */
package app.navigation;

import android.content.Context;
import android.text.TextUtils;

import app.core.ConfigStore;
import app.util.Tracker;

/**
 * 打开隐私政策、用户协议页面：配置了地址（privacy_url / service_url）用配置的，否则用内置页面。
 */
public final class AgreementNavigator {

    private AgreementNavigator() {
    }

    public static void openPrivacyPolicy(Context context) {
        open(context, "privacy_url", "file:///android_asset/privacy_clause.html");
    }

    public static void openUserAgreement(Context context) {
        open(context, "service_url", "file:///android_asset/service_agreement.html");
    }

    private static void open(Context context, String key, String defaultUrl) {
        String url = ConfigStore.INSTANCE.getString(key);
        Tracker.getInstance().openUrl(context, TextUtils.isEmpty(url) ? defaultUrl : url, false);
    }
}
