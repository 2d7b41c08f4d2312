/*
 * Saves a received forecast in the fe singleton without setting a load status or redrawing; its
 * errors still end in FAILED through gq.
 */
package O;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

/**
 * Keeps the forecast.
 */
public class gt extends gq implements WeatherClient.ForecastWeatherEventListener {
    public gt(Context context) {
        super(context);
    }

    @Override
    public void onWeatherRetrieved(WeatherForecast forecast) {
        fe.fpcdPR(fpcdPR).fpcdPR(forecast);
    }
}
