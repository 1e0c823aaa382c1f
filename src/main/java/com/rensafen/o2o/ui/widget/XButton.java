/*
 * Button whose background is replaced by three rounded-rectangle colour drawables chosen by state:
 * the normal colour, a darkened copy while pressed, and a fixed grey when disabled. Colour and
 * corner radius come from XML attributes, defaulting to the app's main colour and 5dp.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ShapeDrawableFactory;

public class XButton extends Button {
    private int cornerRadius;      // 按钮圆角弧度
    private int normalColor;
    private int pressedColor;
    private int disabledColor;

    public XButton(Context context) {
        super(context, null);
        readAttributes(context, null);
    }

    public XButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Converts 5dp to pixels, e.g. 10 px at density 2.
        cornerRadius = (int) (5 * getResources().getDisplayMetrics().density);
        normalColor = getResources().getColor(R.color.appColorMain);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XButton);
            // Attributes are read by position in the XButton styleable; absent ones keep the
            // defaults above.
            normalColor = a.getColor(1, normalColor);
            cornerRadius = a.getDimensionPixelOffset(0, cornerRadius);
            a.recycle();
        }
        pressedColor = darken(normalColor);
        disabledColor = Color.parseColor("#9E9E9E");
        StateListDrawable stateListDrawable = new StateListDrawable();
        ShapeDrawable colorDrawable = ShapeDrawableFactory.createRoundRectDrawable(normalColor, cornerRadius);
        ShapeDrawable colorDrawablePressed = ShapeDrawableFactory.createRoundRectDrawable(pressedColor, cornerRadius);
        ShapeDrawable colorDrawableDisabled = ShapeDrawableFactory.createRoundRectDrawable(disabledColor, cornerRadius);
        // StateListDrawable uses the first matching entry, so pressed is listed before enabled,
        // which a pressed button also matches.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, colorDrawablePressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, colorDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, colorDrawableDisabled);
        setBackground(stateListDrawable);
    }

    private int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales brightness by 0.8 keeping hue and saturation, e.g. a value of 1.0 becomes 0.8.
        hsv[2] *= 0.8f; // value component
        color = Color.HSVToColor(hsv);
        return color;
    }
}
