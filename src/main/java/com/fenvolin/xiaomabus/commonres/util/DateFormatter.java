/*
 * Reformats date strings and epoch milliseconds into display text by parsing with one
 * SimpleDateFormat pattern and printing with another, in the default time zone and locale. Each
 * string method builds new formatters on every call, and when parsing fails it prints the stack
 * trace and returns an empty string instead of throwing.
 */
package com.fenvolin.xiaomabus.commonres.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    
    /**
     * Input must follow "yyyy-MM-dd HH:mm"; only year and month reach the output, so the day, hour
     * and minute are dropped.
     */
    public static String formatYearMonth(String dateString) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatted = "";
        if (date != null) {
            format = new SimpleDateFormat("yyyy年MM月");
            formatted = format.format(date);
        }
        return formatted;
    }
    
    public static String formatMonthDayTime(String dateString) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatted = "";
        if (date != null) {
            format = new SimpleDateFormat("MM月dd日 HH:mm");
            format.format(date);
            formatted = format.format(date);
        }
        return formatted;
    }
    
    /**
     * A null time gives "--"; any other value is read as milliseconds since the epoch.
     */
    public static String formatMillis(Long time) {
        if (time == null) {
            return "--";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
            return format.format(new Date(time));
        }
    }

    /**
     * Input uses the year, month and day pattern with the unit characters and is printed back as
     * dash-separated digits.
     */
    public static String formatDate(String dateString) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatted = "";
        if (date != null) {
            format = new SimpleDateFormat("yyyy-MM-dd");
            format.format(date);
            formatted = format.format(date);
        }
        return formatted;
    }

}
