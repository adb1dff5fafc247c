/*
 * Stand-in for the ChinaUMS unified pay plugin (com.chinaums.pppay.unify): takes the WeChat
 * mini-program response of a "01" pay request back from the app's WXEntryActivity.
 */
package com.chinaums.pppay.unify;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface WXListener {
    void onResponse(Activity activity, BaseResp resp);
}
