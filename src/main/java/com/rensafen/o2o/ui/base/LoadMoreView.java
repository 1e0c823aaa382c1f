/*
 * Footer view for paged lists that shows one of three children: a progress spinner, an end marker
 * text or a tap-to-retry text, chosen by the LoadMoreStatus it is given. The children are built in
 * code by initViews, stacked in a FrameLayout and switched by visibility only. Taps on the retry
 * text go to a ReloadClickListener that the list owner registers.
 */
package com.rensafen.o2o.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensafen.o2o.common.util.DisplayUtils;

public class LoadMoreView extends FrameLayout {

    private TextView endText;
    private TextView reloadText;
    private ProgressBar loadingProgress;

    /**
     * Optional. While it is null, taps on the retry text do nothing.
     */
    private ReloadClickListener reloadListener;

    public LoadMoreView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflation from XML uses this two-argument constructor, so both constructors build the
     * children.
     */
    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Each child fills the footer and only visibility decides which one shows. This one params object is shared by all three children.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        endText = new TextView(getContext());
        reloadText = new TextView(getContext());
        loadingProgress = new ProgressBar(getContext());
        endText.setLayoutParams(params);
        reloadText.setLayoutParams(params);
        loadingProgress.setLayoutParams(params);
        // Padding of 12dp top and bottom leaves 24dp of the 48dp footer height for the spinner
        // itself.
        loadingProgress.setPadding(0, DisplayUtils.dpToPx(12.0F), 0, DisplayUtils.dpToPx(12.0F));
        endText.setText("- end -");
        endText.setGravity(Gravity.CENTER);
        endText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        reloadText.setText("加载失败，点击重新加载");
        reloadText.setGravity(Gravity.CENTER);
        reloadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Until setLoadMoreStatus is first called, all three children are visible and overlap,
        // with the spinner added last and drawn on top.
        addView(endText);
        addView(reloadText);
        addView(loadingProgress);
        reloadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so the listener may be set or replaced after
                // construction.
                if (reloadListener != null) {
                    reloadListener.onClick();
                }
            }
        });

        // -1 is MATCH_PARENT, so the footer spans the parent's width at a fixed 48dp height.
        setLayoutParams(new FrameLayout.LayoutParams(-1, DisplayUtils.dpToPx(48.0F)));
    }

    public void setReloadOnClickListener(ReloadClickListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Each status leaves exactly one child visible. NORMAL and LOADING both give the spinner-only
     * state. A null status throws NullPointerException at the switch.
     */
    public void setLoadMoreStatus(LoadMoreStatus status) {
        switch (status) {
            case NORMAL:
                loadingProgress.setVisibility(VISIBLE);
                endText.setVisibility(GONE);
                reloadText.setVisibility(GONE);
                break;
            case RELOAD:
                reloadText.setVisibility(VISIBLE);
                endText.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                break;
            case END:
                endText.setVisibility(VISIBLE);
                loadingProgress.setVisibility(GONE);
                reloadText.setVisibility(GONE);
                break;
            case LOADING:
                loadingProgress.setVisibility(VISIBLE);
                endText.setVisibility(GONE);
                reloadText.setVisibility(GONE);
                break;
        }
    }

    public interface ReloadClickListener {
        void onClick();
    }
}
