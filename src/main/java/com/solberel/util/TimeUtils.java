/*
 * Static helpers that format times and durations as text and build a Date for a time of day today.
 * They share no state, and each formatter is created per call. formatDuration chooses between
 * mm:ss and hh:mm:ss by total minutes. getTodayTime keeps today's date in the default time zone
 * and replaces the time fields.
 */
package com.solberel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化时长和时间
 */
public class TimeUtils {

    /**
     * 格式化日期时间，返回年月日时分
     */
    public static String formatDateTime(long time){
        Date date = new Date(time);
        // A new SimpleDateFormat per call, since instances are not thread-safe; the default locale
        // and time zone apply.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(date);
    }

    /**
     * 格式化秒数
     */
    public static String formatDuration(int duration){
        String result = "";
        int totalSeconds = duration;
        // Zero and negative durations yield an empty string.
        if (totalSeconds <= 0) {
            return result;
        }

        int hour, min, sec;
        // Under an hour gives mm:ss, e.g. 3599 s gives 59 min, 59 s, so "59:59".
        if (totalSeconds / 60 < 60) {
            min = totalSeconds / 60;
            sec = totalSeconds % 60;
            result = padTwoDigits(min) + ":" + padTwoDigits(sec);
        } else {
            hour = totalSeconds / 60 / 60;
            min = totalSeconds / 60 % 60;
            // Example: 3725 s gives hour 1 and min 62 % 60 = 2, so sec = 3725 - 3600 - 120 = 5 and
            // the result is "01:02:05".
            sec = totalSeconds - hour * 3600 - min * 60;
            result = padTwoDigits(hour) + ":" + padTwoDigits(min) + ":" + padTwoDigits(sec);
        }
        return result;
    }

    private static String padTwoDigits(int time) {
        // Pads 0 to 9 only, so hours of 100 or more print three digits.
        return (time >= 0 && time < 10) ? "0" + time : time + "";
    }

    /**
     * Today at the given hour, minute and second, in the device's time zone.
     */
    public static java.util.Date getTodayTime(int hour, int minute, int second) {
        // Starts from the current moment; the lenient default calendar rolls out-of-range values
        // over, e.g. hour 25 gives 01:00 tomorrow.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, hour);
        calendar.set(java.util.Calendar.MINUTE, minute);
        calendar.set(java.util.Calendar.SECOND, second);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
