/*
 * Callbacks an MqttClientManager invokes to report lifecycle, subscription, delivery and incoming
 * messages. onStarted, onUnsubscribed and onStopped run on the thread calling start or stop; the
 * rest come from Paho's threads, so UI work needs a thread switch.
 */
package app.base.mqtt;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * What an MqttClientManager reports, from Paho's threads.
 */
public interface MqttEventListener {
    void onStarted();

    void onConnected();

    void onSubscribed();

    void onUnsubscribed();

    void onStopped();

    /**
     * Also used for a failed subscribe, not only a failed connect.
     */
    void connectionFailed(Throwable cause);

    void connectionLost(Throwable cause);

    void onMessageSent(MqttDeliveryToken token);

    void onDeliveryComplete(MqttDeliveryToken token);

    void messageArrived(String topic, MqttMessage message);
}
