/*
 * Picks a string resource for an OpenWeatherMap weather id; the condition text is accepted but not
 * used.
 */
package O;

import app.theme.the.abandoned.car.crystalsummerdrink.R;

/**
 * The word for a weather condition, by OpenWeatherMap's condition groups.
 */
public class fi {
    public static int fpcdPR(String condition, int weatherId) {
        // Integer division keeps the hundreds group: 501 / 100 = 5 gives rain, while 4xx, ids
        // below 200 and 900 and up give unknown.
        switch (weatherId / 100) {
            case 2:
                return R.string.weather_thunderstorm;
            case 3:
                return R.string.weather_drizzle;
            case 5:
                return R.string.weather_rain;
            case 6:
                return R.string.weather_snow;
            case 7:
                return R.string.weather_fog;
            case 8:
                return weatherId == 800 ? R.string.weather_clear : R.string.weather_clouds;
            default:
                return R.string.weather_unknown;
        }
    }
}
