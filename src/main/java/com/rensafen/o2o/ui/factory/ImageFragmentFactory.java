/*
 * Fragment that fills its area with one drawable resource, stretched to full width and height
 * without keeping its aspect ratio. The resource id comes from the arguments set by newInstance.
 */
package com.rensafen.o2o.ui.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 创建一个ImageView
 */
public class ImageFragmentFactory extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        Bundle args = getArguments();
        // Expects the "imgResId" entry that newInstance stores. A fragment created any other way
        // may have null arguments here.
        imageView.setImageResource(args.getInt("imgResId"));
        return imageView;
    }

    /**
     * Keeping the id in the arguments bundle rather than a field lets it survive when the system
     * recreates the fragment.
     */
    public static ImageFragmentFactory newInstance(int resId) {
        ImageFragmentFactory fragmentFactory = new ImageFragmentFactory();
        Bundle args = new Bundle();
        args.putInt("imgResId", resId);
        fragmentFactory.setArguments(args);
        return fragmentFactory;
    }
}
