/*
 * Lets the user pick one house to report as wrong, from a list passed in as JSON under the
 * house_data extra rather than fetched. loadData parses that list, clears every selection flag and
 * hands the list to BaseListActivity.onSuccess as a single page. Tapping a row makes it the only
 * checked item, tracked in mCheckBean. The next button then opens MyHousesReportConfirmActivity
 * with the chosen house as JSON and the TYPE_FROM_AUTHING source.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.MyHouseBean;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.List;

public class MyHousesReportActivity extends BaseListActivity<MyHouseBean> {
    @BindView(R.id.btn_next)
    protected Button mBtnNext;
    /**
     * The currently checked house, or null until a row is tapped; goNext refuses to continue while
     * it is null.
     */
    private MyHouseBean mCheckBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("房屋报错");
        initView();
        loadData(1);
    }

    private void initView() {
        mBtnNext.setVisibility(View.VISIBLE);
        // Pull-to-refresh is turned off because the list comes only from the intent extra, so
        // there is nothing to reload.
        mPullRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1), ResourceUtils.getColor(R.color.background)));

        mAdapter = new ListCommonAdapter<MyHouseBean>(getContext(), mData, R.layout.item_auth_house_new) {
            @Override
            public void convert(ViewHolder holder, MyHouseBean bean, int position) {
                holder.getView(R.id.item_top_tip).setVisibility(View.GONE);
                holder.getView(R.id.item_func).setVisibility(View.GONE);
                holder.getView(R.id.house_state).setVisibility(View.VISIBLE);
                holder.getView(R.id.item_info).setVisibility(View.VISIBLE);
                holder.setText(R.id.community_name, "社区：" + bean.cellName);
                holder.setText(R.id.building_name, "楼栋：" + bean.vhcell);
                holder.setText(R.id.room_no, "房号：" + bean.vhnum);
                // The check icon follows each bean's isCheck flag, so a full notifyDataSetChanged
                // after a tap redraws both the old and the new selection.
                if (bean.isCheck) {
                    ((ImageView) holder.getView(R.id.house_state)).setImageResource(R.mipmap.ic_pay_check_checked);
                } else {
                    ((ImageView) holder.getView(R.id.house_state)).setImageResource(R.mipmap.ic_pay_check);
                }
            }
        };
        TextView textView = new TextView(this);
        textView.setText("请选择报错的小区：");
        mAdapter.addHeader(textView);

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<MyHouseBean>() {
            @Override
            public void onItemClick(View itemView, MyHouseBean myHouseBean, int position) {
                // Clearing the previous bean first keeps at most one row checked; tapping the row
                // that is already checked leaves it checked.
                if (mCheckBean != null) {
                    mCheckBean.isCheck = false;
                }
                myHouseBean.isCheck = true;
                mCheckBean = myHouseBean;
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData(final int page) {
        String checkContent = getIntent().getStringExtra("house_data");
        try {
            List<MyHouseBean> checkData = new Gson().fromJson(checkContent, new TypeToken<List<MyHouseBean>>() {
            }.getType());
            // Resetting isCheck makes the list start with nothing checked, which matches
            // mCheckBean starting as null.
            if (checkData != null && checkData.size() > 0) {
                for (int i = 0; i < checkData.size(); i++) {
                    checkData.get(i).isCheck = false;
                }
            }
            onSuccess(1, 1, checkData);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure();
        }
    }

    @OnClick(R.id.btn_next)
    @Override
    public void onClick(View v) {
        // The base class handling runs first; only the next button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.btn_next) {
            goNext();
        }
    }

    private void goNext() {
        if (mCheckBean == null) {
            ToastUtils.show(this, "请选择一个报错房屋");
            return;
        }
        Intent intent = new Intent(this, MyHousesReportConfirmActivity.class);
        intent.putExtra(MyHousesReportConfirmActivity.REPORT_HOUSE, new Gson().toJson(mCheckBean));
        // Marks the report as coming from this house-picking flow; the confirm screen sends this
        // value as its type parameter.
        intent.putExtra(MyHousesReportConfirmActivity.FROM, MyHousesReportConfirmActivity.TYPE_FROM_AUTHING);
        startActivity(intent);
    }
}
