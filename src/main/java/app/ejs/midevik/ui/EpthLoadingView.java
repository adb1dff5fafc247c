/*
 * Contract for a loading view that is shown with a title and logo and has a progress value and
 * visibility switches.
 */
package app.ejs.midevik.ui;

/**
 * 小程序加载中视图：标题与图标、下载进度
 */
public interface EpthLoadingView {
    void show(String title, String logo);

    void setProgress(int progress);

    void setProgressVisible(boolean visibility);

    void setVisibility(int visibility);
}
