package lib.wechat.account.info;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service.ServiceLocator;

/**
 * The logged-in user's WeChat account.
 */
public final class WxUserInfo {

    private WxUserInfo() {
    }

    /**
     * The WeChat openid bound to the user ("openid" of the user info), or "" when none is bound.
     */
    public static String getOpenId() {
        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
        return provider == null ? "" : provider.getUserInfo().optString("openid");
    }
}
