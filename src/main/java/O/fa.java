package O;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

/**
 * The device's clock app.
 */
public class fa {
    // Opens the clock app, or null when no activity shows the alarms
    public static PendingIntent fpcdPR(Context context) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        // Checked first so the widget can leave the clock without a tap action; the test expects
        // "nothing" then.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        return PendingIntent.getActivity(context, 1, intent, 0);
    }
}
