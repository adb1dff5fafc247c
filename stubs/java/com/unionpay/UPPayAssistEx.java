/*
 * Stand-in for the UnionPay control (com.unionpay.UPPayAssistEx, a vendor payment SDK that is not
 * on Maven Central). It pays through the UnionPay payment app or plugin, which is not on this
 * device: startPay answers PLUGIN_NOT_FOUND (nothing is paid) once the order is given, and
 * PARAM_ERROR without an order or with a mode other than "00" (production) / "01" (test).
 */
package com.unionpay;

import android.content.Context;
import android.text.TextUtils;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;
    public static final int PARAM_ERROR = -2;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (TextUtils.isEmpty(orderInfo) || !("00".equals(mode) || "01".equals(mode))) {
            return PARAM_ERROR;
        }
        return PLUGIN_NOT_FOUND;
    }
}
