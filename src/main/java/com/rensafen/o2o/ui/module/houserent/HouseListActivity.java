/*
 * Lists houses for sale or rent, chosen by the type extra, with paging, pull to refresh and filter
 * dialogs. loadList is the only path to the server. It sends the type, the page and every chosen
 * condition, replaces the rows for page 1 and appends them otherwise, and records the page index,
 * page total and image prefix. initFilter fetches the filter choices once into mFilter, and the
 * dialogs write into mConditions and then reload from page 1. mLoading blocks a second page
 * request while one is pending.
 */
package com.rensafen.o2o.ui.module.houserent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.houserent.model.HouseBean;
import com.rensafen.o2o.ui.module.houserent.model.IdNameBean;
import com.rensafen.o2o.ui.module.houserent.model.NameValueBean;
import com.rensafen.o2o.ui.module.houserent.model.SearchFilterBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 房源列表（type 1 出售，2 出租）：顶部可折叠的头部与筛选栏（区域、价格、户型、更多、排序），
 * 下拉刷新，滑到底部加载下一页，点击进入详情
 */
public class HouseListActivity extends BaseActivity {

    RecyclerView mRV;
    PullRefreshLayout mRefresh;
    View mTopHeader;
    View mTopToolView;

    /**
     * 1 means sale, and any other value is shown as rent in titles and prices. It is also sent as
     * the type parameter.
     */
    private int mType;
    /**
     * Last page loaded and the total reported by the server; the next page is requested only while
     * mPageIndex < mPageTotal.
     */
    private int mPageIndex = 1;
    private int mPageTotal = 1;
    /**
     * True from the start of a request until its response or error, so scroll callbacks don't
     * start duplicate page loads.
     */
    private boolean mLoading;
    /**
     * Prefix for relative image paths, updated from each list response that carries one.
     */
    private String mUrlPrefix = "";
    private SearchFilterBean mFilter;
    /**
     * 已选的筛选条件，键为筛选项的名称（与 init 返回的字段同名）
     */
    private Map<String, String> mConditions = new HashMap<>();
    /**
     * Backing list shared with the adapter; it is cleared only when a page 1 response arrives.
     */
    private List<HouseBean> mDatas = new ArrayList<>();
    private HFCommonAdapter<HouseBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Defaults to 1 when the caller sends no type.
        mType = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.middle_title)).setText(mType == 1 ? "二手房" : "租房");
        initList();
        initFilter();
        loadList(1);
    }

    private void initList() {
        mRV.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HFCommonAdapter<HouseBean>(getContext(), mDatas, R.layout.item_house_list) {
            @Override
            public void convert(ViewHolder holder, HouseBean item, int position) {
                holder.setText(R.id.house_list_title, item.title);
                // Joins house type, area with ㎡, and orientation, separated by slashes.
                holder.setText(R.id.house_list_prop, item.fullHouseType + "/" + item.buildingArea + "㎡/" + item.orientation);
                // The price is truncated to an int, so 235.8 shows as 235万 for sale, and the rent
                // unit is used for other types.
                holder.setText(R.id.house_list_price, ((int) item.price) + (mType == 1 ? "万" : "元/月"));
                holder.getView(R.id.house_list_unit_price).setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
                // unitPrice is multiplied by 10000 and truncated, so 2.35 gives 23500元/㎡. The view
                // is hidden for rentals but still filled.
                holder.setText(R.id.house_list_unit_price, (int) (item.unitPrice * 10000) + "元/㎡");
                // The image URL is mUrlPrefix plus the relative path, and it is loaded only when
                // img is non-empty.
                if (!TextUtils.isEmpty(item.img)) {
                    Picasso.get().load(mUrlPrefix + item.img).into((ImageView) holder.getView(R.id.house_list_img));
                }
            }
        };
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<HouseBean>() {
            @Override
            public void onItemClick(View view, HouseBean house, int position) {
                Intent intent = new Intent(getContext(), HouseDetailActivity.class);
                intent.putExtra("type", mType);
                intent.putExtra(HouseDetailActivity.ID, house.id);
                startActivity(intent);
            }
        });
        mRV.setAdapter(mAdapter);
        mRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This runs on every scroll callback. The bottom check, the loading flag and the
                // page bound together keep it to one request per page.
                if (!recyclerView.canScrollVertically(1) && !mLoading && mPageIndex < mPageTotal) {
                    loadList(mPageIndex + 1);
                }
            }
        });
        mRefresh.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, which replaces the rows when the response arrives.
                loadList(1);
            }
        });
    }

    private void initFilter() {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("type", "" + mType);
        // Filter choices are loaded once. Until they arrive mFilter is null, and the filter tabs
        // show no dialog.
        ApiFactory.getPrimaryApi().postInit(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<SearchFilterBean>())
                .subscribe(new HttpSubscriber<HttpResult<SearchFilterBean>>() {
                    @Override
                    public void onResponse(HttpResult<SearchFilterBean> result) {
                        if (result.getCode() == 0) {
                            mFilter = result.getData();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    private void loadList(final int pageIndex) {
        // Set before the request so the scroll listener can't start another request in the
        // meantime.
        mLoading = true;
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("type", "" + mType);
        params.put("pageIndex", "" + pageIndex);
        // Only conditions still in mConditions are sent; clearing a choice removes its key instead
        // of sending an empty value.
        params.putAll(mConditions);
        ApiFactory.getPrimaryApi().postList(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<HouseBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<HouseBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<HouseBean>> result) {
                        // The loading flag and refresh spinner are reset first, so any outcome,
                        // including a failure code, frees the next request.
                        mLoading = false;
                        mRefresh.setRefreshing(false);
                        if (result.getCode() != 0 || result.getData() == null) {
                            ToastUtils.show(getContext(), result.getMsg());
                            return;
                        }
                        HttpResultList<HouseBean> list = result.getData();
                        // Page 1 replaces the list, and any other page appends to it.
                        if (pageIndex == 1) {
                            mDatas.clear();
                        }
                        if (list.getDataList() != null) {
                            mDatas.addAll(list.getDataList());
                        }
                        // The page index advances only on success, so a failed page is requested
                        // again on the next scroll to the bottom.
                        mPageIndex = pageIndex;
                        mPageTotal = list.getPageTotal();
                        if (list.getUrlPrefix() != null) {
                            mUrlPrefix = list.getUrlPrefix();
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        mLoading = false;
                        mRefresh.setRefreshing(false);
                        ToastUtils.show(getContext(), msg);
                    }
                });
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.middle_title:
                finish();
                break;
            case R.id.top_tool_tab1:
                // Areas arrive as id and name pairs and become a map from name to id in server
                // order. Two areas with the same name collapse into the last one.
                if (mFilter != null && mFilter.rentsaleArea != null) {
                    Map<String, String> areas = new LinkedHashMap<>();
                    for (IdNameBean area : mFilter.rentsaleArea) {
                        areas.put(area.name, area.id);
                    }
                    showChoices("区域", "rentsaleArea", areas, (TextView) v);
                }
                break;
            case R.id.top_tool_tab2:
                // A null mFilter passes null, which the list overload of showChoices ignores.
                showChoices("价格", "price", mFilter == null ? null : mFilter.price, (TextView) v);
                break;
            case R.id.top_tool_tab3:
                showChoices("户型", "houseType", mFilter == null ? null : mFilter.houseType, (TextView) v);
                break;
            case R.id.top_tool_tab4:
                showMore();
                break;
            case R.id.top_tool_tab5:
                showChoices("排序", "sortParam", mFilter == null ? null : mFilter.sortParam, (TextView) v);
                break;
        }
    }

    /**
     * 更多：先选筛选项，再选它的值
     */
    private void showMore() {
        if (mFilter == null) {
            return;
        }
        // names, keys and values are parallel. The index picked in the dialog selects the label,
        // the condition key and the choice list together, so all three must stay in the same
        // order.
        final String[] names = {"面积", "建筑类型", "朝向", "楼层", "装修", "房屋性质", "户型结构", "是否满2年"};
        final String[] keys = {"buildingArea", "buildingType", "orientation", "currentfloor", "decoration", "houseProperty", "houseStructure", "isTwoYear"};
        final List<List<NameValueBean>> values = new ArrayList<>();
        values.add(mFilter.buildingArea);
        values.add(mFilter.buildingType);
        values.add(mFilter.orientation);
        values.add(mFilter.currentfloor);
        values.add(mFilter.decoration);
        values.add(mFilter.houseProperty);
        values.add(mFilter.houseStructure);
        values.add(mFilter.isTwoYear);
        new AlertDialog.Builder(getContext()).setTitle("更多").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No tab is passed, so these choices change the list but not any tab text.
                showChoices(names[which], keys[which], values.get(which), null);
            }
        }).show();
    }

    private void showChoices(String title, String key, List<NameValueBean> choices, TextView tab) {
        // A filter group missing from the init response shows no dialog.
        if (choices == null) {
            return;
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (NameValueBean choice : choices) {
            // Order follows the server list, and a duplicate name keeps the last value.
            map.put(choice.name, choice.value);
        }
        showChoices(title, key, map, tab);
    }

    /**
     * 第一项“不限”清除该条件；选中后从第一页重新加载
     */
    private void showChoices(final String title, final String key, Map<String, String> choices, final TextView tab) {
        final List<String> names = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        // Index 0 is always 不限 with a null value, so dialog index i lines up with entry i of
        // values.
        names.add("不限");
        values.add(null);
        for (Map.Entry<String, String> entry : choices.entrySet()) {
            names.add(entry.getKey());
            values.add(entry.getValue());
        }
        new AlertDialog.Builder(getContext()).setTitle(title)
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            mConditions.remove(key);
                        } else {
                            mConditions.put(key, values.get(which));
                        }
                        if (tab != null) {
                            // The tab goes back to its title when the condition is cleared, and
                            // otherwise shows the chosen name.
                            tab.setText(which == 0 ? title : names.get(which));
                        }
                        // Any change starts again from page 1 with the new conditions.
                        loadList(1);
                    }
                }).show();
    }
}
