/*
 * Schedules and cancels an hourly inexact alarm that starts InsOQcLETService with the refresh
 * action. Both methods build an equal PendingIntent, with the same service, action and request
 * code 0, which is how cancel finds the scheduled alarm.
 */
package O;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.theme.the.abandoned.car.crystalsummerdrink.InsOQcLETService;

/**
 * The repeating alarm that refreshes the weather through InsOQcLETService.
 */
public class gd {
    public static final String MnvBCTZ = "app.theme.the.abandoned.car.crystalsummerdrink.REFRESH_WEATHER";

    public static void fpcdPR(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so an alarm that falls due while it sleeps
        // waits until it wakes; the first run is one hour after scheduling.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_HOUR, NYVv(context));
    }

    public static void ZEstQcK(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(NYVv(context));
    }

    private static PendingIntent NYVv(Context context) {
        Intent intent = new Intent(context, InsOQcLETService.class).setAction(MnvBCTZ);
        return PendingIntent.getService(context, 0, intent, 0);
    }
}
