/*
 * Two no-argument calls, onResumeView and onPauseView.
 */
package app.view;

/**
 * info ：打开页面
 */
public interface ActivityView {
    void onResumeView();

    void onPauseView();
}
