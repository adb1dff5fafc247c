/*
 * Shared string, permission and timeout constants, plus helpers that build URLs from the platform
 * address returned by ICommonInfoProvider.
 */
package app.util;

import android.Manifest;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service.ServiceLocator;

public class PasswordPolicyKeys {
    public static String passwordRule = "complexpassword";
    public static String loginStyle = "classic";
    public static String guideUrlPath = "h5/mobileapp/pages/equipments/equipments_operation_guide.html";
    public static int requestCode = 10001;
    public static String enterMode = "androidenter";
    public static String pageUrlKey = "pageUrl";
    public static String urlKey = "url";
    public static String urlTypeKey = "urltype";
    public static final String[] phonePermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] callLogPermissions = new String[]{
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG};
    public static final Long timeoutSeconds = 60L;
    public static final Long defaultTimeoutSeconds = timeoutSeconds;

    static {
        // This block runs when the class loads, so the first use of any field here already calls
        // ServiceLocator and getUserInfo; the provider must be available by then.
        String hiddenCardsKey =
                ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid") + "_hiddedcards";
        String displayCardsKey =
                ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid") + "_displaycards";
    }

    public static String getRestUrl() {
        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
        String url = provider.getPlatformUrl();
        // The slash is added first so a url ending in rest still matches /rest/; for example,
        // x/app/rest becomes x/app/rest/ and then x/app/.
        if (!url.endsWith("/")) {
            url += "/";
        }
        // When the url contains no /rest/, lastIndexOf gives -1 and the result is an empty string.
        url = url.substring(0, url.lastIndexOf("/rest/") + 1);
        return url;
    }

    public static String getGuideUrl() {
        return getRestUrl() + guideUrlPath;
    }
}
