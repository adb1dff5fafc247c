package com.quaralia.app.project.view;

import android.os.Bundle;

import com.quaralia.ejs.view.EJSWebLoader;

import app.core.ConfigStore;

/**
 * Web page that receives RabbitMQ messages: the page's exchange, queue and routing key (extras
 * "exchangeName", "queueName", "routingKey") are what ztbEjsApi.mqttReconnect binds, and
 * "is_in_mq" is "1" while the page is open (reloadHomeView disconnects then).
 */
public class BztRabitMQEjsActivity extends EJSWebLoader {
    public static String exchangeName = "";
    public static String queueName = "";
    public static String routingKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("exchangeName")) {
            exchangeName = getIntent().getStringExtra("exchangeName");
            queueName = getIntent().getStringExtra("queueName");
            routingKey = getIntent().getStringExtra("routingKey");
        }
        ConfigStore.INSTANCE.putString("is_in_mq", "1");
    }
}
