/*
 * Fixes the session options for a single topic: session state is kept (clean session off),
 * reconnection is automatic, and the one topic is subscribed at QoS 1.
 */
package app.framework.mqtt;

import app.base.mqtt.MqttConnectionConfig;
import app.base.mqtt.MqttSubscription;

/**
 * 消息通道的 MQTT 连接配置：服务地址、客户端标识（含用户标识）、订阅的主题。
 */
public class MqttConfig extends MqttConnectionConfig {

    public MqttConfig(String serverUri, String clientId, String topic) {
        super(serverUri, clientId, null, null);
        setCleanSession(false);
        setAutomaticReconnect(true);
        setSubscription(new MqttSubscription(new String[]{topic}, new int[]{1}));
    }
}
