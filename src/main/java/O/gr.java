/*
 * An empty or null city list ends in FAILED through gq; otherwise only the first city's id goes to
 * TneHNProvider.refreshWeather and the other entries are ignored, so their order as received
 * decides the city.
 */
package O;

import android.content.Context;

import app.theme.the.abandoned.car.crystalsummerdrink.TneHNProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

/**
 * Takes the first city found near the device and fetches its weather.
 */
public class gr extends gq implements WeatherClient.CityEventListener {
    public gr(Context context) {
        super(context);
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        if (cities == null || cities.isEmpty()) {
            ZEstQcK(TneHNProvider.LoadStatus.FAILED);
        } else {
            TneHNProvider.refreshWeather(fpcdPR, cities.get(0).getId());
        }
    }
}
