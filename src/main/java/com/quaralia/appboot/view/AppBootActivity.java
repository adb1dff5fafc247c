/*
 * Boot screen with continue, reset, update and exit buttons, each handing its work to
 * AppBootDelegate.INSTANCE. onCreate sets up the view binding, starts the update check when the
 * appboot_update_enabled flag is on, and then wires the buttons in initView. The check stores the
 * result in updateBean and enables the update button only when the plugin version differs from the
 * installed versionName. Subscriptions are kept in compositeDisposable and disposed in onDestroy.
 */
package com.quaralia.appboot.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaralia.appboot.R;
import com.quaralia.appboot.bean.AppBootUpdateJsonBean;
import com.quaralia.appboot.databinding.ActivityAppBootBinding;
import com.quaralia.appboot.utils.AppBootDelegate;
import com.quaralia.appboot.widget.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.common.util.Logger2;

public class AppBootActivity extends AppCompatActivity {

    /**
     * Holds every subscription started by this activity so onDestroy can cancel them together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ActivityAppBootBinding binding;
    private LoadingDialog dialog;
    /**
     * Stays null until the update check delivers a result; the update button shows a failure toast
     * while it is null.
     */
    private AppBootUpdateJsonBean updateBean;

    /**
     * Back is swallowed, so the user can leave this screen only through the buttons.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    public void initView() {
        // Reset and exit availability come from boolean resources, so a build can disable either
        // one.
        binding.tvResetApp.setEnabled(getResources().getBoolean(R.bool.appboot_reset_enabled));
        binding.tvExitApp.setEnabled(getResources().getBoolean(R.bool.appboot_exit_enabled));

        binding.tvContinue.setOnClickListener(this::onContinueClicked);
        binding.tvResetApp.setOnClickListener(v -> AppBootDelegate.INSTANCE.resetApp());
        binding.tvUpdateApp.setOnClickListener(this::onUpdateClicked);
        binding.tvExitApp.setOnClickListener(this::onExitClicked);


        // The loading dialog cannot be dismissed by back or by touching outside it.
        dialog = new LoadingDialog.Builder(this)
                .setMessage(getString(R.string.appboot_loading))
                .setCancelable(false)
                .setCancelOutside(false)
                .create();
    }

    private void onContinueClicked(View v) {
        AppBootDelegate.INSTANCE.launchContinue(this, "continue");
    }

    private void onUpdateClicked(View it) {
        if (updateBean == null) {
            toast();
            return;
        }
        AppBootDelegate delegate = AppBootDelegate.INSTANCE;
        // A false result means no download could be started, and the user gets the same failure
        // toast as when no update info is loaded.
        boolean result = delegate.tryDownloadFromThirdPartyBrowser(this, updateBean);
        if (!result) {
            toast();
        }
    }

    private void onExitClicked(View v) {
        AppBootDelegate.INSTANCE.exitApp(this);
    }


    private void checkUpdate() {
        String versionName = "";
        try {
            // If the package lookup fails, versionName stays "", so any non-empty plugin version
            // counts as different.
            versionName = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String finalVersionName = versionName;
        Disposable disposable = AppBootDelegate.INSTANCE.checkDownloadJson().subscribe(
                bean -> {
                    updateBean = bean;
                    Logger2.debug(() -> toObjectBean(updateBean));
                    // TextUtils.equals treats two nulls as equal; plugin version "2.1" against
                    // installed "2.0" enables the button, and equal versions disable it.
                    binding.tvUpdateApp.setEnabled(updateBean != null && !TextUtils.equals(updateBean.getPluginApkVersion(), finalVersionName));
                },
                throwable -> Logger2.debug(() -> toObjectThrowable(throwable))
        );
        compositeDisposable.add(disposable);
    }

    private void toast() {
        Toast.makeText(getApplication(), R.string.appboot_load_fail, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        binding = ActivityAppBootBinding.inflate(inflater);
        setContentView(binding.getRoot());
        if (getResources().getBoolean(R.bool.appboot_update_enabled)) {
            checkUpdate();
        }
        initView();
    }

    @Override
    public void onDestroy() {
        // Disposes the subscriptions before the activity is torn down so no callback touches the
        // binding afterwards.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    public static Object toObjectBean(AppBootUpdateJsonBean bean) {
        return bean;
    }

    public static Object toObjectThrowable(Throwable throwable) {
        return throwable;
    }
}
