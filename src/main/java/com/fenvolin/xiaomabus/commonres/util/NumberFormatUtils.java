package com.fenvolin.xiaomabus.commonres.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatUtils {

    /**
     * Formats a decimal number given as text with a DecimalFormat pattern, rounding half up; for
     * example "2.5" with "#0.00" gives "2.50". Text that is not a number is returned as it is.
     */
    public static String format(String value, String pattern) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            DecimalFormat format = new DecimalFormat(pattern);
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(new BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String formatAmount(String value) {
        return format(value, "#0.00");
    }

    /**
     * Text that is empty or not a number reads as 0.
     */
    public static double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseAmount(String value) {
        return parseDouble(value);
    }
}
