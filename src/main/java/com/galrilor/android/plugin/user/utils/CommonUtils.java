/*
 * Static helpers for the app label, lenient float parsing and fixed-decimal text.
 */
package com.galrilor.android.plugin.user.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonUtils {

    /** The app's name as its manifest labels it. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The number in the text, or 0 when there is none. */
    public static float String2Float(String text) {
        try {
            // " 12.5 " gives 12.5 after trimming; "abc" and null both end in the catch and give 0.
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static String formatDouble(double value) {
        return formatDouble(value, 2);
    }

    /** The value rounded half up to the given number of decimals, e.g. 2 gives "12.50". */
    public static String formatDouble(double value, int digits) {
        // Going through String.valueOf keeps the decimal as printed, so 2.675 rounds to 2.68, not
        // the 2.67 the double's exact binary value would give.
        return new BigDecimal(String.valueOf(value)).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }
}
