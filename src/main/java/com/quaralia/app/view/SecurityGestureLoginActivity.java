package com.quaralia.app.view;

import com.google.gson.JsonObject;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import java.util.List;

import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.ui.lock.gesture.GestureSettings;
import io.reactivex.Observable;

/**
 * 涉密版手势解锁：手势由服务端校验（checkgesturepassword），校验失败同样计一次尝试
 */
@Route(path = "/activity/securityGestureLoginActivity")
public class SecurityGestureLoginActivity extends GestureLoginActivity {

    @Override
    public void verifyPattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return;
        }
        Observable<BaseData<JsonObject>> request = FrameApiCall.checkGesturePassword(GestureSettings.patternToString(pattern));
        if (request == null) {
            // 没有平台地址时按本机保存的手势校验
            super.verifyPattern(pattern);
            return;
        }
        showLoading();
        request.compose(RequestTransformer.<BaseData<JsonObject>>defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                hideLoading();
                showState(LoginState.CORRECT);
            }

            @Override
            public void onError(int code, String msg, JsonObject data) {
                hideLoading();
                // 服务端判定错误：按不匹配处理（减少剩余次数，用尽后重新登录）
                savedPattern = null;
                SecurityGestureLoginActivity.super.verifyPattern(pattern);
            }
        });
    }
}
