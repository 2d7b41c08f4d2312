/*
 * ZEstQcK records a load status in TneHNProvider, then builds and pushes the widget views so the
 * new status is drawn. Subclasses call it on success and inherit both library error callbacks,
 * which end in FAILED; the stored context is the one each listener was made with.
 */
package O;

import android.content.Context;

import app.theme.the.abandoned.car.crystalsummerdrink.TneHNProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;

/**
 * Shared by the weather callbacks: any error marks the weather as failed and redraws the widget.
 */
public abstract class gq implements WeatherClient.WeatherClientListener {
    protected final Context fpcdPR;

    protected gq(Context context) {
        fpcdPR = context;
    }

    protected void ZEstQcK(TneHNProvider.LoadStatus status) {
        TneHNProvider.setLoadStatus(status);
        TneHNProvider.pushViews(fpcdPR, TneHNProvider.getViews(fpcdPR));
    }

    @Override
    public void onWeatherError(WeatherLibException e) {
        ZEstQcK(TneHNProvider.LoadStatus.FAILED);
    }

    @Override
    public void onConnectionError(Throwable t) {
        ZEstQcK(TneHNProvider.LoadStatus.FAILED);
    }
}
