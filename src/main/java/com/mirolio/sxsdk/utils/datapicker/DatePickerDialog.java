/*
 * Wraps one DatePicker, made once in the constructor, in an AlertDialog that is built anew on
 * every show(). The mode and listener setters only store state that is read later: the mode
 * changes the shared picker, and the listener field is read when OK is clicked, not when show()
 * runs.
 */
package com.mirolio.sxsdk.utils.datapicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * A date picker dialog; OK hands year, month (1-12) and day as strings to the listener. Mode 1
 * shows the spinners without the calendar.
 */
public class DatePickerDialog {
    public interface OnDatePickListener {
        void onClick(String year, String month, String day);
    }

    private final Activity activity;
    private final DatePicker picker;
    private OnDatePickListener listener;

    public DatePickerDialog(Activity activity) {
        this.activity = activity;
        this.picker = new DatePicker(activity);
    }

    public void setDialogMode(int mode) {
        // Any mode other than 1, including 0, keeps the calendar view. The change is made on the
        // shared picker, so it carries over to every later show().
        picker.setCalendarViewShown(mode != 1);
    }

    public void setDatePickListener(OnDatePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity).setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // DatePicker months run 0-11, so March (2) arrives as "3". The string
                            // concatenation adds no zero padding, so day 5 is "5", not "05".
                            listener.onClick("" + picker.getYear(), "" + (picker.getMonth() + 1), "" + picker.getDayOfMonth());
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }
}
