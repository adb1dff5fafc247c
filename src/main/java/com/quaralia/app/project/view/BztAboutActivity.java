/*
 * Shows the about page with the filing number, a version label and an update check. The check
 * button goes through checkUpdate into loadUpdate(false), which shows loading and then the update
 * dialog. A true argument runs the same check silently and only switches between the update and
 * latest containers. One AppUpdater is created lazily, reused across checks and released in
 * onDestroy.
 */
package com.quaralia.app.project.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.net.api.ResponseCallback;
import app.common.util.AppEnvUtil;
import app.filing.FilingNumber;
import app.util.AppUpdater;
import app.util.Tracker;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.google.gson.JsonObject;

public class BztAboutActivity extends AboutActivity{

    @Override
    public void checkUpdate() {

        loadUpdate(false);
    }

    @Override
    public void addFilingNumber() {
        FilingNumber filingNumber = FilingNumber.INSTANCE;
        // Nothing happens when no filing text is available or the layout has no tv_filing_number
        // view, so the field must be assigned first, as onCreate does.
        if (filingNumber.getFilingNumberText() != null && filingNumberView != null) {
            filingNumberView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            filingNumberView.getPaint().setAntiAlias(true);//抗锯齿
            filingNumberView.setText(filingNumber.getFilingNumberText());
            filingNumberView.setOnClickListener(v -> {
                String url = filingNumber.getFilingNumberUrl();
                // An empty or missing URL leaves the underlined text inert.
                if (!TextUtils.isEmpty(url)) {
                    Tracker.getInstance().openUrl(getContext(),  url);
                }
            });
        }
    }

    @Override
    public void loadUpdate(final boolean isAuto) {
        // The updater is created only on the first call while pageControl exists; later calls
        // reuse the same one.
        if (pageControl != null && updatePresenter2 == null) {
            updatePresenter2 = new AppUpdater(pageControl);
            updatePresenter2.setCancelable(true);
            updatePresenter2.setCancelable(true);
        }

        updatePresenter2.setShowProgress(!isAuto);
        // A check already in progress is not restarted, and no second loading indicator appears.
        if (!updatePresenter2.isChecking()) {
            if (!isAuto) {
                showLoading(getString(R.string.about_checkupdate));
            }
            updatePresenter2.checkUpdate(new ResponseCallback<UpdateBean>() {
                @Override
                public void onResponse(UpdateBean response) {
                    hideLoading();
                    // onDestroy may null the updater before this response arrives, so the loading
                    // indicator is hidden before that check.
                    if (updatePresenter2 == null) return;
                    if (updatePresenter2.hasUpdate()) {
                        binding.updateContainer.setVisibility(View.VISIBLE);
                        binding.latestContainer.setVisibility(View.GONE);
                    } else {
                        binding.updateContainer.setVisibility(View.GONE);
                        binding.latestContainer.setVisibility(View.VISIBLE);
                    }
                    if (!isAuto) {
                        updatePresenter2.showUpdateDialog();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorInfo, JsonObject errorData) {

                    if (pageControl != null) {
                        hideLoading();
                        // Only the error text is shown; a failure with no pageControl leaves the
                        // loading state as it is.
                        pageControl.showTip(errorInfo);
                    }
                }
            });
        }
    }

    public TextView filingNumberView;

    public AppUpdater updatePresenter2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 备案号
        filingNumberView = findViewById(R.id.tv_filing_number);
        // This runs after the view lookup because addFilingNumber skips a null view.
        addFilingNumber();
        // 版本号
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText("V" + AppEnvUtil.getVersionName(getContext()));

        binding.checkUpdateButton.setOnClickListener(v -> checkUpdate());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updatePresenter2 != null) {
            updatePresenter2.release();
            updatePresenter2 = null;
        }
    }
}
