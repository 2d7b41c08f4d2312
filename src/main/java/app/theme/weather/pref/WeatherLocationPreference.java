/*
 * The city is saved in the system settings through fj. OK with an empty entry clears it at once;
 * otherwise the fe client searches the name, with this preference as listener, and
 * onCityListRetrieved saves the first match. Each save refreshes the summary and redraws the
 * widget. A search that finds nothing or fails, or a null client, leaves the saved city as it was.
 */
package app.theme.weather.pref;

import O.fe;
import O.fj;

import android.content.Context;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.theme.the.abandoned.car.crystalsummerdrink.R;
import app.theme.the.abandoned.car.crystalsummerdrink.TneHNProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

/**
 * The weather city. The typed name is searched, and the first match is saved as "id|name"; an
 * empty entry clears it, so the device's location is used.
 */
public class WeatherLocationPreference extends EditTextPreference implements WeatherClient.CityEventListener {
    private static final char fpcdPR = '|';

    public WeatherLocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The city id inside the stored value, empty when nothing is stored
    public static String ZEstQcK(String stored) {
        if (TextUtils.isEmpty(stored)) {
            return "";
        }
        // "2643743|London" gives "2643743"; a value without the separator is returned whole.
        int end = stored.indexOf(fpcdPR);
        return end < 0 ? stored : stored.substring(0, end);
    }

    @Override
    public CharSequence getSummary() {
        String stored = fj.ZEstQcK(getContext().getContentResolver());
        if (TextUtils.isEmpty(stored)) {
            return getContext().getString(R.string.weather_location_auto);
        }
        // Without a separator indexOf gives -1, and +1 makes it 0, so the whole value shows;
        // "2643743|London" shows "London".
        return stored.substring(stored.indexOf(fpcdPR) + 1);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (!positiveResult) {
            return;
        }
        // trim makes an entry of only spaces count as empty, which clears the city.
        String city = getEditText().getText().toString().trim();
        if (city.isEmpty()) {
            MnvBCTZ(null);
        } else if (fe.fpcdPR(getContext()).fpcdPR() != null) {
            fe.fpcdPR(getContext()).fpcdPR().searchCity(city, this);
        }
    }

    private void MnvBCTZ(String stored) {
        fj.fpcdPR(getContext().getContentResolver(), stored);
        notifyChanged();
        TneHNProvider.refreshViews(getContext());
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        if (cities != null && !cities.isEmpty()) {
            City city = cities.get(0);
            MnvBCTZ(city.getId() + fpcdPR + city.getName());
        }
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
    }

    @Override
    public void onConnectionError(Throwable t) {
    }
}
