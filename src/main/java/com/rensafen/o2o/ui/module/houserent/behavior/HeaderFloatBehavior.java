/*
 * CoordinatorLayout behavior that moves a floating view and blends its background color as the
 * view with id scrolling_header is translated. layoutDependsOn stores that header in a weak
 * reference and declares it as the dependency. onDependentViewChanged then derives a 0-to-1 scale
 * from the header's translation, places the child between two dimension offsets and mixes two
 * colors.
 */
package com.rensafen.o2o.ui.module.houserent.behavior;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.rensafen.o2o.R;

import java.lang.ref.WeakReference;

public class HeaderFloatBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Held weakly so the behavior does not keep the header alive; it is filled only by
     * layoutDependsOn, which must run before getDependentView is used.
     */
    private WeakReference<View> dependentView;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public HeaderFloatBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.scrolling_header) {
            dependentView = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        Resources res = getDependentView().getResources();
        // The scale is 1 while the header is untranslated and falls to 0 once it has moved up by
        // its height minus behavior_top_height. For example, height 300, top height 100 and
        // translationY -100 give 1 - 100/200 = 0.5.
        float offsetScale = 1 - Math.abs(dependency.getTranslationY() / (dependency.getHeight() - res.getDimension(R.dimen.behavior_top_height)));

        float initTop = res.getDimension(R.dimen.behavior_top_init_offset_y);
        float collapsedTop = res.getDimension(R.dimen.behavior_top_collapsed_offset_y);

        // Linear interpolation: at scale 1 the child sits at initTop, at scale 0 at collapsedTop,
        // and at 0.5 halfway between them.
        child.setTranslationY(collapsedTop + (initTop - collapsedTop) * offsetScale);

        // At fraction 0 the evaluator returns white and at 1 colorInitFloatBackground, so the
        // child turns white as the header collapses.
        child.setBackgroundColor((Integer) argbEvaluator.evaluate(offsetScale, res.getColor(R.color.white), res.getColor(R.color.colorInitFloatBackground)));

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Margins are reset to zero on every change, leaving translationY as the only offset
        // applied here.
        lp.setMargins(0, 0, 0, 0);
        child.setLayoutParams(lp);
        return true;
    }

    private View getDependentView() {
        return dependentView.get();
    }
}
