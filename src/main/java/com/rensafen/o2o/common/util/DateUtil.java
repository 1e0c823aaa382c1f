/*
 * Turns millisecond timestamps into date strings, and normalises date strings by parsing and
 * reformatting them with a single pattern. Each call creates a new SimpleDateFormat, which uses
 * the default locale and time zone.
 */
package com.rensafen.o2o.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {

    /**
     * 格式化时间，从毫秒数
     *
     * @param time
     * @return
     */
    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
    }


    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    /**
     * 账单时间格式化
     *
     * @param timeStr
     * @return
     */
    public static String formatYearMonth(String timeStr) {
        // A string that cannot be parsed leaves time at 0, so the month of the epoch start in the
        // default time zone is formatted.
        long time = 0l;
        try {
            time = Long.parseLong(timeStr);
        } catch (Exception e) {

        }
        return new SimpleDateFormat("yyyy-MM").format(time);
    }

    /**
     * 时间格式化
     *
     * @param time
     * @param pattern
     * @return
     */
    public static String formatWithPattern(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(time);
    }


    /**
     * 转换日期显示格式
     */
    public static String reformatDate(String date, String lastFormat) {
        if (TextUtils.isEmpty(date))
            return "";
        String str = "";
        // A T separator becomes a space and slashes become dashes, so after this the input has to
        // match lastFormat.
        if(date.contains("T")){
            date = date.replace("T", " ");
        }
        if(date.contains("/")){
            date = date.replaceAll("/", "-");
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat(lastFormat);
        try {
            // Parsing and formatting with the same pattern drops any trailing text that parse
            // ignores. On a parse failure str keeps its initial value.
            str = sdf1.format(sdf1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
}
