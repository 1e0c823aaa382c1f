/*
 * Shows four order tabs in a ViewPager linked to a TabLayout. The inner pager adapter maps each
 * tab position to a new order-list fragment, and the tabs array supplies both the page count and
 * the titles.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        setMidTitle("我的订单");
        initView();
    }

    private void initView() {
        // There are only four pages, so a limit of 4 keeps every tab's fragment alive while the
        // user switches between tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new SampleFragmentPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(mViewPager);
    }

    private class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles follow positions 0 to 3. getCount uses the array's length, so any added title
         * needs a matching case in getItem.
         */
        String tabs[] = {"待评价", "待收货", "已取消", "全部"};

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 2 maps to MyOrder3Fragment. Any position outside the switch falls back to
            // MyOrder1Fragment.
            switch (position) {
                case 0:
                    return MyOrder0Fragment.newInstance();
                case 1:
                    return MyOrder1Fragment.newInstance();
                case 2:
                    return MyOrder3Fragment.newInstance();
                case 3:
                    return MyOrder4Fragment.newInstance();
            }
            return MyOrder1Fragment.newInstance();
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }
}
