/*
 * Verifies the signed-in user's fingerprint, starting a scan at each onResume and stopping it at
 * onPause. On success it opens the next page, by class name or by route, or, when started through
 * start, only returns RESULT_OK; either way the page then finishes. Without fingerprint hardware
 * or enrolled fingers it shows a message instead of scanning. The change-user button offers
 * logging out instead.
 */
package com.quaralia.ui.component.lockfinger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import app.base.ui.component.security.finger.constant.LockfingerCodes;
import app.core.head.HeadDisplay;
import app.service.ServiceLocator;

/**
 * 指纹解锁页：启动时（nextPageBuild / mainClassName 指定解锁后的页面）或在安全设置中开关指纹时（start，返回 RESULT_OK）校验指纹
 */
@Route(path = "/activity/fingerLoginActivity")
public class FingerLoginActivity extends FrmBaseActivity {

    /**
     * Passes the class by name; finishLogin loads it again with Class.forName.
     */
    public static void go(Context context, Class main) {
        Intent intent = new Intent(context, FingerLoginActivity.class);
        if (main != null) {
            intent.putExtra("mainClassName", main.getName());
        }
        context.startActivity(intent);
    }

    /**
     * 安全设置中开关指纹前校验
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FingerLoginActivity.class);
        // The requestCode extra is what marks settings mode, which hides change user and skips
        // navigation.
        intent.putExtra("requestCode", LockfingerCodes.REQUEST_CODE);
        activity.startActivityForResult(intent, LockfingerCodes.REQUEST_CODE);
    }

    public final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    public TextView messageView;
    public int requestCode;
    public String mainClassName;
    public String nextPageRoute;
    public CancellationSignal cancellationSignal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_finger_login_activity);
        pageControl.getSearchModel().hide();
        mainClassName = getIntent().getStringExtra("mainClassName");
        nextPageRoute = getIntent().getStringExtra("nextPageBuild");
        requestCode = getIntent().getIntExtra("requestCode", 0);

        // optString gives an empty name when displayname is absent.
        String displayname = infoProvider.getUserInfo().optString("displayname");
        ((TextView) findViewById(R.id.nameTv)).setText(displayname);
        HeadDisplay.showHead((ImageView) findViewById(R.id.iv_head), (TextView) findViewById(R.id.tv_head), displayname,
                infoProvider.getUserPhoto());
        messageView = findViewById(R.id.messageTv);
        TextView changeUser = findViewById(R.id.changeuserBtn);
        // 设置中校验时不能切换用户
        changeUser.setVisibility(requestCode == LockfingerCodes.REQUEST_CODE ? View.GONE : View.VISIBLE);
        // Confirming the dialog calls the app manager's logout.
        changeUser.setOnClickListener(v -> AlertDialogUtil.showConfirm(this, getString(R.string.gesture_changge_user),
                getString(R.string.gesture_confirm_changge_user),
                (DialogInterface dialog, int which) -> EpointAppManager.getInstance().logout(), null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page starts a fresh scan.
        authenticate();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops the scan while the page is hidden; nulling the field means a second
        // onPause cancels nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void authenticate() {
        FingerprintManager fm = getSystemService(FingerprintManager.class);
        // Any of these makes a scan impossible, so only the message is shown.
        if (fm == null || !fm.isHardwareDetected() || !fm.hasEnrolledFingerprints()) {
            showMessage(getString(R.string.finger_relogin), true);
            return;
        }
        cancellationSignal = new CancellationSignal();
        // No crypto object, flags 0 and a null handler, so callbacks arrive on the main looper.
        fm.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // The scan is over, so onPause has nothing left to cancel.
                cancellationSignal = null;
                showMessage(getString(R.string.finger_success), false);
                finishLogin();
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that did not match; the scan keeps running for another try.
                showMessage(getString(R.string.finger_error), true);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                cancellationSignal = null;
                // An error ends the scan; a new one starts only at the next onResume.
                showMessage(String.valueOf(errString), true);
            }
        }, null);
    }

    public void showMessage(String text, boolean error) {
        messageView.setTextColor(ContextCompat.getColor(this, error ? R.color.red_warning : R.color.text_blue));
        messageView.setText(text);
    }

    /**
     * 校验通过：打开下一页（启动时）或把结果交给调用页
     */
    public void finishLogin() {
        try {
            // In settings mode nothing is opened; the caller only reads the result.
            if (requestCode != LockfingerCodes.REQUEST_CODE) {
                // A class name wins over a route when both extras are set.
                if (!TextUtils.isEmpty(mainClassName)) {
                    startActivity(new Intent(this, Class.forName(mainClassName)));
                } else if (!TextUtils.isEmpty(nextPageRoute)) {
                    PageRouter.getsInstance().build(nextPageRoute).navigation(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            setResult(RESULT_OK);
            finish();
        }
    }
}
