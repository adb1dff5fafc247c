/*
 * Lifecycle of one MQTT client connection: start it, later stop or release it, and query whether
 * it is connected and which client ID it uses.
 */
package app.framework.mqtt;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * 一个 MQTT 客户端连接。
 */
public interface MqttConnection {
    void start() throws MqttException;

    /** 取消订阅并断开，释放客户端 */
    void stop() throws MqttException;

    /** 未连接时释放客户端 */
    void release() throws MqttException;

    boolean isConnected();

    String getClientId();
}
