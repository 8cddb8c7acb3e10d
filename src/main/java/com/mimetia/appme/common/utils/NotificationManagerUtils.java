/*
 * Posts simple notifications with sound and vibration, optionally opening the splash screen when
 * tapped. Both public send paths end in notify, which gives each notification a fresh id from a
 * class-wide counter. Every method is synchronized on the class, so the counter read for the
 * launch intent's request code and its later increment happen without interleaving. The counter
 * lives only in memory and starts at zero in each process.
 */
package com.mimetia.appme.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.mimetia.appme.R;
import com.mimetia.appme.controllers.activities.SplashActivity;

/**
 * [NotificationManagerUtils]
 * プッシュ通知に関して、アラームをセットした際にはプッシュ通知を送る
 */
public class NotificationManagerUtils {

    // NotificationManagerIndex番号
    private static int sNotificationId;

    /**
     * [calcNofiticationId]
     * アラーム通知のIdを算出
     *
     * @return 処理された数字
     */
    private synchronized static int calcNofiticationId() {
        // Returns the current value and then increments it, so ids run 0, 1, 2 and wrap to
        // negative after Integer.MAX_VALUE.
        return sNotificationId++;
    }

    /**
     * [sendSimpleNotificationWithLaunch]
     * 通知を打つ
     *
     * @param context {@link android.content.Context}
     * @param title   通知タイトル
     * @param message 通知メッセージ
     */
    public synchronized static void sendSimpleNotificationWithLaunch(Context context, final String title, final String message) {
        // もしPUSH通知をクリックした時、アプリケーションに入るために
        Intent intent = new Intent(context, SplashActivity.class);
        // ACTION_MAIN with the launcher category makes the intent match a launcher start of the
        // splash activity.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The request code equals the id that notify will assign to this notification;
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same code.
        final PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                sNotificationId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        sendSimpleNotification(context, pendingIntent, title, message);
    }

    /**
     * [sendSimpleNotification]
     *
     * @param context {@link android.content.Context}
     * @param title   通知タイトル
     * @param message 通知メッセージ
     */
    public synchronized static void sendSimpleNotification(Context context, final String title, final String message) {
        sendSimpleNotification(context, null, title, message);
    }


    /**
     * [sendSimpleNotification]
     *
     * @param context       {@link android.content.Context}
     * @param pendingIntent {@link PendingIntent}
     * @param title         通知タイトル
     * @param message       通知メッセージ
     */
    public synchronized static void sendSimpleNotification(Context context, PendingIntent pendingIntent, final String title, final String message) {
        // getSystemService may hand back null, which notify handles by dropping the notification.
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // A null pendingIntent leaves the notification without a tap action.
        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);
        }

        notify(manager,
                notificationBuilder.build());
    }

    /**
     * [notify]
     * アラーム通知を最終処理を行う
     *
     * @param manager {@link android.app.NotificationManager}
     * @param notification {@link Notification}
     */
    public synchronized static void notify(NotificationManager manager, Notification notification) {

        // Without a NotificationManager the notification is silently dropped and no id is
        // consumed.
        if (manager == null) {
            return ;
        }

        // The tag is the current time in milliseconds and the id comes from the counter; the pair
        // identifies the notification, so each post normally shows separately instead of replacing
        // an earlier one.
        manager.notify(
                Long.toString(System.currentTimeMillis()),
                calcNofiticationId(),
                notification);
    }
}
