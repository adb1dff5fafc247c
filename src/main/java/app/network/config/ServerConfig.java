/*
 * A shared, fluent key-to-URL map; setBusinessRestUrl is putParam with the business-rest-url key,
 * the same name UserSession reads from ConfigStore.
 */
package app.network.config;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig {
    public Map<String, String> params;
    public static String businessRestUrlKey = "business-rest-url";
    public volatile static ServerConfig instance;

    public static ServerConfig getInstance() {
        if (instance == null) {
            synchronized (ServerConfig.class) {
                if (instance == null) {
                    instance = new ServerConfig();
                }
            }
        }
        return instance;
    }


    public ServerConfig() {
        this.params = new HashMap<>();
    }

    /**
     * Returns this so calls can be chained; a repeated key replaces the earlier URL.
     */
    public ServerConfig putParam(String key, String url) {
        this.params.put(key, url);
        return this;
    }

    public ServerConfig setBusinessRestUrl(String url) {
        this.params.put(businessRestUrlKey, url);
        return this;
    }

}
