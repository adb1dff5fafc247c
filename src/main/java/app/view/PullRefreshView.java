/*
 * A pair of no-argument calls marking the start and end of a refresh.
 */
package app.view;

/**
 * info : pull-to-refresh
 */
public interface PullRefreshView {
    void onRefreshStart();

    void onRefreshEnd();
}
