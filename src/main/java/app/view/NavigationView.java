/*
 * Navigation calls that return nothing; openWebPage takes a title, two booleans and a url.
 */
package app.view;

/**
 * info ：底部栏显示
 */
public interface NavigationView {
    void navigateTo(String token_m);

    void openWebPage(String title, boolean param, boolean type, String url);

    void goBack();

    void finishPage();

    void refreshPage();
}
