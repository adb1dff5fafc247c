/*
 * Shows intro pages in a pager without a navigation bar or translucent status bar. The adapter is
 * created by name from the component factory, and this activity receives its page clicks. Only a
 * click on the last page does anything: a logged-in user just closes the intro, and anyone else is
 * sent to the login page.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.adapter.IntroAdapter;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.databinding.ActivityIntroBinding;
import app.factory.ComponentFactory;
import app.core.device.DeviceIdentity;
import app.service.ServiceLocator;

@Route(path = "/activity/intro")
public class IntroActivity extends FrmBaseActivity implements IntroAdapter.PageClick {

    public ActivityIntroBinding binding;

    public String[] pages;

    @Override
    public boolean enableSlidClose() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityIntroBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        initView();
    }

    public void initAdapter() {
        // The adapter is made only when there is at least one page; with null or empty pages the
        // pager has no adapter and no clicks arrive.
        if (pages != null && pages.length > 0) {
            IntroAdapter adapter = (IntroAdapter) ComponentFactory.adapterPool.create("IntroAdapter", pageControl.getContext(), pages);
            adapter.setPageClick(IntroActivity.this);
            binding.introPager.setAdapter(adapter);
        }
    }

    @Override
    public void onPageClick(View v, int position) {
        // Only the last position reacts, so with three pages only position 2 does anything. pages
        // is non-null here because the click listener is set only on an adapter built from a
        // non-empty array.
        if (position == pages.length - 1) {
            if (ServiceLocator.get(ICommonInfoProvider.class).isLogin()) {
                finish();
            } else {
                // This activity is not finished on this path, unlike the logged-in branch.
                PageRouter.getsInstance().build("/activity/loginaccount").withBoolean("needCheckUpdate", true).navigation();
            }
        }
    }

    public void initView() {
        DeviceIdentity.setTranslucentStatus(this, false);
        pageControl.getSearchModel().hide();
        initAdapter();
    }

}
