/*
 * Display calls that all return nothing; showMessage takes two strings and showTabIndex takes an
 * int.
 */
package app.view;

/**
 * info ：模块扩展
 */
public interface ModuleView {
    void showRetry();

    void showTitle(String title);

    void showContent();

    void showTabIndex(int tabIndex);

    void hideContent();

    void showMessage(String msg,String content);

    void goLogin();
}
