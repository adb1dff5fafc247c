package app.base.message.channel;

/**
 * 消息通道配置：启动参数 message-channel-id / message-rest-url / message-mqtt-uri
 */
public class MessageChannel {
    private static final MessageChannel instance = new MessageChannel();

    public String channelId = "";
    public String restUrl = "";
    public String mqttUri = "";

    public static MessageChannel getInstance() {
        return instance;
    }

    public void configure(String channelId, String restUrl, String mqttUri) {
        this.channelId = channelId;
        this.restUrl = restUrl;
        this.mqttUri = mqttUri;
    }
}
