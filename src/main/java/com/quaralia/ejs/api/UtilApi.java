/*
 * Starts the scan screen for pages, under the "util" module. The scan result does not come back
 * through this call's callback here. When needResult is "1", the callback's port is stored as the
 * OnScanResult page parameter before the activity starts. The activity is started from the page's
 * fragment, so that fragment receives the activity result.
 */
package com.quaralia.ejs.api;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.component.scan.ScanCaptureActivity;

import app.ejs.page.BridgeContext;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 工具：扫码。needResult 为1时扫码内容以 OnScanResult 回到本次调用的port，否则交给页面控制器按二维码登录/打开处理
 */
public class UtilApi implements IBridgeImpl {
    public static String RegisterName = "util";

    @Override
    public ArrayList<String> provideMethodNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add("scan");
        return names;
    }

    @Override
    public void callMethod(String method, BridgeContext context, EJSWebView wv, JSONObject options, Callback callback) {
        if ("scan".equals(method)) {
            Fragment fragment = context != null && context.getPageHost() != null ? context.getPageHost().getFragment() : null;
            // Both the fragment and the page controller are required. The controller is where the
            // port is kept for a later result.
            if (fragment == null || context.getWebHelper() == null) {
                callback.applyFail("页面未就绪");
                return;
            }
            // Only the text "1" enables it. A JSON number 1 also reads as "1" through optString,
            // but true does not.
            boolean needResult = "1".equals(options.optString("needResult"));
            if (needResult) {
                // The callback is not answered in this method on either path. When needResult is
                // set, this stored port is the only link back to the caller.
                context.getWebHelper().putPageParam("OnScanResult", callback.getPort());
            }
            Intent intent = new Intent(fragment.getContext(), ScanCaptureActivity.class);
            intent.putExtra("ejs.util.scan#needResult", needResult);
            fragment.startActivityForResult(intent, ScanCaptureActivity.REQUEST_CODE);
        }
    }
}
