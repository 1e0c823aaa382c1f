/*
 * Keeps a numeric EditText inside a min–max range and limits its length after each edit, then
 * notifies the caller through Callback. afterTextChanged parses the text as a double. Depending on
 * the result it replaces the text with the min or max through setTextAndMoveCursor, or it deletes
 * the last character from the Editable when the input is too long.
 */
package com.rensafen.o2o.common.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class RangeTextWatcher implements TextWatcher {
    private Callback callback;
    private int minValue;
    private int maxValue;
    private EditText editText;

    public RangeTextWatcher(final EditText editText, final int minValue, final int maxValue, final Callback callback) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Empty text skips every check but still fires the callback.
        String temp = s.toString();
        if (!TextUtils.isEmpty(temp)) {
            // Text that starts with a decimal point is replaced by the minimum.
            if (temp.startsWith(".")) {
                setTextAndMoveCursor(minValue + "");
            } else {
                // If parsing fails, d stays 0 and the text is handled as a value of zero.
                Double d = 0D;
                try {
                    d = Double.valueOf(s.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (d < minValue) {
                    int mlength = (maxValue + "").length();
                    // Below the minimum: a minimum under 10 resets the text at once. Otherwise the
                    // partial input is kept, so a value such as 1 can still grow into range (min
                    // 100, max 500), and only its length is capped.
                    if (minValue < 10) {
                        setTextAndMoveCursor(minValue + "");
                    } else if (temp.contains(".")) {
                        int index = temp.indexOf(".");
                        // Allows at most two digits after the point. For 12.345 the index is 2 and
                        // the length is 6, giving 4 > 3, so the last character is deleted.
                        if (temp.length() - index > 3) {
                            s.delete(s.length() - 1, s.length());
                        }
                    } else {
                        // Without a point, the length is capped at the digit count of the maximum.
                        // With max 500, a fourth digit is deleted.
                        if (temp.length() > mlength) {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                } else if (d > maxValue) {
                    // Above the maximum, the text is replaced with the maximum.
                    setTextAndMoveCursor(maxValue + "");
                } else {
                    int mlength = (maxValue + "").length();
                    if (temp.contains(".")) {
                        int index = temp.indexOf(".");
                        if (temp.length() - index > 3) {
                            s.delete(s.length() - 1, s.length());
                        }
                    } else {
                        if (temp.length() > mlength) {
                            s.delete(s.length() - 1, s.length());
                        }
                    }
                }
            }
        }
        if (callback != null) {
            callback.callback();
        }
    }

    /**
     * Putting the selection at the end keeps the cursor after the replaced text. Failures are
     * printed and ignored.
     */
    private void setTextAndMoveCursor(String text) {
        try {
            editText.setText(text);
            editText.setSelection(text.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface Callback {
        void callback();
    }
}
