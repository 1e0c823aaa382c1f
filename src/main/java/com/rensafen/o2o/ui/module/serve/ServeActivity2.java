/*
 * Shows a service screen: a tab strip of service tags over a fragment pager, and a list that holds
 * the shops for the chosen tag. Tags come first from a JSON string cached through SpUtils, then
 * from the network. The network result is stored back under the same key and rebuilds the tabs.
 * Choosing a tag in a grid fragment sets the title and calls getShopData, whose result replaces
 * the list's single row with a paged shop row. ViewPagerAdapter shows that row's shops three per
 * page, and tapping a shop's phone icon both dials and reports the call through getMobileEvent.
 */
package com.rensafen.o2o.ui.module.serve;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ShapeDrawableFactory;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.ServeItemBean;
import com.rensafen.o2o.data.model.ServeTagsBean;
import com.rensafen.o2o.data.model.TagBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.factory.GridViewFragmentFactory;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServeActivity2 extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.pager)
    ViewPager mViewPager;
    /**
     * Holds at most one row at a time, because ServeAdapter2.addData replaces the list instead of
     * appending.
     */
    private ServeAdapter2 mAdapter;
    private SampleFragmentPagerAdapter pagerAdapter;
    private List<ServeItemBean> mDatas = new ArrayList<>();
    /**
     * Starts empty so getCount and getTabView have an object before any tags load; it is replaced
     * by the cached or fetched tags.
     */
    private ServeTagsBean mTags = new ServeTagsBean();
    /**
     * URL prefix from the last successful shop response; the shop pages join each shop's image
     * path to it, so it is set before the row is added.
     */
    private String mUrlPrefix;
    private int tagId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serve2);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Order matters: initView gives the list its layout manager before initData attaches the
        // adapter, cached tags show before loadData replaces them, and getShopData(0) loads shops
        // for tag id 0 as the first content.
        initView();
        initData();
        initTags();
        initEvent();
        loadData();
        getShopData(0);
    }

    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Separates list rows with a 16dp divider in the background color.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), 0, DisplayUtils.dpToPx(16), ResourceUtils.getColor(R.color.background)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void initData() {
        // The adapter is anonymous so its convert can reach activity members such as the page
        // adapter, startActivity and mUrlPrefix.
        mAdapter = new ServeAdapter2(mRecyclerView, mDatas) {
            @Override
            public void convert(final ViewHolder holder, final ServeItemBean item, int position) {
                // Type 1 is the paged shop list. Shops are shown three per page, so the page count
                // is the size rounded up to a multiple of three, for example 7 shops give (7+2)/3
                // = 3 pages; at most three pages show, the rest is behind "more".
                if (item.getType() == 1) {
                    int count = Math.min(3, (item.getDataList().size() + 3 - 1) / 3);
                    final LinearLayout ll_dots = holder.getView(R.id.ll_dots);
                    // cou is the raw shop count; it decides the more link, the dots area and the
                    // pager height below.
                    int cou = item.getDataList().size();
                    ViewPager viewPager = holder.getView(R.id.viewPager);
                    viewPager.setAdapter(new ViewPagerAdapter(ServeActivity2.this.getContext(), item.getDataList()));
                    // The more link shows from 9 shops on, the most the three pages hold;
                    // INVISIBLE keeps its space so the row does not shift.
                    if (cou < 9) {
                        holder.getView(R.id.tv_more).setVisibility(View.INVISIBLE);
                    } else {
                        holder.getView(R.id.tv_more).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(ServeActivity2.this.getContext(), ServeShopMoreListActivity.class);
                                // The list screen gets the tid of the first shop, read at click
                                // time; the list has at least 9 entries on this path.
                                intent.putExtra("id",item.getDataList().get(0).getTid());
                                startActivity(intent);
                            }
                        });
                    }
                    // With 3 or fewer shops there is only one page, so the bottom area with the
                    // dots is removed.
                    if (cou <= 3) {
                        holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
                    }
                    // Height is 72dp per shop row, at most three rows: 2 shops give 144dp, while 3
                    // or more give 216dp.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(cou < 3?cou*72:216));
                    viewPager.setLayoutParams(params);
                    // A limit of 3 keeps all created pages attached, since there are at most
                    // three.
                    viewPager.setOffscreenPageLimit(3);
                    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Paints the dot at the selected position in the main color and every
                            // other dot light gray.
                            for (int i = 0; i < ll_dots.getChildCount(); i++) {
                                if (i == position) {
                                    ll_dots.getChildAt(position).setBackgroundDrawable(ShapeDrawableFactory.createOvalDrawable(R.color.appColorMain));
                                } else {
                                    ll_dots.getChildAt(i).setBackgroundDrawable(ShapeDrawableFactory.createOvalDrawable(R.color.gray_light));
                                }
                            }
                        }
                    };
                    viewPager.addOnPageChangeListener(listener);
                    // A holder can be bound again, so old dots are cleared before one 8dp dot with
                    // 4dp side margins is added per page.
                    ll_dots.removeAllViews();
                    for (int i = 0; i < count; i++) {
                        View view = new View(ServeActivity2.this.getActivity());
                        view.setBackgroundDrawable(ShapeDrawableFactory.createOvalDrawable(R.color.gray));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8));
                        layoutParams.setMargins(DisplayUtils.dpToPx(4), 0, DisplayUtils.dpToPx(4), 0);
                        view.setLayoutParams(layoutParams);
                        ll_dots.addView(view);
                    }
                    // Calling the listener directly highlights the first dot, which otherwise
                    // keeps the initial gray until a page change.
                    listener.onPageSelected(0);
                } else {
                    // Any other row type shows its text only.
                    holder.setText(R.id.tv_content, item.getText());
                }
            }

        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    private void initTags() {
        // An empty string means no tags have been cached yet, and mTags stays as it was.
        String dataStr = SpUtils.getString(AppConstants.SERVE_TAGS_KEY, "");
        if (!dataStr.isEmpty()) {
            mTags = new Gson().fromJson(dataStr, ServeTagsBean.class);
            LogUtils2.logDebug(dataStr);
        }
        // The pager adapter is created once and reused when loadData calls this method again;
        // setting it and linking the tab strip rebuild the tabs from the current mTags.
        if (pagerAdapter == null) {
            pagerAdapter = new SampleFragmentPagerAdapter(getSupportFragmentManager());
        }
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        //设置tab样式
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
            // Tab 0 starts selected, so it gets the same white that onTabSelected gives later.
            if (i == 0) {
                tab.getCustomView().setBackgroundColor(Color.WHITE);
            }
        }
    }

    public View getTabView(int position) {
        // Called only for indices below getTabCount, which follows the pager adapter's tag count,
        // so count is at least 1 here.
        int count = mTags.getTag().size();
        int width = DisplayUtils.getScreenWidth();
        View view = View.inflate(getContext(), R.layout.grid_footer_tabs, null);
        // Widens tabs to fill the screen when their minimum widths would not: with a 100px
        // minimum, 3 tags and a 1080px screen, 300 < 1080, so each tab gets at least 360px.
        if (view.getMinimumWidth() * count < width) {
            view.setMinimumWidth(width / count);
        }
        TextView tv = (TextView) view.findViewById(R.id.tvTab);
        tv.setText(mTags.getTag().get(position).getName());
        ImageView img = (ImageView) view.findViewById(R.id.ivImg);
        // The icon URL is the tag's own prefix plus its icon path, loaded center-cropped at 60dp
        // square.
        Picasso.get().load(mTags.getTag().get(position).getIconUrlPrefix() + mTags.getTag().get(position).getIcon())
                .resize(DisplayUtils.dpToPx(60), DisplayUtils.dpToPx(60)).centerCrop().into(img);
        return view;
    }

    public void initEvent() {
        // Selected tabs turn white and unselected ones light gray, which marks the current tag.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().setBackgroundColor(Color.WHITE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    tab.getCustomView().setBackgroundColor(Color.parseColor("#eeeeee"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getShopData(int tagId) {
        // The user can cancel the loading dialog; it is hidden on both response and error.
        showDialog().setCancelable(true);
        Map<String, String> args = CommonParams.buildCommonParams();
        // The tag id is sent as a string; 0 is used for the first load.
        args.put("tagId", tagId + "");
        // The request runs on an IO thread and the callbacks on the main thread, so they may touch
        // views and the adapter.
        ApiFactory.getPrimaryApi()
                .getServeShopList(args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<ServeItemBean.DataListBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<ServeItemBean.DataListBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<ServeItemBean.DataListBean>> result) {
                        // Code 0 means success; any other code shows the server's message.
                        if (result.getCode() == 0) {
                            if (result.getData().getDataList().size() != 0) {
                                // Shop logos are built from this prefix.
                                mUrlPrefix = result.getData().getUrlPrefix();
                                // The shops become one TYPE_VIEWPAGER row; addData drops the
                                // previous row, so switching tags replaces the list.
                                ServeItemBean itemBean = new ServeItemBean();
                                itemBean.setType(ServeAdapter2.TYPE_VIEWPAGER);
                                itemBean.setDataList(result.getData().getDataList());
                                itemBean.setTime(System.currentTimeMillis());
                                mAdapter.addData(itemBean);
                            } else {
                                // A tag with no shops clears the list and shows a short toast.
                                mAdapter.clearData();
                                ToastUtils.showShort(getContext(), "没有服务商家");
                            }
                        } else {
                            ToastUtils.showLong(getContext(), result.getMsg());
                        }
                        hideDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showLong(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }

    /**
     * Fetches the current tags; on failure nothing happens and the cached tags shown by initTags
     * stay.
     */
    private void loadData() {
        Map<String, String> args = CommonParams.buildCommonParams();
        ApiFactory.getPrimaryApi()
                .getServeTags(args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<ServeTagsBean>())
                .subscribe(new HttpSubscriber<HttpResult<ServeTagsBean>>() {
                    @Override
                    public void onResponse(HttpResult<ServeTagsBean> result) {
                        if (result.getCode() == 0) {
                            mTags = result.getData();
                            // Stores the tags under the key initTags reads, so a later launch can
                            // show them before this request returns.
                            PhoneUtils.putObject(AppConstants.SERVE_TAGS_KEY, mTags);
                            // Rebuilds the tabs and pager from the fresh tags.
                            initTags();
                        } else {
                            ToastUtils.showLong(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /**
     * Reports a call to the shop with this id; the response is ignored.
     */
    private void getMobileEvent(String id) {
        Map<String, String> args = CommonParams.buildCommonParams();
        args.put("id", id);
        ApiFactory.getPrimaryApi()
                .getMobile(args)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
    }

    @OnClick(R.id.iv_home)
    public void onClick(View v) {
        // Only the home icon is bound to this method; it closes the screen.
        if (v.getId() == R.id.iv_home) {
            getActivity().finish();
        }
    }

    /**
     * Supplies one grid fragment per tag, created on demand by FragmentStatePagerAdapter.
     */
    private class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            GridViewFragmentFactory fragmentFactory = new GridViewFragmentFactory();
            Bundle args = new Bundle();
            // Each fragment gets the whole tag set and its own position.
            args.putSerializable("data", mTags);
            args.putInt("position", position);
            fragmentFactory.setArguments(args);
            // A grid click passes a TagBean: its name becomes the title and its id loads that
            // tag's shops.
            fragmentFactory.setItemClickListener(new CommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object o, int position) {
                    tv_title.setText(((TagBean) o).getName());
                    getShopData(((TagBean) o).getId());
                }
            });
            return fragmentFactory;
        }

        @Override
        public int getCount() {
            // No tag list yet means no pages and therefore no tabs.
            return mTags.getTag() == null ? 0 : mTags.getTag().size();
        }
    }

    /**
     * Splits the shop list into pages of three, each shown in one of three fixed RecyclerViews, so
     * at most three pages, which means 9 shops; the "more" link lists the others.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private List<ServeItemBean.DataListBean> mDataList;
        private Context mContext;
        /**
         * Three RecyclerViews, one per page position, reused each time that page is instantiated.
         */
        private List<RecyclerView> viewList = new ArrayList<>();

        ViewPagerAdapter(Context context, List<ServeItemBean.DataListBean> list) {
            mContext = context;
            mDataList = list;
            RecyclerView recyclerView1 = new RecyclerView(getActivity());
            RecyclerView recyclerView2 = new RecyclerView(getActivity());
            RecyclerView recyclerView3 = new RecyclerView(getActivity());
            recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView1.addItemDecoration(new RecycleViewDivider(getContext(), 0, DisplayUtils.dpToPx(1), ResourceUtils.getColor(R.color.background)));
            recyclerView2.addItemDecoration(new RecycleViewDivider(getContext(), 0, DisplayUtils.dpToPx(1), ResourceUtils.getColor(R.color.background)));
            recyclerView3.addItemDecoration(new RecycleViewDivider(getContext(), 0, DisplayUtils.dpToPx(1), ResourceUtils.getColor(R.color.background)));
            viewList.add(recyclerView1);
            viewList.add(recyclerView2);
            viewList.add(recyclerView3);
        }

        @Override
        public int getCount() {
            // Pages are the shop count divided by three, rounded up and capped at 3: 10 shops give
            // min(3, 4) = 3 pages, so the tenth shop is left out of the pages.
            return Math.min(viewList.size(), (mDataList.size() + 3 - 1) / 3);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the RecyclerView itself, so the page key is the view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Takes up to three shops starting at index position*3, clipped at the list end: with
            // 7 shops, page 2 gets indices 6 to 7, one shop.
            List<ServeItemBean.DataListBean> list = mDataList.subList(position * 3, mDataList.size() < position * 3 + 3 ? mDataList.size() : position * 3 + 3);
            CommonAdapter adapter = new CommonAdapter<ServeItemBean.DataListBean>(mContext, list, R.layout.serve_viewpager_item) {
                @Override
                public void convert(ViewHolder holder, final ServeItemBean.DataListBean dataBean, int position) {
                    holder.setText(R.id.tv_title, dataBean.getTitle());
                    holder.setText(R.id.tv_subtitle, dataBean.getShortTitle());
                    // The logo URL joins mUrlPrefix from the latest shop response with the shop's
                    // image path, and the app logo is both placeholder and error image.
                    holder.loadImageWithPlaceholderAndError(R.id.iv_logo, mUrlPrefix + dataBean.getImgUrl(),R.mipmap.ic_home_logo,R.mipmap.ic_home_logo);
                    holder.getView(R.id.iv_mobile).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials the shop, then reports the call.
                            PhoneUtils.call(dataBean.getMobile());
                            getMobileEvent(dataBean.getId()+"");
                        }
                    });
                }
            };
            RecyclerView recyclerView = viewList.get(position);
            recyclerView.setAdapter(adapter);
            // A row tap opens the shop details with the shop's id and phone.
            adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object o, int position) {
                    ServeItemBean.DataListBean dataBean = (ServeItemBean.DataListBean) o;
                    Intent intent = new Intent();
                    intent.setClass(getContext(), ServeShopDetailsActivity.class);
                    intent.putExtra("id", dataBean.getId());
                    intent.putExtra("phone", dataBean.getMobile());
                    startActivity(intent);
                }
            });
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing by position works because each position always maps to the same
            // RecyclerView in viewList.
            container.removeView(viewList.get(position));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
