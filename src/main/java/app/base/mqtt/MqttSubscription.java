package app.base.mqtt;

/**
 * Topics to subscribe to, each with its QoS (same order, same length).
 */
public class MqttSubscription {
    private final String[] topics;
    private final int[] qos;

    public MqttSubscription(String[] topics, int[] qos) {
        this.topics = topics;
        this.qos = qos;
    }

    public String[] getTopics() {
        return topics;
    }

    public int[] getQos() {
        return qos;
    }
}
