package com.quaralia.app.v820.openbox.privacy_auth;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import app.core.device.CameraLauncher;

/**
 * 权限说明页：同意后申请电话与存储权限（申请结束返回 RESULT_OK），不同意则返回 RESULT_CANCELED
 */
@Route(path = "/activity/accessPermissionsActivity")
public class AccessPermissionsActivity extends FrmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_access_permissions_activity);
        setTitle(getString(R.string.open_access_permissions_welcome_font));
        findViewById(R.id.btn_permissions_agree).setOnClickListener(v -> agree());
        findViewById(R.id.btn_permissions_noagree).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    public void agree() {
        if (CameraLauncher.hasPermissions(this, CameraLauncher.PERMISSION_PHONE)) {
            setResult(RESULT_OK);
            finish();
        } else {
            CameraLauncher.requestPermissions(this, CameraLauncher.PERMISSION_PHONE, CameraLauncher.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CameraLauncher.REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
