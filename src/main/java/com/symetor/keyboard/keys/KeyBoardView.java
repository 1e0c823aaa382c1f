/*
 * Keeps every key the keyboard registers, plus a second list of keys that follow case switching,
 * and turns a key press into an edit of the bound EditText. A letter key with a value replaces the
 * current selection with that value. The delete key removes the selection, or else the character
 * before the cursor. Presses do nothing until setEditText has been called.
 */
package com.symetor.keyboard.keys;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 键盘基类：登记键，把键的输入写到绑定的输入框
 */
public class KeyBoardView extends LinearLayout {

    private final List<Key> keys = new ArrayList<>();
    /**
     * Every key in this list is also in keys, because registerCachedKey adds it through
     * registerKey.
     */
    private final List<Key> cacheKeys = new ArrayList<>();
    private EditText editText;

    public KeyBoardView(Context context) {
        super(context);
    }

    /**
     * 绑定输入框，键盘的输入写入其中
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public Key registerKey(Key key) {
        keys.add(key);
        return key;
    }

    /**
     * 登记随大小写切换的键
     */
    public Key registerCachedKey(Key key) {
        cacheKeys.add(registerKey(key));
        return key;
    }

    public Iterable<Key> getCacheKeys() {
        return cacheKeys;
    }

    void onKey(Key key) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        // Negative selection indexes are clamped to 0, and start and end may arrive in either
        // order, so min and max bound the range. For example, start 5 and end 2 replace indexes 2
        // to 5.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        if (key instanceof LetterKey && key.getValue() != null) {
            text.replace(Math.min(start, end), Math.max(start, end), key.getValue());
        } else if (key.getCode() == KeyEvent.KEYCODE_DEL) {
            if (start != end) {
                text.delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        }
    }
}
