/*
 * One process-wide instance, made from the application context rather than the caller's, holds the
 * OpenWeatherMap client, the config it is built from and the latest current weather and forecast
 * that the listeners store. fpcdPR(Context) gives the instance under a class lock, and fpcdPR()
 * builds the client on first use and may return null.
 */
package O;

import android.content.Context;

import com.survivingwithandroid.weather.lib.StandardHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;

/**
 * The application's weather client, its config and the last weather received.
 */
public class fe {
    private static fe fpcdPR;

    private final Context context;
    /**
     * The client is built from this object, which ZEstQcK() exposes to callers.
     */
    private final WeatherConfig ZEstQcK = new WeatherConfig();
    private WeatherClient client;
    /**
     * Both stay null until the listeners gs and gt store a result; a later result replaces the
     * earlier one.
     */
    private CurrentWeather MnvBCTZ;
    private WeatherForecast NYVv;

    private fe(Context context) {
        this.context = context;
    }

    public static synchronized fe fpcdPR(Context context) {
        if (fpcdPR == null) {
            fpcdPR = new fe(context.getApplicationContext());
        }
        return fpcdPR;
    }

    // The client, built on first use; null when the library can't make it
    public synchronized WeatherClient fpcdPR() {
        if (client == null) {
            try {
                client = new WeatherClient.ClientBuilder().attach(context).httpClient(StandardHttpClient.class)
                        .provider(new OpenweathermapProviderType()).config(ZEstQcK).build();
            } catch (WeatherProviderInstantiationException e) {
                // A failed build leaves client null, so the next call tries again.
                return null;
            }
        }
        return client;
    }

    public WeatherConfig ZEstQcK() {
        return ZEstQcK;
    }

    public CurrentWeather MnvBCTZ() {
        return MnvBCTZ;
    }

    public void fpcdPR(CurrentWeather weather) {
        MnvBCTZ = weather;
    }

    public void fpcdPR(WeatherForecast forecast) {
        NYVv = forecast;
    }
}
