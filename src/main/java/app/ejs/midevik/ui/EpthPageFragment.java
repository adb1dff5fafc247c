/*
 * Full-page Epth5 fragment that places its loading and error layouts in the host's title view.
 * newInstance takes the page style from the bean, which an ejs_pagestyle query parameter in the
 * URL or in its "#" part overrides. initWebView records the page URL and registers for EventBus
 * events before the base setup, and onDestroyView unregisters. Events carrying this page's URL set
 * the status bar text colour, and a network event can trigger one automatic reload after an
 * offline failure. A retry shows the loading view and hides the error view, and a failed load
 * shows the error view.
 */
package app.ejs.midevik.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;

import app.core.AppContext;
import app.core.device.DeviceIdentity;
import app.common.util.NumberUtil;
import app.net.model.ResultEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EpthPageFragment extends BaseEpth5Fragment {
    /**
     * Cleared after the one automatic reload in onReceiveMsg. Nothing in this class sets it back
     * to true.
     */
    public boolean needsAutoRetry = true;
    /**
     * URL from the bean, compared with the "minih5" value of incoming events.
     */
    public String pageUrl = "";

    private void onRetryClick(View view) {
        onRetry();
        presenter.startLoad();
    }

    public static EpthPageFragment newInstance(EJSBean bean) {
        return newInstance(bean, true);
    }

    public static EpthPageFragment newInstance(EJSBean bean, boolean hideNbBack ) {
        EpthPageFragment fragment = new EpthPageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);

        int pageStyle = bean.pageStyle;

        // the page style may also be given in the query of the URL fragment
        Uri uri = Uri.parse(bean.pageUrl);
        if (uri != null && uri.isHierarchical()) {
            String param = uri.getQueryParameter("ejs_pagestyle");
            if (TextUtils.isEmpty(param)) {
                if (bean.pageUrl.contains("#")) {
                    uri = Uri.parse(uri.getFragment());
                    if (uri.isHierarchical()) {
                        param = uri.getQueryParameter("ejs_pagestyle");
                    }
                }
            }
            if (!TextUtils.isEmpty(param)) {
                pageStyle = NumberUtil.parseInt(param, pageStyle);
            }
        }
        bundle.putInt("pageStyle", pageStyle);
        bundle.putBoolean("hideNbBack", hideNbBack);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initWebView() {
        // Registration is paired with the guarded unregister in onDestroyView. pageUrl is read
        // before the base setup runs.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            EJSBean ejsBean = (EJSBean) getArguments().getSerializable("bean");
            if (ejsBean != null) {
                pageUrl = ejsBean.pageUrl;
            }
        }

        super.initWebView();
    }

    @Override
    public void hideStatusView() {
        // Also hides the error view, so the base onRetry clears it before this class shows the
        // loading view.
        super.hideStatusView();
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void createLoadingViews() {

        Context context = this.getContext();
        if (context != null) {

            // The host's title view must be a RelativeLayout. Both layouts are inflated without
            // attaching, added on top of it and start hidden.
            RelativeLayout titleView = (RelativeLayout) pageHost.getTitleView();

            View loadingView = LayoutInflater.from(context).inflate(R.layout.ejs_midevik_loading, titleView, false);
            titleView.addView(loadingView);
            this.loadingView = new LoadingView(loadingView);

            View errorView = LayoutInflater.from(context).inflate(R.layout.ejs_midevik_loading_fail, titleView, false);
            titleView.addView(errorView);
            this.errorView = new ErrorViewHolder(errorView);

            this.loadingView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        // errorView is set only once createLoadingViews has run with a context, hence the check.
        if (errorView != null) {
            errorView.reloadButton.setOnClickListener(view -> onRetryClick(view));
        }

    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // The check skips unregistering a fragment whose initWebView never registered it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(ResultEvent event) {

        if (4097 == event.code) {
            Map<String, Object> data = event.data;
            // Only events whose "minih5" value, turned into text, equals this page's URL are
            // applied.
            if (data != null && TextUtils.equals(String.valueOf(data.get("minih5")), pageUrl)) {
                // Any nonzero "bartxtcolor" makes the status bar text dark. Zero, or the 0 fallback
                // passed to parseInt, makes it light.
                int barTextColor = NumberUtil.parseInt(event.data.get("bartxtcolor"), 0);
                if (barTextColor != 0) {
                    pageHost.setStatusBarFontDark(true);
                } else {
                    pageHost.setStatusBarFontDark(false);
                }
            }
        }

        // reload once when the network comes back after an offline failure
        if (8449 == event.code) {
            // Runs only if the presenter is marked offline, no automatic retry has happened yet,
            // and the network type is not -1. The flag is cleared only after that retry, so later
            // events are ignored.
            if (presenter.offline && needsAutoRetry) {
                if (DeviceIdentity.getNetworkType(AppContext.getApplication()) != -1) {
                    onRetry();
                    presenter.startLoad();
                    needsAutoRetry = false;
                }
            }
        }
    }

    @Override
    public void onLoadFailed() {
        // After the base marks the presenter unloaded and hides loading, the error view with its
        // reload button is shown.
        super.onLoadFailed();
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
