/*
 * Shows goods grouped by category in swipeable tabs, under a title bar stretched to sit behind the
 * status bar. After the view is created, the layout is adjusted and the category list is requested
 * once. The reply builds one tab per category plus a leading all-goods tab, and each page is a
 * GoodsList1Fragment keyed by its category id. A failed request shows a toast and closes the host
 * activity. The cart button in the title sends users who are not logged in to login first.
 */
package com.rensafen.o2o.ui.module.good;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.home.GoodsCartActivity;
import com.rensafen.o2o.ui.module.home.GoodsList1Fragment;
import com.rensafen.o2o.ui.module.login.LoginActivity;

import java.util.Map;

/**
 * 商品列表 界面: 分类列表, 商品列表
 */
public class V2GoodListFragment extends BaseFragment {

    /**
     * Created only when the category reply arrives and null until then, so nothing may read it
     * before refreshData succeeds.
     */
    private SampleFragmentPagerAdapter mAdapter;

    @BindView(R.id.title)
    protected View mTitle;

    @BindView(R.id.content)
    protected LinearLayout mLayout;

    @BindView(R.id.tabLayout)
    protected TabLayout tabLayout;

    @BindView(R.id.pager)
    protected ViewPager mViewPager;


    @Override
    public View initLayoutView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_good_list_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layout must be adjusted and the tabs tied to the pager before the request, because the
        // reply sets the adapter and selects a tab through tabLayout.
        initView();
        refreshData();
    }


    private void initView() {
        initFullScreen();
        // Links the tabs to the pager so tab titles come from the adapter's getPageTitle once an
        // adapter is set; until then no tabs show.
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void initFullScreen() {
        /*设置title可以覆盖在statusbar*/
        ViewGroup.LayoutParams layoutParams = mTitle.getLayoutParams();
        // Assumes the host is a BaseActivity; any other host fails this cast.
        int statusbarHeight = ((BaseActivity) getActivity()).getStatusBarHeight();
        // The title grows by the status-bar height and pads its content down by the same amount,
        // so its visible part keeps its size while its background extends under the status bar.
        layoutParams.height += statusbarHeight;
        mTitle.setPadding(0, statusbarHeight, 0, 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The content is pushed down by 48dp plus the status bar; for example, with 3x density and
        // a 72px status bar, the margin is 144 + 72 = 216px.
        params.topMargin = DisplayUtils.dpToPx(48.0F);
        params.topMargin += statusbarHeight;
        mLayout.setLayoutParams(params);
    }

    private void refreshData() {

        // Only the shared parameters are sent; the category request adds no filter of its own.
        Map<String, String> params = CommonParams.buildCommonParams();

        // The request runs on the io scheduler and the reply is delivered on the main thread,
        // where the views are touched.
        addSubscription(ApiFactory
                .getPrimaryApi()
                .getGoodsCategoryList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<JsonObject>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<JsonObject>> body) {
                        if (body.getCode() == 0) {
                            // Both arrays are one longer than the category list because slot 0 is
                            // the all-goods tab with category id "0".
                            String[] tabs = new String[body.getData().getDataList().size() + 1];
                            String[] cids = new String[body.getData().getDataList().size() + 1];
                            int select_index = 0;
                            tabs[0] = "全部";
                            cids[0] = "0";
                            // Example: categories [A cid 5, B cid 0] give tabs [全部, A, B], cids
                            // ["0","5","0"] and select_index 2; if several cids parse to 0, the
                            // last one wins.
                            for (int i = 1; i < body.getData().getDataList().size() + 1; ++i) {
                                tabs[i] = body.getData().getDataList().get(i - 1).get("name").getAsString();
                                cids[i] = body.getData().getDataList().get(i - 1).get("cid").getAsString();
                                // A cid that is not a number throws here and is ignored, and that
                                // tab is still shown.
                                try {
                                    if (Integer.valueOf(cids[i]) == 0) {
                                        select_index = i;
                                    }
                                } catch (Exception e){

                                }
                            }
                            // A new adapter replaces any earlier one and holds the two arrays by
                            // reference.
                            mAdapter = new SampleFragmentPagerAdapter(getChildFragmentManager(), tabs, cids);
                            mViewPager.setAdapter(mAdapter);
                            // Index 0 is already the pager's first page, so only another match
                            // needs an explicit switch of both the pager and the tab.
                            if (select_index != 0) {
                                mViewPager.setCurrentItem(select_index);
                                tabLayout.getTabAt(select_index).select();
                            }
                        } else {
                            // A nonzero code closes the whole host activity rather than showing an
                            // empty list.
                            ToastUtils.showLong(getContext(), getString(R.string.toast_request_failed));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Network or parsing failures take the same path as a nonzero code.
                        ToastUtils.showLong(getContext(), getString(R.string.toast_request_failed));
                        getActivity().finish();
                    }
                }));
    }

    /**
     * Pager adapter whose page count and titles come from the tab array and whose pages are built
     * per category id.
     */
    private class SampleFragmentPagerAdapter extends FragmentPagerAdapter {
        String[] tabs;
        String[] cids;

        /**
         * Remembers the last fragment built for each position so getItemFragment can find it.
         */
        private Map<Integer, Fragment> mFragmetns;

        SampleFragmentPagerAdapter(FragmentManager fm, String[] tabs, String[] cids) {
            super(fm);
            this.tabs = tabs;
            this.cids = cids;

            // Keeping every page off screen means each category fragment is built once and keeps
            // its state while tabs are switched.
            mViewPager.setOffscreenPageLimit(tabs.length);
            mFragmetns = new ArrayMap<>();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when the fragment manager has no page for the position;
            // each call overwrites that position's entry in the map.
            Fragment t = GoodsList1Fragment.newInstance(cids[position]);
            mFragmetns.put(position, t);
            return t;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        public GoodsList1Fragment getItemFragment(int index) {
            // Returns null for a position whose page has not been built yet.
            if (mFragmetns == null) return null;
            return (GoodsList1Fragment) mFragmetns.get(index);
        }
    }

    @OnClick(R.id.title_go_cart)
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_go_cart:
                // The cart needs a logged-in user; otherwise the login screen opens and the cart
                // does not.
                if (!UserAccount.isLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(GoodsCartActivity.class);
                break;

        }
    }
}
