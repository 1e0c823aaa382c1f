package com.rensafen.o2o.ui.module.smartvoice;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of second-level tags as a horizontally scrolling grid of two rows, built in code,
 * with each cell one fifth of the screen wide. The caller supplies the tags and the click listener
 * through setters before the view is created, and onCreateView reads both at that point. A cell
 * with an icon shows the image with small text, and a cell without one shows larger text only. A
 * cell with id 0 gets a transparent background, and every other cell gets the theme's selectable
 * background for touch feedback.
 */
public class FunsFragment extends Fragment {
    /**
     * Read only in onCreateView, so setting it later does not reach the adapter that already
     * exists.
     */
    private CommonAdapter.OnItemClickListener mListener;
    private CommonAdapter mAdapter;
    /**
     * Passed to the adapter by reference; if it is still null when the view is created, an empty
     * list takes its place.
     */
    private List<AISecTagBean> mBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is created in code, so all padding and layout settings are applied
        // below.
        RecyclerView view = new RecyclerView(getContext());

        int paddingVertical=8;
        view.setPadding(0,DisplayUtils.dpToPx(paddingVertical),0, DisplayUtils.dpToPx(paddingVertical));

        // With horizontal orientation the span count is the number of rows, so positions 0 and 1
        // fill the first column and position 2 starts the second.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        view.setLayoutManager(layoutManager);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (null==mBeans) {
            mBeans=new ArrayList<>();
        }
        mAdapter = new CommonAdapter<AISecTagBean>(getContext(), mBeans, R.layout.grid_item) {
            @Override
            public void convert(ViewHolder holder, AISecTagBean aiSecTagBean, int position) {
                TextView textView = (TextView) holder.getView(R.id.tvTab);
                textView.setText(aiSecTagBean.name);
                ImageView ivImg = (ImageView) holder.getView(R.id.ivImg);

                // A null or empty icon hides the image and gives the text the larger 14sp size.
                if (TextUtils.isEmpty(aiSecTagBean.icon)) {
                    ivImg.setVisibility(View.GONE);
                    textView.setTextSize(14);
                } else {
                    ivImg.setVisibility(View.VISIBLE);
                    textView.setTextSize(10);

                    // The image URL is iconUrlPrefix followed by icon, loaded at 60 dp square and
                    // center-cropped.
                    int du = 60;
                    Picasso.get()
                            .load(aiSecTagBean.iconUrlPrefix + aiSecTagBean.icon)
                            .resize(DisplayUtils.dpToPx(du), DisplayUtils.dpToPx(du))
                            .centerCrop()
                            .into(ivImg);
                }

                LinearLayout view2 = (LinearLayout) holder.getItemView();
                // For example, a screen 1080 px wide gives cells 216 px wide, each with a fixed
                // height of 67 dp.
                int dw = DisplayUtils.getScreenWidth() / 5;// 占1/5宽
                int dh = DisplayUtils.dpToPx(67);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dw, dh);
                view2.setLayoutParams(params);
                if (aiSecTagBean.id == 0) { //id=0时使用透明背景
                    view2.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
                } else {
                    // Resolves the theme's selectableItemBackground to a resource, then reads it
                    // as a Drawable for the cell background.
                    TypedValue outValue = new TypedValue();
                    FunsFragment.this.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    int[] attrs = {android.R.attr.selectableItemBackground};

                    TypedArray typedArray = FunsFragment.this.getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attrs);
                    Drawable d = typedArray.getDrawable(0);
                    view2.setBackground(d);
                }
            }
        };
        view.setAdapter(mAdapter);
        // Attaches whatever listener was set beforehand, which may be null.
        mAdapter.setOnItemClickListener(mListener);
        return view;
    }

    /**
     * Must be called before onCreateView to take effect.
     */
    public void setOnItemClickListener(CommonAdapter.OnItemClickListener clickListener) {
        mListener = clickListener;
    }

    /**
     * Must be called before onCreateView; the list is used as given, not copied.
     */
    public void setTagBeans(List<AISecTagBean> beans) {
        this.mBeans = beans;
    }

    /**
     * Builds ten fixed labels, tab 1 to tab 5 listed twice.
     */
    private List<String> getTabs() {
        List<String> beans = new ArrayList<>();
        beans.add("tab 1");
        beans.add("tab 2");
        beans.add("tab 3");
        beans.add("tab 4");
        beans.add("tab 5");
        beans.add("tab 1");
        beans.add("tab 2");
        beans.add("tab 3");
        beans.add("tab 4");
        beans.add("tab 5");
        return beans;
    }

}
