package com.fenvolin.xiaomabus.commonres.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Record times come as yyyy-MM-dd HH:mm: formatDate gives the day a list groups them by
 * (yyyy年MM月dd日, the form DateFormatter.formatDate reads back), formatTime the row's time.
 */
public class DateUtils {

    public static String formatDate(String dateString) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateString);
            return new SimpleDateFormat("yyyy年MM月dd日").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatTime(String dateString) {
        return DateFormatter.formatMonthDayTime(dateString);
    }
}
