/*
 * Lazily created singleton that hands out the shared NetworkConfig. Its static initializer calls
 * the common-info provider's getPlatformUrl when the class is first loaded.
 */
package app.net.core;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.net.core.config.NetworkConfig;
import app.service.ServiceLocator;

/**
 * 网络管理
 */

public class NetworkManager {

    public static NetworkManager instance;


    static {
        ServiceLocator.get(ICommonInfoProvider.class).getPlatformUrl();
    }

    /**
     * Double-checked creation: the class lock is taken only while instance is still null.
     */
    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns NetworkConfig's own singleton rather than state held by this manager.
     */
    public NetworkConfig getConfig() {
        return NetworkConfig.getInstance();
    }

}
