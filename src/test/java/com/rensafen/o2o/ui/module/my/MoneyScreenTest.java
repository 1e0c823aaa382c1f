package com.rensafen.o2o.ui.module.my;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The orders, pay and money screens: the mine area's setup, and the rows of a list. */
public abstract class MoneyScreenTest extends MineScreenTest {
    static final String ORDER = "{\"code\":0,\"data\":{\"money\":\"12.5\",\"btype\":\"3\",\"oid\":\"5\"}}";

    /** Clicks {@code id}, then lets ButterKnife's debouncing take the next click. */
    protected void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at {@code position} of a list, laid out on a tall screen, once it shows {@code viewId}. */
    protected View row(RecyclerView list, int position, int viewId) throws Exception {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 400, 4000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null && holder.itemView.findViewById(viewId) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
