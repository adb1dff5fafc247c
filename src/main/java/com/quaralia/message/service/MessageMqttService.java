/*
 * Android service that owns one MQTT connection and forwards common-message pushes for the
 * logged-in user to EventBus and, if enabled, to the notification bar. startMqttService starts the
 * service. onStartCommand keeps an already connected client, or builds a DefaultMqttConnection
 * from the config held by MqttManager, with this service as its listener. stopMqttService clears
 * that config before stopping, so a later start creates no client until a config is set again.
 * onDestroy tears the connection down on a new thread, and every listener callback except
 * onMessageArrived is empty.
 */
package com.quaralia.message.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.core.ConfigStore;
import app.framework.core.common.notification.NotificationHelper;
import app.net.model.ResultEvent;
import common.base.frame.user.UserKeyUtil;
import app.service.ServiceLocator;
import app.framework.message.mqtt.MqttManager;
import app.framework.mqtt.DefaultMqttConnection;
import app.framework.mqtt.MqttCallbackListener;
import app.framework.mqtt.MqttConfig;
import app.framework.mqtt.MqttConnection;
import app.framework.mqtt.PushMessage;

import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

public class MessageMqttService extends Service implements MqttCallbackListener {
    /**
     * Current connection, or null when none has been built or after a successful disconnect;
     * isClientOwnedByUser reads its client id.
     */
    public MqttConnection mqttClient;

    /**
     * Stops a connected client or releases an unconnected one, then drops the reference; if stop
     * or release throws, the exception is printed and mqttClient keeps its old value.
     */
    private void disconnectClient() {
        if (this.mqttClient != null) {
            try {
                if (this.mqttClient.isConnected()) {
                    this.mqttClient.stop();
                } else {
                    this.mqttClient.release();
                }
                this.mqttClient = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startMqttService(Context context) {
        context.startService(new Intent(context, MessageMqttService.class));
    }

    public static void stopMqttService(Context context) {
        MqttManager.getInstance().setConfig(null);
        context.stopService(new Intent(context, MessageMqttService.class));
    }

    @Override
    public void onConnectFailed(Throwable error) {
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onPublished(PushMessage papMqttMessage) {
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    /**
     * Posts a ResultEvent with code 4099 whose data holds the topic and the payload text, then,
     * when notifications are enabled, parses the payload as a JSON object and shows its typename
     * as the title and its title field as the content. Any failure, such as a payload lacking
     * those fields, is printed and ends the handling, but the event posted before it stays posted.
     */
    @Override
    public void onMessageArrived(String topic, MqttMessage message) {
        //只处理属于当前登录用户连接的通用消息
        if(topic.startsWith("topic-common-message-")&&isClientOwnedByUser()) {
            try {
                Map<String, Object> data = new HashMap<>();
                data.put("topic", topic);
                data.put("message", message.toString());
                ResultEvent resultEvent = new ResultEvent(4099, data);
                EventBus.getDefault().post(resultEvent);
                //显示通知栏消息
                if (ServiceLocator.get(ICommonInfoProvider.class).isNotifyEnabled()) {
                    NotificationHelper app_notification = new NotificationHelper(this);
                    JsonObject jsonObject = new com.google.gson.JsonParser().parse(message.toString()).getAsJsonObject();
                    String title = jsonObject.get("title").getAsString();
                    app_notification.setTitle(jsonObject.get("typename").getAsString());
                    app_notification.setContent(title);
                    // The notification id is the MQTT message id; the second argument is the
                    // ConfigStore value stored under the user key built from the current login id.
                    app_notification.show(message.getId(), ConfigStore.INSTANCE.getString(UserKeyUtil.userKey(ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onSubscribed() {

    }
    /**
     * True when the connection's client id contains the current user's userguid, so pushes on
     * another user's connection are ignored.
     */
    public boolean isClientOwnedByUser() {
        return mqttClient.getClientId().contains(ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("userguid"));
    }

    @Override
    public void onSubscribeFailed() {

    }

    @Override
    public void onUnsubscribed() {

    }

    @Override
    public void onUnsubscribeFailed() {

    }

    @Override
    public void onDeliveryComplete(PushMessage deliveryCompleteMQ) {
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The disconnect runs on a new thread rather than on the thread that called onDestroy.
        super.onDestroy();
        (new Thread(this::disconnectClient)).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MqttConnection client = this.mqttClient;
        if (client != null && client.isConnected()) {
            // Returns 1 (START_STICKY) on every path; a client that is already connected is kept
            // as is.
            return 1;
        }
        try {
            MqttConfig config = MqttManager.getInstance().getConfig();
            if (config != null) {
                // Any old, unconnected client is released before the reference is replaced; with
                // no config nothing is torn down or created.
                disconnectClient();
                DefaultMqttConnection newClient = new DefaultMqttConnection(config, this);
                this.mqttClient = newClient;
                if (!newClient.isConnected()) {
                    this.mqttClient.start();
                }
            }
        } catch (MqttException e) {
            // A failed start is printed and mqttClient still holds the new unconnected client, so
            // the next start command releases it and tries again if the config is still set.
            e.printStackTrace();
        }
        return 1;
    }
}
