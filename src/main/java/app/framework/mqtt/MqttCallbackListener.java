/*
 * Receives the events of a MqttConnection. DefaultMqttConnection calls every method except
 * onSubscribeFailed and onUnsubscribeFailed.
 */
package app.framework.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MqttConnection 的回调（在 Paho 的线程上）。
 */
public interface MqttCallbackListener {
    void onConnectFailed(Throwable error);

    void onConnected();

    void onPublished(PushMessage message);

    void connectionLost(Throwable cause);

    void onMessageArrived(String topic, MqttMessage message);

    void onSubscribed();

    void onSubscribeFailed();

    void onUnsubscribed();

    void onUnsubscribeFailed();

    void onDeliveryComplete(PushMessage message);
}
