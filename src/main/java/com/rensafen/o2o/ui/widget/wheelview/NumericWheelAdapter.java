/*
 * Maps a wheel index to a number counting down from maxValue, so WheelView's item 0 shows the
 * largest value.
 */
package com.rensafen.o2o.ui.widget.wheelview;

import android.content.Context;
import android.text.TextUtils;

/**
 * The numbers from max down to min (item 0 is max), each written with the format when one is given.
 */
public class NumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getItemsCount() {
        // Bounds are inclusive: min 1 and max 12 give 12 items.
        return maxValue - minValue + 1;
    }

    public String getItemText(int index) {
        int value = maxValue - index;
        // In that range index 11 gives 1; a format such as "%02d" turns 5 into "05".
        return TextUtils.isEmpty(format) ? Integer.toString(value) : String.format(format, value);
    }
}
