/*
 * Lets the user choose among houses passed in as a JSON list in the HOUSE_LIST intent extra, then
 * either authenticates the chosen ones or forwards them to the default-community screen. loadData
 * parses the extra into the shared mData list that the adapter renders, and item clicks flip each
 * house's isCheck flag. goNext and the menu action gather the checked houses, clear their flags
 * and hand them on. The IS_SET_DEFAULT extra decides which path the next button takes.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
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
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.my.UserInfoActivity;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyHousesSearchActivity extends BaseListActivity<MyHouseBean> {
    /**
     * Intent extra key holding the house list as JSON; it is read here and written again when the
     * next screen is started.
     */
    public static final String HOUSE_LIST = "house_data";

    /**
     * Boolean extra: when true, the next button opens MyHousesSetDefaultActivity instead of
     * authenticating directly, and a missing extra counts as false.
     */
    public static final String IS_SET_DEFAULT = "is_set_default";

    @BindView(R.id.btn_next)
    protected Button mBtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMidTitle("房屋认证");

        // initView runs before loadData so that mAdapter is assigned before the parsed list is
        // handed to onSuccess.
        initView();
        loadData(1);
    }

    private void initView() {
        mBtnNext.setVisibility(View.VISIBLE);
        // Pull-to-refresh is turned off because the data comes only from the intent and would
        // parse to the same list again.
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
                // The checked icon shows only for houses with isIdent 0, so an isCheck flag left
                // set on any other house still draws as unchecked.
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
        textView.setText("您名下的房屋如下，请选择您需要绑定的小区");
        mAdapter.addHeader(textView);
        // Only houses with isIdent 0 toggle, and clicks on the others are ignored; the whole list
        // is redrawn to update the icons.
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<MyHouseBean>() {
            @Override
            public void onItemClick(View view, MyHouseBean item, int position) {
                if (item.isIdent == 0) {
                    item.isCheck = !item.isCheck;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void loadData(int pullType) {
        // TypeToken keeps the generic List<MyHouseBean> type for Gson, which a plain class literal
        // would erase.
        Type typeOfT = new TypeToken<List<MyHouseBean>>() {
        }.getType();
        // A malformed JSON string throws inside fromJson and goes to onFailure instead of crashing
        // the screen; pullType is not used.
        try {
            onSuccess(1, 1, new Gson().fromJson(getIntent().getStringExtra(HOUSE_LIST), typeOfT));
        } catch (Exception e) {
            e.printStackTrace();
            onFailure();
        }
    }


    @Override
    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        // super.onClick runs first so the base activity's own buttons keep working.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_next) {
            goNext();
        }
    }

    private void goNext() {
        // Checked flags are cleared while the houses are collected, so the list sent onward, and
        // this screen when revisited, start with nothing selected.
        List<MyHouseBean> list = new ArrayList<>();
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isCheck) {
                    mData.get(i).isCheck = false;
                    list.add(mData.get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        if (list.size() > 0) {
            if (getIntent().getBooleanExtra(IS_SET_DEFAULT, false)) {
                Intent intent = new Intent(this, MyHousesSetDefaultActivity.class);
                intent.putExtra(HOUSE_LIST, new Gson().toJson(list));
                startActivity(intent);
            } else {
                // Ids are joined with commas and the trailing comma is cut: ids 12 and 15 give
                // "12,15," and then "12,15". This branch runs only when list is non-empty, so the
                // substring end is never negative.
                String itemList = "";
                for (int i = 0; i < list.size(); i++) {
                    itemList = itemList + list.get(i).id + ",";
                }
                HouseAuthUtil.auth(this, itemList.substring(0, itemList.length() - 1), new HouseAuthUtil.FinishCallback() {
                    @Override
                    public void finish() {
                        hideDialog();
                        ToastUtils.showToast(getContext(), "认证成功");
                        // MainActivity is started before UserInfoActivity, which leaves
                        // UserInfoActivity on top.
                        startActivity(MainActivity.class);
                        startActivity(UserInfoActivity.class);
                    }
                });
            }
        } else {
            ToastUtils.showErrorToast(this, "请选择要认证的房屋");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        MenuItem item = menu.findItem(R.id.action_add);
        SpannableString spannableString = new SpannableString("房屋报错");
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_black_3)), 0, spannableString.length(), 0);
        item.setTitle(spannableString);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // This gathers the checked houses the same way goNext does, but the report screen
            // opens even when nothing is checked, receiving the empty JSON array "[]".
            List<MyHouseBean> list = new ArrayList<>();
            if (mData != null && mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isCheck) {
                        mData.get(i).isCheck = false;
                        list.add(mData.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            Intent intent = new Intent(this, MyHousesReportActivity.class);
            intent.putExtra(MyHousesSearchActivity.HOUSE_LIST, new Gson().toJson(list));
            startActivity(intent);
        }
        // Returning the superclass result lets the base activity handle other menu items.
        return super.onOptionsItemSelected(item);
    }
}
