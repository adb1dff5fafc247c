package com.quaralia.ui.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider;

import app.search.ui.DefaultSearchHost;
import app.search.ui.NavBarListener;
import app.search.ui.SearchController;
import app.search.ui.SearchHost;
import app.search.ui.SearchPage;
import app.service.ServiceLocator;

/**
 * Base of the app's pages: a navigation bar (title, back), the content set by setLayout under it,
 * a status page and a loading cover, all reached through pageControl.
 */
public class FrmBaseActivity extends AppCompatActivity implements NavBarListener {

    public SearchHost pageControl;
    private DefaultSearchHost host;

    @Override
    protected void attachBaseContext(Context newBase) {
        IBaseActivityServiceProvider provider = ServiceLocator.get(IBaseActivityServiceProvider.class);
        Context context = provider == null ? null : provider.attachBaseContext(newBase);
        super.attachBaseContext(context == null ? newBase : context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        host = new DefaultSearchHost(this, this);
        pageControl = host;
        setContentView(host.createView(LayoutInflater.from(this), (ViewGroup) findViewById(android.R.id.content)));
        // "pageStyle": 2 puts a search field in the bar, -1 shows no bar.
        int pageStyle = getIntent().getIntExtra("pageStyle", 1);
        if (pageStyle == 2) {
            pageControl.setSearchModel(new SearchPage(this, this));
        } else if (pageStyle == -1) {
            pageControl.getSearchModel().hide();
        }
        pageControl.setSwipeEnabled(enableSlidClose());
        // A page restored after the process was killed has lost the app's state: start over.
        if (savedInstanceState != null && EpointAppManager.getInstance().needRestart()) {
            restartApp();
        }
    }

    /**
     * Whether the page may be closed by swiping from the left edge.
     */
    public boolean enableSlidClose() {
        return true;
    }

    public void setLayout(int layoutId) {
        setLayout(LayoutInflater.from(this).inflate(layoutId, (ViewGroup) pageControl.getContentView(), false));
    }

    public void setLayout(View view) {
        FrameLayout content = (FrameLayout) pageControl.getContentView();
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(String title) {
        pageControl.setTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        pageControl.setTitle(title == null ? null : title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public SearchController.NavBarViews getNbViewHolder() {
        return pageControl.getSearchModel().getViews();
    }

    public void showLoading() {
        host.showLoading();
    }

    public void showLoading(String msg) {
        host.showLoading(msg);
    }

    public void hideLoading() {
        host.hideLoading();
    }

    /**
     * Starts the app again from its launcher page, closing this task.
     */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (host.backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onNbBack() {
        // Subclasses send the system back through onNbBack: going back here, not through
        // onBackPressed, keeps the two from calling each other.
        if (host.backEnabled) {
            super.onBackPressed();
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
        pageControl.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pageControl.onStop();
    }

    @Override
    public void onDestroy() {
        // Through host: pages clear pageControl in their own onDestroy before calling this one.
        host.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pageControl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
