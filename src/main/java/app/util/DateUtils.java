/*
 * Date helpers that format the current time as "yyyy-MM-dd HH:mm:ss" and turn two timestamps into
 * an "HH: mm: ss" elapsed-time string, with whole days folded into the hours.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Uses the device's default locale and time zone, as do the other formatters here.
     */
    public static SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formatNow() {
        return defaultFormat.format(new Date());
    }

    /**
     * 截取当前系统时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDateTime() {
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        // A fresh formatter is built on each call, with the same pattern as defaultFormat.
        SimpleDateFormat timeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sysDate = timeSdf.format(date);
        return sysDate;
    }


    //获取此刻时间
    public static Calendar calendar = Calendar.getInstance();

    /**
     * 计算两个时间点之间的时间差
     */
    public static String formatTimeDifference(String startTime, String endTime, String format) {
        long days = 0, hours = 0, minutes = 0, seconds = 0;
        // Both strings must match this pattern. A mismatch throws ParseException, which is caught
        // and makes the method return an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            long diff = end.getTime() - start.getTime();
            // Integer division truncates toward zero, so an end before start gives negative days
            // and parts. The days are folded into the hours either way.
            days = diff / (1000 * 60 * 60 * 24);
            // Example: a diff of 93784000 ms gives days 1. The remainder 7384000 gives hours 2 +
            // 24 = 26, minutes 3 and seconds 4, so the result is "26: 03: 04". When days is 0,
            // both branches compute the same value.
            if (days != 0) {
                hours = (diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)) + (days * 24);
            } else {
                hours = (diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
            }
            minutes = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60));
            seconds = (diff % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60) / 1000);
            System.out.println("时间相差：" + hours + "小时" + minutes + "分钟" + seconds + "秒。");
            // Parts below 10 get a leading zero and are joined by a colon and a space. Hours of
            // 100 or more print in full.
            return (hours < 10 ? "0" + hours : hours + "") + ": " + (minutes < 10 ? "0" + minutes : "" + minutes) + ": " + (seconds < 10 ? "0" + seconds : "" + seconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
