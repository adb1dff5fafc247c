package app.core.device;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service.ServiceLocator;

/**
 * 推送通道：主通道为平台推送（插件 epointpush），次通道为信鸽推送（插件 push）；注册推送时优先主通道。
 * 两种通道的通知点击都把 url / androidEnter / urltype 放在 Intent 的 extras 中。
 */
public final class PushModeUtil {
    private PushModeUtil() {
    }

    public static boolean isPrimaryMode() {
        return ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("epointpush");
    }

    public static boolean isSecondaryMode() {
        return !isPrimaryMode() && ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("push");
    }
}
