/*
 * Gives a ViewPager its fragments from a list supplied by the caller, with optional titles, and
 * lets the list be swapped through refreshData. getItemId and getItemPosition work together so
 * that after a swap, pages whose fragment instance is gone are recreated.
 */
package com.rensafen.o2o.ui.module.smartvoice;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CommonTagViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public CommonTagViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
        // Without titles, getPageTitle returns an empty string for every page.
        mTitles =null;
    }
    public CommonTagViewPagerAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles =titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for an empty list.
        if (mFragments == null || mFragments.size() == 0) {
            return null;
        }
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        if (mFragments != null) {
            return mFragments.size();
        }
        return 0;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles != null) {
            // The titles list must be at least as long as the fragment list, or get throws.
            return mTitles.get(position);
        }
        return "";
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the fragment instance's identity, so a different fragment at the same
        // position gets a new id rather than reusing the old one.
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop a page whose fragment is no longer in the list; an
        // index found in the list lets a moved fragment keep its page.
        int index = mFragments == null ? -1 : mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * Stores the new list by reference and asks the pager to recheck every page.
     */
    public void refreshData(List<Fragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
    }
}
