/*
 * Fragment that shows one image downloaded by Picasso from a URL kept in its arguments, stretched
 * with FIT_XY to fill the whole view. newInstance creates it with that URL in place.
 */
package com.rensafen.o2o.ui.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 创建一个ImageView
 */
public class ImageNetFragmentFactory extends Fragment {
    /**
     * Assigned again on each onCreateView. Picasso loads into it asynchronously, so the picture
     * appears some time after the view is returned.
     */
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        Bundle args = getArguments();
        Picasso.get().load(args.getString("url")).into(imageView);
        return imageView;
    }

    /**
     * The URL goes into the arguments bundle, so it is still there when the fragment is recreated
     * from saved state.
     */
    public static ImageNetFragmentFactory newInstance(String url) {
        ImageNetFragmentFactory fragmentFactory = new ImageNetFragmentFactory();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragmentFactory.setArguments(args);
        return fragmentFactory;
    }
}
