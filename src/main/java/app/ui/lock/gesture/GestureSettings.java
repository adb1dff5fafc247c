/*
 * Static helpers for the gesture lock. The on/off flag lives in ConfigStore, while each account's
 * pattern is keyed by login id for GestureStorage. patternToString turns a drawn pattern into a
 * digit string, and checkPattern compares that string with a saved one.
 */
package app.ui.lock.gesture;

import android.text.TextUtils;

import java.util.List;

import app.core.ConfigStore;
import app.service.ServiceLocator;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.component.lockpattern.widget.LockPatternView;

/**
 * 手势密码开关：服务端 enablegesturepassword 的值（"1" 开启）
 */
public class GestureSettings {

    public static final String KEY_ENABLED = "enablegesturepassword";

    public static boolean isEnabled() {
        return TextUtils.equals(ConfigStore.INSTANCE.getString(KEY_ENABLED), "1");
    }

    public static void setEnabled(String enabled) {
        ConfigStore.INSTANCE.putString(KEY_ENABLED, enabled);
    }

    /**
     * 关闭手势密码开关
     */
    public static void clear() {
        ConfigStore.INSTANCE.remove(KEY_ENABLED);
    }

    /**
     * 当前账号的手势图案在 GestureStorage 中的键：登录名加 "_gesture"
     */
    public static String getGestureKey() {
        return ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid") + "_gesture";
    }

    /**
     * 手势图案转成字符串：每个点为 行 * 3 + 列 的数字，按绘制顺序
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                // On the 3×3 grid each cell maps to one digit from 0 to 8. For example, an L from
                // top-left down and then right reads "03678".
                builder.append(cell.getRow() * 3 + cell.getColumn());
            }
        }
        return builder.toString();
    }

    public static boolean checkPattern(List<LockPatternView.Cell> pattern, String saved) {
        // An empty saved value never matches, not even an empty pattern.
        return !TextUtils.isEmpty(saved) && saved.equals(patternToString(pattern));
    }
}
