/*
 * Holds one page's pending file-chooser callback from the moment a picker is launched until its
 * activity result arrives. showFileChooser stores the callback and starts the picker from the
 * bridge context's fragment or from the WebView's activity. The host must then route
 * onActivityResult here, and onDestroy answers any callback that is still waiting.
 */
package app.frame.ejs.host.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;

import app.ejs.page.BridgeContext;

/**
 * 网页 &lt;input type=file&gt; 的选择：打开系统选择器，把结果交回网页
 */
public class PageControl {
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x1016;

    public final BridgeContext bridgeContext;
    /**
     * At most one callback is pending at a time; the field is null when no picker is open.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public PageControl(BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
    }

    public boolean showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // Answers an earlier, unanswered request with null before the new one replaces it, so
        // WebView is not left waiting on it.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        // Falls back to a picker for any openable content of any type when params are absent or
        // produce no intent.
        Intent intent = params != null ? params.createIntent() : null;
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        }
        try {
            // Launching from the fragment delivers the result to that fragment's onActivityResult;
            // otherwise the WebView's context must be an Activity, or the cast throws into the
            // catch below.
            Fragment fragment = bridgeContext instanceof Fragment ? (Fragment) bridgeContext : null;
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
            } else {
                Activity activity = (Activity) bridgeContext.getWebView().getContext();
                activity.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
            }
            return true;
        } catch (Exception e) {
            // On failure, drops the stored callback without answering it and returns false.
            filePathCallback = null;
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and any result that arrives with no pending callback.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // parseResult yields null for a cancelled result; clearing the field afterwards makes sure
        // the callback fires only once.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }

    public void onDestroy() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }
}
