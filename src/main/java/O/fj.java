package O;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.survivingwithandroid.weather.lib.WeatherClient;

/**
 * Where the weather is for: the saved city in the system settings, or the device's location.
 */
public class fj {
    /**
     * Writing Settings.System needs the WRITE_SETTINGS permission.
     */
    private static final String fpcdPR = "app.theme.weather.location";

    // The saved city as stored, null when none is saved
    public static String ZEstQcK(ContentResolver resolver) {
        // The value is "id|name", as saved by WeatherLocationPreference.
        return Settings.System.getString(resolver, fpcdPR);
    }

    // Saves the city; null clears it
    public static void fpcdPR(ContentResolver resolver, String city) {
        Settings.System.putString(resolver, fpcdPR, city);
    }

    // The best enabled location provider, null when the device has none
    public static String ZEstQcK(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // true asks for enabled providers only; with every provider disabled this returns null.
        return locationManager.getBestProvider(WeatherClient.createDefaultCriteria(), true);
    }
}
