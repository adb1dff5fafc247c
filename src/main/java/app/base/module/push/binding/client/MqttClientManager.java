/*
 * Wraps one Paho async client for a given connection config and forwards its events to an
 * MqttEventListener. start connects asynchronously; each time a connection completes, including
 * automatic reconnects, the config's subscription is sent again, so topics are restored after a
 * clean-session reconnect. stop unsubscribes if connected, disconnects, closes the client and
 * reports onStopped; a closed Paho client cannot be connected again. Lost connections, incoming
 * messages and delivery confirmations go straight to the listener.
 */
package app.base.module.push.binding.client;

import app.base.mqtt.MqttConnectionConfig;
import app.base.mqtt.MqttDeliveryToken;
import app.base.mqtt.MqttEventListener;
import app.base.mqtt.MqttSubscription;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * One Paho client for a config: connects, subscribes to the config's topics on every (re)connect,
 * and reports to the listener.
 */
public class MqttClientManager implements MqttCallbackExtended {
    private final MqttConnectionConfig config;
    private final MqttEventListener listener;
    /**
     * Memory persistence means in-flight QoS 1 and 2 state is lost when the process ends.
     */
    private final MqttAsyncClient client;

    public MqttClientManager(MqttConnectionConfig config, MqttEventListener listener) throws MqttException {
        this.config = config;
        this.listener = listener;
        // Throws MqttException here if Paho rejects the server URI or client id, before any
        // connection is tried.
        this.client = new MqttAsyncClient(config.getServerUri(), config.getClientId(), new MemoryPersistence());
        // Routes connectComplete, connectionLost, messageArrived and deliveryComplete to this
        // object.
        this.client.setCallback(this);
    }

    public void start() throws MqttException {
        // Reported before connect is called, so if connect throws synchronously the listener has
        // still seen onStarted.
        listener.onStarted();
        client.connect(config.toConnectOptions(), null, new IMqttActionListener() {
            // Nothing to do on success: connectComplete reports onConnected and subscribes, and it
            // also covers reconnects.
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                listener.connectionFailed(exception);
            }
        });
    }

    /** Unsubscribes, disconnects and frees the client. */
    public void stop() throws MqttException {
        MqttSubscription subscription = config.getSubscription();
        // Unsubscribing needs a live connection; when disconnected the call is skipped and
        // onUnsubscribed is not reported.
        if (subscription != null && client.isConnected()) {
            // Blocks the calling thread until the broker acknowledges the unsubscribe.
            client.unsubscribe(subscription.getTopics()).waitForCompletion();
            listener.onUnsubscribed();
        }
        disconnect();
        // Paho refuses to close a connected client, which is why disconnect runs first.
        client.close();
        listener.onStopped();
    }

    public void disconnect() throws MqttException {
        if (client.isConnected()) {
            // Blocks until the disconnect finishes; nothing happens when already disconnected.
            client.disconnect().waitForCompletion();
        }
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * Paho calls this for the first connect and for every automatic reconnect, marked by the
     * reconnect flag.
     */
    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        listener.onConnected();
        MqttSubscription subscription = config.getSubscription();
        if (subscription == null) {
            return;
        }
        try {
            // Topics and QoS values are paired by index, so both arrays need the same length.
            client.subscribe(subscription.getTopics(), subscription.getQos(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    listener.onSubscribed();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // A failed subscribe is reported as connectionFailed, the same as a failed
                    // connect.
                    listener.connectionFailed(exception);
                }
            });
        } catch (MqttException e) {
            listener.connectionFailed(e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        listener.connectionLost(cause);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        listener.messageArrived(topic, message);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // Only onDeliveryComplete is reported here; nothing in this class calls onMessageSent.
        listener.onDeliveryComplete(new MqttDeliveryToken(token));
    }
}
