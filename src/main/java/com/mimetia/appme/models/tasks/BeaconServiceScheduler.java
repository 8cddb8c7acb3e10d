/*
 * Schedules BeaconService with AlarmManager so it is started repeatedly, about every ten minutes.
 * startRoutine registers a repeating wakeup alarm whose first start fires immediately, and
 * stopRoutine cancels it. Both use the same PendingIntent, with request code 0 and the same
 * explicit intent, so the cancel matches the registered alarm.
 */
package com.mimetia.appme.models.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.mimetia.appme.models.service.BeaconService;

/**
 * BeaconServiceをAlermManagerで動かすために使用<br>
 *
 * AlermManagerに登録したServiceが動いているかどうかはADB経由で確認できる<br>
 * adb shell dumpsys alarm<br>
 *
 */
public class BeaconServiceScheduler {

    // 10分おき
    private static final long REPEAT_INTERVAL = 1000 * 60 * 10L;


    /**
     * The first trigger is the current elapsed time, so the service starts right away; calling
     * this again with the equal PendingIntent replaces the earlier alarm rather than adding one.
     */
    public static void startRoutine(Context context) {
        PendingIntent operation = getPendingIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(),
                REPEAT_INTERVAL,
                operation);
    }

    /**
     * ビーコンのワーカ呼び出しを停止
     *
     * @param context
     */
    public static void stopRoutine(Context context) {
        PendingIntent operation = getPendingIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Only the alarm is removed; a service that is already running keeps running until
        // BeaconService.stopService is called.
        alarmManager.cancel(operation);
    }

    private static PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, BeaconService.class);
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this intent and request code,
        // which is what lets stopRoutine match it.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
