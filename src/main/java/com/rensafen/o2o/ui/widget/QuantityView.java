/*
 * Keeps an integer count shown between minus and plus buttons. Taps and dialog input all go
 * through changeQuantity, which answers values outside the min to max range with onLimitReached
 * and otherwise updates the text and reports the change. setQuantity applies its value as given
 * and reports it with programmatically true. Labels are read when the number is tapped and limits
 * when a change is made, so both must be set before then.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity between min and max with "-" and "+" buttons; tapping the number asks for it in a dialog.
 */
public class QuantityView extends LinearLayout implements View.OnClickListener {

    public interface OnQuantityChangeListener {
        /**
         * programmatically is false for changes from the buttons or the dialog and true for
         * setQuantity.
         */
        void onQuantityChanged(int quantity, boolean programmatically);

        /**
         * Called instead of onQuantityChanged when a requested value falls outside the limits; the
         * quantity stays unchanged.
         */
        void onLimitReached();
    }

    private final Button mButtonRemove;
    private final Button mButtonAdd;
    private final TextView mTextViewQuantity;
    /**
     * Starts at 1, with limits of 0 and Integer.MAX_VALUE.
     */
    private int quantity = 1;
    private int minQuantity = 0;
    private int maxQuantity = Integer.MAX_VALUE;
    private String labelDialogTitle = "";
    private String labelPositiveButton = "OK";
    private OnQuantityChangeListener onQuantityChangeListener;

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mButtonRemove = new Button(context);
        mButtonRemove.setText("-");
        mTextViewQuantity = new TextView(context);
        mTextViewQuantity.setGravity(Gravity.CENTER);
        // Keeps the number area at least two character widths wide.
        mTextViewQuantity.setMinEms(2);
        mButtonAdd = new Button(context);
        mButtonAdd.setText("+");
        addView(mButtonRemove);
        addView(mTextViewQuantity);
        addView(mButtonAdd);
        mButtonRemove.setOnClickListener(this);
        mButtonAdd.setOnClickListener(this);
        mTextViewQuantity.setOnClickListener(this);
        mTextViewQuantity.setText(String.valueOf(quantity));
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonAdd) {
            changeQuantity(quantity + 1);
        } else if (v == mButtonRemove) {
            changeQuantity(quantity - 1);
        } else if (v == mTextViewQuantity) {
            // Declared final so the positive-button callback can read it.
            final EditText et = new EditText(getContext());
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
            et.setText(String.valueOf(quantity));
            new AlertDialog.Builder(getContext()).setTitle(labelDialogTitle).setView(et)
                    .setPositiveButton(labelPositiveButton, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Text that is empty or too large for an int throws
                                // NumberFormatException.
                                changeQuantity(Integer.parseInt(et.getText().toString()));
                            } catch (NumberFormatException e) {
                                // On unparsable input the current quantity is resubmitted, so the
                                // listener still gets onQuantityChanged with the unchanged value.
                                changeQuantity(quantity);
                            }
                        }
                    }).show();
        }
    }

    private void changeQuantity(int newQuantity) {
        // Both bounds are inclusive: with min 0 and max 5, 5 is accepted and 6 triggers
        // onLimitReached.
        if (newQuantity > maxQuantity || newQuantity < minQuantity) {
            if (onQuantityChangeListener != null) onQuantityChangeListener.onLimitReached();
            return;
        }
        quantity = newQuantity;
        mTextViewQuantity.setText(String.valueOf(quantity));
        if (onQuantityChangeListener != null) onQuantityChangeListener.onQuantityChanged(quantity, false);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int newQuantity) {
        // The value is applied without the min and max check, and the listener is told
        // programmatically true.
        quantity = newQuantity;
        mTextViewQuantity.setText(String.valueOf(quantity));
        if (onQuantityChangeListener != null) onQuantityChangeListener.onQuantityChanged(quantity, true);
    }

    public void setMinQuantity(int minQuantity) {
        // Limits apply from the next change on; the current quantity is not checked again.
        this.minQuantity = minQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setLabelDialogTitle(String labelDialogTitle) {
        this.labelDialogTitle = labelDialogTitle;
    }

    public void setLabelPositiveButton(String labelPositiveButton) {
        this.labelPositiveButton = labelPositiveButton;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener onQuantityChangeListener) {
        this.onQuantityChangeListener = onQuantityChangeListener;
    }
}
