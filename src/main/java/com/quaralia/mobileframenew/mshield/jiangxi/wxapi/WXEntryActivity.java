/*
 * Receiving activity for responses coming back from WeChat: onCreate and onNewIntent pass the
 * intent to an IWXAPI, which calls onResp. onResp dispatches on the response type to mini-program,
 * payment, login and share handlers and then finishes. Mini-program and share results go to static
 * Callback fields that must be assigned before the WeChat round trip, login results are posted as
 * EventBus ResultEvents, and payment results are only shown as toasts.
 */
package com.quaralia.mobileframenew.mshield.jiangxi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.ConfigStore;
import app.common.util.ToastUtil;
import app.net.model.ResultEvent;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Read once from ConfigStore under WX_PAY_APP_ID when the class is initialised, so later
     * changes to that value are not seen here.
     */
    public static final String AppId= ConfigStore.INSTANCE.getString("WX_PAY_APP_ID");

    /**
     * Receives mini-program launch results; goMiniProgram calls it without a null check, so it
     * must be set first.
     */
    public static Callback wxCallback;
    /**
     * Receives share results; goShareByWx calls it without a null check.
     */
    public static Callback shareCallback;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, AppId, false);
        // handleIntent parses the incoming WeChat intent and calls back onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    // 微信发送的请求将回调到onReq函数
    @Override
    public void onReq(BaseReq req) {

    }

    // 发送到微信的请求在微信处理完后回调到onResp函数
    @Override
    public void onResp(BaseResp resp) {
        //判断回调函数类别
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                goMiniProgram(resp);
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                goPayByWx(resp);
                break;
            case ConstantsAPI.COMMAND_SENDAUTH:
                goLoginByWx(resp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                goShareByWx(resp);
                break;
            default:
                break;
        }
        // The activity finishes after any response, whether or not its type was handled.
        this.finish();
    }

    /**
     * 微信分享后执行回调
     * @param resp
     */
    private void goShareByWx(BaseResp resp) {
        // Only ERR_OK reports success; every other code, including user cancel, goes to applyFail
        // with the failure string.
        if(resp.errCode==BaseResp.ErrCode.ERR_OK){
            shareCallback.applySuccess(getString(R.string.bzt_share_success));
        }else{
            shareCallback.applyFail(getString(R.string.bzt_share_failure));
        }
    }

    /**
     * 微信支付后，提示支付结果
     * @param resp
     */
    private void goPayByWx(BaseResp resp) {
        // Only OK, general error and user cancel show a toast, each with WeChat's errStr appended
        // after a comma; other codes show nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtil.show(getString(R.string.bzt_wx_payment_success)+","+resp.errStr);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                ToastUtil.show(getString(R.string.bzt_wx_payment_request_failed)+","+resp.errStr);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.show(getString(R.string.bzt_wx_payment_cancel)+","+resp.errStr);
                break;
            default:
                break;
        }
    }

    private void goMiniProgram(BaseResp resp) {
        // The cast depends on onResp routing only COMMAND_LAUNCH_WX_MINIPROGRAM responses here.
        WXLaunchMiniProgram.Resp message = (WXLaunchMiniProgram.Resp) resp;
        String extraData = message.extMsg;

        if (message.errCode == BaseResp.ErrCode.ERR_OK) {    //表示成功返回小程序
            // extMsg is passed on both outcomes; only the choice of applySuccess or applyFail
            // depends on errCode.
            wxCallback.applySuccess(extraData);
        } else {
            wxCallback.applyFail(extraData);
        }

        // After the callback, the same response is also handed to the UnifyPay plugin's WeChat
        // listener.
        UnifyPayPlugin.getInstance(this).getWXListener().onResponse(this, resp);//通信监听回调走此方法
    }

    /**
     * 微信登陆后回调
     * @param resp
     */
    private void goLoginByWx(BaseResp resp){
        SendAuth.Resp authresp;
        // Success posts ResultEvent 1114113 with the auth code under wxcode; user cancel and auth
        // denied both post a bare 1114120; any other code posts nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                authresp = (SendAuth.Resp) resp;
                String code = authresp.code;
                ResultEvent resultEvent=new ResultEvent(1114113);
                Map<String,Object> data=new HashMap<>();
                data.put("wxcode",code);
                resultEvent.data = data;
                EventBus.getDefault().post(resultEvent);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                EventBus.getDefault().post(new ResultEvent(1114120));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                EventBus.getDefault().post(new ResultEvent(1114120));
                break;
            default:
                break;
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

}
