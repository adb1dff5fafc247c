/*
 * Stand-in for the ChinaUMS unified pay plugin (com.chinaums.pppay.unify.UnifyPayPlugin, a vendor
 * payment SDK that is not on Maven Central). It hands a request to the wallet app of its channel
 * ("01" WeChat, "02" Alipay, "03" UnionPay QuickPass, "04" Alipay mini program); no wallet app is
 * on this device, so no request goes anywhere and nothing is paid: each is only logged, as sent
 * or as invalid. WeChat responses passed back through getWXListener() are logged as well.
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class UnifyPayPlugin {
    private static final String TAG = "UnifyPayPlugin";
    private static final List<String> CHANNELS = Arrays.asList("01", "02", "03", "04");

    private static UnifyPayPlugin instance;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        if (request == null || !CHANNELS.contains(request.payChannel) || TextUtils.isEmpty(request.payData)) {
            Log.w(TAG, "invalid pay request");
        } else {
            Log.i(TAG, "no wallet app for channel " + request.payChannel + ": not paid");
        }
    }

    public WXListener getWXListener() {
        return (activity, resp) -> Log.i(TAG, "WeChat response " + resp.errCode + " for a payment never started");
    }
}
