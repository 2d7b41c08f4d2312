/*
 * Runs the widget under Robolectric: WidgetHost places it, runs the services it starts and sends
 * broadcasts, and WeatherServer answers the weather library. Each test checks the texts recorded
 * on TneHNProvider's static canvas, the bitmap's description, the alarms or the saved city.
 */
package app.theme.the.abandoned.car.crystalsummerdrink;

import static app.theme.the.abandoned.car.crystalsummerdrink.WidgetHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import O.fe;
import O.fj;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import stubs.WeatherServer;

// Legacy graphics record the texts and bitmaps that the widget draws
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TneHNProviderTest {
    @Before
    public void reset() throws Exception {
        // start sets the proxy properties on every call, which undoes the port 1 that
        // refreshAlarmFetchesWeatherAgainAfterNoData sets.
        WeatherServer.start();
        // The provider's state lives as long as the process, and each test is a new start
        TneHNProvider.setLoadStatus(TneHNProvider.LoadStatus.UNKOWN);
        ReflectionHelpers.setStaticField(TneHNProvider.class, "lastLocation", "");
        ReflectionHelpers.setStaticField(TneHNProvider.class, "intentReady", false);
        // Clearing the singleton drops the cached client and the last weather, so no test sees an
        // earlier test's fetch.
        ReflectionHelpers.setStaticField(fe.class, "fpcdPR", null);
    }

    // The texts drawn since the last call; this also clears the bitmap's description
    private static List<String> drawn() {
        ShadowLegacyCanvas canvas = Shadow.extract(ReflectionHelpers.getStaticField(TneHNProvider.class, "canvas"));
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i).text);
        }
        canvas.resetCanvasHistory();
        return texts;
    }

    @Test
    public void placedWidgetShowsTimeDateWeatherAndBattery() {
        setBattery(50);
        fj.fpcdPR(app().getContentResolver(), "2643743|London");
        int id = place();
        assertEquals(1008, bitmap(id).getWidth());
        assertEquals(408, bitmap(id).getHeight());
        assertTrue(shadowOf(bitmap(id)).getDescription().contains("widget_bg_3"));
        // Checks for the year, London's condition from the server in upper case, and the battery
        // level set above.
        assertTrue(drawn().containsAll(List.of(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), "RAIN", "50%")));
        // No clock app is installed here, so the tap opens nothing; clockTapOpensClockApp installs
        // one.
        assertEquals("nothing", click(id, R.id.widget_clock_3));
    }

    @Test
    public void clockFollows12Or24HourSettingOnTimeBroadcasts() {
        // A zone where it is now 18 o'clock, so the two settings give different hours
        int offset = (42 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24;
        // Offsets above 12 turn negative to stay within GMT-11 to GMT+12: at 22 UTC, offset 20
        // becomes GMT-4, and 22 - 4 = 18.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "12");
        place();
        assertTrue(drawn().contains("06"));
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "24");
        broadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(drawn().contains("18"));
        broadcast(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(drawn().contains("18"));
    }

    @Test
    public void batteryBroadcastDrawsPercentAndIconOfItsLevel() {
        int id = place();
        int[] levels = {20, 21, 60, 61, 100};
        // Each icon covers the levels up to its number: 20 shows baterry_20, 21 shows baterry_40
        // and 61 shows baterry_80.
        String[] icons = {"baterry_20 ", "baterry_40 ", "baterry_60 ", "baterry_80 ", "baterry_100 "};
        for (int i = 0; i < levels.length; i++) {
            setBattery(levels[i]);
            assertTrue(shadowOf(bitmap(id)).getDescription().contains(icons[i]));
            assertTrue(drawn().contains(levels[i] + "%"));
        }
    }

    @Test
    public void savedCityWeatherIsDrawnInUpperCaseAfterLoading() {
        fj.fpcdPR(app().getContentResolver(), "2988507|Paris");
        place();
        List<String> texts = drawn();
        // Loading… has to come before the weather, so the widget is drawn once while the fetch is
        // still pending.
        assertTrue(texts.indexOf("Loading…") >= 0 && texts.indexOf("Loading…") < texts.indexOf("CLEAR"));
    }

    @Test
    public void withoutSavedCityTheNearestCityToTheDeviceIsUsed() {
        // No city is saved, so the server picks the city nearest these coordinates.
        setLocation(35.6, 139.7);
        place();
        assertTrue(drawn().contains("CLOUDS"));
    }

    @Test
    public void withoutLocationProviderNoLocationIsDrawn() {
        LocationManager locationManager = app().getSystemService(LocationManager.class);
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setProviderEnabled(provider, false);
        }
        place();
        List<String> texts = drawn();
        assertEquals("No location", texts.get(texts.size() - 2));
    }

    @Test
    public void clockTapOpensClockApp() {
        installClockApp();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, click(place(), R.id.widget_clock_3));
    }

    @Test
    public void weatherTapOpensSettingsWhereTheCityIsSetOrCleared() {
        setLocation(59.9, 10.7);
        int id = place();
        assertEquals(tAgnqzActivity.class.getName(), click(id, R.id.widget_weather_3));
        PreferenceActivity settings = Robolectric.buildActivity(tAgnqzActivity.class).setup().get();
        // Atlantis is not in the city table, so the search finds nothing and no city is saved.
        enter(settings, "Atlantis");
        assertNull(fj.ZEstQcK(app().getContentResolver()));
        // The server matches names ignoring case; the saved "id|London" shows only its name as the
        // summary.
        enter(settings, "london");
        assertEquals("London", settings.getPreferenceScreen().getPreference(0).getSummary());
        assertTrue(drawn().contains("RAIN"));
        // An empty entry clears the city, so the weather for the device location set at the start
        // is drawn again.
        enter(settings, "");
        assertNull(fj.ZEstQcK(app().getContentResolver()));
        assertTrue(drawn().contains("SNOW"));
    }

    private static void enter(PreferenceActivity settings, String city) {
        // Row 0 opens the dialog of the first preference, button1 is its positive button, and
        // idling the main looper runs what the click posted.
        settings.getListView().performItemClick(null, 0, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.edit)).setText(city);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshAlarmFetchesWeatherAgainAfterNoData() throws Exception {
        // A proxy on port 1 makes the weather requests fail.
        System.setProperty("http.proxyPort", "1");
        fj.fpcdPR(app().getContentResolver(), "3143244|Oslo");
        place();
        List<String> texts = drawn();
        assertEquals("No weather data", texts.get(texts.size() - 2));
        WeatherServer.start();
        ShadowAlarmManager alarms = shadowOf(app().getSystemService(AlarmManager.class));
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().getIntervalMs());
        // The alarm is an hour away, so send() fires its service start now, and startServices runs
        // it.
        alarms.peekNextScheduledAlarm().operation.send();
        startServices();
        assertTrue(drawn().contains("SNOW"));
    }

    @Test
    public void removingLastWidgetCancelsAlarmAndFreesBitmap() {
        Bitmap bitmap = bitmap(place());
        // ACTION_APPWIDGET_DISABLED is what the system sends when the provider's last widget is
        // removed.
        new TneHNProvider().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertNull(shadowOf(app().getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertTrue(bitmap.isRecycled());
    }
}
