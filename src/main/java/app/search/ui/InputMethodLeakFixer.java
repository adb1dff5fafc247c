/*
 * Clears the view reference held in the system InputMethodManager's mLastSrvView field by
 * reflection, so the service no longer points at a view of a finished screen. The Field is looked
 * up once and cached in a static. Any failure is caught and printed, and a failed lookup is tried
 * again on the next call.
 */
package app.search.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 解决InputMethodManager持有View导致的内存泄露
 */
public class InputMethodLeakFixer {

    /**
     * Shared by all callers; stays null until a lookup succeeds, then reused by every later call.
     */
    public static Field lastSrvViewField;

    /**
     * When false, fixInputMethodLeak returns at once without touching the service.
     */
    public static boolean enabled = true;

    /**
     * 通过反射将InputMethodManager中持有View的成员变量置null
     *
     * @param context 上下文
     */
    public static void fixInputMethodLeak(Context context) {
        if (!enabled) {
            return;
        }

        // 获取状态管理类InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        // 所有可能导致内存泄漏的成员变量名
        String[] strArr = {"mLastSrvView"};

        // 将每个成员变量置null，这样imm就不会再持有它了
        for (String s : strArr) {
            try {
                if (null == lastSrvViewField) {
                    lastSrvViewField = imm.getClass().getDeclaredField(s);
                }

                if (null == lastSrvViewField) {
                    enabled = false;
                }

                if (lastSrvViewField != null) {
                    lastSrvViewField.setAccessible(true);
                    // Passing null for the instance field drops the service's reference to the
                    // view.
                    lastSrvViewField.set(imm, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
