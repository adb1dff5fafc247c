/*
 * Builds and drives the frame of one page owned by either an activity or a fragment. createView
 * inflates frm_base, caches its parts, installs a NavBarDefault bar and a hidden StatusView. Later
 * calls reshape those parts. Title, back, right text, shadow and theme calls go to the current
 * SearchController, which setSearchModel can swap at any time. Status-bar room is kept in step for
 * each installed bar. Every view method assumes createView has already run.
 */
package app.search.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quaralia.core.structure.R;

/**
 * The page an activity (FrmBaseActivity) or a fragment (FrmBasePage) shows: navigation bar,
 * search bar, content (baseContent), status page and loading cover, built by createView from
 * frm_base. Bar taps and searches go to the listener.
 */
public class DefaultSearchHost implements SearchHost {

    /**
     * Exactly one of activity and fragment is non-null, fixed by the constructor used. getActivity
     * and getContext pick whichever one is set.
     */
    public final Activity activity;
    public final Fragment fragment;
    public final NavBarListener listener;

    public View rootView;
    public ViewGroup barContainer;
    public View searchLayout;
    public View contentRoot;
    public FrameLayout contentView;
    public View loadingView;
    public TextView loadingText;

    public SearchController searchModel;
    public SearchHeaderView headerView;

    public boolean swipeEnabled = true;
    public boolean backEnabled = true;
    /**
     * True while the bar keeps its layout's room for the status bar. setStatusBarPadding and
     * setSearchModel grow or shrink bars to match.
     */
    public boolean statusBarPadding = true;

    public DefaultSearchHost(Activity activity, NavBarListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public DefaultSearchHost(Fragment fragment, NavBarListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.frm_base, parent, false);
        barContainer = rootView.findViewById(R.id.root_layout);
        searchLayout = rootView.findViewById(R.id.rl_search);
        contentRoot = rootView.findViewById(R.id.frm_content);
        contentView = rootView.findViewById(R.id.baseContent);
        loadingView = rootView.findViewById(R.id.frm_loading);
        loadingText = rootView.findViewById(R.id.frm_loading_text);
        // Installing the default bar here means calls on searchModel work as soon as createView
        // returns.
        setSearchModel(new NavBarDefault(getContext(), listener));
        headerView = new StatusView(this, (ViewGroup) rootView.findViewById(R.id.frm_status));
        // The status page starts hidden, and showing a status through the header view makes its
        // container visible again.
        headerView.dismiss();
        return rootView;
    }

    @Override
    public void refresh() {
        if (searchModel != null) {
            searchModel.applyTheme(ThemeManager.getInstance().getCurrentTheme());
        }
    }

    @Override
    public void setSearchModel(SearchController model) {
        // Removes the old bar from the container first, so swapping controllers never leaves two
        // bars.
        if (searchModel != null && searchModel.getRootView() != null) {
            barContainer.removeView(searchModel.getRootView());
        }
        searchModel = model;
        if (model != null && model.getRootView() != null) {
            View bar = model.getRootView();
            // A bar already attached elsewhere is detached first, since a view can have only one
            // parent and addView would otherwise throw.
            if (bar.getParent() instanceof ViewGroup) {
                ((ViewGroup) bar.getParent()).removeView(bar);
            }
            // Index 0 places the bar first among the container's children.
            barContainer.addView(bar, 0);
            // A new bar comes laid out with status-bar room, so when padding is off it is shrunk
            // by the status bar height, as the earlier bar was.
            if (!statusBarPadding) {
                shiftBar(model, -getStatusBarHeight());
            }
        }
    }

    @Override
    public SearchController getSearchModel() {
        return searchModel;
    }

    @Override
    public boolean isSearchShowing() {
        return searchLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public SearchController.OnSearchListener getSearchListener() {
        return listener;
    }

    @Override
    public void setSwipeEnabled(boolean enable) {
        swipeEnabled = enable;
    }

    @Override
    public void setBackEnabled(boolean enable) {
        backEnabled = enable;
        setBackVisible(enable);
    }

    @Override
    public void setCustomTitleView(View view) {
        searchModel.setCustomTitle(view);
    }

    @Override
    public Activity getActivity() {
        // For a fragment this is null while the fragment is not attached to an activity.
        return activity != null ? activity : fragment.getActivity();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public View getTitleView() {
        // the page's root (frm_root, a RelativeLayout): the applet page lays its full-page loading and error
        // views over it (fault mended: the nav bar's title strip, a LinearLayout, was handed out)
        return rootView;
    }

    @Override
    public void setBarBackground(int color) {
        searchModel.setBackground(color);
    }

    @Override
    public void setRightAction(String text, Boolean visible) {
        // Uses the first right-hand text slot. A null visible hides it, just as false does.
        TextView right = searchModel.getViews().nbRightTvs[0];
        right.setText(text);
        right.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHeaderView(SearchHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public Context getContext() {
        return activity != null ? activity : fragment.getContext();
    }

    @Override
    public void setLeftText(String text) {
        TextView left = searchModel.getViews().nbLeftTv1;
        left.setText(text);
        left.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    /**
     * Shows the loading cover with msg, or with the default text when msg is empty.
     */
    public void showLoading(String msg) {
        loadingText.setText(TextUtils.isEmpty(msg) ? getContext().getString(R.string.loading) : msg);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showShadow() {
        View line = searchModel.getViews().line;
        if (line != null) {
            line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void hideShadow() {
        searchModel.hideLine();
    }

    @Override
    public int getBarHeight() {
        View bar = searchModel.getRootView();
        // Returns 0 when the bar is hidden, gone or not laid out yet.
        return bar != null && bar.getVisibility() == View.VISIBLE ? bar.getHeight() : 0;
    }

    @Override
    public SearchHeaderView getHeaderView() {
        return headerView;
    }

    @Override
    public void hideBar() {
        searchModel.hide();
    }

    @Override
    public void onDestroy() {
        hideLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void setSubTitle(String subTitle) {
        TextView title = searchModel.getViews().nbTitle;
        // Keeps the current title text while adding the subtitle. A layout without nbTitle passes
        // a null title.
        searchModel.setTitleAndSubtitle(title == null ? null : title.getText().toString(), subTitle);
    }

    @Override
    public void setBackVisible(Boolean visible) {
        if (Boolean.TRUE.equals(visible)) {
            searchModel.showBack();
        } else {
            searchModel.hideBack();
        }
    }

    @Override
    public void setTitle(String title) {
        searchModel.setTitle(title);
    }

    @Override
    public void setSearchHint(String hint) {
        // Looks the search field up by id in the whole page on each call, not through the
        // controller.
        EditText keyWord = rootView.findViewById(R.id.etKeyWord);
        keyWord.setHint(hint);
    }

    @Override
    public void setRightText(String text) {
        // Empty text both blanks and hides the right action, while text such as "Save" shows it.
        setRightAction(text, !TextUtils.isEmpty(text));
    }

    @Override
    public void showBar() {
        searchModel.show();
    }

    @Override
    public void setSearchEnabled(boolean enable) {
        searchLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setStatusBarPadding(boolean enable) {
        // Acting only on a change keeps repeated calls from shifting the bar twice. With a 24 px
        // status bar, false takes 24 off the height and top padding, and true adds 24 back.
        if (enable != statusBarPadding) {
            statusBarPadding = enable;
            if (searchModel != null) {
                shiftBar(searchModel, enable ? getStatusBarHeight() : -getStatusBarHeight());
            }
        }
    }

    /**
     * Grows (or shrinks) the bar and its top padding by delta, the room kept for the status bar.
     */
    private void shiftBar(SearchController model, int delta) {
        View nbRoot = model.getViews().nbRoot;
        // A zero delta (no status_bar_height resource) or a layout without nbRoot leaves the bar
        // untouched.
        if (nbRoot != null && delta != 0) {
            ViewGroup.LayoutParams params = nbRoot.getLayoutParams();
            // Height and top padding move by the same amount, so the bar's content area keeps its
            // height and only the status-bar room changes.
            params.height += delta;
            nbRoot.setLayoutParams(params);
            nbRoot.setPadding(nbRoot.getPaddingLeft(), nbRoot.getPaddingTop() + delta, nbRoot.getPaddingRight(), nbRoot.getPaddingBottom());
        }
    }

    @Override
    public void setStatusBarFontDark(boolean dark) {
        View decor = getActivity().getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // The light-status-bar flag draws dark status bar icons. The other system UI flags are
            // kept as they were.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    @Override
    public boolean isImmersive() {
        Activity page = getActivity();
        // Immersive means the window has a translucent status bar, so page content can draw
        // beneath it.
        return page != null && (page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    @Override
    public int getStatusBarHeight() {
        // Reads the platform dimension by name and gives 0 when the resource id is not found.
        int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getContext().getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        // Dropping the BELOW rule lets the content start at the page top, under the bar. Adding it
        // back places the content below root_layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentRoot.getLayoutParams();
        if (fullScreen) {
            params.removeRule(RelativeLayout.BELOW);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.root_layout);
        }
        contentRoot.setLayoutParams(params);
    }
}
