/*
 * Cycles its text through a list. setList shows the first line, and after startScroll a
 * self-reposting runnable advances one line every three seconds until stopScroll removes it.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lines of a list one after another, moving on every few seconds while it scrolls.
 */
public class ScrollTextView extends TextView {
    private static final long INTERVAL = 3000;
    private List<String> list = new ArrayList<>();
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (list.size() > 0) {
                // Wraps to the start: with three lines, position 2 moves to 0.
                position = (position + 1) % list.size();
                setText(list.get(position));
            }
            // Reposts even when the list is empty, so the cycle keeps running until stopped.
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> list) {
        // The caller's list is kept, not copied; null becomes an empty list.
        this.list = list == null ? new ArrayList<String>() : list;
        position = 0;
        setText(this.list.size() > 0 ? this.list.get(0) : "");
    }

    public int getPosition() {
        return position;
    }

    public void startScroll() {
        // Removing first keeps repeated calls from starting a second chain.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    public void stopScroll() {
        removeCallbacks(next);
    }
}
