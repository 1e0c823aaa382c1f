/*
 * Types through LetterKeyBoardView's keys into an EditText and checks the result. Keys are reached
 * by row and position in the keyboard's view tree.
 */
package com.symetor.keyboard.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetterKeyBoardViewTest {

    private LetterKeyBoardView keyboard;

    /**
     * row is the keyboard's child index and index is the key within that row; both depend on the
     * keyboard's layout order.
     */
    private TextView key(int row, int index) {
        return (TextView) ((ViewGroup) keyboard.getChildAt(row)).getChildAt(index);
    }

    @Test
    public void typesDigitsLettersCaseSpaceAndDelete() {
        // the host's part: a field and the keyboard that types into it
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        keyboard = new LetterKeyBoardView(RuntimeEnvironment.getApplication());
        keyboard.setEditText(field);

        // Trace: 1 and q type as they are. case switches letters to upper (W) but leaves digits
        // alone (1). W, space and Z then type, and delete removes Z. case switches back, so a
        // types in lower case, giving "1qW a".
        key(0, 0).performClick();      // 1
        key(1, 0).performClick();      // q
        key(2, 0).performClick();      // case
        assertEquals("W", key(1, 1).getText().toString());
        assertEquals("1", key(0, 0).getText().toString());
        key(1, 1).performClick();      // W
        key(3, 0).performClick();      // space
        key(3, 1).performClick();      // Z
        key(3, 8).performClick();      // delete
        key(2, 0).performClick();      // case
        key(2, 1).performClick();      // a
        assertEquals("1qW a", field.getText().toString());
    }
}
