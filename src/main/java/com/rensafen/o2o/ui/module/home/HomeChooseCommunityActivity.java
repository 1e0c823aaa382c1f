/*
 * Lists the communities cached with the home page data and returns the tapped one to the caller.
 * loadData parses the JSON saved under MAIN_HOME_KEY into IndexBean and hands its communities to
 * onSuccess as a single page, with pull-to-refresh off. If nothing is cached it only shows a toast
 * asking for a home page refresh. A tap sets RESULT_OK with the community's id and name under
 * COMMUNITY_ID and COMMUNITY_NAME, then finishes.
 */
package com.rensafen.o2o.ui.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.IndexBean;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.List;

/**
 * 选择小区
 */
public class HomeChooseCommunityActivity extends BaseListActivity<IndexBean.CommunitysBean> {

    /**
     * Keys of the result extras the caller reads back.
     */
    public static final String COMMUNITY_ID = "community_id";
    public static final String COMMUNITY_NAME = "community_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("选择小区");
        initView();
        loadData(1);
    }

    private void initView() {
        // The list comes from stored data, so there is nothing to pull-refresh.
        mPullRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
        // Each row shows the community name in the bank_name text of layout_bank_item.
        mAdapter = new ListCommonAdapter<IndexBean.CommunitysBean>(getContext(), mData, R.layout.layout_bank_item) {
            @Override
            public void convert(ViewHolder holder, IndexBean.CommunitysBean o, int position) {
                holder.setText(R.id.bank_name, o.getName());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                IndexBean.CommunitysBean bean = (IndexBean.CommunitysBean) o;
                Intent intent = new Intent();
                intent.putExtra(COMMUNITY_ID, bean.getId());
                intent.putExtra(COMMUNITY_NAME, bean.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void loadData(int pageIndex) {
        // Communities come from the cached home page data
        String homeJson = SpUtils.getString(AppConstants.MAIN_HOME_KEY, "");
        // An empty cached string means the home page data was never saved, so no list is built.
        if (!homeJson.isEmpty()) {
            List<IndexBean.CommunitysBean> beans = new Gson().fromJson(homeJson, IndexBean.class).getCommunitys();
            onSuccess(1, 1, beans);
            // Set again after onSuccess so the list stays without pull-to-refresh.
            mPullRefreshLayout.setEnabled(false);
        } else {
            ToastUtils.showToast(this, "获取数据失败，请刷新首页数据后尝试。");
        }
    }
}
