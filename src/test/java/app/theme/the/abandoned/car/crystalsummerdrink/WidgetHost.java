/*
 * Holds helpers that TneHNProviderTest imports statically, and a run test that places one widget
 * and reports it. place creates the widget, then startServices hands every service start the app
 * requested to one InsOQcLETService controller, made on the first start. The other helpers set the
 * battery, the location and a clock app, read the widget bitmap and tell what a tap opens.
 */
package app.theme.the.abandoned.car.crystalsummerdrink;

import static org.robolectric.Shadows.shadowOf;

import O.fe;
import O.fi;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.widget.ImageView;

import com.survivingwithandroid.weather.lib.model.Weather;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import stubs.WeatherServer;

/**
 * The start (mvn -q test -Dtest=WidgetHost): plays Android, the launcher and the device around the
 * widget, writes its picture to target/widget.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetHost {
    /**
     * place sets it to null, so each placement builds a fresh service.
     */
    private static ServiceController<InsOQcLETService> service;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    // The launcher places a widget, and the system runs the services that the provider asks for
    static int place() {
        service = null;
        int id = shadowOf(AppWidgetManager.getInstance(app())).createWidget(TneHNProvider.class, R.layout.widget_main_3);
        startServices();
        return id;
    }

    static void startServices() {
        // The loop runs until no start is left, including starts requested while an earlier one
        // was handled.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (service == null) {
                service = Robolectric.buildService(InsOQcLETService.class, intent).create();
            }
            // Later starts reuse the one service, so onCreate and its receiver registration run
            // once, as on a device.
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    static void broadcast(Intent intent) {
        // A sticky broadcast stays stored, so a receiver registered later, such as the service's
        // in onCreate, still gets the last battery level; idling the main looper delivers it now.
        app().sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void setBattery(int level) {
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    static void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    static void installClockApp() {
        // The activity must match ACTION_SHOW_ALARMS with the default category, since
        // Intent.resolveActivity only finds default activities.
        ComponentName clock = new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock");
        IntentFilter filter = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(clock);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(clock, filter);
    }

    static Bitmap bitmap(int id) {
        ImageView view = shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id).findViewById(R.id.widget_3);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    // What a tap on the view opens
    static String click(int id, int viewId) {
        // performClick returns false when the view has no click listener, as when no PendingIntent
        // was set on it.
        if (!shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id).findViewById(viewId).performClick()) {
            return "nothing";
        }
        Intent opened = shadowOf(app()).getNextStartedActivity();
        // An explicit intent gives its class name and an implicit one its action: tAgnqzActivity
        // versus ACTION_SHOW_ALARMS.
        return opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getAction();
    }

    @Test
    public void run() throws Exception {
        WeatherServer.start();
        // -Dbattery, -Dlat and -Dlon replace the defaults 76, 51.5 and -0.1.
        setBattery(Integer.getInteger("battery", 76));
        setLocation(Double.parseDouble(System.getProperty("lat", "51.5")), Double.parseDouble(System.getProperty("lon", "-0.1")));
        installClockApp();
        int id = place();
        try (FileOutputStream out = new FileOutputStream("target/widget.png")) {
            bitmap(id).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Without stored weather the output shows the load status instead, e.g. FAILED when no
        // server answered.
        Weather weather = fe.fpcdPR(app()).MnvBCTZ() == null ? null : fe.fpcdPR(app()).MnvBCTZ().weather;
        System.out.println("battery: " + TneHNProvider.batteryLevel + "%\nweather: " + (weather == null
                ? ReflectionHelpers.getStaticField(TneHNProvider.class, "loadStatus") : app().getString(fi.fpcdPR(weather.currentCondition.getCondition(),
                weather.currentCondition.getWeatherId())).toUpperCase() + " in " + weather.location.getCity()));
        System.out.println("clock tap opens: " + click(id, R.id.widget_clock_3) + "\nweather tap opens: " + click(id, R.id.widget_weather_3)
                + "\npicture: target/widget.png");
    }
}
