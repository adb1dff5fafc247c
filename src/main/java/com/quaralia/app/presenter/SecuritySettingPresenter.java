/*
 * Extends the fingerprint presenter, passing it the view's setSwitchChecked as a callback, and
 * drives further rows on the same SwitchView. getDeviceCode fetches a code and starts a 60-second
 * countdown that shows the seconds left and clears the code at the end; starting a new countdown
 * cancels the old one, and onDestroy cancels the last. The gesture actions open gesture activities
 * with request codes, and onActivityResult acts on those codes: createCode turns the gesture lock
 * on, while loginCode turns it off, removes the stored gesture and may delete the server copy.
 */
package com.quaralia.app.presenter;

import android.content.Intent;
import android.os.CountDownTimer;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.impl.ISecuritySetting;
import com.quaralia.app.project.presenter.BztSecuritySettingPresenter;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;

import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.search.ui.SearchHost;
import app.ui.lock.gesture.GestureSettings;
import app.ui.lock.gesture.codes.GestureRequestCodes;
import app.ui.lock.gesture.store.GestureStorage;
import app.util.GestureUtil;
import app.view.SwitchView;
import io.reactivex.Observable;

/**
 * 安全设置（通用版）：指纹开关沿用 BztSecuritySettingPresenter；另有本机码（60 秒有效）、修改密码、手势密码开关与重置
 */
public class SecuritySettingPresenter extends BztSecuritySettingPresenter implements ISecuritySetting.IPresenter {

    public SwitchView view;
    public CountDownTimer codeTimer;

    public SecuritySettingPresenter(SearchHost control, SwitchView view) {
        // The parent receives view::setSwitchChecked as its callback for reporting a switch state.
        super(control, view::setSwitchChecked);
        this.view = view;
    }

    @Override
    public void start() {
        super.start();
        // The switch reflects the stored gesture setting on every start.
        view.setSwitchEnabled(GestureSettings.isEnabled());
        view.setSwitchTitle("");
        view.setSwitchState(false, control.getContext().getString(R.string.old_device_code));
    }

    @Override
    public void getDeviceCode() {
        Observable<BaseData<JsonObject>> request = SystemApiCall.getDeviceCode();
        // A null request means nothing is sent and no loading indicator appears.
        if (request == null) {
            return;
        }
        control.showLoading();
        request.compose(RequestTransformer.<BaseData<JsonObject>>defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // A null control ends the callback before any view call.
                if (control == null) {
                    return;
                }
                control.hideLoading();
                // A response without "code" clears the title.
                view.setSwitchTitle(data != null && data.has("code") ? data.get("code").getAsString() : "");
                startCountDown();
            }

            @Override
            public void onError(int code, String msg, JsonObject data) {
                if (control != null) {
                    control.hideLoading();
                    control.showTip(msg);
                }
            }
        });
    }

    public void startCountDown() {
        // Cancelling first means repeated requests restart the countdown from 60 instead of
        // running two timers against the same view.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        // 60000 ms in all, ticking every 1000 ms; a tick with 45300 ms left shows "45", since
        // integer division drops the rest.
        codeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setSwitchState(true, String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // 本机码过期
                view.setSwitchTitle("");
                view.setSwitchState(false, control.getContext().getString(R.string.old_device_code));
            }
        }.start();
    }

    @Override
    public void changePwd() {
        PageRouter.getsInstance().build("/activity/changepwd").navigation(control.getContext());
    }

    /**
     * 重置：先校验当前手势，通过后进入设置手势页
     */
    @Override
    public void resetLockpattern() {
        GestureLoginActivity.startForResult(control.getActivity(), GestureRequestCodes.createCode);
    }

    /**
     * @param enabled 开关当前状态：开启时校验手势后关闭，关闭时设置新手势后开启
     */
    @Override
    public void setLockpattern(boolean enabled) {
        if (enabled) {
            GestureLoginActivity.startForResult(control.getActivity(), GestureRequestCodes.loginCode);
        } else {
            CreateGestureActivity.go(control.getActivity(), GestureRequestCodes.createCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, Intent data) {
        // The parent sees every result first, then the gesture codes are handled here.
        super.onActivityResult(requestCode, data);
        if (requestCode == GestureRequestCodes.createCode) {
            GestureSettings.setEnabled("1");
            view.setSwitchEnabled(true);
        } else if (requestCode == GestureRequestCodes.loginCode) {
            GestureSettings.setEnabled("0");
            // The local gesture stored under the key from GestureSettings is removed.
            GestureStorage.getInstance(control.getContext()).remove(GestureSettings.getGestureKey());
            // The server copy is deleted only for a secure gesture; its result is ignored and the
            // switch turns off either way.
            if (GestureUtil.isSecureGesture()) {
                Observable<BaseData<JsonObject>> request = FrameApiCall.deleteGesturePassword();
                if (request != null) {
                    request.compose(RequestTransformer.<BaseData<JsonObject>>defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject data) {
                        }

                        @Override
                        public void onError(int code, String msg, JsonObject data) {
                        }
                    });
                }
            }
            view.setSwitchEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from reaching the view after destroy.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        super.onDestroy();
    }
}
