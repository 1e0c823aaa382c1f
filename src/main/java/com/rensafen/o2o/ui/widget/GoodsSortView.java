/*
 * A white bar with three sort tabs (newest at the start, sales centered, price at the end) that
 * keeps one sort key in sortOrder as "field:direction" and reports it through SortListener. A
 * tab's click handler either flips its own field between desc and asc, or switches the key to its
 * field in desc. It then rewrites every label so only the active tab carries an arrow, notifies
 * the listener, and colors the active tab with the main color and the others gray. Both
 * constructors run initViews before setListeners, because the handlers attach to the views created
 * there.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;

public class GoodsSortView extends FrameLayout {

    private TextView salesSortView;

    private TextView priceSortView;

    private TextView newSortView;

    /**
     * Starts as newest first, which matches the initial "新品↑" label and main color set in
     * initViews.
     */
    private String sortOrder = "createDate:desc";

    /**
     * Optional; every handler checks it for null before calling it.
     */
    private SortListener sortListener;

    public GoodsSortView(Context context) {
        super(context);
        initViews();
        setListeners();
    }

    public GoodsSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setListeners();
    }

    private void initViews() {
        setBackgroundColor(ResourceUtils.getColor(R.color.white));

        newSortView = new TextView(getContext());
        salesSortView = new TextView(getContext());
        priceSortView = new TextView(getContext());

        newSortView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        salesSortView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        priceSortView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        newSortView.setTextColor(ResourceUtils.getColor(R.color.appColorMain));
        salesSortView.setTextColor(ResourceUtils.getColor(R.color.gray));
        priceSortView.setTextColor(ResourceUtils.getColor(R.color.gray));

        // All three children share the FrameLayout at full height. Gravity alone separates them,
        // and the outer two get 12 dp margins.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(DisplayUtils.dpToPx(12), 0, 0, 0);
        newSortView.setLayoutParams(layoutParams);
        newSortView.setPadding(DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8), 0);
        newSortView.setGravity(Gravity.CENTER);

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams2.gravity = Gravity.CENTER;
        salesSortView.setLayoutParams(layoutParams2);
        salesSortView.setPadding(DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8), 0);
        salesSortView.setGravity(Gravity.CENTER);

        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams3.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams3.setMargins(0, 0, DisplayUtils.dpToPx(12), 0);
        priceSortView.setLayoutParams(layoutParams3);
        priceSortView.setPadding(DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8), 0);
        priceSortView.setGravity(Gravity.CENTER);

        newSortView.setText("新品↑");
        salesSortView.setText("销量");
        priceSortView.setText("价格");
        addView(newSortView);
        addView(salesSortView);
        addView(priceSortView);
    }

    private void setListeners() {

        newSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: from createDate:desc a tap gives createDate:asc and "新品↓". Any other
                // current key, such as price:asc, gives createDate:desc and "新品↑". An up arrow
                // always pairs with desc here.
                if(sortOrder.equals("createDate:desc")){
                    newSortView.setText("新品↓");
                    sortOrder = "createDate:asc";
                }else{
                    newSortView.setText("新品↑");
                    sortOrder = "createDate:desc";
                }
                salesSortView.setText("销量");
                priceSortView.setText("价格");

                // The listener is called before the colors change, so it gets the new sortOrder
                // while the old highlight is still shown.
                if(null != sortListener){
                    sortListener.onSortListener(sortOrder);
                }

                newSortView.setTextColor(ResourceUtils.getColor(R.color.appColorMain));
                salesSortView.setTextColor(ResourceUtils.getColor(R.color.gray));
                priceSortView.setTextColor(ResourceUtils.getColor(R.color.gray));

            }
        });


        salesSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing sales from another tab always starts at outNum:desc; only a second tap
                // on sales flips it to ascending.
                if(sortOrder.equals("outNum:desc")){
                    salesSortView.setText("销量↓");
                    sortOrder = "outNum:asc";
                }else{
                    salesSortView.setText("销量↑");
                    sortOrder = "outNum:desc";
                }
                newSortView.setText("新品");
                priceSortView.setText("价格");

                if(null != sortListener){
                    sortListener.onSortListener(sortOrder);
                }

                newSortView.setTextColor(ResourceUtils.getColor(R.color.gray));
                salesSortView.setTextColor(ResourceUtils.getColor(R.color.appColorMain));
                priceSortView.setTextColor(ResourceUtils.getColor(R.color.gray));
            }
        });

        priceSortView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same toggle for price: "price:desc" and "价格↑" on first selection, then
                // alternating with "price:asc" and "价格↓" on each further tap.
                if(sortOrder.equals("price:desc")){
                    priceSortView.setText("价格↓");
                    sortOrder = "price:asc";
                }else{
                    priceSortView.setText("价格↑");
                    sortOrder = "price:desc";
                }
                newSortView.setText("新品");
                salesSortView.setText("销量");

                if(null != sortListener){
                    sortListener.onSortListener(sortOrder);
                }

                newSortView.setTextColor(ResourceUtils.getColor(R.color.gray));
                salesSortView.setTextColor(ResourceUtils.getColor(R.color.gray));
                priceSortView.setTextColor(ResourceUtils.getColor(R.color.appColorMain));
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnSortListener(SortListener sortListener){
        this.sortListener = sortListener;
    }

    /**
     * Receives the new key after every tab tap, including repeat taps that only flip the
     * direction.
     */
    public interface SortListener{
        void onSortListener(String sortOrder);
    }
}
