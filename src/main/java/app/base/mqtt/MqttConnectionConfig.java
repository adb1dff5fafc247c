/*
 * Holds the server address, client id and credentials of an MQTT connection, plus session and
 * reconnect flags and an optional subscription, and turns them into Paho MqttConnectOptions. The
 * identity fields are fixed at construction; the flags and subscription stay settable and are read
 * when the client manager connects or subscribes.
 */
package app.base.mqtt;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Where and how an MQTT client connects, and what it subscribes to once connected.
 */
public class MqttConnectionConfig {
    private final String serverUri;
    private final String clientId;
    private final String userName;
    private final String password;
    /**
     * Defaults to a clean session, so the broker keeps no session state between connections unless
     * this is changed.
     */
    private boolean cleanSession = true;
    /**
     * Off by default; when on, Paho reconnects by itself and connectComplete fires again, which
     * resubscribes.
     */
    private boolean automaticReconnect;
    private MqttSubscription subscription;

    public MqttConnectionConfig(String serverUri, String clientId, String userName, String password) {
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.userName = userName;
        this.password = password;
    }

    public String getServerUri() {
        return serverUri;
    }

    public String getClientId() {
        return clientId;
    }

    public void setCleanSession(boolean cleanSession) {
        this.cleanSession = cleanSession;
    }

    public void setAutomaticReconnect(boolean automaticReconnect) {
        this.automaticReconnect = automaticReconnect;
    }

    public void setSubscription(MqttSubscription subscription) {
        this.subscription = subscription;
    }

    public MqttSubscription getSubscription() {
        return subscription;
    }

    /** The Paho connect options for this config. */
    public MqttConnectOptions toConnectOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(cleanSession);
        options.setAutomaticReconnect(automaticReconnect);
        // An empty user name is treated as none and left unset.
        if (userName != null && !userName.isEmpty()) {
            options.setUserName(userName);
        }
        // Unlike the user name, an empty password is still set, as an empty char array.
        if (password != null) {
            options.setPassword(password.toCharArray());
        }
        return options;
    }
}
