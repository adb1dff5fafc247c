/*
 * Holds one shared RabbitMQ connection and channel behind a singleton. connect opens them after
 * closing any earlier ones. declareExchange records the exchange that later subscribe calls bind
 * their queues to. subscribe consumes a queue and hands each body to a listener as UTF-8 text.
 * Calls must come in that order: with no channel, declare and subscribe return without doing
 * anything. Every method that touches the fields is synchronized on the instance, and disconnect
 * resets the connection, the channel and the exchange name.
 */
package app.framework.project.business.filing.mq;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

import app.common.util.Logger2;

/**
 * One RabbitMQ connection for the filing pages: connect, declare the exchange, bind a queue to it
 * and receive its messages as text. Port 5671 is AMQP over TLS. Failures are logged and leave the
 * client unconnected.
 */
public final class RabbitMqClient {
    private static final String TAG = "RabbitMqClient";
    private static final RabbitMqClient INSTANCE = new RabbitMqClient();

    private Connection connection;
    private Channel channel;
    /**
     * Changed only by a successful declare or by disconnect. subscribe binds to whatever value it
     * holds at the time, so declareExchange has to succeed before subscribe.
     */
    private String exchange = "";

    public interface MessageListener {
        void onMessage(String message);
    }

    private RabbitMqClient() {
    }

    public static RabbitMqClient getInstance() {
        return INSTANCE;
    }

    public static void connect(String host, int port, String userName, String password) {
        INSTANCE.open(host, port, userName, password);
    }

    private synchronized void open(String host, int port, String userName, String password) {
        // Closes and clears any earlier connection first, so at most one connection is held at a
        // time.
        disconnect();
        try {
            ConnectionFactory factory = new ConnectionFactory();
            factory.setHost(host);
            factory.setPort(port);
            factory.setUsername(userName);
            factory.setPassword(password);
            // Lets the client library recover the connection and channel by itself after a network
            // failure.
            factory.setAutomaticRecoveryEnabled(true);
            // TLS with the default JVM SSLContext is used only when the port equals the library's
            // AMQP-over-SSL default; any other port connects without TLS.
            if (port == ConnectionFactory.DEFAULT_AMQP_OVER_SSL_PORT) {
                factory.useSslProtocol(SSLContext.getDefault());
            }
            connection = factory.newConnection();
            channel = connection.createChannel();
        } catch (Exception e) {
            Logger2.error(TAG, "connect failed: " + e);
            // Any failure closes whatever was opened and clears the fields, so channel stays null
            // and later declare and subscribe calls are no-ops.
            disconnect();
        }
    }

    public static void declareExchange(String name, String type) {
        INSTANCE.declare(name, type);
    }

    private synchronized void declare(String name, String type) {
        if (channel == null) {
            return;
        }
        try {
            // The exchange is declared durable, and its name is recorded only when the declaration
            // succeeds.
            channel.exchangeDeclare(name, type, true);
            exchange = name;
        } catch (Exception e) {
            Logger2.error(TAG, "declareExchange failed: " + e);
        }
    }

    /**
     * Binds the queue to the last declared exchange under the routing key and passes each message
     * body (UTF-8) to the listener.
     */
    public synchronized void subscribe(String queue, String routingKey, MessageListener listener) {
        if (channel == null) {
            return;
        }
        try {
            // The queue is durable, not exclusive and not auto-deleted. basicConsume runs with
            // autoAck true, so the broker counts each message as handled as soon as it is
            // delivered, whatever the listener then does. The cancel callback ignores
            // cancellation.
            channel.queueDeclare(queue, true, false, false, null);
            channel.queueBind(queue, exchange, routingKey);
            channel.basicConsume(queue, true, (consumerTag, delivery) ->
                    listener.onMessage(new String(delivery.getBody(), StandardCharsets.UTF_8)), consumerTag -> {
            });
        } catch (Exception e) {
            Logger2.error(TAG, "subscribe failed: " + e);
        }
    }

    /**
     * Can be called when not connected: it closes only an open connection, logs a failing close,
     * and clears all three fields in every case.
     */
    public synchronized void disconnect() {
        try {
            if (connection != null && connection.isOpen()) {
                connection.close();
            }
        } catch (Exception e) {
            Logger2.error(TAG, "disconnect failed: " + e);
        }
        connection = null;
        channel = null;
        exchange = "";
    }
}
