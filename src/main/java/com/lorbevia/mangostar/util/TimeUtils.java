/*
 * Formats and parses dates and durations. The date methods build an English-locale
 * SimpleDateFormat in the device's default time zone on each call and store it in a static field.
 * The duration methods split a millisecond or second count into days, hours, minutes and seconds
 * using integer division and remainders. Two methods read localized unit words from the
 * application's string resources.
 */
package com.lorbevia.mangostar.util;

import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * Reassigned on every parse or format call; no method reads a value left behind by an earlier
     * call.
     */
    private static SimpleDateFormat dateFormat;

    public static String formatDateTime(long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 解析时间,时间格式为yyyy-MM-dd HH:mm:ss
     *
     * @param time 时间格式为yyyy-MM-dd HH:mm:ss
     * @return 返回从1970.1.1 00:00:00 到该时间的毫秒数
     */
    public static long parseDateTime(String time) {
        // The English locale keeps digits in ASCII. Because the default time zone is used, the
        // result depends on the device zone: "1970-01-01 08:00:00" parses to 0 in a UTC+8 zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", englishLocale());
        dateFormat.setTimeZone(TimeZone.getDefault());
        Date date = null;
        try {
            date = dateFormat.parse(time);
        } catch (ParseException e) {
            // Text that does not match the pattern surfaces as an unchecked
            // IllegalArgumentException, with the ParseException kept as its cause.
            throw new IllegalArgumentException("Unparseable date-time: " + time, e);
        }
        long ltime = date.getTime();
        return ltime;
    }

    public static String formatDuration(long durationMs) {
        long DAY_TIME = 24 * 60 * 60 * 1000;
        // Example: 90061000 ms is 1 day with 3661000 ms left over, giving "1day 01:01:01"; under
        // one day, the day part is omitted.
        long days = durationMs / DAY_TIME;
        long dayLast = durationMs % DAY_TIME;
        long hours = dayLast / (60 * 60 * 1000);
        long hourLast = dayLast % (60 * 60 * 1000);
        long minutes = hourLast / (60 * 1000);
        long minuteLast = hourLast % (60 * 1000);
        long seconds = minuteLast / 1000;
        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            builder.append(days).append("day").append(" ");
        }
        if (hours < 10) {
            builder.append("0");
        }
        builder.append(hours)
                .append(":");
        if (minutes < 10) {
            builder.append("0");
        }
        builder.append(minutes)
                .append(":");
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);
        return builder.toString();
    }

    public static String formatDate(long time, String formatStr) {
        dateFormat = new SimpleDateFormat(formatStr, englishLocale());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date(time));
    }


    /**
     * 返回 HH:mm:ss 格式的时间
     * 位数不足则补零
     */
    public static String formatElapsedHms(long time) {

        // Whole days are dropped first, so 90061000 ms gives "01:01:01"; the "00" pattern pads
        // every field to two digits.
        DecimalFormat format = new DecimalFormat("00");

        long dayLast = time % (24 * 60 * 60 * 1000);
        String hour = format.format((dayLast / (1000 * 60 * 60)));
        format = new DecimalFormat("00");
        long hourLast = dayLast % (1000 * 60 * 60);
        String minute = format.format((hourLast / (1000 * 60)));
        format = new DecimalFormat("00");
        String second = format.format(hourLast % (1000 * 60) / 1000);
        return hour + ":" + minute + ":" + second;
    }

    private static Locale englishLocale() {
        return Locale.ENGLISH;
    }

    /**
     * 返回 天 或 小时 格式的时间
     */
    public static String formatRemaining(long time) {
        long days = time / (24 * 60 * 60 * 1000);
        long dayLast = time % (24 * 60 * 60 * 1000);
        // Any remainder above one second rounds the day count up, so 36 hours gives 2 days and 5
        // hours gives 1 day.
        if (dayLast > 1000) {
            days = days + 1;
        }
        long hours = dayLast / (60 * 60 * 1000);

        StringBuilder builder = new StringBuilder();
        if (days > 0) {
            // The day count is passed as the only format argument to the s_day string.
            builder.append(String.format(MangoStarApplication.getInstance().getString(R.string.s_day), days));
        } else {
            builder.append(hours)
                    .append(MangoStarApplication.getInstance().getString(R.string.hour));
        }

        return builder.toString();
    }

    /**
     * 返回秒数格式为 mm:ss
     * 位数不足补零
     */
    public static String formatMinSec(long time) {
        // The input is in seconds, and minutes are not capped at 59: 125 gives "02:05" and 6000
        // gives "100:00".
        long minute = time / 60;
        long second = time % 60;
        StringBuilder builder = new StringBuilder();
        if (minute < 10) {
            builder.append("0");
        }
        builder.append(minute)
                .append(":");
        if (second < 10) {
            builder.append("0");
        }
        builder.append(second);
        return builder.toString();
    }


    /**
     * 用来转换时间 , 超过一秒的零头算作一天
     *
     * @param time 时间毫秒数
     * @return int  天数
     */
    public static int toCeilDays(long time) {
        long dayTime = 24 * 60 * 60 * 1000;
        long res = time / dayTime;
        // Example: 86400500 ms yields 1 because a 500 ms remainder is not above 1000, while
        // 86401001 ms yields 2.
        if (time % dayTime > 1000) {
            res = res + 1;
        }
        return (int) res;
    }

    /**
     * 返回 HH:mm:ss 格式的时间
     * 位数不足则补零
     */
    public static String formatCountdownHms(long time) {

        // Performs the same computation as formatElapsedHms: whole days are dropped and each field
        // is zero-padded to two digits.
        DecimalFormat format = new DecimalFormat("00");

        long dayLast = time % (24 * 60 * 60 * 1000);
        String hour = format.format((dayLast / (1000 * 60 * 60)));
        format = new DecimalFormat("00");
        long hourLast = dayLast % (1000 * 60 * 60);
        String minute = format.format((hourLast / (1000 * 60)));
        format = new DecimalFormat("00");
        String second = format.format(hourLast % (1000 * 60) / 1000);
        return hour + ":" + minute + ":" + second;
    }

    /**
     * 判断两个时间戳是否是一年中的同一天（只比较一年中的第几天）
     */
    public static boolean isSameDay(long richLeverTime, long liveBoot) {
        // Both calendars use the default time zone, so the day-of-year values depend on the device
        // zone.
        Calendar richLeverTimeCalendar = Calendar.getInstance();
        richLeverTimeCalendar.setTimeInMillis(richLeverTime);
        int richLeverTimeDay = richLeverTimeCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar liveBootCalendar = Calendar.getInstance();
        liveBootCalendar.setTimeInMillis(liveBoot);
        int liveBootDay = liveBootCalendar.get(Calendar.DAY_OF_YEAR);
        return richLeverTimeDay == liveBootDay;
    }
}
