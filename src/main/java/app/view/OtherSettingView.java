/*
 * A single call that takes the text to show (the cache size) and returns nothing.
 */
package app.view;

public interface OtherSettingView {
    void showVersion(String version);
}
