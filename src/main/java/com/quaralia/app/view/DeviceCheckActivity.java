/*
 * Lets the user confirm this device by typing or scanning a verification code. Once the code view
 * reports complete, non-empty input, bindReliableDevice sends the code to the server. On success
 * it marks the login as done and opens the main page. Scanning first checks camera permission: if
 * it is already granted the scanner starts at once; otherwise permission is requested and
 * onRequestPermissionsResult either starts the scanner or offers the app settings and closes the
 * page. Scan results have commas removed and are written into the same code view used for typed
 * input. A second button opens a guide link when one is configured.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.core.main.databinding.DeviceCheckBinding;
import app.service.ServiceLocator;
import app.util.PasswordPolicyKeys;
import app.util.Tracker;
import app.net.core.handler.RequestTransformer;
import app.core.device.CameraLauncher;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import app.common.util.ToastUtil;
import app.scan.ScanLauncher;
import app.network.observer.DataCallback;

import kotlin.Unit;

public class DeviceCheckActivity extends FrmBaseActivity {

    /**
     * Inflated in onCreate before initListeners; every listener and callback reaches its widgets
     * through this field.
     */
    public DeviceCheckBinding binding;
    /**
     * Resolved once when the activity instance is built and used only to set the login state after
     * the device is accepted.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    public void bindReliableDevice(String verifyCode) {

        // The loading indicator is hidden in both onSuccess and onError, so every request that is
        // sent ends with it cleared.
        showLoading();
        EmpApiCall.addReliableDevice(verifyCode)
                .compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        ToastUtil.show(getString(R.string.device_add_success));
                        hideLoading();
                        // Sets the login state before routing to the main page with fromlogin set
                        // to 1, then closes this page. The fade pair replaces the default closing
                        // transition.
                        commonInfoProvider.setLogin(true);
                        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
                        finish();
                        overridePendingTransition(R.anim.wpl_fade_in, R.anim.wpl_fade_out);
                    }

                    @Override
                    public void onError(int code, String message, JsonObject data) {
                        hideLoading();
                        // The dialog appears only when the server returned a message, and it shows
                        // a fixed text rather than that message. With an empty message the page
                        // just hides loading and keeps the entered code.
                        if (!TextUtils.isEmpty(message)) {
                            AlertDialogUtil.showConfirmDialog(pageControl.getContext(), getString(R.string.device_verify_code_error), "", false, getString(R.string.confirm), "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming the dialog empties the code view so the user can
                                    // enter a new code from the start.
                                    binding.verifyCodeView.setEditContent(getActivity(), "");
                                }
                            }, null);
                        }
                    }
                });
    }

    /**
     * 打开配置的链接
     */
    public void openLocalFile() {
        // When no guide URL is configured the click does nothing.
        String url = PasswordPolicyKeys.getGuideUrl();
        if (!TextUtils.isEmpty(url)) {
            Tracker.getInstance().openUrl(this, url, false);
        }    }

    private void onScanClick(View v) {
        checkCameraPermission();
    }

    private void onOpenFileClick(View v) {
        openLocalFile();
    }

    /**
     * 初始化控件监听
     */
    public void initListeners() {
        String loginID = getIntent().getStringExtra("loginid");
        String pwd = getIntent().getStringExtra("pwd");

        binding.verifyCodeView.setInputCompleteListener(new VerifyCodeView.OnInputCompleteListener() {
            @Override
            public void onInputComplete() {
                // Only non-empty content is sent, so a completion callback on empty text makes no
                // request.
                if (!TextUtils.isEmpty(binding.verifyCodeView.getEditContent())) {
                    bindReliableDevice(binding.verifyCodeView.getEditContent());
                }
            }

            @Override
            public void onInputChanged() {

            }
        });

        binding.scanView.setOnClickListener(this::onScanClick);
        binding.openFileView.setOnClickListener(this::onOpenFileClick);
    }

    private Unit handleScanCode(String result) {
        // Strips every comma before filling the code view; for example a scan of "12,34,56"
        // becomes "123456".
        String verifyCode = result.replace(",", "");
        binding.verifyCodeView.setEditContent(this, verifyCode);
        return null;
    }

    public void checkCameraPermission() {
        Context ctx = getContext();
        String[] granted = CameraLauncher.PERMISSION_CAMERA;
        // Permission is requested with CameraLauncher.REQUEST_CODE, and onRequestPermissionsResult
        // only acts on results that carry that same code.
        if (!CameraLauncher.hasPermissions(ctx, granted)) {
            CameraLauncher.requestPermissions(getContext(), granted, CameraLauncher.REQUEST_CODE);
        } else {
            ScanLauncher.startScan(true, null,
                    this::handleScanCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DeviceCheckBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        setTitle(getString(R.string.device_hint_code));
        initListeners();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CameraLauncher.REQUEST_CODE) {
            try {
                // Reads the current permission state again instead of reading grantResults, and
                // starts the scanner only if every camera permission is now held.
                if (CameraLauncher.hasPermissions(this.getContext(), CameraLauncher.PERMISSION_CAMERA)) {
                    ScanLauncher.startScan(true, null,
                            this::handleGrantedScan);
                } else {
                    // Both buttons close the page. The first listener opens the app settings
                    // before closing, and the second only closes.
                    AlertDialogUtil.showConfirm(getContext(), getString(R.string.permission_camera),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CameraLauncher.openAppSettings(getActivity());
                                    finish();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the check or from starting the scanner is
                // printed and swallowed, and the page stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same comma stripping as handleScanCode, for scans started after permission was
     * granted at runtime.
     */
    private Unit handleGrantedScan(String result) {
        String verifyCode = result.replace(",", "");
        binding.verifyCodeView.setEditContent(this, verifyCode);
        return null;
    }
}
