/*
 * Seven callbacks, all returning nothing; only onSettingChanged and showVersion carry a string.
 */
package app.view;

public interface LoginSmsView {
    void clearCache();

    void showSettings();

    void onSettingChanged(String title);

    void showVersion(String version);

    void showLogoutDialog();

    void checkUpdate();

    void onLogout();
}
