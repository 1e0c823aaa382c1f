/*
 * Lets the user pick a past year and month on two wheels and reports it through
 * YearMonthSelectListener when the dialog's positive action runs. It runs the other way from the
 * date-time picker: the range ends at the month captured in now and reaches three hundred years
 * back, and any selection at or after now is reset to the current time. Year and month listeners
 * change the shared Calendar selected and then call updateWheels, which drops the old listeners
 * before building new adapters.
 */
package com.rensafen.o2o.ui.widget.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.dialog.DialogUtils;

import java.util.Calendar;

/**
 * 选择器入口
 */
public class YearMonthPicker {
    private Context context;
    private Calendar now;
    private Calendar selected;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private OnWheelChangedListener yearListener;
    private OnWheelChangedListener monthListener;
    private OnWheelChangedListener dayListener;
    private YearMonthSelectListener listener;

    public interface YearMonthSelectListener {
        public void OnDateTimeSelect(Calendar selected);
    }

    public YearMonthPicker(Context context, YearMonthSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.now = Calendar.getInstance();
        this.selected = Calendar.getInstance();
        initView(context);
        updateWheels();
    }

    private void initView(Context context) {
        View wheelView = LayoutInflater.from(this.context).inflate(R.layout.wheel_year_month, null);
        yearWheel = (WheelView) wheelView.findViewById(R.id.one_row);
        monthWheel = (WheelView) wheelView.findViewById(R.id.two_row);

        // The wheels go to DialogUtils at once; only the positive action reports, passing selected
        // itself rather than a copy.
        DialogUtils.showViewDialog(context, wheelView, new DialogUtils.DialogCallback() {
            @Override
            public void doPositiveAction() {
                if (listener != null) {
                    listener.OnDateTimeSelect(selected);
                }
            }

            @Override
            public void doDismissAction() {
            }

            @Override
            public void doNegativeAction() {
            }
        });
    }

    private void updateWheels() {
        detachListeners();

        // Reset branch: once the selection reaches now, both wheels start at item 0 of their
        // ranges.
        if (selected.compareTo(now) >= 0) { // 默认选中 or 上一次选择的时间及以后
            selected = Calendar.getInstance();
            //1.显示月
            monthWheel.setViewAdapter(new NumericWheelAdapter(context, now.getActualMinimum(Calendar.MONTH) + 1, now.get(Calendar.MONTH) + 1, ""));
            monthWheel.setCurrentItem(0);
            attachListener(monthWheel);
            //2.显示年
            yearWheel.setViewAdapter(new NumericWheelAdapter(context, now.get(Calendar.YEAR) - 300, now.get(Calendar.YEAR), ""));
            yearWheel.setCurrentItem(0);
            attachListener(yearWheel);
        }
        else {
            //2.显示年
            yearWheel.setViewAdapter(new NumericWheelAdapter(context, now.get(Calendar.YEAR) - 300, now.get(Calendar.YEAR), ""));
            // The index is the number of years back. A selection two years before now gives item
            // 2, and a move to item 3 makes oldValue - newValue equal -1, one year earlier.
            yearWheel.setCurrentItem(now.get(Calendar.YEAR) - selected.get(Calendar.YEAR));
            attachListener(yearWheel);

            //1.显示月
            if (now.get(Calendar.YEAR) == selected.get(Calendar.YEAR)) {
                monthWheel.setViewAdapter(new NumericWheelAdapter(context,
                        selected.getActualMinimum(Calendar.MONTH) + 1,
                        now.get(Calendar.MONTH) + 1,
                        ""));
                // In now's year the months stop at now's month, and the item counts months back.
                // With now in May (4) and February (1) selected, the item is 3.
                monthWheel.setCurrentItem(now.get(Calendar.MONTH) - selected.get(Calendar.MONTH));
                attachListener(monthWheel);
            }
            else {
                //若所选日期改变了年份,应显示所选年的完整月份
                monthWheel.setViewAdapter(new NumericWheelAdapter(context, selected.getActualMinimum(Calendar.MONTH) + 1, selected.getActualMaximum(Calendar.MONTH) + 1, ""));
                // Earlier years show all twelve months, and the item is 11 minus the zero-based
                // month, so March gives 8.
                monthWheel.setCurrentItem(selected.getActualMaximum(Calendar.MONTH) - selected.get(Calendar.MONTH));
                attachListener(monthWheel);
            }
        }
    }

    /**
     * The year and month listeners add the delta and then rebuild through updateWheels, so the
     * month range follows the year.
     */
    private void attachListener(WheelView wheelView) {
        //年 or 月
        if (wheelView == yearWheel) {
            yearListener = new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, final int newValue) {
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
                    selected.add(Calendar.DAY_OF_MONTH, oldValue - newValue);
                }
            };
            wheelView.addChangingListener(dayListener);
        }
    }

    /**
     * updateWheels attaches only year and month listeners, so only those are removed; both are
     * null before the first pass.
     */
    private void detachListeners() {
        if (yearListener != null) {
            yearWheel.removeChangingListener(yearListener);
        }
        if (monthListener != null) {
            monthWheel.removeChangingListener(monthListener);
        }
    }
}
