/*
 * Shows the houses about to be authenticated as a read-only list and commits them when btn_next is
 * pressed. Gson parses the list from the house_data intent extra, while the string sent to the
 * server comes from the separate commit_items extra, so the caller must supply both. When
 * HouseAuthUtil.auth completes, the screen hides the dialog, shows a success toast and opens
 * MainActivity followed by UserInfoActivity.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensafen.o2o.R;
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

import java.util.List;

public class MyHousesConfirmActivity extends BaseListActivity<MyHouseBean> {

  /**
   * Intent extra key for the items string, which is passed unchanged to HouseAuthUtil.auth.
   */
  public static final String COMMIT_ITEMS = "commit_items";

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
    // Pull-to-refresh is disabled because the data comes only from the intent, never from the
    // network.
    mPullRefreshLayout.setEnabled(false);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    RecycleViewDivider decoration =
        new RecycleViewDivider(getContext(), Integer.MIN_VALUE,
            DisplayUtils.dpToPx(1.0F), ResourceUtils.getColor(R.color.background));
    mRecyclerView.addItemDecoration(decoration);
    mAdapter = new ListCommonAdapter<MyHouseBean>(getContext(), mData,
        R.layout.item_auth_house_new) {

      @Override
      public void convert(ViewHolder holder, MyHouseBean myHouseBean, int position) {
        // Each row hides the tip, function and state sections and shows only the community,
        // building and room text.
        holder.getView(R.id.item_top_tip).setVisibility(View.GONE);
        holder.getView(R.id.item_func).setVisibility(View.GONE);
        holder.getView(R.id.house_state).setVisibility(View.GONE);
        holder.getView(R.id.item_info).setVisibility(View.VISIBLE);
        holder.setText(R.id.community_name, "社区：" + myHouseBean.cellName);
        holder.setText(R.id.building_name, "楼栋：" + myHouseBean.vhcell);
        holder.setText(R.id.room_no, "房号：" + myHouseBean.vhnum);
      }
    };
    TextView tv = new TextView(this);
    tv.setText("您绑定的小区如下：");
    mAdapter.addHeader(tv);
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override
  public void loadData(final int page) {
    // The page argument is ignored: every call parses the same extra and passes 1, 1 with the
    // parsed list, and any parse error goes to onFailure instead of crashing.
    try {
      List<MyHouseBean> result = new Gson().fromJson(getIntent().getStringExtra("house_data"),
          new TypeToken<List<MyHouseBean>>() {
          }.getType());
      onSuccess(1, 1, result);
    } catch (Exception e) {
      e.printStackTrace();
      onFailure();
    }
  }

  @Override
  @OnClick({R.id.btn_next})
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btn_next:
        goNext();
        break;
    }
  }

  private void goNext() {
    // The callback runs after a code-0 commit. It also runs when the later profile fetch or
    // function-state check fails, because updateUserInfo finishes on those paths too, so the
    // success toast follows any accepted commit.
    HouseAuthUtil.auth(this, getIntent().getStringExtra(COMMIT_ITEMS), new HouseAuthUtil.FinishCallback() {
      @Override
      public void finish() {
        hideDialog();
        ToastUtils.show(getContext(), "认证成功");
        startActivity(MainActivity.class);
        startActivity(UserInfoActivity.class);
      }
    });
  }
}
