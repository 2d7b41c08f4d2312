/*
 * Stores the weather in the fe singleton before marking the load SUCESSED and redrawing through
 * gq; its errors are handled there too.
 */
package O;

import android.content.Context;

import app.theme.the.abandoned.car.crystalsummerdrink.TneHNProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

/**
 * Keeps the current weather and redraws the widget with it.
 */
public class gs extends gq implements WeatherClient.WeatherEventListener {
    public gs(Context context) {
        super(context);
    }

    @Override
    public void onWeatherRetrieved(CurrentWeather weather) {
        fe.fpcdPR(fpcdPR).fpcdPR(weather);
        ZEstQcK(TneHNProvider.LoadStatus.SUCESSED);
    }
}
