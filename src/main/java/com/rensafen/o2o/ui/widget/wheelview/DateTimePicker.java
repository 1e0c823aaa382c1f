/*
 * Lets the user pick a year, month, day, hour and minute on five wheels and reports the result
 * through DateTimeSelectListener when the dialog's positive action runs. The constructor inflates
 * the wheels and hands them to DialogUtils, then updateWheels fills every wheel from the Calendar
 * field selected, which each wheel listener changes in place with Calendar.add. Year and month
 * listeners call updateWheels again, because the day and month ranges depend on them; each rebuild
 * first removes the current listeners and then attaches fresh ones. The offered range starts at
 * the moment captured in now and reaches one hundred years ahead.
 */
package com.rensafen.o2o.ui.widget.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.ui.dialog.DialogUtils;

import java.util.Calendar;

public class DateTimePicker {
    private Context context;
    /**
     * Fixed at construction; it is the lower bound for the year, month and day ranges and is never
     * reassigned.
     */
    private Calendar now;
    /**
     * Changed by every wheel listener and replaced by updateWheels on reset; the same object is
     * handed to the listener on confirm, so the caller receives the picker's live Calendar rather
     * than a copy.
     */
    private Calendar selected;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * These fields hold the listener instances last added, so detachListeners can remove exactly
     * those; each rebuild replaces them.
     */
    private OnWheelChangedListener yearListener;
    private OnWheelChangedListener monthListener;
    private OnWheelChangedListener dayListener;
    private OnWheelChangedListener hourListener;
    private OnWheelChangedListener minuteListener;
    private DateTimeSelectListener listener;

    public interface DateTimeSelectListener {
        public void OnDateTimeSelect(Calendar selected);
    }

    public DateTimePicker(Context context, DateTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.now = Calendar.getInstance();
        this.selected = Calendar.getInstance();
        // initView must run first, because updateWheels dereferences the wheel fields it assigns.
        initView(context);
        updateWheels();

        //延迟重绘各滚轮
        ResourceUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after construction on the handler from ResourceUtils; each wheel is
                // null-checked because findViewById returns null when the layout lacks that id.
                if (yearWheel != null) {
                    yearWheel.invalidate();
                }
                if (monthWheel != null) {
                    monthWheel.invalidate();
                }
                if (dayWheel != null) {
                    dayWheel.invalidate();
                }
                if (hourWheel != null) {
                    hourWheel.invalidate();
                }
                if (minuteWheel != null) {
                    minuteWheel.invalidate();
                }
            }
        }, 300);

    }

    /**
     * Inflates the five-wheel layout and passes it to DialogUtils with three empty text arguments.
     * Only the positive action reports, so dismissing or cancelling never calls the listener.
     */
    private void initView(Context context) {
        View wheelView = LayoutInflater.from(this.context).inflate(R.layout.wheel_year_month_day_hour_min, null);

        yearWheel = (WheelView) wheelView.findViewById(R.id.one_row);
        monthWheel = (WheelView) wheelView.findViewById(R.id.two_row);
        dayWheel = (WheelView) wheelView.findViewById(R.id.three_row);
        hourWheel = (WheelView) wheelView.findViewById(R.id.four_row);
        minuteWheel = (WheelView) wheelView.findViewById(R.id.five_row);

        DialogUtils.showViewDialogWithTexts(
                context,
                wheelView,
                "",
                "",
                "",
                new DialogUtils.DialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        if (listener != null) {
                            // Passes selected as the last wheel change left it; nothing here
                            // compares it with now.
                            listener.OnDateTimeSelect(selected);
                        }
                    }

                    @Override
                    public void doDismissAction() {
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                }
        );
    }

    /**
     * Rebuilds adapters and current items from selected and then reattaches listeners. Detaching
     * first keeps one listener per wheel; without it every year or month change would add another
     * listener, and each later scroll would apply its delta several times.
     */
    private void updateWheels() {
        detachListeners();

        // At or before now, selected is reset to the current time and the wheels start at today.
        // When selected has the same date as now, both branches yield the same adapters and items.
        // Example for 10 March: day adapter 10..31 with item 31-10=21, and month adapter 3..12
        // with item 11-2=9, since MONTH is zero-based.
        if (selected.compareTo(now) <= 0) { // 默认选中 or 上一次选择的时间及以前
            selected = Calendar.getInstance();
            //1.显示日
            int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
            int day = now.get(Calendar.DAY_OF_MONTH);
            dayWheel.setViewAdapter(new NumericWheelAdapter(context, day, days, ""));
            dayWheel.setCurrentItem(days - day);
            attachListener(dayWheel);
            //2.显示月
            int months = now.getActualMaximum(Calendar.MONTH);
            int month = now.get(Calendar.MONTH);
            monthWheel.setViewAdapter(new NumericWheelAdapter(context, month + 1, months + 1, ""));
            monthWheel.setCurrentItem(months - month);
            attachListener(monthWheel);
            //3.显示年
            yearWheel.setViewAdapter(new NumericWheelAdapter(context, now.get(Calendar.YEAR), now.get(Calendar.YEAR) + 100, ""));
            // 100 is what the other branch's formula nowYear + 100 - selectedYear gives when the
            // two years are equal.
            yearWheel.setCurrentItem(100);
            attachListener(yearWheel);
        }
        else {
            //3.显示年
            yearWheel.setViewAdapter(new NumericWheelAdapter(context, now.get(Calendar.YEAR), now.get(Calendar.YEAR) + 100, ""));
            // The index counts down from the end of the range. A selected year of nowYear+3 gives
            // 100-3=97, and the listener's oldValue - newValue turns a move from 97 to 96 into +1
            // year.
            yearWheel.setCurrentItem(now.get(Calendar.YEAR) + 100 - selected.get(Calendar.YEAR));
            attachListener(yearWheel);

            //2.显示月
            if (now.get(Calendar.YEAR) == selected.get(Calendar.YEAR)) {
                // In now's year the months start at now's month, so earlier months are not
                // offered. The item is 11 minus the selected zero-based month, so August (7) gives
                // 4.
                monthWheel.setViewAdapter(new NumericWheelAdapter(context, now.get(Calendar.MONTH) + 1, selected.getActualMaximum(Calendar.MONTH) + 1, ""));
                monthWheel.setCurrentItem(now.getActualMaximum(Calendar.MONTH) - selected.get(Calendar.MONTH));
                attachListener(monthWheel);
            }
            else {
                //若所选日期改变了年份,应显示所选年的完整月份
                monthWheel.setViewAdapter(new NumericWheelAdapter(context, selected.getActualMinimum(Calendar.MONTH) + 1, selected.getActualMaximum(Calendar.MONTH) + 1, ""));
                // In any later year all twelve months are listed, from getActualMinimum+1 to
                // getActualMaximum+1, and the item is again 11 minus the zero-based month.
                monthWheel.setCurrentItem(selected.getActualMaximum(Calendar.MONTH) - selected.get(Calendar.MONTH));
                attachListener(monthWheel);
            }

            //1.显示日
            if (now.get(Calendar.YEAR) == selected.get(Calendar.YEAR) &&
                    now.get(Calendar.MONTH) == selected.get(Calendar.MONTH)) {
                // Only within now's own month does the day range begin at today. The end uses
                // selected's month length, so it runs to 28, 29, 30 or 31.
                dayWheel.setViewAdapter(new NumericWheelAdapter(
                        context,
                        now.get(Calendar.DAY_OF_MONTH),
                        selected.getActualMaximum(Calendar.DAY_OF_MONTH),
                        ""));
                // Year and month match here, so now's month length equals selected's. The 15th of
                // a 31-day month gives item 31-15=16.
                dayWheel.setCurrentItem(now.getActualMaximum(Calendar.DAY_OF_MONTH) - selected.get(Calendar.DAY_OF_MONTH));
                attachListener(dayWheel);
            }
            else {
                //若所选日期改变了月份,应显示该月的完整时间
                dayWheel.setViewAdapter(new NumericWheelAdapter(
                        context,
                        selected.getActualMinimum(Calendar.DAY_OF_MONTH),
                        selected.getActualMaximum(Calendar.DAY_OF_MONTH),
                        ""));
                // A full month from day 1. In February of a leap year the range is 1..29, and the
                // 10th maps to item 29-10=19.
                dayWheel.setCurrentItem(selected.getActualMaximum(Calendar.DAY_OF_MONTH) - selected.get(Calendar.DAY_OF_MONTH));
                attachListener(dayWheel);
            }
        }

        //4.显示小时
        hourWheel.setViewAdapter(new NumericWheelAdapter(
                context,
                0,
                23,
                ""));
        // Hours and minutes are rebuilt on every pass and are never limited by now. The item is 23
        // minus the hour, so 14:00 gives 9.
        hourWheel.setCurrentItem(selected.getActualMaximum(Calendar.HOUR_OF_DAY) - selected.get(Calendar.HOUR_OF_DAY));
        hourListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Calendar.add carries into the day, month and year when the hour crosses
                // midnight. This listener does not call updateWheels, so the date wheels keep
                // their items.
                selected.add(Calendar.HOUR_OF_DAY, oldValue - newValue);
            }
        };
        hourWheel.addChangingListener(hourListener);

        //5.显示分钟
        minuteWheel.setViewAdapter(new NumericWheelAdapter(
                context,
                0,
                59,
                ""));
        // 59 minus the minute; minute 5 gives item 54.
        minuteWheel.setCurrentItem(selected.getActualMaximum(Calendar.MINUTE) - selected.get(Calendar.MINUTE));
        minuteListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selected.add(Calendar.MINUTE, oldValue - newValue);
            }
        };
        minuteWheel.addChangingListener(minuteListener);
    }

    /**
     * Creates one listener for the given wheel and stores it in the matching field for later
     * removal. Identity comparison picks the field, and any wheel other than year or month falls
     * to the day case.
     */
    private void attachListener(WheelView wheelView) {
        //年 or 月
        if (wheelView == yearWheel) {
            yearListener = new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, final int newValue) {
                    // oldValue - newValue is positive when the index drops, which matches the
                    // count-down index scheme. updateWheels follows, so the reset check and the
                    // month and day ranges see the new year.
                    selected.add(Calendar.YEAR, oldValue - newValue);
                    updateWheels();
                }
            };
            wheelView.addChangingListener(yearListener);
        }
        else if (wheelView == monthWheel) {
            monthListener = new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    selected.add(Calendar.MONTH, oldValue - newValue);
                    updateWheels();
                }
            };
            wheelView.addChangingListener(monthListener);
        }
        else { //日
            dayListener = new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Only shifts selected; a day change rebuilds no wheel.
                    selected.add(Calendar.DAY_OF_MONTH, oldValue - newValue);
                }
            };
            wheelView.addChangingListener(dayListener);
        }
    }

    /**
     * Fields are null before the first updateWheels, so the first pass skips every removal. Hour
     * and minute listeners are removed here too, because updateWheels adds them on every pass.
     */
    private void detachListeners() {
        if (yearListener != null) {
            yearWheel.removeChangingListener(yearListener);
        }
        if (monthListener != null) {
            monthWheel.removeChangingListener(monthListener);
        }
        if (dayListener != null) {
            dayWheel.removeChangingListener(dayListener);
        }
        if (hourListener != null) {
            hourWheel.removeChangingListener(hourListener);
        }
        if (minuteListener != null) {
            minuteWheel.removeChangingListener(minuteListener);
        }
    }
}
