/*
 * A single no-argument call, goLogin, that returns nothing.
 */
package app.view;

public interface LoginRequiredView {
    void goLogin();
}
