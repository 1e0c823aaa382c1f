/*
 * Sets up a ConvenientBanner to page through image URLs. setupBanner can add a centred dot
 * indicator, sets a click listener and hands the URLs to the banner through holderFactory.
 * holderFactory creates one ImageHolder per page, and each holder builds a stretched ImageView and
 * loads its URL with Picasso. Automatic turning starts only when there is more than one URL.
 */
package com.rensafen.o2o.common.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.rensafen.o2o.R;

import java.util.List;

public class BannerHelper {

    private static BannerHelper instance;

    /**
     * Creates one shared instance on the first call and returns that instance afterwards.
     */
    public static BannerHelper getInstance() {
        if (instance == null) {
            instance = new BannerHelper();
        }
        return instance;
    }

    //设置Image banner
    public void setupBanner(ConvenientBanner banner, List<String> imageUrls) {
        // Uses the default of no page indicator.
        setupBanner(banner, imageUrls, false);
    }

    //设置Image banner
    public void setupBanner(ConvenientBanner banner, List<String> imageUrls, boolean showIndicator) {
        if (showIndicator) {
            // 设置两个点图片作为翻页指示器
            banner.setPageIndicator(new int[]{R.drawable.shape_oval_gray_light, R.drawable.shape_oval_red})
                    //设置指示器居中
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }
        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        banner.setPages(holderFactory, imageUrls);
        // With a null list or a single image, looping is switched off and no timer starts. With
        // two or more images, pages turn every 6000 ms.
        if (imageUrls != null && imageUrls.size() > 1) {
            // 设置自动切换（同时设置了切换时间间隔）
            banner.startTurning(6000L);
        } else {
            banner.setCanLoop(false);
        }
    }

    /**
     * Each holder owns one ImageView. createView builds it, and UpdateUI loads whatever URL the
     * page is bound to into that same view.
     */
    private class ImageHolder implements com.bigkoo.convenientbanner.holder.Holder {
        private ImageView imageView;

        @Override
        public void UpdateUI(Context context, int position, Object data) {
            loadImage(context, position, (String) data);
        }

        @Override
        public View createView(Context context) {
            //用代码创建图片控件
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // This background is set on the view itself and is separate from the placeholder and
            // error images that Picasso uses.
            imageView.setBackgroundResource(R.drawable.ic_logo_2);
            return imageView;
        }

        public void loadImage(Context context, int position, String data) {
            // The same drawable serves as placeholder while loading and as the image shown when
            // loading fails.
            com.squareup.picasso.Picasso
                    .get()
                    .load(data)
                    .placeholder(R.mipmap.ic_error_bg)
                    .error(R.mipmap.ic_error_bg)
                    .into(imageView);
        }
    }

    /**
     * Shared by all setupBanner calls; each createHolder call returns a new ImageHolder.
     */
    private com.bigkoo.convenientbanner.holder.CBViewHolderCreator holderFactory = new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
        @Override
        public Object createHolder() {
            return newHolder();
        }

        public ImageHolder newHolder() {
            return new ImageHolder();
        }
    };


}
