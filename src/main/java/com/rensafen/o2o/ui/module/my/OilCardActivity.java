/*
 * Shows the user's oil cards as two swipeable pages tied to a TabLayout. Each page is an
 * OilCardFragment whose card type string is derived from its position.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;

/**
 * 我的油卡: one OilCardFragment tab per card type, "1" 中国石油 and "2" 中国石化.
 */
public class OilCardActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order layout is reused here, so it must provide the pager and tabLayout views found
        // below.
        setContentView(R.layout.activity_my_order);
        setMidTitle("我的油卡");
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            String tabs[] = {"中国石油", "中国石化"};

            @Override
            public Fragment getItem(int position) {
                // Position 0 gives type "1" and position 1 gives type "2", as strings, matching
                // the order of the tab titles.
                return OilCardFragment.newInstance("" + (position + 1));
            }

            @Override
            public int getCount() {
                // The page count follows the titles array, so a new card type needs a new title
                // here.
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
