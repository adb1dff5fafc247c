/*
 * A single call that takes a name string and returns nothing.
 */
package app.view;

public interface OtherSettingView {
    void showName(String name);
}
