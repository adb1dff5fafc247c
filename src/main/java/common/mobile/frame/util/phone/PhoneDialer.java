/*
 * Single shared instance whose call passes the context and number to the dial method of a new
 * DefaultFunDelegate each time.
 */
package common.mobile.frame.util.phone;

import android.content.Context;

import framework.base.core.delegate.DefaultFunDelegate;

/**
 * 拨打电话：打开系统拨号界面并填入号码
 */
public class PhoneDialer {
    private static final PhoneDialer instance = new PhoneDialer();

    public static PhoneDialer getInstance() {
        return instance;
    }

    public void call(Context context, String number) {
        new DefaultFunDelegate().dial(context, number);
    }
}
