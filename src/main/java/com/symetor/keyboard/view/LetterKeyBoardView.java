/*
 * Builds a four-row letter keyboard: one row of ten digit keys, then the 26 letters spread over
 * three rows, with a shift key, a space key and a delete key at the row ends. Each letter key
 * reads its label from the array at a running index and then advances it, so the order of the
 * statements fixes where each letter sits. The shift key's listener, attached last, flips the
 * shared upperCase flag and rewrites every key returned by getCacheKeys() to that case.
 */
package com.symetor.keyboard.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.symetor.keyboard.keys.FnKey;
import com.symetor.keyboard.keys.Key;
import com.symetor.keyboard.keys.KeyBoardView;
import com.symetor.keyboard.keys.KeyImages;
import com.symetor.keyboard.keys.KeyRow;
import com.symetor.keyboard.keys.LetterKey;

/**
 * 字母键盘实现类
 */
public class LetterKeyBoardView extends KeyBoardView {

	// q w e r t y u i o p a s d f g h j k l z x c v b n m
	private String[] letterKeys = { "q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j",
			"k", "l", "z", "x", "c", "v", "b", "n", "m" };
	/**
	 * Labels for the top row, read in order through digitIndex; after the constructor digitIndex
	 * is 10.
	 */
	private String[] digitKeys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
	/**
	 * Running cursor into letterKeys; rows of 10, 9 and 7 keys move it from 0 to 26, using every
	 * letter exactly once.
	 */
	int letterIndex = 0;
	int digitIndex = 0;

	/**
	 * Shared between the constructor's listener and later clicks; it starts false, so the keyboard
	 * first shows lowercase.
	 */
	private boolean upperCase = false;

	public LetterKeyBoardView(Context context) {
		super(context);
		// Rows stack top to bottom in the order they are passed to addView.
		this.setOrientation(LinearLayout.VERTICAL);
		// Both cursors must be zero before the first key reads them, because each key statement
		// reads and advances them in place.
		letterIndex = digitIndex = 0;

		KeyRow keyRow0 = new KeyRow(getContext());
		// Arguments are evaluated left to right, so text and value both read digitKeys[digitIndex]
		// before the ++ takes effect: the first key gets "1" and "1", and digitIndex becomes 1.
		// Digit keys go through registerKey rather than registerCachedKey.
		keyRow0.addKey(registerKey(new LetterKey(this.getContext(), digitKeys[digitIndex], digitKeys[digitIndex++],
				0, 1.0f)));
		keyRow0.addKey(registerKey(new LetterKey(this.getContext(), digitKeys[digitIndex], digitKeys[digitIndex++],
				0, 1.0f)));
		keyRow0.addKey(registerKey(new LetterKey(this.getContext(), digitKeys[digitIndex], digitKeys[digitIndex++],
				0, 1.0f)));
		keyRow0.addKey(registerKey(new LetterKey(this.getContext(), digitKeys[digitIndex], digitKeys[digitIndex++],
				0, 1.0f)));
		keyRow0.addKey(registerKey(new LetterKey(this.getContext(), digitKeys[digitIndex], digitKeys[digitIndex++],
				0, 1.0f)));
		keyRow0.addKey(registerKey(new LetterKey(this.getContext(), digitKeys[digitIndex], digitKeys[digitIndex++],
				0, 1.0f)));
		keyRow0.addKey(registerKey(new LetterKey(this.getContext(), digitKeys[digitIndex], digitKeys[digitIndex++],
				0, 1.0f)));
		keyRow0.addKey(registerKey(new LetterKey(this.getContext(), digitKeys[digitIndex], digitKeys[digitIndex++],
				0, 1.0f)));
		keyRow0.addKey(registerKey(new LetterKey(this.getContext(), digitKeys[digitIndex], digitKeys[digitIndex++],
				0, 1.0f)));
		keyRow0.addKey(registerKey(new LetterKey(this.getContext(), digitKeys[digitIndex], digitKeys[digitIndex++],
				0, 1.0f)));

		this.addView(keyRow0);

		// First letter row: q to p, with letterIndex moving from 0 to 10.
		KeyRow keyRow1 = new KeyRow(getContext());
		// Letter keys go through registerCachedKey, unlike the digits, and the shift listener
		// rewrites the keys that getCacheKeys() returns.
		keyRow1.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow1.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow1.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow1.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow1.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow1.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow1.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow1.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow1.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow1.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		this.addView(keyRow1);

		KeyRow keyRow2 = new KeyRow(getContext());
		// Kept in a local variable so its click listener can be attached after all rows exist; its
		// value is null and its code is 115.
		Key key = new FnKey(getContext(), "", null, 115, 1.0f, KeyImages.loadImage("up_case.png"),
				KeyImages.loadImage("up_case_press.png"));
		keyRow2.addKey(key);

		// Second row: a to l, with letterIndex moving from 10 to 19.
		keyRow2.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow2.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow2.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow2.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow2.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow2.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow2.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow2.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow2.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		this.addView(keyRow2);

		KeyRow keyRow3 = new KeyRow(getContext());
		// Space has an empty label, " " as its value, code 62 and weight 0.95, and is not
		// registered, so a case toggle leaves it alone.
		keyRow3.addKey(new LetterKey(this.getContext(), "", " ", 62, 0.95f,
				KeyImages.loadImage("letter_space.png"), KeyImages.loadImage("letter_space_press.png")));

		// Third row: z to m, with letterIndex moving from 19 to 26; adding one more letter
		// statement would read past the end of letterKeys.
		keyRow3.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow3.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow3.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow3.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow3.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow3.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));
		keyRow3.addKey(registerCachedKey(new LetterKey(this.getContext(), letterKeys[letterIndex], letterKeys[letterIndex++],
				0, 1.0f)));

		// Delete key with code 67 and a null value, not registered.
		keyRow3.addKey(new FnKey(getContext(), "", null, 67, 0.95f, KeyImages.loadImage("letter_delete.png"),
				KeyImages.loadImage("letter_delete_press.png")));

		this.addView(keyRow3);
		
		key.setPrivateOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("keyboard-testing", "mIsUpper: " +upperCase);
				// The flag is flipped before the keys are rewritten, so the first click sets it to
				// true and uppercases the keys; after the loop, the shift key's normal and pressed
				// images are swapped to match the new state.
				upperCase = !upperCase;
				for(Key key : getCacheKeys())
				{
					// Both the label and the value are converted from their current strings; for
					// example "q"/"q" becomes "Q"/"Q" on the first click and returns to "q"/"q" on
					// the second.
					String text = key.getText().toString();
					String targetText = key.getValue().toString();
					key.setTextAndValue(upperCase?text.toUpperCase():text.toLowerCase(),
							upperCase?targetText.toUpperCase():targetText.toLowerCase());
				}
				((Key)v).setImages(upperCase?"up_case_press.png":"up_case.png", upperCase?"up_case.png":"up_case_press.png");
			}
		});
	}
}
