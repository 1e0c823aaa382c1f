/*
 * Bottom tab bar that builds one inflated tab view per entry of TabData.getTitles() and highlights
 * the selected one. The tab views and the selected index live in static fields, so every instance
 * shares them and the last one built owns the array. Tabs show built-in icons unless setSkins
 * supplies remote icons, which Picasso loads with the built-in unchecked icons as placeholder and
 * fallback. A tap passes the tab's position to the OnIndicateListener and then recolours the tabs
 * through setIndicator; tab 2 is reported but never becomes selected.
 */
package com.rensafen.o2o.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.model.IndexBean;

import java.util.List;

public class TabIndicator extends LinearLayout implements View.OnClickListener {

    public static View[] tabViews;

    private static int currentIndex = 0;

    /**
     * Static, so the colours set by the most recently constructed instance apply to all.
     */
    private static int normalTextColor = 0xFF000000, selectedTextColor = 0xFF000000;

    private OnIndicateListener listener;

    private List<IndexBean.Skins> skins;

    public void setSkins(List<IndexBean.Skins> skins) {
        this.skins = skins;

        // 只有 4 项时在第 3 位加一个占位的
        if (this.skins != null && this.skins.size() == 4) {
            // Inserted into the caller's own list, shifting the last two skins to positions 3 and
            // 4.
            this.skins.add(2, new IndexBean.Skins());
        }

        removeAllViews();
        // Rebuilds every tab so new icons take effect, writing into the array created by initTabs.
        for (int i = 0; i < TabData.getTitles().length; i++) {
            tabViews[i] = createTabView(i);
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
            addView(tabViews[i]);
        }
        // Reapplies the shared selection to the fresh views.
        setIndicator(currentIndex);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabs();
    }

    private void initTabs() {
        normalTextColor = ResourceUtils.getColor(R.color.text_black_2);
        selectedTextColor = ResourceUtils.getColor(R.color.appColorMain);

        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tabViews = new View[TabData.getTitles().length];
        for (int i = 0; i < TabData.getTitles().length; i++) {

            tabViews[i] = createTabView(i);
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
            addView(tabViews[i]);
        }
    }

    private View createTabView(int index) {
        FrameLayout v = (FrameLayout) inflate(getContext(), R.layout.footer_tabs, null);
        v.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        ImageView iv = (ImageView) v.findViewById(R.id.ivImg);
        // A skin is used only when one exists at this position; otherwise, and while loading or on
        // failure, the built-in unchecked icon shows.
        if (skins != null && skins.size() > 0 && index < skins.size()) {
            Picasso.get().load(skins.get(index).getUncheckedIcon())
                    .error(TabData.getUncheckedIcons()[index])
                    .placeholder(TabData.getUncheckedIcons()[index])
                    .into(iv);
        } else {
            iv.setImageResource(TabData.getUncheckedIcons()[index]);
        }

        TextView tv = (TextView) v.findViewById(R.id.tvTab);

        tv.setTextColor(normalTextColor);
        tv.setText(TabData.getTitles()[index]);

        return v;
    }

    public void setIndicator(int index) {
        // 中间的第 3 项不作为选中项
        if(index == 2) return;
        for (int i = 0; i < tabViews.length; i++) {
            ImageView iv = (ImageView) tabViews[i].findViewById(R.id.ivImg);
            TextView tv = (TextView) tabViews[i].findViewById(R.id.tvTab);
            if (index == i) {

                // The checked remote icon is loaded without a built-in placeholder or fallback.
                if(skins!=null&&skins.size()>0&&i<skins.size()) {
                    Picasso.get().load(skins.get(i).getCheckedIcon()).into(iv);
                }else {
                    iv.setImageResource(TabData.getCheckedIcons()[i]);
                }

                tv.setTextColor(selectedTextColor);
            } else {
                if(skins!=null&&skins.size()>0&&i<skins.size()) {
                    Picasso.get().load(skins.get(i).getUncheckedIcon())
                            .error(TabData.getUncheckedIcons()[i])
                            .placeholder(TabData.getUncheckedIcons()[i])
                            .into(iv);
                }else {
                    iv.setImageResource(TabData.getUncheckedIcons()[i]);
                }
                tv.setTextColor(normalTextColor);
            }
        }

        currentIndex = index;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing, not even the highlight change.
        if (listener == null)
            return;

        int index = (Integer) v.getTag();
        // Tapping the selected tab is ignored; tapping tab 2 reaches the listener every time
        // because currentIndex never becomes 2.
        if (currentIndex != index) {
            listener.onIndicate(index);
            setIndicator(index);
        }
    }

    public void setOnIndicateListener(OnIndicateListener listener) {
        this.listener = listener;
    }

    public interface OnIndicateListener {
        void onIndicate(int index);
    }
}
