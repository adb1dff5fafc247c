/*
 * Receiving activity for WeChat responses of type 19, read as mini-program launch results: extMsg
 * goes to the static callback and the activity finishes. The IWXAPI is built from the
 * WX_PAY_APP_ID config value, handles the launching intent and any later one, and is detached on
 * destroy.
 */
package com.quaralia.mobileframenew.mshield.jiangxi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.ConfigStore;

import com.quaralia.ejs.jsbridge.Callback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class YYZZEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Assigned outside this class before launching; nothing shown here clears it, so a later
     * response reaches the same callback.
     */
    public static Callback callback;
    private IWXAPI api;

    // 从微信返回第三方的状态码
    private static final int MMAPI_CODE_FROM_WXCHAT = 19;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConfigStore.INSTANCE.getString("WX_PAY_APP_ID"));
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        api.detach();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        System.out.println(resp.getType());
        // Responses of any other type are only printed and leave the activity open.
        if (resp.getType() == MMAPI_CODE_FROM_WXCHAT) {
            // The cast relies on type 19 responses being WXLaunchMiniProgram.Resp instances.
            WXLaunchMiniProgram.Resp message = (WXLaunchMiniProgram.Resp) resp;
            String extraData = message.extMsg;
            System.out.println(extraData);
            // extMsg goes through applySuccess whatever the errCode is. Nothing is forwarded when
            // callback is not assigned.
            if (callback != null) {
                callback.applySuccess(extraData);
            }
            finish();
        }
    }
}
