/*
 * Shows goods in tabs: one tab per category fetched from the server, plus a fixed first tab with
 * cid "0", each tab backed by a GoodsList1Fragment for its cid. onCreate sets the title from
 * V2HomeFragment.mCommunity, wires the tab strip and the cart button, then requests the category
 * list. The response builds the pager adapter and preselects the tab whose cid matches the "cid"
 * extra, while a failed request closes the screen. onResume rebuilds the title and, if the
 * community changed, refreshes the adapter and the current tab's fragment.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.login.LoginActivity;

import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsList2Activity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager mViewPager;
    @BindView(R.id.fab_cart)
    FloatingActionButton fab_cart;

    /**
     * Null until the category request succeeds, which is why onResume checks it before refreshing.
     */
    private SampleFragmentPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list2);
        // onResume formats the same string, so the two match as long as the community has not
        // changed.
        setMidTitle(String.format("%s", V2HomeFragment.mCommunity));
        initView();
        loadData();
    }

    private void initView() {
        // The tabs take their titles from the adapter's getPageTitle once loadData sets an adapter
        // on the pager.
        tabLayout.setupWithViewPager(mViewPager);
        fab_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart needs a signed-in user; without one the login screen opens instead.
                if (UserAccount.isLogin()) {
                    startActivity(GoodsCartActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    private void loadData() {
        // The dialog stays up until the response or error callback hides it.
        showDialog();
        Map<String, String> map = CommonParams.buildCommonParams();
        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // can touch the pager and tabs directly.
        Subscription subscription = ApiFactory.getPrimaryApi().getGoodsCategoryList(map)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<JsonObject>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<JsonObject>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<JsonObject>> result) {
                        hideDialog();
                        // Only code 0 builds tabs; any other code shows a warning and closes the
                        // activity.
                        if (result.getCode() == 0) {
                            // This is the category to preselect. It defaults to 0 when the extra
                            // is absent, which leaves the first tab selected.
                            int selectedCid = getIntent().getIntExtra("cid", 0);
                            // The arrays are one longer than the category list: index 0 is the
                            // fixed first tab, and category i-1 goes to index i.
                            String[] tabs = new String[result.getData().getDataList().size() + 1];
                            String[] cids = new String[result.getData().getDataList().size() + 1];
                            tabs[0] = "全部";
                            cids[0] = "0";
                            int position = 0;
                            // Example: for categories with cid 5 and 9 and a cid extra of 9, tabs
                            // become [fixed, name5, name9], cids become ["0","5","9"], and
                            // position ends at 2.
                            for (int i = 1; i < cids.length; i++) {
                                tabs[i] = result.getData().getDataList().get(i - 1).get("name").getAsString();
                                cids[i] = result.getData().getDataList().get(i - 1).get("cid").getAsString();
                                // A cid that is not an integer throws here and is only skipped for
                                // matching; its tab is still added.
                                try {
                                    if (Integer.valueOf(cids[i]) == selectedCid) {
                                        position = i;
                                    }
                                } catch (Exception e) {
                                }
                            }
                            mAdapter = new SampleFragmentPagerAdapter(getSupportFragmentManager(), tabs, cids);
                            mViewPager.setAdapter(mAdapter);
                            // The pager already starts on page 0, so only a match elsewhere moves
                            // both the pager and the tab.
                            if (position != 0) {
                                mViewPager.setCurrentItem(position);
                                tabLayout.getTabAt(position).select();
                            }
                        } else {
                            ToastUtils.showWarning(getContext(), getString(R.string.toast_request_failed));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showWarning(getContext(), getString(R.string.toast_request_failed));
                        hideDialog();
                        getActivity().finish();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item opens the search screen; every item, including this one, still goes to
        // the base handler.
        if (item.getItemId() == R.id.action_search) {
            startActivity(GoodsSearchActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A mismatch with the shown title means the community changed while this screen was in the
        // background.
        String title = String.format("%s", V2HomeFragment.mCommunity);
        if (!TextUtils.equals(title, getMidTitle())) {
            setMidTitle(title);
            if (mAdapter != null) {
                // With the default item positions, notifyDataSetChanged keeps the existing
                // fragments, so the current page's fragment is told to refresh explicitly.
                mAdapter.notifyDataSetChanged();
                GoodsList1Fragment fragment = mAdapter.getItemFragment(mViewPager.getCurrentItem());
                // Null when the current position has no fragment recorded by getItem.
                if (fragment != null) {
                    fragment.refreshView();
                }
            }
        }
    }

    /**
     * Creates one GoodsList1Fragment per cid and records each by position, so onResume can reach
     * the fragment on screen.
     */
    private class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        private Map<Integer, Fragment> mFragmetns;
        String cids[];
        String[] tabs;

        SampleFragmentPagerAdapter(FragmentManager fm, String[] tabs, String[] cids) {
            super(fm);
            this.tabs = tabs;
            this.cids = cids;
            // Setting the offscreen limit to the tab count keeps every created page attached
            // instead of tearing down distant tabs.
            mViewPager.setOffscreenPageLimit(tabs.length);
            mFragmetns = new ArrayMap<>();
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager has no fragment for
            // the position yet; the new fragment is also recorded in the map.
            Fragment fragment = GoodsList1Fragment.newInstance(cids[position]);
            mFragmetns.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        /**
         * Returns null for any position whose fragment was not created through getItem.
         */
        public GoodsList1Fragment getItemFragment(int index) {
            return (GoodsList1Fragment) mFragmetns.get(index);
        }
    }
}
