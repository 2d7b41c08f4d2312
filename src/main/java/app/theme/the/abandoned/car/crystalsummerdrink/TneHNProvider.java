/*
 * Renders a home-screen widget as a single bitmap showing time, date, weather and battery level,
 * and pushes it to every widget instance. buildViews checks whether the stored location changed,
 * then buildLayout runs updateDateTime, draws into a shared bitmap through drawContent and
 * drawBattery, and attaches the click intents. updateWidget sends the finished RemoteViews to the
 * AppWidgetManager. The static fields hold state shared by all calls: the bitmap and canvas, the
 * last location, the battery level and loadStatus. requestWeather uses loadStatus to block a
 * second request while one is loading, and drawContent uses it to pick the text shown when no
 * weather is available.
 */
package app.theme.the.abandoned.car.crystalsummerdrink;

import O.ex;
import O.ey;
import O.fa;
import O.fe;
import O.fi;
import O.fj;
import O.fp;
import O.gd;
import O.gr;
import O.gs;
import O.gt;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import app.theme.weather.pref.WeatherLocationPreference;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

public class TneHNProvider extends AppWidgetProvider {
    /**
     * Both branches give the same ratio, 360 / 960 and 300 / 800, so aspectRatio is 0.375 either
     * way.
     */
    private static final float baseWidth = ex.fpcdPR() > 1000 ? 960 : 800;
    private static final float baseHeight = ex.fpcdPR() > 1000 ? 360 : 300;
    private static final float aspectRatio = baseHeight / baseWidth;
    // Width of the original resource (pixel)
    private static final float resourceWidth = 1080;
    // Calculate the magnification of the original image
    private static final float scale = baseWidth / resourceWidth;
    // Width of the widget image, scaled to the screen but never wider than baseWidth
    private static final int widgetWidth = Math.min((int) (ex.fpcdPR() * scale), (int) baseWidth);
    /**
     * For example, with ex.fpcdPR() at 1440, baseWidth is 960 and 1440 × 0.889 is about 1280,
     * which is capped to 960. That gives a height of 960 × 0.375 = 360.
     */
    private static final int widgetHeight = (int) (widgetWidth * aspectRatio);
    // Transparent padding around the widget image
    private static final int padding = ex.fpcdPR(8F);

    /**
     * Starts empty, so the first buildViews call that sees a non-empty location counts it as a
     * change and forces a weather request.
     */
    private static String lastLocation = "";
    /**
     * Set in updateDateTime to match the system 12/24-hour setting chosen for the hour pattern.
     */
    private static boolean hour12 = false;
    private static String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private static String celsiusUnit = "C";
    private static String fahrenheitUnit = "F";

    /**
     * Written by the two battery setters and read by drawBattery for both the percentage text and
     * the choice of icon.
     */
    public static int batteryLevel;
    /**
     * Makes fa.fpcdPR run only once per process; a null result is not retried, and the clock area
     * then has no click action.
     */
    private static boolean intentReady = false;

    /**
     * The bitmap and canvas are reused on every render and dropped only by releaseBitmaps; the
     * canvas is bound to this bitmap.
     */
    private static Bitmap widgetBitmap;
    private static Canvas canvas;
    private static PendingIntent clockIntent;

    /**
     * Drives the fallback text in drawContent and the re-entry guard in requestWeather.
     */
    private static LoadStatus loadStatus = LoadStatus.UNKOWN;

    public static enum LoadStatus {
        UNKOWN,
        LOADDING,
        SUCESSED,
        FAILED,
        NOPROVIDER
    }

    /**
     * Delegates all periodic updates to InsOQcLETService and draws nothing here itself.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        InsOQcLETService.ZEstQcK(context);
    }

    /**
     * Left empty: the image size comes from static constants and does not follow the widget's size
     * options.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this provider is added.
        InsOQcLETService.fpcdPR(context);
        gd.fpcdPR(context);
    }

    @Override
    public void onDisabled(Context context) {
        // onDisabled runs after the last instance is removed, so the shared bitmap can be freed;
        // the next render allocates a new one.
        releaseBitmaps();
        gd.ZEstQcK(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }


    /**
     * Recycles the bitmap and then nulls both fields, so getWidgetBitmap creates new ones instead
     * of drawing into a recycled bitmap. The canvas has to go too because it still points at the
     * old bitmap.
     */
    private static void releaseBitmaps() {
        if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
            widgetBitmap.recycle();
            widgetBitmap = null;
        }
        if (canvas != null) {
            canvas = null;
        }
    }

    /**
     * Public entry point that goes through buildViews, so a changed location still triggers a
     * weather refresh.
     */
    public static RemoteViews getViews(Context context) {
        return buildViews(context);
    }

    /**
     * Returns its argument so that a caller can set and use the status in one expression.
     */
    public static LoadStatus setLoadStatus(LoadStatus s) {
        loadStatus = s;
        return s;
    }

    public static void pushViews(Context context, RemoteViews view) {
        updateWidget(context, view);
    }

    /**
     * Calls fetchWeather directly. This skips both the LOADDING guard and the location lookup in
     * requestWeather, and it leaves loadStatus unchanged.
     */
    public static void refreshWeather(Context context, String loc) {
        fetchWeather(context, loc);
    }

    /**
     * updateDateTime runs before the drawing because it may call requestWeather, which sets
     * loadStatus to LOADDING. The bitmap drawn next then shows the loading text instead of stale
     * status text.
     */
    private static RemoteViews buildLayout(Context context, boolean refresh) {
        RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.widget_main_3);
        // Update date and time
        updateDateTime(context, refresh);
        // Hands over the shared bitmap, which has just been erased and redrawn in place.
        layout.setImageViewBitmap(R.id.widget_3, getWidgetBitmap(context));

        if (!intentReady) {
            clockIntent = fa.fpcdPR(context);
            intentReady = true;
        }
        if (clockIntent != null) {
            layout.setOnClickPendingIntent(R.id.widget_clock_3, clockIntent);
        }
        // Tapping the weather area opens tAgnqzActivity.
        layout.setOnClickPendingIntent(R.id.widget_weather_3, getWeatherIntent(context));
        return layout;
    }

    /**
     * Compares the stored location with lastLocation to decide whether buildLayout must force a
     * weather request.
     */
    private static RemoteViews buildViews(Context context) {
        String location = WeatherLocationPreference.ZEstQcK(fj.ZEstQcK(context.getContentResolver()));
        // If the location is cleared, for example from "A" to "", this test fails because
        // lastLocation is still "A". The next branch then records "" and refreshes.
        if (TextUtils.isEmpty(location) && TextUtils.isEmpty(lastLocation)) {
            // No location is set now or before, so nothing forces a refresh
            return buildLayout(context, false);
        } else if (!lastLocation.equals(location)) {
            // New location information has been set up, need to refresh weather information
            lastLocation = location;
            // refresh=true makes updateDateTime call requestWeather whatever loadStatus holds.
            return buildLayout(context, true);
        } else {
            // Location information is set, and no refresh is required
            return buildLayout(context, false);
        }

    }

    /**
     * Skips the location check in buildViews; the caller's refresh flag alone decides whether
     * weather is requested.
     */
    public static void setBatteryLevelAndRefresh(Context context, boolean refresh, int batteryLevel) {
        TneHNProvider.batteryLevel = batteryLevel;
        updateWidget(context, buildLayout(context, refresh));
    }

    /**
     * Unlike setBatteryLevelAndRefresh, this goes through buildViews, so only a location change
     * forces a weather request.
     */
    public static void setBatteryLevel(Context context, int batteryLevel) {
        TneHNProvider.batteryLevel = batteryLevel;
        updateWidget(context, buildViews(context));
    }

    public static void refreshViews(Context context) {
        updateWidget(context, buildViews(context));
    }

    private static void updateDateTime(Context context, boolean refresh) {
        // Follows the system 24-hour setting, choosing "HH" or "hh" for the hour.
        if (DateFormat.is24HourFormat(context)) {
            fp.fpcdPR().fpcdPR("HH", "mm");
            hour12 = false;
        } else {
            fp.fpcdPR().fpcdPR("hh", "mm");
            hour12 = true;
        }

        fp.fpcdPR().fpcdPR("MMM", "d", "yyyy");
        fp.fpcdPR().fpcdPR(context);
        fp.fpcdPR().fpcdPR("EEEE");

        // && binds tighter than ||, so this means (no current weather and status UNKOWN) or
        // refresh. After a FAILED or NOPROVIDER result with no data, no new request starts unless
        // refresh is true.
        if (fe.fpcdPR(context).MnvBCTZ() == null && loadStatus == LoadStatus.UNKOWN || refresh) {
            requestWeather(context);
        }
    }

    private static Bitmap getWidgetBitmap(Context context) {
        // 画布初始化，存在则不重复创建
        if (widgetBitmap == null) {
            // The image is the widget size plus padding on every side, for example (960 + 2 ×
            // padding) by (360 + 2 × padding).
            widgetBitmap = Bitmap.createBitmap(widgetWidth + padding * 2, widgetHeight + padding * 2, Bitmap.Config.ARGB_8888);
        }
        if (canvas == null) {
            canvas = new Canvas(widgetBitmap);
        }
        //设置背景为透明
        widgetBitmap.eraseColor(Color.TRANSPARENT);

        drawContent(context);
        return widgetBitmap;
    }

    /**
     * Layers are drawn in this order: background, time, date, weather or status text, and battery
     * last.
     */
    private static void drawContent(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);
        int w = background.getWidth();
        int h = background.getHeight();
        // 记录实际缩放值
        float scaleWidth = 1;
        float scaleHeight = 1;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // With both scale factors at 1, the copy keeps the resource's size, so w and h keep the
        // same values when they are read again.
        background = Bitmap.createBitmap(background, 0, 0, w, h, matrix, true);
        w = background.getWidth();
        h = background.getHeight();
        // Centres the background in the padded area. For example, a 900-wide background in a
        // 960-wide widget gives left = padding + 30.
        int left = padding + (widgetWidth - w) / 2;
        int top = padding + (widgetHeight - h) / 2;
        // 开始把bitmap画到canvas上面
        canvas.drawBitmap(background, left, top, paint);

        // 日期、星期、温度初始化
        fp.fpcdPR().ZEstQcK();
        // These values are read only after the fp.fpcdPR().ZEstQcK() call above, and the patterns
        // were set earlier in updateDateTime.
        String hour = fp.fpcdPR().MnvBCTZ(),
                min = fp.fpcdPR().NYVv(),
                dayOfWeek = fp.fpcdPR().rkkmF(),
                month = fp.fpcdPR().AtLoTr(),
                dayOfMonth = fp.fpcdPR().QbRSO(),
                year = fp.fpcdPR().NUEzRdPBo();
        //字符外框
        Rect bounds = new Rect();
        // Draw time
        paint.setTypeface(ey.fpcdPR(context, context.getResources().getString(R.string.time_font_type)));
        // Both parts must be present or no time is drawn. The hour is right-aligned at 37% of the
        // width and the minute left-aligned at 40%, leaving a gap of 3% of the width; with w = 900
        // the hour ends at left + 333 and the minute starts at left + 360.
        if ((!TextUtils.isEmpty(hour)) && (!TextUtils.isEmpty(min))) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(context.getResources().getDimension(R.dimen.time_font_size_3));
            paint.setColor(context.getResources().getColor(R.color.hour_font_color));

            paint.getTextBounds(hour, 0, hour.length(), bounds);
            // Adding the text height moves the baseline down, so the top of the glyphs sits near
            // the 20% line.
            int hy = (int) (h * 20 / 100F) + top + bounds.height();
            canvas.drawText(hour, (int) (w * 37 / 100F) + left, hy, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(context.getResources().getColor(R.color.min_font_color));
            paint.getTextBounds(min, 0, min.length(), bounds);
            int my = (int) (h * 20 / 100F) + top + bounds.height();
            canvas.drawText(min, (int) (w * 40 / 100F) + left, my, paint);
        }

        // Draw date
        if ((!TextUtils.isEmpty(month)) && (!TextUtils.isEmpty(dayOfMonth)) && (!TextUtils.isEmpty(year))) {

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(context.getResources().getDimension(R.dimen.date_font_size_3));
            paint.setColor(context.getResources().getColor(R.color.min_font_color));
            paint.getTextBounds(year, 0, year.length(), bounds);
            int yy = (int) (h * 57 / 100F) + top + bounds.height();
            canvas.drawText(year, (int) (w * 23 / 100F) + left, yy, paint);


            // Puts the day first, then the month, joined by a comma with no space.
            String dateText = dayOfMonth + "," + month;
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(context.getResources().getColor(R.color.hour_font_color));
            paint.getTextBounds(dateText, 0, dateText.length(), bounds);
            int dy = (int) (h * 78 / 100F) + top + bounds.height();
            canvas.drawText(dateText, (int) (w * 23 / 100F) + left, dy, paint);

        }

        // Draw weather condition
        String conditionWord = "";
        // Null means no current weather is held yet, so the else branch draws a status message in
        // the same spot instead.
        CurrentWeather cw = fe.fpcdPR(context).MnvBCTZ();
        if (cw != null) {

            int conditionId = fi.fpcdPR(cw.weather.currentCondition.getCondition(), cw.weather.currentCondition.getWeatherId());
            String conditionString = context.getResources().getString(conditionId);
            if (!TextUtils.isEmpty(conditionString)) {
                // Right-aligned at 95% of the width on the 57% row, the same height as the year on
                // the left.
                conditionWord = conditionString.toUpperCase();
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(context.getResources().getColor(R.color.min_font_color));
                paint.setTextSize(context.getResources().getDimension(R.dimen.temp03_font_size_3));
                paint.getTextBounds(conditionWord, 0, conditionWord.length(), bounds);
                int ty = (int) (h * 57 / 100F) + top + bounds.height();
                canvas.drawText(conditionWord, (int) (w * 95 / 100F) + left, ty, paint);
            }
        } else {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(context.getResources().getDimension(R.dimen.loading_font_size));
            String text = "";
            // SUCESSED with no weather leaves text empty, so nothing visible is drawn in this
            // spot.
            if (loadStatus == LoadStatus.FAILED || loadStatus == LoadStatus.UNKOWN) {
                text = context.getResources().getString(R.string.weather_no_data_1);
            } else if (loadStatus == LoadStatus.LOADDING) {
                text = context.getResources().getString(R.string.text_loading);
            } else if (loadStatus == LoadStatus.NOPROVIDER) {
                text = context.getResources().getString(R.string.weather_no_location);
            }
            paint.getTextBounds(text, 0, text.length(), bounds);
            int ty = (int) (h * 57 / 100F) + top + bounds.height();
            canvas.drawText(text, (int) (w * 95 / 100F) + left, ty, paint);
        }
        // Called last so the battery text and icon are drawn over the background.
        drawBattery(context);
    }

    //Draw battery status
    public static void drawBattery(Context context) {
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_3);
        int w = background.getWidth();
        int h = background.getHeight();
        // 记录实际缩放值
        float scaleWidth = 1;
        float scaleHeight = 1;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        background = Bitmap.createBitmap(background, 0, 0, w, h, matrix, true);
        w = background.getWidth();
        h = background.getHeight();
        int left = padding + (widgetWidth - w) / 2;
        int top = padding + (widgetHeight - h) / 2;
        Bitmap ob20 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_20);
        Bitmap ob40 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_40);
        Bitmap ob60 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_60);
        Bitmap ob80 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_80);
        Bitmap ob100 = BitmapFactory.decodeResource(context.getResources(), R.drawable.baterry_100);
        ob20 = Bitmap.createBitmap(ob20, 0, 0, ob20.getWidth(), ob20.getHeight(), matrix, true);
        ob40 = Bitmap.createBitmap(ob40, 0, 0, ob40.getWidth(), ob40.getHeight(), matrix, true);
        ob60 = Bitmap.createBitmap(ob60, 0, 0, ob60.getWidth(), ob60.getHeight(), matrix, true);
        ob80 = Bitmap.createBitmap(ob80, 0, 0, ob80.getWidth(), ob80.getHeight(), matrix, true);
        ob100 = Bitmap.createBitmap(ob100, 0, 0, ob100.getWidth(), ob100.getHeight(), matrix, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect bounds = new Rect();

        // Draw Battery level
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTypeface(ey.fpcdPR(context, context.getResources().getString(R.string.battery_font_type_3)));
        paint.setColor(context.getResources().getColor(R.color.battery_color_3));
        paint.setTextSize(context.getResources().getDimension(R.dimen.battery_size_3));
        String batL = batteryLevel + "%";
        paint.getTextBounds(batL, 0, batL.length(), bounds);
        // The percentage is right-aligned at 95% of the width, with its top near 25% of the
        // height.
        int by = (int) (h * 25 / 100F) + top + bounds.height();
        canvas.drawText(batL, (int) (w * 95 / 100F) + left, by, paint);

        // Draw Battery image
        if (batteryLevel <= 20) {
            canvas.drawBitmap(ob20, (w * 2 / 100F) + left, (int) (h * 14 / 100F) + top, paint);

        }
        if (batteryLevel > 20 && batteryLevel <= 40) {
            canvas.drawBitmap(ob40, (w * 2 / 100F) + left, (int) (h * 14 / 100F) + top, paint);
        }
        if (batteryLevel > 40 && batteryLevel <= 60) {
            canvas.drawBitmap(ob60, (w * 2 / 100F) + left, (int) (h * 14 / 100F) + top, paint);
        }
        if (batteryLevel > 60 && batteryLevel <= 80) {
            canvas.drawBitmap(ob80, (w * 2 / 100F) + left, (int) (h * 14 / 100F) + top, paint);
        }
        if (batteryLevel > 80 && batteryLevel <= 100) {
            canvas.drawBitmap(ob100, (w * 2 / 100F) + left, (int) (h * 14 / 100F) + top, paint);
        }

    }


    public static void requestWeather(Context context) {
        // Re-entry guard: while a request is LOADDING, more calls, including the nested one from
        // buildViews, return without doing anything.
        if (loadStatus != LoadStatus.LOADDING) {
            loadStatus = LoadStatus.LOADDING;
            // The location is read in buildViews and again below. buildViews may itself call
            // buildLayout with refresh and re-enter this method, but it returns at once because the
            // status is already LOADDING.
            buildViews(context);
            String location = WeatherLocationPreference.ZEstQcK(fj.ZEstQcK(context.getContentResolver()));
            // An empty stored location falls back to a device-location search; otherwise the
            // stored location is fetched by name.
            if (TextUtils.isEmpty(location)) {
                // No location is set, so search the city by the device's location
                String locationProvider = fj.ZEstQcK(context);
                if (locationProvider == null) {
                    // NOPROVIDER makes drawContent show the no-location text; refreshViews pushes
                    // that result to the widget.
                    loadStatus = LoadStatus.NOPROVIDER;
                    buildViews(context);
                    refreshViews(context);
                } else {
                    WeatherClient weatherClient = fe.fpcdPR(context).fpcdPR();
                    if (weatherClient != null) {
                        try {
                            // After this call returns, loadStatus is still LOADDING; the code
                            // shown here resets it only on the catch path.
                            weatherClient.searchCityByLocation(WeatherClient.createDefaultCriteria(), new gr(context));
                        } catch (LocationProviderNotFoundException | SecurityException e) {
                            // Both exceptions mark the load as FAILED and redraw, so the widget
                            // shows the no-data text instead of staying on loading.
                            loadStatus = LoadStatus.FAILED;
                            updateWidget(context, buildViews(context));
                        }
                    } else {
                        // A missing client is treated the same as a failed search.
                        loadStatus = LoadStatus.FAILED;
                        updateWidget(context, buildViews(context));
                    }
                }
            } else {
                // loadStatus stays LOADDING here; fetchWeather changes it only when no client is
                // available.
                fetchWeather(context, location);
            }
        }
    }

    private static void fetchWeather(Context context, String loc) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        WeatherClient weatherClient = fe.fpcdPR(context).fpcdPR();
        // Without a client, no request is made, and the widget is redrawn with the no-data text.
        if (weatherClient == null) {
            loadStatus = LoadStatus.FAILED;
            updateWidget(context, buildViews(context));
            return;
        }
        // The config is changed and then written back through updateWeatherConfig before either
        // request, so both requests use these settings.
        WeatherConfig weatherConfig = fe.fpcdPR(context).ZEstQcK();
        weatherConfig.ApiKey = "YOUR_WEATHER_API_KEY";
        String tempUnit = preferences.getString(context.getString(R.string.pref_key_temp_unit), "F");
        // Asks for at most 3 results and a 3-day forecast.
        weatherConfig.maxResult = 3;
        weatherConfig.numDays = 3;
        weatherConfig.unitSystem = WeatherConfig.UNIT_SYSTEM.I;
        weatherClient.updateWeatherConfig(weatherConfig);

        // One request object is shared by the current-conditions and forecast calls, each of which
        // gets its own handler built with the context.
        WeatherRequest weatherRequest = new WeatherRequest(loc);

        weatherClient.getCurrentCondition(weatherRequest, new gs(context));

        weatherClient.getForecastWeather(weatherRequest, new gt(context));
    }


    private static void updateWidget(Context context, RemoteViews view) {
        // updateAppWidget with a ComponentName applies the same views to every instance of this
        // provider.
        ComponentName componentName = new ComponentName(context, TneHNProvider.class);
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, view);
    }

    private static PendingIntent getWeatherIntent(Context context) {
        // With request code 0 and an equal Intent, repeated calls return a matching PendingIntent
        // instead of creating distinct ones.
        return PendingIntent.getActivity(context, 0, new Intent(context, tAgnqzActivity.class), 0);
    }
}
