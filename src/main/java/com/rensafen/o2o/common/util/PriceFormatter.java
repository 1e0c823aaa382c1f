/*
 * Formats prices as strings with exactly two decimals, treating unparseable input as zero.
 */
package com.rensafen.o2o.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceFormatter {
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static String formatPrice(String input) {
        DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat rounds to two places, using US symbols so the dot separator parses as a
        // BigDecimal. setScale with ROUND_DOWN then only fixes the scale. For example, "12.346"
        // gives 12.35 and "abc" gives 0.00.
        return new BigDecimal(df.format(parseDouble(input))).setScale(2, BigDecimal.ROUND_DOWN).toString();
    }
    public static String formatPrice(double input) {
        DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return new BigDecimal(df.format(input)).setScale(2, BigDecimal.ROUND_DOWN).toString();
    }
}
