/*
 * Registers two actions on an ActionProvider: openNewPage starts the download screen for
 * goDownloadFile, and serverOperation asks the front activity's user to confirm after a rate-limit
 * error. All parameters arrive as strings, and the download flags are true only when exactly "1".
 */
package base.frame.main.provider;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import java.util.Map;

import app.frame.plugin.ActionProvider;
import app.frame.plugin.BaseAction;
import app.net.api.ResponseCallback;

/**
 * workplatform.provider：openNewPage {method goDownloadFile, url, filename, redownload, autoopen, autostart, previewurl}
 * 打开下载页；serverOperation {method validateOperationRateLimit, errorinfo} 接口限流时请用户确认后重试
 */
public class WorkPlatformProvider extends ActionProvider {

    @Override
    public void registerActions() {
        registerAction("openNewPage", new BaseAction() {
            @Override
            public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
                // When checkNotNull returns false, both actions return at once without calling the
                // callback themselves.
                if (!checkNotNull(params, callback)) {
                    return;
                }
                // Only goDownloadFile is handled; any other method fails with code -1 when a
                // callback is given.
                if ("goDownloadFile".equals(params.get("method"))) {
                    DownloadActivity.go(context, "", params.get("url"), params.get("filename"), "",
                            "1".equals(params.get("redownload")), "1".equals(params.get("autoopen")),
                            "1".equals(params.get("autostart")), params.get("previewurl"));
                    // Success is reported with an empty object as soon as the download screen is
                    // requested, not when the download finishes.
                    if (callback != null) {
                        callback.onResponse(new JsonObject());
                    }
                } else if (callback != null) {
                    callback.onFailure(-1, "unknown method " + params.get("method"), null);
                }
            }
        });
        registerAction("serverOperation", new BaseAction() {
            @Override
            public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
                if (!checkNotNull(params, callback)) {
                    return;
                }
                Activity activity = EpointAppManager.getInstance().getCurrentActivity();
                // Any other method, or no activity in front, fails at once with code -1 and
                // errorinfo as the message, without showing a dialog.
                if (!"validateOperationRateLimit".equals(params.get("method")) || activity == null) {
                    callback.onFailure(-1, params.get("errorinfo"), null);
                    return;
                }
                // The positive button answers with an empty object and the negative one fails with
                // -1 and the same errorinfo, so each button press gives the caller a single
                // answer.
                AlertDialogUtil.showConfirm(activity, params.get("errorinfo"),
                        (dialog, which) -> callback.onResponse(new JsonObject()),
                        (dialog, which) -> callback.onFailure(-1, params.get("errorinfo"), null));
            }
        });
    }
}
