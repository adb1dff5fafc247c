/*
 * Runs as a started Android service that holds one MQTT client, subscribes it to topics built from
 * a semicolon-separated biaodiguid, and forwards each message that arrives onto the default
 * EventBus. start2 packs the server URI, credentials and biaodiguid into intent extras;
 * onStartCommand turns them into a connection config through createConnectOptions and starts a
 * MqttClientManager with this service as its listener. Messages are forwarded only while a user is
 * logged in, and onDestroy shuts the client down.
 */
package com.quaralia.app.project.binding.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.service.ServiceLocator;
import app.net.model.ResultEvent;
import app.core.AppContext;
import app.core.device.DeviceIdentity;
import app.base.module.push.binding.client.MqttClientManager;
import app.base.mqtt.MqttConnectionConfig;
import app.base.mqtt.MqttDeliveryToken;
import app.base.mqtt.MqttEventListener;
import app.base.mqtt.MqttSubscription;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

public class BindingMqttService extends Service implements MqttEventListener {
    
    /**
     * mqttClient stays null until a start command yields a config, and onDestroy sets it back to
     * null; onStartCommand treats a null or disconnected client as the sign to build a new one.
     */
    public MqttClientManager          mqttClient;
    public MqttConnectionConfig connectOptions;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    public static void start2(Context context, String biaodiguid, String serverurl, String name, String pass) {
        Intent intent = new Intent(context, BindingMqttService.class);
        // These extra keys must match the ones createConnectOptions reads, or that method sees
        // null values.
        intent.putExtra("biaodiguid", biaodiguid);
        intent.putExtra("uri", serverurl);
        intent.putExtra("username", name);
        intent.putExtra("pwd", pass);
        context.startService(intent);
    }
    
    public static void stop(Context context) {
        context.stopService(new Intent(context, BindingMqttService.class));
    }
    
    /**
     * The connection and delivery callbacks do nothing; only messageArrived acts on client events.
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
    
    @Override
    public void messageArrived(String topic, MqttMessage message) {
        if (isReady()) {
            try {
                Map<String, Object> data = new HashMap<>();
                data.put("topic", topic);
                data.put("message", message.toString());
                // Messages are dropped, not queued, while no user is logged in; subscribers get a
                // ResultEvent with code 20210409 and a map holding the topic and the message text.
                ResultEvent resultEvent = new ResultEvent(20210409, data);
                EventBus.getDefault().post(resultEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    
    public final boolean isReady(){
        return commonInfoProvider.isLogin();
    }
    
    /**
     * 通过intent，创建MQTT配置类
     */
    public final MqttConnectionConfig createConnectOptions(Intent intent) {
        if (intent == null) {
            return null;
        }
        
        String serverURI = null;
        String biaodiguid = intent.getStringExtra("biaodiguid");
        serverURI = intent.getStringExtra("uri");
        String userName = intent.getStringExtra("username");
        String password = intent.getStringExtra("pwd");
        
        // A null or empty biaodiguid gives no config, so onStartCommand starts no client.
        if (TextUtils.isEmpty(biaodiguid)) {
            return null;
        }
        String[] subtopic = null;
        // Example: "a;b" gives the topics JingJiaApp_a and JingJiaApp_b, while "a" takes the else
        // branch and gives JingJiaApp_a. String.split drops trailing empty pieces, so "a;" also
        // yields a single topic.
        String[] StopicList = biaodiguid.split(";");
        if (StopicList.length > 1) {
            subtopic = new String[StopicList.length];
            for (int i = 0; i < StopicList.length; i++) {
                subtopic[i] = "JingJiaApp" + "_" + StopicList[i];
            }
        } else {
            subtopic = new String[]{"JingJiaApp" + "_" + StopicList[0]};
        }
        // The client id joins the first biaodiguid piece, the device id and the user's ouguid, so
        // it stays the same for the same user, device and first topic across restarts.
        String clientId = StopicList[0] + "_" + DeviceIdentity.getDeviceId(AppContext.getApplication())
                + commonInfoProvider.getUserInfo().optString("ouguid");
        // One QoS entry of 1 is added per topic, so the QoS array always has the same length as
        // subtopic.
        int[] Qos = new int[StopicList.length];
        for (int i = 0; i < StopicList.length; i++) {
            Qos[i] = 1;
        }
        MqttConnectionConfig options = new MqttConnectionConfig(serverURI, clientId, userName, password);
        // With clean session off, the broker can resume this client's session only because the
        // client id above stays stable.
        options.setCleanSession(false);
        options.setAutomaticReconnect(true);
        options.setSubscription(new MqttSubscription(subtopic, Qos));
        return options;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A connected client is stopped and any other client is disconnected; an exception is
            // printed and swallowed, so teardown continues.
            if (mqttClient.isConnected()) {
                mqttClient.stop();
            } else {
                mqttClient.disconnect();
            }
            mqttClient = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A live connection is kept as it is, so a later start with different extras is ignored
        // until the client disconnects.
        if (mqttClient == null || !mqttClient.isConnected()) {
            try {
                connectOptions = createConnectOptions(intent);
                if (connectOptions != null) {
                    if (mqttClient != null) {
                        try {
                            mqttClient.stop();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    mqttClient = new MqttClientManager(connectOptions, this);
                    mqttClient.start();
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // START_STICKY lets Android recreate the service after it is killed, usually with a null
        // intent, which createConnectOptions turns into no config.
        return START_STICKY;
    }
}
