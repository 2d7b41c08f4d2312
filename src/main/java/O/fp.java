/*
 * All six parts are formatted from one Date, so they agree even when a minute or a day ends
 * between two of them, each with a new SimpleDateFormat in the stored locale. The single static
 * instance is shared by all callers, and its getters return null until ZEstQcK first runs.
 */
package O;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The shared date and time formatter: the patterns are set, ZEstQcK formats the current time and
 * the getters read back its parts.
 */
public class fp {
    private static final fp fpcdPR = new fp();

    /**
     * By default the hour is 24-hour with two digits, so 18 o'clock gives "18" and 5 minutes gives
     * "05", and the weekday is its full name.
     */
    private String hourPattern = "HH", minutePattern = "mm", monthPattern = "MMM", dayPattern = "d",
            yearPattern = "yyyy", dayOfWeekPattern = "EEEE";
    private Locale locale = Locale.getDefault();
    private String hour, minute, dayOfWeek, month, dayOfMonth, year;

    public static fp fpcdPR() {
        return fpcdPR;
    }

    /**
     * New patterns take effect only at the next ZEstQcK; the stored strings keep the old format
     * until then.
     */
    public void fpcdPR(String hourPattern, String minutePattern) {
        this.hourPattern = hourPattern;
        this.minutePattern = minutePattern;
    }

    public void fpcdPR(String monthPattern, String dayPattern, String yearPattern) {
        this.monthPattern = monthPattern;
        this.dayPattern = dayPattern;
        this.yearPattern = yearPattern;
    }

    public void fpcdPR(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    public void fpcdPR(String dayOfWeekPattern) {
        this.dayOfWeekPattern = dayOfWeekPattern;
    }

    public void ZEstQcK() {
        Date now = new Date();
        hour = format(hourPattern, now);
        minute = format(minutePattern, now);
        dayOfWeek = format(dayOfWeekPattern, now);
        month = format(monthPattern, now);
        dayOfMonth = format(dayPattern, now);
        year = format(yearPattern, now);
    }

    private String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    public String MnvBCTZ() {
        return hour;
    }

    public String NYVv() {
        return minute;
    }

    public String rkkmF() {
        return dayOfWeek;
    }

    public String AtLoTr() {
        return month;
    }

    public String QbRSO() {
        return dayOfMonth;
    }

    public String NUEzRdPBo() {
        return year;
    }
}
