/*
 * A started, sticky service holds one receiver from onCreate to onDestroy: battery broadcasts
 * become a percentage for TneHNProvider and time broadcasts a redraw. A start carrying gd's
 * refresh action asks for new weather, any other start only keeps the service running, and ZEstQcK
 * redraws before starting it.
 */
package app.theme.the.abandoned.car.crystalsummerdrink;

import O.gd;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

/**
 * Keeps a placed widget live: redraws it when the time, the time zone or the battery changes, and
 * runs the weather refresh that the alarm of gd sends.
 */
public class InsOQcLETService extends Service {
    private final BroadcastReceiver fpcdPR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Integer math: level 76 of scale 100 gives 76, and level 1 of scale 3 gives 33; a
                // missing scale counts as 100.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                TneHNProvider.setBatteryLevel(context, level * 100 / scale);
            } else {
                TneHNProvider.refreshViews(context);
            }
        }
    };

    public static void fpcdPR(Context context) {
        context.startService(new Intent(context, InsOQcLETService.class));
    }

    public static void ZEstQcK(Context context) {
        TneHNProvider.refreshViews(context);
        fpcdPR(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_TIME_TICK, sent each minute, reaches only receivers registered at run time, not
        // those declared in the manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(fpcdPR, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && gd.MnvBCTZ.equals(intent.getAction())) {
            TneHNProvider.requestWeather(this);
        }
        // After a kill the system may restart the service with a null intent, which the check
        // above allows for.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(fpcdPR);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
