/*
 * Decides at start whether the privacy agreement must be shown, using only values from
 * ConfigStore, and reports the result through one Callback call.
 */
package lib.platform.main.privacy.check;

import android.text.TextUtils;

import app.core.ConfigStore;

/**
 * 启动时的隐私协议检查。同意记录由 app.ui.dialog.PrivacyDialog 写入："PrivacyisAgree" = "1"，
 * "key_privacy_agree_path" = 同意时的 service_privacy_url + service_privacy_refuse_url；
 * 协议地址变化后需重新同意。
 */
public class PrivacyManager {

    public static final String LOCAL_PRIVACY_URL = "file:///android_asset/service_privacy.html";

    public static void checkPrivacy(Callback callback) {
        ConfigStore cs = ConfigStore.INSTANCE;
        String serviceUrl = cs.getString("service_privacy_url");
        String refuseUrl = cs.getString("service_privacy_refuse_url");
        // Agreement counts only if the flag is "1" and the stored path equals the current two URLs
        // joined. E.g. if the service URL changes from a to b, the stored a+refuse no longer
        // matches and the user is asked again.
        boolean agreed = TextUtils.equals(cs.getString("PrivacyisAgree"), "1")
                && TextUtils.equals(cs.getString("key_privacy_agree_path"), serviceUrl + refuseUrl);
        if (agreed) {
            callback.onPrivacyAccepted();
        } else {
            // An empty configured URL falls back to the bundled asset page. diff is always passed
            // as an empty string here.
            callback.onPrivacyRequired(TextUtils.isEmpty(serviceUrl) ? LOCAL_PRIVACY_URL : serviceUrl, "");
        }
    }

    public interface Callback {
        /**
         * @param url  协议地址
         * @param diff 协议变更内容（无记录时为空）
         */
        void onPrivacyRequired(String url, String diff);

        void onPrivacyAccepted();
    }
}
