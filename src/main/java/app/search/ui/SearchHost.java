/*
 * A screen container implements this so search code can work with it. It exposes the context,
 * activity, fragment, root view and search listener; SearchBarView's host constructor reads
 * getContext, getRootView and getSearchListener. It also takes title, bar, loading, status-bar and
 * lifecycle calls. The root view must contain the search layout ids that SearchBarView looks up.
 */
package app.search.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public interface SearchHost {
    void refresh();

    /**
     * Paired with getSearchModel, which returns the controller set here.
     */
    void setSearchModel(SearchController model);

    SearchController getSearchModel();

    boolean isSearchShowing();

    View getRootView();

    /**
     * SearchBarView accepts null here, since it checks the listener before each use.
     */
    SearchController.OnSearchListener getSearchListener();

    void setSwipeEnabled(boolean enable);

    void setBackEnabled(boolean enable);

    void setCustomTitleView(View view);

    Activity getActivity();

    View getContentView();

    Fragment getFragment();

    View getTitleView();

    void setBarBackground(int color);

    void setRightAction(String text, Boolean visible);

    void setHeaderView(SearchHeaderView headerView);

    Context getContext();

    void setLeftText(String text);

    void hideLoading();

    void showShadow();

    View findView(int id);

    void hideShadow();

    int getBarHeight();

    /**
     * Returns the header set through setHeaderView.
     */
    SearchHeaderView getHeaderView();

    void hideBar();

    /**
     * The lifecycle methods here are forwarded by the hosting screen; onRequestPermissionsResult
     * sees the speech request that SearchBarView starts.
     */
    void onDestroy();

    /**
     * Speech permission requests use CameraLauncher.REQUEST_SPEECH.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onStop();

    void setSubTitle(String subTitle);

    void setBackVisible(Boolean visible);

    void setTitle(String title);

    void showLoading();

    void setSearchHint(String hint);

    View createView(LayoutInflater inflater, ViewGroup parent);

    void setRightText(String text);

    void showBar();

    void setSearchEnabled(boolean enable);

    void showTip(String tip);

    /**
     * Whether the bar keeps room for the status bar drawn over the page.
     */
    void setStatusBarPadding(boolean enable);

    void setStatusBarFontDark(boolean dark);

    boolean isImmersive();

    int getStatusBarHeight();

    /**
     * Full screen lays the content under the navigation bar instead of below it.
     */
    void setFullScreen(boolean fullScreen);
}
