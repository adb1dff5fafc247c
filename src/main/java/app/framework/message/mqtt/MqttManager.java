/*
 * Singleton that holds the message-channel launch settings and the MQTT config derived from them.
 * configure stores the three values and builds the config from the MQTT URI and the current user's
 * identifier. It leaves the config null when either is missing, and setConfig replaces the config
 * directly.
 */
package app.framework.message.mqtt;

import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.framework.mqtt.MqttConfig;
import app.service.ServiceLocator;

/**
 * 消息通道：启动参数 message-channel-id / message-rest-url / message-mqtt-uri，以及据此为当前用户
 * 生成的 MQTT 连接配置（客户端标识含用户标识，订阅该用户的通用消息主题）。
 */
public class MqttManager {
    private static final MqttManager instance = new MqttManager();

    public String channelId = "";
    public String restUrl = "";
    public String mqttUri = "";
    private MqttConfig config;

    public static MqttManager getInstance() {
        return instance;
    }

    public void configure(String channelId, String restUrl, String mqttUri) {
        this.channelId = channelId;
        this.restUrl = restUrl;
        this.mqttUri = mqttUri;
        ICommonInfoProvider info = ServiceLocator.get(ICommonInfoProvider.class);
        // A missing provider or missing user info leaves the identifier empty, which makes the
        // config null.
        String userguid = info == null || info.getUserInfo() == null ? "" : info.getUserInfo().optString("userguid");
        if (TextUtils.isEmpty(mqttUri) || TextUtils.isEmpty(userguid)) {
            config = null;
        } else {
            // For example, channel c1 and user u9 make the second and third arguments c1_u9 and
            // topic-common-message-u9.
            config = new MqttConfig(mqttUri, channelId + "_" + userguid, "topic-common-message-" + userguid);
        }
    }

    public MqttConfig getConfig() {
        return config;
    }

    public void setConfig(MqttConfig config) {
        this.config = config;
    }
}
