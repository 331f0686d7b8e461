/*
 * Formats times for display: a compact current timestamp, an hours:minutes:seconds duration, and
 * two relative "time ago" strings for an epoch time given in seconds. Both relative formats pick
 * the largest unit that fits. formatTimeAgoShort switches to a month-day date after a day, while
 * formatTimeAgo counts months after a month and switches to a full date pattern after a year.
 * Their wording and patterns come from string resources read through ResourceUtils.
 */
package com.netease.eplay.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeFormatUtils {
    public static String getCurrentTimestamp() {
        // Gives 14 digits in the local time zone, e.g. yyyyMMddHHmmss.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new GregorianCalendar().getTime());
    }

    public static String formatTimeAgoShort(double time) {
        // Fractional seconds are rounded to milliseconds, e.g. 1.5 becomes 1500.
        long t = Math.round(1000.0d * time);
        Calendar calendar = new GregorianCalendar();
        Calendar time2 = new GregorianCalendar();
        time2.setTimeInMillis(t);
        long delta = calendar.getTimeInMillis() - t;
        // Integer division truncates, e.g. a delta of 3,599,999 ms gives 59 minutes and 0 hours; a
        // future time gives a negative delta and ends in the just-now string.
        long offsetMin = (delta / 1000) / 60;
        long offsetHour = offsetMin / 60;
        // The tests run from the largest unit down: 24 hours or more gives the "MM-dd" date, then
        // the hour string, then the minute string, and otherwise the just-now string is given
        // offsetMin (0 or less).
        return offsetHour / 24 >= 1 ? new SimpleDateFormat("MM-dd", Locale.getDefault()).format(time2.getTime()) : offsetHour >= 1 ? String.format(Locale.getDefault(), ResourceUtils.getString(StringResourceIds.etext_time_hour), new Object[]{Long.valueOf(offsetHour)}) : offsetMin >= 1 ? String.format(Locale.getDefault(), ResourceUtils.getString(StringResourceIds.etext_time_minute), new Object[]{Long.valueOf(offsetMin)}) : String.format(Locale.getDefault(), ResourceUtils.getString(StringResourceIds.etext_time_just), new Object[]{Long.valueOf(offsetMin)});
    }

    public static String formatDuration(int seconds) {
        // Example: 3725 s gives "01:02:05"; hours do not wrap at 24, so 90000 s gives "25:00:00".
        long ss = seconds % 60;
        long mm = (seconds / 60) % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", new Object[]{Long.valueOf(seconds / 3600), Long.valueOf(mm), Long.valueOf(ss)});
    }

    public static String formatTimeAgo(double time) {
        long t = Math.round(1000.0d * time);
        Calendar calendar = new GregorianCalendar();
        Calendar time2 = new GregorianCalendar();
        time2.setTimeInMillis(t);
        Calendar oneYearLater = new GregorianCalendar();
        oneYearLater.setTimeInMillis(t);
        oneYearLater.add(Calendar.YEAR, 1);
        // When the time plus one calendar year is still before now, the full date is formatted
        // with the pattern from etext_time_real.
        if (oneYearLater.before(calendar)) {
            return new SimpleDateFormat(ResourceUtils.getString(StringResourceIds.etext_time_real), Locale.getDefault()).format(time2.getTime());
        }
        Calendar oneMonthLater = new GregorianCalendar();
        oneMonthLater.setTimeInMillis(t);
        oneMonthLater.add(Calendar.MONTH, 1);
        if (oneMonthLater.before(calendar)) {
            // The month count comes from the calendar fields and drops by one if adding it
            // overshoots now, e.g. 15 Jan to 10 Mar gives 2, and 15 Mar falls after 10 Mar, so the
            // result is 1.
            int offsetMonth = ((calendar.get(Calendar.YEAR) - time2.get(Calendar.YEAR)) * 12) + (calendar.get(Calendar.MONTH) - time2.get(Calendar.MONTH));
            Calendar monthsLater = new GregorianCalendar();
            monthsLater.setTimeInMillis(t);
            monthsLater.add(Calendar.MONTH, offsetMonth);
            if (monthsLater.after(calendar)) {
                offsetMonth--;
            }
            if (offsetMonth < 0) {
                offsetMonth += 12;
            }
            return String.format(Locale.getDefault(), ResourceUtils.getString(StringResourceIds.etext_time_month), new Object[]{Integer.valueOf(offsetMonth)});
        }
        // Under a month old, truncating division picks days, hours or minutes, e.g. 90,000,000 ms
        // is 1500 minutes, 25 hours and 1 day, so the day string gets 1.
        long delta = calendar.getTimeInMillis() - t;
        long offsetMin = (delta / 1000) / 60;
        long offsetHour = offsetMin / 60;
        long offsetDay = offsetHour / 24;
        return offsetDay >= 1 ? String.format(Locale.getDefault(), ResourceUtils.getString(StringResourceIds.etext_time_day), new Object[]{Long.valueOf(offsetDay)}) : offsetHour >= 1 ? String.format(Locale.getDefault(), ResourceUtils.getString(StringResourceIds.etext_time_hour), new Object[]{Long.valueOf(offsetHour)}) : offsetMin >= 1 ? String.format(Locale.getDefault(), ResourceUtils.getString(StringResourceIds.etext_time_minute), new Object[]{Long.valueOf(offsetMin)}) : String.format(Locale.getDefault(), ResourceUtils.getString(StringResourceIds.etext_time_just), new Object[]{Long.valueOf(offsetMin)});
    }
}
