/*
 * Shows one goods item as a three-page swipeable screen, loading its details from the server with
 * the id passed in the launching intent. On a successful response it fills the parallel title and
 * fragment lists, then attaches `TabAdapter` to the pager and tab bar. Until then both lists are
 * empty and no adapter is set. The activity is registered on the default EventBus from `onCreate`
 * to `onDestroy`. Each `DragLayout` event from the first page flips the title bar's visibility and
 * switches pager swiping on or off.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.GoodsDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.home.verticalslide.DragLayout;
import com.rensafen.o2o.ui.widget.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPagerEx viewPager;
    /**
     * Pages of the pager, kept in the same order as `list_Title`; filled only in a successful
     * response.
     */
    private List<Fragment> list_fragment = new ArrayList<>();
    /**
     * Tab titles; their count is the adapter's page count, so `list_fragment` must hold at least
     * this many entries.
     */
    private List<String> list_Title = new ArrayList<>();
    private TabAdapter fAdapter;
    private GoodsDetailsFragment mGoodsDetailsFragment;
    private GoodsImageDetailsFragment mGoodsImageDetailsFragment;
    private GoodsCommentFragment mGoodsCommentFragment;
    /**
     * Server result; assigned only when the response code is 0.
     */
    private GoodsDetailsBean detailsBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Registered before the request so events from the pages are delivered; the matching
        // `unregister` is in `onDestroy`.
        EventBus.getDefault().register(this);
        initView();
        loadData();
    }

    private void loadData() {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        // The id may have been stored as a long or an int. `getLongExtra` returns its default when
        // the stored value is an int, so an int extra of 42 still yields 42. A missing id sends
        // "0".
        params.put("numIid", getIntent().getLongExtra("id", getIntent().getIntExtra("id", 0)) + "");
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // views can be touched in the callbacks.
        addSubscription(ApiFactory.getPrimaryApi()
                .getGoodsDetails(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<GoodsDetailsBean>())
                .subscribe(new HttpSubscriber<HttpResult<GoodsDetailsBean>>() {
                    @Override
                    public void onResponse(HttpResult<GoodsDetailsBean> response) {
                        hideDialog();
                        // Code 0 means success; any other code shows the server message and closes
                        // the screen, since there is nothing to display.
                        if (response.getCode() == 0) {
                            list_Title.add("商品");
                            list_Title.add("详情");
                            list_Title.add("评价");
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                            tabLayout.addTab(tabLayout.newTab().setText(list_Title.get(0)));
                            tabLayout.addTab(tabLayout.newTab().setText(list_Title.get(1)));

                            detailsBean = response.getData();
                            // The first page gets the whole bean as a JSON string, the image page
                            // only the description, and the comment page only the `numIid`.
                            mGoodsDetailsFragment = GoodsDetailsFragment.newInstance(new Gson().toJson(detailsBean));
                            mGoodsImageDetailsFragment = GoodsImageDetailsFragment.newInstance(detailsBean.getData().getDescript());
                            mGoodsCommentFragment = GoodsCommentFragment.newInstance(detailsBean.getData().getNumIid());

                            list_fragment.add(mGoodsDetailsFragment);
                            list_fragment.add(mGoodsImageDetailsFragment);
                            list_fragment.add(mGoodsCommentFragment);

                            fAdapter = new TabAdapter(getSupportFragmentManager());
                            // With three pages, a limit of 2 keeps every page alive while swiping
                            // between them.
                            viewPager.setOffscreenPageLimit(2);
                            viewPager.setAdapter(fAdapter);
                            // `setupWithViewPager` fills the tab bar from the adapter's page
                            // titles and keeps tab selection and swiping in step.
                            tabLayout.setupWithViewPager(viewPager);
                        } else {
                            ToastUtils.showToast(getContext(), response.getMsg());
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(String str) {
                        // On a transport failure the dialog is closed and the screen finishes,
                        // because no page can be built.
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                        hideDialog();
                        getActivity().finish();
                    }
                }));
    }

    private void initView() {
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each event from the first page's drag layout toggles between the title-shown and
     * title-hidden states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DragLayout event) {
        // The visibility is read before the flip on the next line, so paging ends up enabled
        // exactly when the title becomes hidden. Swapping these two lines would invert that.
        viewPager.setPagingEnabled(tv_title.getVisibility() == View.VISIBLE);
        tv_title.setVisibility(tv_title.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the activity's lists directly, so it must be created only after they are filled.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = list_fragment.get(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index within the list; with three titles, position 4 maps to
            // index 1.
            return list_Title.get(position % list_Title.size());
        }
    }
}
