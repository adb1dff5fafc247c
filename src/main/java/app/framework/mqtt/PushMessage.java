/*
 * Holds a topic and a Paho message in final fields; DefaultMqttConnection can leave either one
 * null.
 */
package app.framework.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 客户端发出的一条消息：主题和内容。
 */
public class PushMessage {
    public final String topic;
    public final MqttMessage message;

    public PushMessage(String topic, MqttMessage message) {
        this.topic = topic;
        this.message = message;
    }
}
