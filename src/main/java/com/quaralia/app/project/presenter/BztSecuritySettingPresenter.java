/*
 * Drives the fingerprint-lock switch on a security settings page through LockfingerState, which
 * holds the on/off state that this class reads and writes. start pushes the current state to iView
 * only when LockfingerState.isLockfingerAvailable() is true. setLockfinger either opens
 * FingerLoginActivity or shows a dialog that leads to the device settings. onActivityResult flips
 * the stored state for LockfingerCodes.REQUEST_CODE. onDestroy clears control and iView, and after
 * that start, setLockfinger and onActivityResult do nothing.
 */
package com.quaralia.app.project.presenter;

import android.content.DialogInterface;
import android.content.Intent;

import com.quaralia.app.project.impl.IBztSecuritySetting;
import com.quaralia.baidumap.R;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;

import app.api.contract.ViewMarker;
import app.api.contract.VisibilityListener;
import app.user.repo.PersonalInfoLoader;
import app.base.ui.component.lockfinger.state.LockfingerState;
import app.base.ui.component.security.finger.constant.LockfingerCodes;
import app.search.ui.SearchHost;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

/**
 * 安全设置
 */
public class BztSecuritySettingPresenter implements IBztSecuritySetting.IPresenter {

    public SearchHost control;

    public ViewMarker iModel;

    public VisibilityListener iView;

    public BztSecuritySettingPresenter(SearchHost control, VisibilityListener iView) {
        this.control = control;
        this.iView = iView;
        iModel = new PersonalInfoLoader();
    }

    @Override
    public void start() {
        // 初始化数据
        if (LockfingerState.isLockfingerAvailable()) {
            if (iView != null) {
                iView.onVisibilityChanged(LockfingerState.isLockfingerOn());
            }

        }
    }

    /**
     * Each call with the matching request code toggles the state, whatever the Intent holds: on
     * becomes off, off becomes on, and iView gets the new value. While iView is null the stored
     * state is not changed either, because the toggle sits inside that check.
     */
    @Override
    public void onActivityResult(int requestCode, Intent intent) {
        // 处理onActivityResult
        if (LockfingerCodes.REQUEST_CODE == requestCode) {
            if (iView != null) {
                if (LockfingerState.isLockfingerOn()) {
                    LockfingerState.disableLockfinger();
                    iView.onVisibilityChanged(false);
                } else {
                    LockfingerState.enableLockfinger();
                    iView.onVisibilityChanged(true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (iView != null) {
            iView = null;
        } if (control != null) {
            control = null;
        }

    }


    @Override
    public void setLockfinger() {
        // With control null the first branch is taken, but its inner check skips the start, so
        // nothing happens. The dialog branch is reached only when hasLockfinger() is false and
        // control is set.
        if (LockfingerState.hasLockfinger() || control == null) {
            // 支持则直接跳转
            if (control != null) {
                FingerLoginActivity.start(control.getActivity());
            }
        } else {
            // 提示前往系统设置
            if (control != null) {
                AlertDialogUtil.showConfirm(control.getContext(), control.getContext().getString(R.string.prompt),
                        control.getContext().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.set_text_lockfinger_remind1), (dialog, which) -> openSystemSettings(dialog, which), null);
            }
        }
    }

    /**
     * 跳转系统设置
     */
    private void openSystemSettings(DialogInterface dialog, int which) {
        // ACTION_SETTINGS opens the device's main settings screen, not a fingerprint page; dialog
        // and which are not used.
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        control.getContext().startActivity(intent);
    }
}
