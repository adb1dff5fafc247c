/*
 * Base fragment that builds its whole page through a DefaultSearchHost in onCreateView and
 * forwards resume, stop, view teardown and permission results to that host. Subclasses call
 * setLayout to fill the host's content frame. Bar events arrive here as NavBarListener callbacks,
 * and only back acts by default, by pressing back on the activity. Most helpers dereference
 * pageHost, so they work only after onCreateView has run.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.search.ui.DefaultSearchHost;
import app.search.ui.NavBarListener;
import app.search.ui.SearchController;
import app.search.ui.SearchHost;
import app.search.ui.SearchPage;

/**
 * Base of the app's fragments: the fragment shows its own page (navigation bar, content, status
 * page, loading cover) through pageHost, as FrmBaseActivity does for an activity.
 */
public class FrmBasePage extends Fragment implements NavBarListener {

    /**
     * Null until onCreateView runs, which is why the lifecycle forwards below check it first.
     */
    public SearchHost pageHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageHost = new DefaultSearchHost(this, this);
        View view = pageHost.createView(inflater, container);
        // "pageStyle": 2 puts a search field in the bar, -1 shows no bar.
        int pageStyle = getArguments() == null ? 1 : getArguments().getInt("pageStyle", 1);
        // A missing argument bundle or key gives style 1, which keeps the default bar from
        // createView. For example, pageStyle 2 swaps in a SearchPage bar, and -1 keeps the default
        // bar but hides it.
        if (pageStyle == 2) {
            pageHost.setSearchModel(new SearchPage(getContext(), this));
        } else if (pageStyle == -1) {
            pageHost.getSearchModel().hide();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setLayout(int layoutId) {
        // Inflates against the content frame only for its layout params and does not attach,
        // because setLayout(View) adds the view itself after clearing the frame.
        setLayout(getLayoutInflater().inflate(layoutId, (ViewGroup) pageHost.getContentView(), false));
    }

    public void setLayout(View view) {
        FrameLayout content = (FrameLayout) pageHost.getContentView();
        // Clearing first means each call leaves exactly one child filling the frame.
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Searches the whole host page, including bar and status views, not only the fragment's
     * content.
     */
    public View findViewById(int id) {
        return pageHost.findView(id);
    }

    public SearchHost getPageHost() {
        return pageHost;
    }

    public SearchController.NavBarViews getNbViewHolder() {
        return pageHost.getSearchModel().getViews();
    }

    public void showLoading() {
        pageHost.showLoading();
    }

    public void hideLoading() {
        pageHost.hideLoading();
    }

    public void toast(String msg) {
        pageHost.showTip(msg);
    }

    @Override
    public void onNbBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onNbLeft(View view) {
    }

    @Override
    public void onNbRight(View view, int index) {
    }

    @Override
    public void onNbTitle(View view) {
    }

    @Override
    public void onNbSearch(String keyWord) {
    }

    @Override
    public void onNbSearchClear() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageHost != null) {
            pageHost.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageHost != null) {
            pageHost.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // Hides the loading cover before the view hierarchy is torn down.
        if (pageHost != null) {
            pageHost.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pageHost != null) {
            pageHost.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
