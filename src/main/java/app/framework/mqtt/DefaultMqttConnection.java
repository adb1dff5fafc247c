/*
 * Adapts a MqttClientManager to the MqttConnection interface. The constructor builds the manager
 * from the config, together with an event listener that passes client events on to the given
 * MqttCallbackListener and turns delivery tokens into PushMessage values. Only onStarted and
 * onStopped are dropped. start, stop and release all go to the manager, and release has the same
 * effect as stop. The client ID is read from the config, not from the manager.
 */
package app.framework.mqtt;

import app.base.module.push.binding.client.MqttClientManager;
import app.base.mqtt.MqttDeliveryToken;
import app.base.mqtt.MqttEventListener;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MqttConnection over the Paho client of MqttClientManager; its events go to a MqttCallbackListener.
 */
public class DefaultMqttConnection implements MqttConnection {
    private final MqttConfig config;
    private final MqttClientManager client;

    /**
     * The anonymous event listener captures the listener and calls it on whatever thread the
     * manager raises events on. Creating the manager can throw MqttException, which passes
     * straight out of the constructor.
     */
    public DefaultMqttConnection(MqttConfig config, MqttCallbackListener listener) throws MqttException {
        this.config = config;
        this.client = new MqttClientManager(config, new MqttEventListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onConnected() {
                listener.onConnected();
            }

            @Override
            public void onSubscribed() {
                listener.onSubscribed();
            }

            @Override
            public void onUnsubscribed() {
                listener.onUnsubscribed();
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void connectionFailed(Throwable cause) {
                listener.onConnectFailed(cause);
            }

            @Override
            public void connectionLost(Throwable cause) {
                listener.connectionLost(cause);
            }

            // Sent and delivered events both go through toPushMessage, so the listener sees the
            // topic and message carried by the token.
            @Override
            public void onMessageSent(MqttDeliveryToken token) {
                listener.onPublished(toPushMessage(token));
            }

            @Override
            public void onDeliveryComplete(MqttDeliveryToken token) {
                listener.onDeliveryComplete(toPushMessage(token));
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                listener.onMessageArrived(topic, message);
            }
        });
    }

    /**
     * Only the first topic is kept: topics {"a", "b"} give topic "a". A null or empty topic array
     * gives a null topic, and a failing getMessage gives a null message, so either PushMessage
     * field can be null.
     */
    private static PushMessage toPushMessage(MqttDeliveryToken token) {
        String[] topics = token.getToken().getTopics();
        MqttMessage message;
        try {
            message = token.getToken().getMessage();
        } catch (MqttException e) {
            message = null;
        }
        return new PushMessage(topics == null || topics.length == 0 ? null : topics[0], message);
    }

    @Override
    public void start() throws MqttException {
        client.start();
    }

    @Override
    public void stop() throws MqttException {
        client.stop();
    }

    /**
     * Calls client.stop just as stop does, so release adds no separate cleanup here.
     */
    @Override
    public void release() throws MqttException {
        client.stop();
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public String getClientId() {
        return config.getClientId();
    }
}
