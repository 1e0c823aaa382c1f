/*
 * Shows a swipeable guide of full-screen pages with a row of indicator dots, and on creation
 * reports the device identifier to the server. Each entry of imgResArr becomes one page: a nonzero
 * drawable id gets an image fragment from ImageFragmentFactory, and a zero becomes
 * NewFeatureLastPageFragment, whose button leaves the guide. initView must run before initEvent,
 * because initEvent highlights dot 0 and the dots exist only after initView has added one per
 * page. Page changes then go through ViewPageOnPageChangeListener, which recolours the dots and
 * hides the row on the final page.
 */
package com.rensafen.o2o.ui.module.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.jaeger.library.StatusBarUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ShapeDrawableFactory;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.factory.ImageFragmentFactory;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述 欢迎界面
 */

public class NewFeatureActivity extends BaseActivity {
    @BindView(R.id.pager)
    ViewPager mViewPager;
    /**
     * Holds the indicator dots. initView adds one child View per page, and setSelectedDot indexes
     * children by page position, so child i stands for page i.
     */
    @BindView(R.id.ll_indicator_dot)
    LinearLayout llIndicatorDot;

    //如需要添加欢迎界面，将图片资源添加到下面数组中即可
    private int[] imgResArr = {R.mipmap.ic_page1, R.mipmap.ic_page2, 0};
    /**
     * Built in initView with one fragment per imgResArr entry, in the same order. The pager
     * adapter hands out these instances instead of creating new ones, so its count and positions
     * follow this array.
     */
    private Fragment[] mFragments = new Fragment[imgResArr.length];
    /**
     * Kept so that initEvent can call setSelectedDot on the same listener the pager notifies.
     */
    private ViewPageOnPageChangeListener mOnPageChangeListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feature);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        // Together with the transparent status bar from setStatusBar, this lets the guide pages
        // draw under the status bar.
        mRootView.setFitsSystemWindows(false);

        // initView comes before initEvent. report runs independently and does not affect the
        // pages.
        initView();
        initEvent();
        report();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    //上报idfa
    private void report() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE, so without it the method asks for the permission and
        // returns. If the user grants it, the callback calls report again, which now passes this
        // check; if the user refuses, nothing is sent.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            RxPermissions.getInstance(getActivity()).request(new String[]{Manifest.permission.READ_PHONE_STATE})
                    .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        report();
                    }
                }
            });
            return;
        }
        // The device id is sent under the key idfa, together with the common parameters from
        // CommonParams.
        String idfa = tm.getDeviceId();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("idfa", idfa);
        // The request runs on the io scheduler and delivers on the main thread. Both handlers are
        // empty, so the outcome has no effect on the screen.
        ApiFactory.getPrimaryApi().reportIdfa(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onResponse(HttpResult<JsonObject> newIndex) {
            }
        });
    }

    public void initView() {
        for (int i = 0; i < imgResArr.length; i++) {
            // Zero marks the final page. For {page1, page2, 0}, positions 0 and 1 show images and
            // position 2 shows NewFeatureLastPageFragment.
            if (imgResArr[i] == 0) {
                mFragments[i] = new NewFeatureLastPageFragment();
            } else {
                mFragments[i] = ImageFragmentFactory.newInstance(imgResArr[i]);
            }
        }

        //为了就进入的时候ViewPage第一个页面即加载完成,ViewPager加载其左右两边的页面,以便滑动时流畅显示
        mViewPager.setOffscreenPageLimit(mFragments.length);

        // getItem only returns the prebuilt array element, so position must stay within 0 to
        // mFragments.length - 1.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        });

        // Adds one dot per page, each 10dp by 10dp with 6dp of space on either side. Every dot
        // starts with the unselected background, and setSelectedDot sets the selected look later.
        for (int i = 0; i < mFragments.length; i++) {
            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.shape_border_red_big_angle);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));

            layoutParams.setMargins(DisplayUtils.dpToPx(6), 0, DisplayUtils.dpToPx(6), 0);
            dot.setLayoutParams(layoutParams);
            llIndicatorDot.addView(dot);
        }
    }

    public void initEvent() {
        mOnPageChangeListener = new ViewPageOnPageChangeListener();
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // No page-selected event fires for the initial page, so dot 0 is highlighted by hand here.
        mOnPageChangeListener.setSelectedDot(0);
    }

    /**
     * Keeps the dot row in step with the pager. Only page selection is handled; scroll progress
     * and scroll state are ignored.
     */
    class ViewPageOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedDot(position);
            // On the last page (index imgResArr.length - 1, which is 2 with three entries) the dot
            // row is hidden, because that page has its own start button. Swiping back shows the
            // row again.
            llIndicatorDot.setVisibility(position == imgResArr.length - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Walks every dot. The one at position gets an oval filled with appColorMain from
         * ShapeDrawableFactory, and all others get the border resource back, so one dot is
         * highlighted when position is in range and none when it is not.
         */
        void setSelectedDot(int position) {
            int count = llIndicatorDot.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    llIndicatorDot.getChildAt(position).setBackgroundDrawable(ShapeDrawableFactory.createOvalDrawable(R.color.appColorMain));
                } else {
                    llIndicatorDot.getChildAt(i).setBackgroundResource(R.drawable.shape_border_red_big_angle);
                }
            }
        }
    }

}
