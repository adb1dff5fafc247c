/*
 * Decides whether a bridge page belongs to a registered app by reading the app guid from the
 * environment bean of its fragment; isRegisteredApp is only a null test on getAppGuid.
 */
package base.platform.ejs.app.info;

import com.quaralia.ejs.midevik.bean.Epth5Bean;

import applet.stack.AppletTaskManager;
import app.ejs.page.BridgeContext;

/**
 * 页面归属：已登记的应用（小程序）或普通H5
 */
public class PageTypeUtil {

    public static boolean isRegisteredApp(BridgeContext bridgeContext) {
        return getAppGuid(bridgeContext) != null;
    }

    /**
     * 小程序详情中的应用guid，不是小程序或详情未加载时为null
     */
    public static String getAppGuid(BridgeContext bridgeContext) {
        Epth5Bean bean = AppletTaskManager.getEnvBeanFromFragment(bridgeContext);
        if (bean == null || bean.epth5Detail == null) {
            return null;
        }
        return bean.epth5Detail.getAppguid();
    }
}
