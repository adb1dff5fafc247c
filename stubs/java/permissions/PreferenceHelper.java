/*
 * Stand-in for the payment SDKs behind the app's payment glue (Alipay's PayTask for
 * requestPermission, WeChat Pay for hasPermission; vendor billing that cannot run here). Nothing
 * is ever paid: requestPermission answers the order unpaid on the main thread ("4000", order
 * payment failed; "4001", order data error, without an order string) and hasPermission (a WeChat
 * Pay order) answers false.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class PreferenceHelper {

    private PreferenceHelper() {
    }

    public static boolean hasPermission(Context context, String appId, String authCode) {
        return false;
    }

    public static boolean requestPermission(Activity activity, String orderInfo, PermissionCallback callback) {
        final PermissionResult result = TextUtils.isEmpty(orderInfo)
                ? new PermissionResult("4001", "", "订单参数错误")
                : new PermissionResult("4000", "", "订单支付失败");
        new Handler(Looper.getMainLooper()).post(() -> callback.onPermissionResult(result));
        return false;
    }
}
