/*
 * Two no-argument profile notifications: showProfileLoading and onProfileLoaded.
 */
package app.view;

public interface LoginSetNewPwdView {
    void showProfileLoading();
    void onProfileLoaded();
}
