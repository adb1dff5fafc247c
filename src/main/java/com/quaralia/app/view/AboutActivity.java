package com.quaralia.app.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import sdk.modules.app.databinding.AboutBinding;
import app.util.Tracker;
import app.util.AppUpdater;
import app.net.api.ResponseCallback;
import app.core.ConfigStore;
import app.common.util.AppEnvUtil;
import applet.stack.AppletLauncher;
import app.filing.FilingNumber;

import java.util.Calendar;

@Route(path = "/activity/aboutActivity")
public class AboutActivity extends FrmBaseActivity {
    /**
     * Created on the first loadUpdate once pageControl exists, and set back to null in onDestroy;
     * the update callback checks for that null.
     */
    public AppUpdater updatePresenter;
    public AboutBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AboutBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.about_title));

        // 声明
        binding.tvProvision.setText(getProvisionText());
        binding.newVersionTip.init();

        // 版权
        Calendar mCalendar = Calendar.getInstance();
        binding.tvCopyright.setText(getString(R.string.about_copyright, String.valueOf(mCalendar.get(Calendar.YEAR))));

        // Silent check: no loading indicator and no dialog, only the version indicators change.
        loadUpdate(true);
        binding.checkUpdateItem.setOnClickListener(this::onCheckUpdateClick);
        binding.uploadListItem.setOnClickListener(this::onUploadListClick);
        binding.privacyItem.setOnClickListener(this::onPrivacyClick);
        binding.serviceItem.setOnClickListener(this::onServiceClick);
        addFilingNumber();

    }

    private void onCheckUpdateClick(View view) {
        checkUpdate();
    }

    private void onUploadListClick(View view) {
        openUploadList();
    }

    private void onPrivacyClick(View view) {
        openPrivacyPage();
    }

    private void onServiceClick(View view) {
        openServicePage();
    }

    /**
     * Adds the view only when a filing number text exists, so nothing is added on null.
     */
    public void addFilingNumber() {
        CharSequence filingNumber = FilingNumber.INSTANCE.getFilingNumberText();
        if (filingNumber != null) {
            TextView tv_filing_number = new TextView(this);
            tv_filing_number.setId(R.id.tv_filing_number);
            tv_filing_number.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.grey_a5a5a5));
            // The dimension is already converted to pixels, so COMPLEX_UNIT_PX stops a second
            // scaling.
            tv_filing_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            tv_filing_number.setLayoutParams(layoutParams);
            // Inserting at tvProvision's current index pushes tvProvision down, so the filing
            // number sits directly above it.
            binding.getRoot().addView(tv_filing_number, binding.getRoot().indexOfChild(binding.tvProvision));
            tv_filing_number.setText(filingNumber);
            tv_filing_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target URL is read at click time, not when the view is built.
                    Tracker.getInstance().openUrl(AboutActivity.this, FilingNumber.INSTANCE.getFilingNumberUrl());
                }
            });
        }

    }

    /**
     * isSilent decides both whether the updater shows its dialog and whether a loading indicator
     * appears. If a check is already running, nothing new is started, so repeated taps do not
     * stack requests.
     */
    public void loadUpdate(boolean isSilent) {
        // Cancelable and progress settings are applied only when the updater is created, while the
        // dialog flag below is reset on every call because silent and manual checks share one
        // instance.
        if (pageControl != null && updatePresenter == null) {
            updatePresenter = new AppUpdater(pageControl);
            updatePresenter.setCancelable(true);
            updatePresenter.setShowProgress(true);
        }
        updatePresenter.setShowDialog(!isSilent);
        if (!updatePresenter.isChecking()) {
            if (!isSilent) {
                showLoading(getString(R.string.about_checkupdate));
            }
            updatePresenter.checkUpdate(new ResponseCallback<UpdateBean>() {
                @Override
                public void onResponse(UpdateBean data) {
                    // Also called for silent checks, where no loading indicator was shown.
                    hideLoading();
                    // The activity may have been destroyed while the request ran; onDestroy nulls
                    // the field, so returning here avoids touching a released updater.
                    if (updatePresenter == null) {
                        return;
                    }
                    // Exactly one of the two indicators stays visible: the tip when an update
                    // exists, otherwise the latest-version label.
                    if (updatePresenter.hasUpdate()) {
                        binding.newVersionTip.setVisibility(View.VISIBLE);
                        binding.tvLatestVersion.setVisibility(View.GONE);
                    } else {
                        binding.newVersionTip.setVisibility(View.GONE);
                        binding.tvLatestVersion.setVisibility(View.VISIBLE);
                    }
                    if (!isSilent) {
                        updatePresenter.showUpdateDialog();
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject errorInfo) {
                    // After onDestroy pageControl is null and the failure is dropped; before that,
                    // even a silent check shows the error tip.
                    if (pageControl != null) {
                        hideLoading();
                        pageControl.showTip(errorMessage);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updatePresenter != null) {
            updatePresenter.release();
            updatePresenter = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * Returns an empty string when the provision resource is empty; otherwise the first format
     * placeholder gets the app name and the second gets the version name.
     */
    public String getProvisionText() {
        String provision = getString(R.string.about_provision);
        if (TextUtils.isEmpty(provision)) {
            return "";
        }
        String name = getString(R.string.app_name);
        String version = AppEnvUtil.getVersionName(this);
        return String.format(provision, name, version);
    }

    public void openPrivacyPage() {
        String url;
        // A non-empty configured privacy_url overrides the bundled asset page.
        if (!TextUtils.isEmpty(ConfigStore.INSTANCE.getString("privacy_url"))) {
            url = ConfigStore.INSTANCE.getString("privacy_url");
        } else {
            url = "file:///android_asset/privacy_clause.html";
        }
        Tracker.getInstance().openUrl(this, url, false);
    }

    public void openServicePage() {
        String url;
        // A non-empty configured service_url overrides the bundled asset page.
        if (!TextUtils.isEmpty(ConfigStore.INSTANCE.getString("service_url"))) {
            url = ConfigStore.INSTANCE.getString("service_url");
        } else {
            url = "file:///android_asset/service_agreement.html";
        }
        Tracker.getInstance().openUrl(this, url, false);
    }

    public void openUploadList() {
        // The upload-list address comes from a string resource and is opened through the applet
        // launcher, not through Tracker.
        AppletLauncher.openUrlWithFlag(pageControl.getContext(), pageControl.getActivity().getString(R.string.mini_softwareuploadlist), false);
    }

    /**
     * Manual path: same check as on open, but with a loading indicator and the update dialog.
     */
    public void checkUpdate() {
        loadUpdate(false);
    }
}
