/*
 * Pager adapter that creates one full-size, center-cropped ImageView per URL and loads the image
 * into it with Picasso.
 */
package com.rensafen.o2o.ui.module.houserent.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 图片轮播：每个地址一页 ImageView
 */
public class ImageVPAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mImageUrls;

    public ImageVPAdapter(Context context, List<String> imageUrls) {
        mContext = context;
        mImageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages.
        return mImageUrls == null ? 0 : mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its ImageView, which is why both this identity check and
        // removeView with the passed object work.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The load runs asynchronously, and the view is added to the container before the image
        // arrives.
        Picasso.get().load(mImageUrls.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
