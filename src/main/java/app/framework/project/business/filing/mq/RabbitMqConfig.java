package app.framework.project.business.filing.mq;

import app.core.ConfigStore;

/**
 * RabbitMQ account and exchange type of the filing message channel. The account comes with the
 * start parameters (rabbitmq-username / rabbitmq-password), read when this class is first used.
 */
public final class RabbitMqConfig {
    public static final String USERNAME = ConfigStore.INSTANCE.getString("rabbitmq-username");
    public static final String PASSWORD = ConfigStore.INSTANCE.getString("rabbitmq-password");
    public static final String EXCHANGE_TYPE = "direct";

    private RabbitMqConfig() {
    }
}
