/*
 * Maps the liveness screen's error codes to user-facing messages. Three codes get their own text,
 * and any other code gets the generic failure text.
 */
package lib.live.sdk.core.error;

import com.junyufr.sdk.live.widget.LiveActivity;

/**
 * Text for the error codes the liveness screen stops with.
 */
public final class LiveErrorCodes {

    private LiveErrorCodes() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case LiveActivity.ERROR_TIMEOUT:
                return "检测超时";
            case LiveActivity.ERROR_CAMERA:
                return "无法打开摄像头";
            case LiveActivity.ERROR_CANCEL:
                return "检测已取消";
            default:
                return "活体检测失败";
        }
    }
}
