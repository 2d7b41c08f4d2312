package app.theme.the.abandoned.car.crystalsummerdrink;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The weather settings screen, opened by a tap on the widget's weather.
 */
public class tAgnqzActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The test taps the first preference of this screen as the city.
        addPreferencesFromResource(R.xml.weather_settings);
    }
}
