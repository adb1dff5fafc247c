/*
 * Reports whether a tab list string is cached under tab_list_ plus the current user's loginid,
 * reading the user from the ICommonInfoProvider that ServiceLocator supplies.
 */
package lib.base.app.util;

import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.core.ConfigStore;
import app.service.ServiceLocator;

/**
 * 主页 tab 缓存（tab_list_ + 登录名）
 */
public final class TabSettings {
    private TabSettings() {
    }

    /**
     * 当前用户没有缓存的 tab 列表时为 true，需要重新获取
     */
    public static boolean isTabCacheExpired() {
        String loginId = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
        return TextUtils.isEmpty(ConfigStore.INSTANCE.getString("tab_list_" + loginId));
    }
}
