/*
 * Posts one notification built from a title and text set beforehand, with sound and vibration
 * chosen by a setting string. show maps the setting to default flags and derives a channel ID from
 * those flags. It creates that channel on Android 8.0 and later, then posts under the given ID,
 * which replaces any notification already posted with that ID.
 */
package app.framework.core.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 通知栏消息。提醒方式为用户的新消息提醒设置：-1 不提醒，0 静默，1 声音，2 振动，3 或未设置 声音和振动。
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "message";

    private final Context context;
    private String title;
    private String content;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void show(int id, String setting) {
        // The -1 setting posts nothing; any value other than -1, 0, 1 or 2, including null, gets
        // both sound and vibration.
        if ("-1".equals(setting)) {
            return;
        }
        int defaults;
        if ("0".equals(setting)) {
            defaults = 0;
        } else if ("1".equals(setting)) {
            defaults = Notification.DEFAULT_SOUND;
        } else if ("2".equals(setting)) {
            defaults = Notification.DEFAULT_VIBRATE;
        } else {
            defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        }
        // Each flag combination gets its own channel, because a channel's sound and vibration
        // cannot change after it is created. For example, setting 1 uses message_1 (DEFAULT_SOUND
        // is 1), setting 2 uses message_2, setting 0 uses message_0, and sound plus vibration uses
        // plain message.
        String channelId = defaults == (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                ? CHANNEL_ID : CHANNEL_ID + "_" + defaults;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's display name is the current title, or the channel ID when no title was
            // set; creating an existing channel again only updates its name.
            NotificationChannel channel = new NotificationChannel(channelId, title == null ? channelId : title,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // A new channel plays the default sound unless it is cleared, so the silent and
            // vibrate-only settings remove it.
            if ((defaults & Notification.DEFAULT_SOUND) == 0) {
                channel.setSound(null, null);
            }
            channel.enableVibration((defaults & Notification.DEFAULT_VIBRATE) != 0);
            manager.createNotificationChannel(channel);
        }
        // Falls back to a system chat icon when the application declares no icon.
        int icon = context.getApplicationInfo().icon;
        // setDefaults controls sound and vibration on versions before Android 8.0, where there are
        // no channels.
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
