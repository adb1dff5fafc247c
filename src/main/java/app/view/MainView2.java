/*
 * Main screen display calls, all returning nothing; setMainState combines three booleans with a
 * title, and the others take at most two strings.
 */
package app.view;

public interface MainView2 {
    void showUserInfo(String name, String accounts);

    void onLoginSuccess();

    void showLoginError(String message);

    void setMainState(boolean isBool, boolean isPhone, String title, boolean isList);

    void showTabs();

    void hideTabs();

    void setTitle(String title);

    void showMessage(String userid);

    void refreshMain();
}
