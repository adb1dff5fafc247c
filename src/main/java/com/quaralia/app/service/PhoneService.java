/*
 * Keeps a started Android service alive during a phone call and mirrors the call state into
 * CallStateHelper. Callers use the static helpers start, startWithNotification and stop, which
 * send intents with extras to onStartCommand. onStartCommand stops the service, posts the
 * foreground notification built by buildNotification, stores the phoneState and info extras, and
 * creates one 500 ms timer. On each tick the timer starts, updates or stops CallStateHelper from
 * those stored fields. Later commands only change the fields the timer reads, and onDestroy
 * disposes the timer and stops the helper.
 */
package com.quaralia.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.quaralia.app.R;
import com.quaralia.core.util.reflect.ResManager;

import app.common.util.AppEnvUtil;
import app.base.main.call.CallStateHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 功能 后台运行
 */
public class PhoneService extends Service {
    /**
     * Created once per service instance by onStartCommand and disposed only in onDestroy, so
     * repeated start commands never stack timers.
     */
    private Disposable timerDisposable;
    private NotificationManager notificationManager;
    private Notification notification;
    private Integer notificationId;
    /**
     * Written by each non-null start intent and read on every timer tick; 0 equals
     * TelephonyManager.CALL_STATE_IDLE, so 0 means no call.
     */
    private int phoneState = 0;
    /**
     * Holds the info extra only while phoneState is 1, and is "" in every other case.
     */
    private String phoneInfo = "";

    /**
     * Call entry point that passes the call info and state. On Android O and later it also asks
     * for the notification, because a service started with startForegroundService must call
     * startForeground, which onStartCommand does when showNotification is true. Any exception from
     * starting the service is printed and swallowed.
     */
    public static void start(Context context, String info, int phoneState) {
        try {
            context = context.getApplicationContext();
            Intent intent = new Intent(context, PhoneService.class);
            intent.putExtra("info", info);
            intent.putExtra("phoneState", phoneState);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("showNotification", true);
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends no phoneState extra, so the service reads the default 0, which sets phoneState to idle
     * and clears phoneInfo. Only a true flag on O and later uses startForegroundService, since
     * only then will onStartCommand call startForeground.
     */
    public static void startWithNotification(Context context, boolean startWithNotification) {
        try {
            context = context.getApplicationContext();
            Intent intent = new Intent(context, PhoneService.class);
            intent.putExtra("showNotification", startWithNotification);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && startWithNotification) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the service through a command intent rather than stopService, so onStartCommand can
     * remove the notification before it calls stopSelf.
     */
    public static void stop(Context context) {
        try {
            context = context.getApplicationContext();
            Intent intent = new Intent(context, PhoneService.class);
            intent.putExtra("stopService", true);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Must run before notificationId and notification are used, and onStartCommand calls it just
     * before it posts them. The channel id is "1" followed by a fixed suffix.
     */
    public void buildNotification() {
        notificationId = 1;
        String channelId = String.valueOf(notificationId) + "202201221239000";
        String channelName = getString(R.string.coming_call_title) + " " + "正在驻守运行";
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                // Reuses an existing channel only if its name matches, and otherwise registers it
                // again under the same id.
                if (channel == null || !"NotificationFromPhoneService".equals(channel.getName())) {
                    channel = new NotificationChannel(channelId, "NotificationFromPhoneService", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setPriority(0);
        builder.setSmallIcon(ResManager.getMipmapInt("ic_launcher"));
        Intent tempIntent = AppEnvUtil.getMainIntent(this);
        PendingIntent tempPendingIntent;
        // From Android S a PendingIntent must state its mutability, so the content intent uses
        // FLAG_IMMUTABLE there and FLAG_UPDATE_CURRENT below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            tempPendingIntent = PendingIntent
                    .getActivity(this, 0, tempIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            tempPendingIntent = PendingIntent
                    .getActivity(this, 0, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(channelName);

        builder.setTicker(channelName);
        builder.setAutoCancel(false);

        //设置PendingIntent意图
        Intent cancelIntent = new Intent(this, PhoneService.class);
        // The delete intent restarts this service with no extras, which sets phoneState to 0 and
        // phoneInfo to "".
        PendingIntent pendingIntent = PendingIntent
                .getService(this, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT
                        | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0));
        builder.setDeleteIntent(pendingIntent);

        builder.setContentIntent(tempPendingIntent);
        notification = builder.build();
        // Ongoing plus no-clear keeps the notification from being swiped or cleared in bulk.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The stop command is checked first and returns early, so a stop intent never posts a
        // notification or changes the call state.
        if (intent != null && intent.getBooleanExtra("stopService", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // stopForeground(true) also removes the notification; below O the notification was
                // posted with notify, so it is cancelled directly.
                stopForeground(true);
            } else {
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
            }
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // Below O this posts a plain notification, which only happens when
        // startWithNotification(..., true) was used.
        if (intent != null && intent.getBooleanExtra("showNotification", false)) {
            buildNotification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(notificationId, notification);
            } else {
                notificationManager.notify(notificationId, notification);
            }
        }

        // A null intent, as on a system restart, keeps the previous phoneState but still clears
        // phoneInfo below. For example, start(ctx, "x", 1) stores "x", while phoneState 2 stores
        // "".
        if (intent != null) {
            phoneState = intent.getIntExtra("phoneState", 0);
        }
        if (phoneState == 1 && intent != null) {
            phoneInfo = intent.getStringExtra("info");
        } else {
            phoneInfo = "";
        }

        if (timerDisposable == null) {
            timerDisposable = Observable
                    .interval(0, 500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Any non-zero stored state counts as an active call: the helper is
                            // started once and then updated with the latest phoneInfo every 500
                            // ms. State 0 calls stop on every tick.
                            if (getPhoneState(PhoneService.this) != TelephonyManager.CALL_STATE_IDLE) {
                                if (!CallStateHelper.isRunning()) {
                                    CallStateHelper.start(PhoneService.this.getApplicationContext(), phoneInfo);
                                } else {
                                    CallStateHelper.update(phoneInfo);
                                }
                            } else {
                                CallStateHelper.stop(PhoneService.this.getApplicationContext());
                            }
                        }
                    });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reports the state that was last stored from an intent extra; it does not query
     * TelephonyManager.
     */
    public static int getPhoneState(PhoneService phoneService) {
        return phoneService.phoneState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationManager != null) {
            notificationManager = null;
        }
        if (notificationId != null) {
            notificationId = null;
        }
        if (notification != null) {
            notification = null;
        }
        // Disposing the timer stops further ticks, so the helper is not restarted after it is
        // stopped below.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (CallStateHelper.isRunning()) {
            CallStateHelper.stop(getApplicationContext());
        }
    }

    /**
     * Returning null makes the service start-only; it cannot be bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
