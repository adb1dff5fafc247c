package com.quaralia.app.view;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

import java.util.List;

import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.ui.lock.gesture.GestureSettings;
import io.reactivex.Observable;

/**
 * 涉密版设置手势：两次绘制一致后先上传服务端（uploadgesturepassword），成功后保存并返回
 */
@Route(path = "/activity/securityCreateGestureActivity")
public class SecurityCreateGestureActivity extends CreateGestureActivity {

    @Override
    public void onPatternConfirmed(List<LockPatternView.Cell> pattern) {
        Observable<BaseData<JsonObject>> request = FrameApiCall.uploadGesturePassword(GestureSettings.patternToString(pattern));
        if (request == null) {
            super.onPatternConfirmed(pattern);
            return;
        }
        showLoading();
        request.compose(RequestTransformer.<BaseData<JsonObject>>defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                hideLoading();
                SecurityCreateGestureActivity.super.onPatternConfirmed(pattern);
            }

            @Override
            public void onError(int code, String msg, JsonObject data) {
                hideLoading();
                if (!TextUtils.isEmpty(msg)) {
                    toast(msg);
                }
                // 上传失败：重新绘制
                firstPattern = null;
                indicator.reset();
                showState(MessageState.DEFAULT, null);
            }
        });
    }
}
