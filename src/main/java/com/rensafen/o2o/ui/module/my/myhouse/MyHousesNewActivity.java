/*
 * Lists the houses bound to the user in a BaseListActivity. loadData fetches getMyHouses, puts the
 * default house at index 0 ahead of houseList, and hands the whole list to onSuccess as one page.
 * Each row's three actions go through ItemFuncClickListener to unbind the house, open its QR code,
 * or open MyHousesMemberActivity, and btn_next opens MyHousesAuthActivity. Long-press dragging is
 * handled by an ItemTouchHelper: onMove and onSelectedChanged share mTouchHelperFromPos and
 * mTouchHelperToPos, and a drop onto index 0 calls commitDefaultHouse.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.AuthHouseBean;
import com.rensafen.o2o.data.model.MyHouseBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.List;
import java.util.Map;

public class MyHousesNewActivity extends BaseListActivity<MyHouseBean> {

    /**
     * Bound by MyHousesNewActivity_ViewBinding, which also routes its clicks to onClick.
     */
    @BindView(R.id.btn_next)
    protected Button mBtnNext;

    /**
     * Adapter positions of the latest move target and source. onMove sets them, and
     * onSelectedChanged reads them and then resets both to 0 when the drag ends.
     */
    private int mTouchHelperToPos = 0;
    private int mTouchHelperFromPos = 0;
    /**
     * Returned by isLongPressDragEnabled. It starts true; the long-click listener sets it false
     * after a long click on adapter position 0 and true after any other.
     */
    private boolean mIsDragEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("我的房屋");
        initView();
        loadData(1);
    }

    private void initView() {
        // The button is made visible and labelled here, which is the entry point to binding a new
        // house.
        mBtnNext.setVisibility(View.VISIBLE);
        mBtnNext.setText("新增绑定");
        // Pull-to-refresh is turned off; the list loads in onCreate and reloads after a successful
        // unbind.
        mPullRefreshLayout.setEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getContext(), Integer.MIN_VALUE, DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background)));
        // The adapter reads mData, which is filled from the lists that loadData passes to
        // onSuccess.
        mAdapter = new ListCommonAdapter<MyHouseBean>(getContext(), mData, R.layout.item_auth_house_new) {
            @Override
            public void convert(final ViewHolder h, final MyHouseBean item, final int pos) {
                // Index 0 is the default house and gets the 默认小区 heading, index 1 heads the other
                // bound houses, and later rows have no heading.
                if (pos == 0) {
                    h.setText(R.id.item_top_tip, "默认小区");
                    h.getView(R.id.item_top_tip).setVisibility(View.VISIBLE);
                } else if (pos == 1) {
                    h.setText(R.id.item_top_tip, "其他绑定小区");
                    h.getView(R.id.item_top_tip).setVisibility(View.VISIBLE);
                } else {
                    h.getView(R.id.item_top_tip).setVisibility(View.GONE);
                }
                // When the default entry has an empty cellName its info block is hidden; every
                // other row shows community, building and room.
                if (TextUtils.isEmpty(item.cellName) && pos == 0) {
                    h.getView(R.id.item_info).setVisibility(View.GONE);
                } else {
                    h.getView(R.id.item_info).setVisibility(View.VISIBLE);
                    h.setText(R.id.community_name, "社区：" + item.cellName);
                    h.setText(R.id.building_name, "楼栋：" + item.vhcell);
                    h.setText(R.id.room_no, "房号：" + item.vhnum);
                }

                // The default row always shows the bottom tip, but its unbind action (item_func_1)
                // appears only when it is the sole entry. With three entries mData.size() is 3 and
                // the action is hidden; with one entry it is shown.
                if (pos == 0) {
                    h.getView(R.id.item_bottom_tip).setVisibility(View.VISIBLE);
                    if (MyHousesNewActivity.this.mData.size() > 1)
                        h.getView(R.id.item_func_1).setVisibility(View.GONE);
                    else
                        h.getView(R.id.item_func_1).setVisibility(View.VISIBLE);
                } else {
                    h.getView(R.id.item_bottom_tip).setVisibility(View.GONE);
                    h.getView(R.id.item_func_1).setVisibility(View.VISIBLE);
                }
                // The members action is shown only for businessType 1.
                if (item.businessType == 1)
                    h.getView(R.id.item_func_3).setVisibility(View.VISIBLE);
                else
                    h.getView(R.id.item_func_3).setVisibility(View.GONE);
                // One listener per bind holds the row's item and dispatches by the clicked view's
                // id.
                ItemFuncClickListener clickListener = new ItemFuncClickListener(item);
                h.getView(R.id.item_func_1).setOnClickListener(clickListener);
                h.getView(R.id.item_func_2).setOnClickListener(clickListener);
                h.getView(R.id.item_func_3).setOnClickListener(clickListener);

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemLongClickListener(new CommonAdapter.OnItemLongClickListener() {
            @Override
            public boolean OnItemLongClick(View view, Object o, int adapterPosition) {
                if (adapterPosition != 0)
                    mIsDragEnable = true;
                else
                    mIsDragEnable = false;
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        //拖拽实现
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Grid layouts may drag in four directions and linear ones only up and down. Swipe
                // flags are 0, so swiping is off; this screen uses a LinearLayoutManager.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return mIsDragEnable;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Records the target and source positions but returns false, so the adapter data
                // is never reordered; only the last pair seen before the drop counts.
                mTouchHelperToPos = target.getAdapterPosition();
                mTouchHelperFromPos = viewHolder.getAdapterPosition();
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {//移动结束时
                    Log.e("tag", "mTouchHelperToPos:" + mTouchHelperToPos +
                            "mTouchHelperFromPos" + mTouchHelperFromPos);
                    // A drag that ends on index 0 from another index passes the source item to
                    // commitDefaultHouse. For example, from 2 to 0 the item is mData.get(2), while
                    // 0 to 0 or 3 to 1 do nothing.
                    if (mTouchHelperToPos == 0 && (mTouchHelperToPos != mTouchHelperFromPos) && mTouchHelperFromPos != 0) {
                        final MyHouseBean item = mData.get(mTouchHelperFromPos);
                        commitDefaultHouse(item);
                    }
                    // The reset stops a later press that ends without any move from reusing stale
                    // positions.
                    mTouchHelperToPos = 0;
                    mTouchHelperFromPos = 0;
                } else {
                    // Any non-idle state highlights the selected row in light gray; clearView
                    // restores white.
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
            }
        });
        touchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void loadData(int curPage) {
        Map<String, String> map = CommonParams.buildCommonParams();
        ApiFactory.getPrimaryApi().getMyHouses(map).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new HttpResultFunc<AuthHouseBean>())
                .subscribe(new HttpSubscriber<HttpResult<AuthHouseBean>>() {

                    @Override
                    public void onResponse(HttpResult<AuthHouseBean> response) {
                        if (response.getCode() == 0) {
                            List<MyHouseBean> data = response.getData().houseList;
                            // The default house is inserted at index 0 of the returned houseList,
                            // which convert's headings and onSelectedChanged's drop check depend
                            // on.
                            data.add(0, response.getData().defalutHouse);
                            onSuccess(1, 1, data);
                        } else {
                            // A non-zero code shows the server message before onFailure.
                            ToastUtils.showToast(getContext(), response.getMsg());
                            onFailure();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        onFailure();
                    }
                });
    }


    @OnClick({R.id.btn_next})
    @Override
    public void onClick(View v) {
        // The base class handles the click first; btn_next then opens the bind screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                newBindHouse();
                break;
        }
    }

    private void newBindHouse() {
        startActivity(MyHousesAuthActivity.class);
    }


    /**
     * Built for each bound row, it keeps that row's house and maps each of the three action views
     * to unbind, QR code or members.
     */
    private class ItemFuncClickListener implements View.OnClickListener {

        public MyHouseBean mBean;

        public ItemFuncClickListener(MyHouseBean bean) {
            this.mBean = bean;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_func_1:
                    unBindHouse(mBean);
                    break;
                case R.id.item_func_2:
                    houseQRCode(mBean);
                    break;
                case R.id.item_func_3:
                    houseMember(mBean);
                    break;
            }
        }
    }

    /**
     * A null item is ignored; otherwise the house id goes to the member screen under HOUSE_ID.
     */
    private void houseMember(MyHouseBean item) {
        if (item != null) {
            Intent intent = new Intent(this, MyHousesMemberActivity.class);
            intent.putExtra(MyHousesMemberActivity.HOUSE_ID, item.id);
            startActivity(intent);
        }
    }

    private void houseQRCode(MyHouseBean item) {
        if (item != null) {
            Intent intent = new Intent(this, MyHousesQRCodeActivity.class);
            // The literal key has the same value as MyHousesMemberActivity.HOUSE_ID.
            intent.putExtra("house_id", item.id);
            startActivity(intent);
        }
    }

    /**
     * On code 0 the refresh indicator is shown and onRefresh reloads the list; on any other code
     * or error only a toast is shown.
     */
    private void unBindHouse(MyHouseBean item) {
        if (item != null) {
            showDialog();
            Map<String, String> map = CommonParams.buildCommonParams();
            map.put("id", item.id);
            ApiFactory.getPrimaryApi().unbindHouse(map).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(new HttpResultFunc<JsonObject>())
                    .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                        @Override
                        public void onResponse(HttpResult<JsonObject> response) {
                            hideDialog();
                            ToastUtils.showToast(getContext(), response.getMsg());
                            if (response.getCode() == 0) {
                                mPullRefreshLayout.setRefreshing(true);
                                onRefresh();
                            }
                        }

                        @Override
                        public void onError(String message) {
                            hideDialog();
                            ToastUtils.showToast(getContext(), message);
                        }
                    });
        }
    }

    /**
     * Called by onSelectedChanged with the house dropped onto index 0.
     */
    private void commitDefaultHouse(MyHouseBean item) {
    }

}
