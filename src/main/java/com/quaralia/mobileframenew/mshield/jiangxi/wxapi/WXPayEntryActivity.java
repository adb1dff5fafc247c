/*
 * Receiving activity for WeChat payment results: the intent goes through an IWXAPI built with the
 * WX_PAY_APP_ID config value, and a payment response is passed to the static callback as a JSON
 * object holding the error code as a string. The api is detached when the activity is destroyed.
 */
package com.quaralia.mobileframenew.mshield.jiangxi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.ConfigStore;

import com.quaralia.ejs.jsbridge.Callback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    public static Callback callback;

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
        // Other response types are ignored, and with no callback set the activity neither reports
        // nor finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (null != callback) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // errCode is stored as a string, so 0 becomes "0"; success and failure both go
                    // through applySuccess, and the receiver must inspect errCode to tell them
                    // apart.
                    jsonObject.put("errCode", resp.errCode + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.applySuccess(jsonObject);
                finish();
            }
        }
    }
}
