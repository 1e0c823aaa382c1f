/*
 * A weighted text key for a LinearLayout row. A click first hands the key to the nearest
 * KeyBoardView ancestor through onKey, then calls the private listener, so that listener always
 * runs after the keyboard has handled the key.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 键：显示文字(或图片)，点击时交给所在的键盘处理，再回调私有监听
 */
public class Key extends TextView {

    private final int code;
    /**
     * setTextAndValue can replace it together with the shown text; the code stays fixed.
     */
    private String value;
    private View.OnClickListener privateListener;

    public Key(Context context, String text, String value, int code, float weight, Drawable normal, Drawable pressed) {
        super(context);
        this.code = code;
        this.value = value;
        setText(text);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setTextSize(18);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        // Zero width with a weight shares the row's width by weight; the height is 48dp in pixels.
        setLayoutParams(new LinearLayout.LayoutParams(0, height, weight));
        setBackgrounds(normal, pressed);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardView keyBoard = getKeyBoard();
                // With no KeyBoardView ancestor the keyboard step is skipped and only the private
                // listener runs.
                if (keyBoard != null) {
                    keyBoard.onKey(Key.this);
                }
                if (privateListener != null) {
                    privateListener.onClick(v);
                }
            }
        });
    }

    private KeyBoardView getKeyBoard() {
        ViewParent parent = getParent();
        // Walks up the parents; the result is null when none of them is a KeyBoardView.
        while (parent != null && !(parent instanceof KeyBoardView)) {
            parent = parent.getParent();
        }
        return (KeyBoardView) parent;
    }

    private void setBackgrounds(Drawable normal, Drawable pressed) {
        StateListDrawable background = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first matching
        // entry, and the empty state set matches everything.
        background.addState(new int[]{android.R.attr.state_pressed},
                pressed != null ? pressed : new ColorDrawable(Color.LTGRAY));
        // Missing drawables fall back to light grey when pressed and white otherwise.
        background.addState(new int[0], normal != null ? normal : new ColorDrawable(Color.WHITE));
        setBackgroundDrawable(background);
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public void setTextAndValue(String text, String value) {
        setText(text);
        this.value = value;
    }

    public void setImages(String normal, String pressed) {
        setBackgrounds(KeyImages.loadImage(normal), KeyImages.loadImage(pressed));
    }

    public void setPrivateOnClickListener(View.OnClickListener listener) {
        this.privateListener = listener;
    }
}
