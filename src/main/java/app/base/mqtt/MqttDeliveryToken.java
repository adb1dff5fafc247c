package app.base.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

/**
 * A message the client sent, as reported to MqttEventListener.
 */
public class MqttDeliveryToken {
    private final IMqttDeliveryToken token;

    public MqttDeliveryToken(IMqttDeliveryToken token) {
        this.token = token;
    }

    public IMqttDeliveryToken getToken() {
        return token;
    }
}
