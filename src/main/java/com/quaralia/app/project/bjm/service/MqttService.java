/*
 * Runs an Android started service that keeps one MQTT client and forwards what it receives onto
 * the EventBus. start() packs the topics, client id, server URI and credentials into Intent
 * extras. onStartCommand turns these into a config through createConnectOptions and builds a new
 * MqttClientManager only when no client is connected. The client lives in the mqttClient field. A
 * replaced client, and the last one on destroy, is stopped on a background thread. Most listener
 * callbacks are empty; only messageArrived does work.
 */
package com.quaralia.app.project.bjm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.module.push.binding.client.MqttClientManager;
import app.base.mqtt.MqttConnectionConfig;
import app.base.mqtt.MqttDeliveryToken;
import app.base.mqtt.MqttEventListener;
import app.base.mqtt.MqttSubscription;
import app.net.model.ResultEvent;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * MQTT connection of the bid-monitor home page: subscribes to the project's topic (each of the
 * guids given, split at ";") for the member and posts every message as ResultEvent 20210409
 * {topic, message}, like the other MQTT services.
 */
public class MqttService extends Service implements MqttEventListener {
    public MqttClientManager mqttClient;

    /**
     * The client id joins the item, company and member guids with underscores, so A, B and C give
     * A_B_C. The project guid is used only as the topic string.
     */
    public static void start(Context context, String projectguid, String itemguid, String companyguid, String memguid,
                             String serverurl, String name, String pass) {
        Intent intent = new Intent(context, MqttService.class);
        intent.putExtra("topics", projectguid);
        intent.putExtra("clientid", itemguid + "_" + companyguid + "_" + memguid);
        intent.putExtra("uri", serverurl);
        intent.putExtra("username", name);
        intent.putExtra("pwd", pass);
        context.startService(intent);
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, MqttService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The config from the start extras: one topic per ";"-separated guid, QoS 1 each; none when
     * no topic is given.
     */
    public MqttConnectionConfig createConnectOptions(Intent intent) {
        // A null intent or empty topics gives null, and onStartCommand then starts nothing.
        // Android passes a null intent when it restarts a sticky service.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("topics"))) {
            return null;
        }
        List<String> topics = new ArrayList<>();
        // Empty pieces are dropped, so "a;;b;" gives the topics a and b.
        for (String topic : intent.getStringExtra("topics").split(";")) {
            if (!TextUtils.isEmpty(topic)) {
                topics.add(topic);
            }
        }
        // The QoS array matches the topic list in length, with one entry per topic.
        int[] qos = new int[topics.size()];
        for (int i = 0; i < qos.length; i++) {
            qos[i] = 1;
        }
        MqttConnectionConfig config = new MqttConnectionConfig(intent.getStringExtra("uri"),
                intent.getStringExtra("clientid"), intent.getStringExtra("username"), intent.getStringExtra("pwd"));
        // Reconnecting after a lost link is left to the client, since connectionLost does nothing
        // here.
        config.setAutomaticReconnect(true);
        config.setSubscription(new MqttSubscription(topics.toArray(new String[0]), qos));
        return config;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A connected client is kept, so repeated start() calls with new extras change neither
        // topics nor credentials while the connection holds.
        if (mqttClient == null || !mqttClient.isConnected()) {
            try {
                MqttConnectionConfig config = createConnectOptions(intent);
                if (config != null) {
                    // An earlier client that is not connected is stopped before the field is
                    // replaced.
                    stopInBackground(mqttClient);
                    mqttClient = new MqttClientManager(config, this);
                    mqttClient.start();
                }
            } catch (MqttException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // then null, which leaves the service with no client.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared first, so the background thread stops its own reference and the
        // field no longer points at the dying client.
        MqttClientManager client = mqttClient;
        mqttClient = null;
        stopInBackground(client);
    }

    /**
     * Runs client.stop() on a new thread so the caller does not wait for it. A null client is
     * ignored, and errors are only printed.
     */
    private static void stopInBackground(MqttClientManager client) {
        if (client != null) {
            new Thread(() -> {
                try {
                    client.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        Map<String, Object> data = new HashMap<>();
        data.put("topic", topic);
        // MqttMessage.toString() gives the payload bytes as a string.
        data.put("message", message.toString());
        EventBus.getDefault().post(new ResultEvent(20210409, data));
    }

    /**
     * The callbacks from here on do nothing in this service.
     */
    @Override
    public void onStarted() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onSubscribed() {
    }

    @Override
    public void onUnsubscribed() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void connectionFailed(Throwable cause) {
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void onMessageSent(MqttDeliveryToken token) {
    }

    @Override
    public void onDeliveryComplete(MqttDeliveryToken token) {
    }
}
