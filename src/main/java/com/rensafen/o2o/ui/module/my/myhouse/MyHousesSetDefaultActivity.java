/*
 * Lets the user pick one default community from houses passed as JSON in the HOUSE_LIST extra,
 * then forwards every house id plus the chosen id to MyHousesConfirmActivity. loadData fills mData
 * from the extra, and item clicks keep at most one house checked, tracked in mCheckBean. goNext
 * builds the commit string from mData and mCheckBean.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.content.Intent;
import android.graphics.Color;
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

import java.lang.reflect.Type;
import java.util.List;

public class MyHousesSetDefaultActivity extends BaseListActivity<MyHouseBean> {
    public static final String HOUSE_LIST = "house_data";
    /**
     * The one house currently checked, or null until the first valid click; its isCheck is cleared
     * when another house is chosen.
     */
    private MyHouseBean mCheckBean;

    @BindView(R.id.btn_next)
    protected Button mBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMidTitle("房屋认证");

        initView();
        loadData(1);
    }

    private void initView() {
        mBtnNext.setVisibility(View.VISIBLE);
        // The data comes only from the intent, so pull-to-refresh is disabled.
        mPullRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));

        mAdapter = new ListCommonAdapter<MyHouseBean>(getContext(), mData, R.layout.item_auth_house_new) {
            @Override
            public void convert(ViewHolder holder, MyHouseBean item, int position) {
                holder.getView(R.id.item_top_tip).setVisibility(View.GONE);
                holder.getView(R.id.item_func).setVisibility(View.GONE);
                holder.getView(R.id.item_info).setVisibility(View.VISIBLE);

                holder.getView(R.id.house_state).setVisibility(View.VISIBLE);

                holder.setText(R.id.community_name, "社区：" + item.cellName);
                holder.setText(R.id.building_name, "楼栋：" + item.vhcell);
                holder.setText(R.id.room_no, "房号：" + item.vhnum);
                // Only houses with isIdent 0 can show the checked icon and get a white background;
                // the others stay transparent.
                if (item.isCheck && item.isIdent == 0) {
                    ((ImageView) (holder.getView(R.id.house_state))).setImageResource(R.mipmap.ic_pay_check_checked);
                } else {
                    ((ImageView) (holder.getView(R.id.house_state))).setImageResource(R.mipmap.ic_pay_check);
                }
                if (item.isIdent == 0) {
                    holder.getItemView().setBackgroundColor(ResourceUtils.getColor(R.color.white));
                } else {
                    holder.getItemView().setBackgroundColor(Color.TRANSPARENT);
                }
            }
        };

        TextView textView = new TextView(this);
        textView.setText("您绑定的小区如下，请选择您的默认小区：");
        mAdapter.addHeader(textView);
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<MyHouseBean>() {
            @Override
            public void onItemClick(View view, MyHouseBean item, int position) {
                // Houses whose isIdent is not 0 cannot be chosen as the default.
                if (item.isIdent != 0) {
                    return;
                }
                // Unchecking the previous choice keeps the selection single, and clicking the same
                // house again leaves it checked.
                if (null != mCheckBean) {
                    mCheckBean.isCheck = false;
                }
                item.isCheck = true;
                mCheckBean = item;
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData(int pullType) {
        Type typeOfT = new TypeToken<List<MyHouseBean>>() {
        }.getType();
        try {
            // A parse error from a malformed extra is caught and reported through onFailure.
            onSuccess(1, 1, new Gson().fromJson(getIntent().getStringExtra(HOUSE_LIST), typeOfT));
        } catch (Exception e) {
            e.printStackTrace();
            onFailure();
        }
    }


    @Override
    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        // super.onClick runs first so the base activity's own click handling is kept.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_next) {
            goNext();
        }
    }

    private void goNext() {
        if (mCheckBean == null) {
            ToastUtils.showToast(this, "请选择默认小区");
        } else {
            // The ids of all houses in mData are joined, not only the checked one, and then ";"
            // and the default id follow: ids 12 and 15 with 15 chosen give "12,15;15". mCheckBean
            // can only be set when mData holds an item, so the substring end is never negative.
            String itemList = "";
            for (int i = 0; i < mData.size(); i++) {
                itemList = itemList + mData.get(i).id + ",";
            }
            itemList = itemList.substring(0, itemList.length() - 1) + ";" + mCheckBean.id;
            // The incoming intent is reused, so its extras, including HOUSE_LIST, go on to
            // MyHousesConfirmActivity along with commit_items.
            Intent intent = getIntent();
            intent.setClass(MyHousesSetDefaultActivity.this, MyHousesConfirmActivity.class);
            intent.putExtra("commit_items", itemList);
            startActivity(intent);
        }
    }

}
