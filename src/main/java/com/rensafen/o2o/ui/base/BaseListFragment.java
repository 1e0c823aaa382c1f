/*
 * Runs the same paged-list scheme as BaseListActivity inside a fragment: initLayoutView supplies
 * the activity_base_list layout, onViewCreated configures the bound views and listeners, and the
 * subclass's loadData(page) reports each page back through onSuccess or onFailure. pageIndex and
 * pageTotal track the last page delivered, and the adapter's load status stops duplicate page
 * requests. mAdapter must be assigned by the subclass, a successful refresh shows no toast, and
 * upDataStatus resyncs the panels after a subclass edits mData itself.
 */
package com.rensafen.o2o.ui.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有Fragment中需要的无图片列表RecyclerView处理继承自此类
 */
public abstract class BaseListFragment<T> extends BasePageListFragment {

  @BindView(R.id.base_list_title)
  protected TextView mTvTitle;

  public String mUrlPrefix;//标识URL,用来请求。

  @BindView(R.id.pullRefreshLayout)
  public PullRefreshLayout mPullRefreshLayout;

  @BindView(R.id.recyclerView)
  public RecyclerView mRecyclerView;

  @BindView(R.id.ll_loading)
  public LinearLayout ll_loading;

  @BindView(R.id.ll_load_fail)
  public LinearLayout ll_load_fail;

  @BindView(R.id.ll_no_data)
  public LinearLayout ll_no_data;

  protected boolean isRefreshing = false;//用来标识，是否处于刷新状态，来显示不同的header和Toast

  public ListCommonAdapter<T> mAdapter;

  private int pageIndex = 1, pageTotal = 1;//用来判断是否可以继续加载。

  public List<T> mData = new ArrayList<>();

  @Override
  public View initLayoutView() {
    // Same layout as BaseListActivity, so the same view ids are bound.
    return View.inflate(getContext(), R.layout.activity_base_list, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The @BindView fields must already be bound when this runs, since initView and initEvent use
    // them at once.
    super.onViewCreated(view, savedInstanceState);
    initView();
    initEvent();
  }

  private void initView() {
    // Refresh stays disabled until the first successful page.
    mPullRefreshLayout.setEnabled(false);// 为了 数据不填充满，不可以刷新
    mPullRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.appColorMain));
    ll_load_fail.setVisibility(View.GONE);
    ll_no_data.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.GONE);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
  }

  private void initEvent() {

    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int totalItemCount = mRecyclerView.getLayoutManager().getItemCount();
        // Triggers only on a downward scroll that reaches the last item; LOADING then blocks
        // repeats until a result arrives. With pageIndex 1 of pageTotal 1 it only marks the footer
        // END.
        if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
          if ((pageIndex == pageTotal)) {//已经加载出全部在此判断下
            mAdapter.setStatus(ListCommonAdapter.LoadStatus.END);
          }
          else if (mAdapter.getStatus() == ListCommonAdapter.LoadStatus.NORMAL) {
            mAdapter.setStatus(ListCommonAdapter.LoadStatus.LOADING);
            loadData(pageIndex + 1);
          }
        }
      }
    });

    mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        isRefreshing = true;
        loadData(1);
      }
    });
  }

  public void onSuccess(int pageIndex, int pageTotal, List<T> mData) {

    this.pageIndex = pageIndex;

    this.pageTotal = pageTotal;

    this.mPullRefreshLayout.setEnabled(true);// 初始化这里，必须可以刷新

    // Page 1 replaces the list and later pages append: onSuccess(1, 2, ten items) gives ten items
    // and NORMAL, then onSuccess(2, 2, three items) gives thirteen and END.
    if (pageIndex == 1) this.mData.clear();// 初始化页码，这里清空，数据堆积

    if (isRefreshing) { //如果是刷新，清除集合中的数据，关闭刷新。
      this.mData.clear();
      mPullRefreshLayout.setRefreshing(false);
    }

    this.mData.addAll(mData); // 添加数据到集合

    // 添加数据到集合后，判断展示哪一张图

    if (this.mData.size() == 0) {
      ll_no_data.setVisibility(View.VISIBLE);
      ll_loading.setVisibility(View.GONE);
      mAdapter.hideLoadMore();
    }
    else {
      ll_no_data.setVisibility(View.GONE);
      ll_loading.setVisibility(View.GONE);
      mAdapter.showLoadMore();
    }
    // 添加数据后，判断是否还可以继续加载，还是完全加载完毕
    if (pageIndex != pageTotal)
      mAdapter.setStatus(ListCommonAdapter.LoadStatus.NORMAL);
    else
      mAdapter.setStatus(ListCommonAdapter.LoadStatus.END);

    mRecyclerView.setVisibility(View.VISIBLE);

    mAdapter.notifyDataSetChanged();

    isRefreshing = false;
  }

  /**
   * Only the panels and list visibility follow mData here; the adapter is not notified, so a
   * subclass that changed mData must also refresh the adapter.
   */
  public void upDataStatus() {

    if (this.mData.size() == 0) {
      ll_no_data.setVisibility(View.VISIBLE);
      ll_loading.setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.GONE);
    }
    else {
      ll_no_data.setVisibility(View.GONE);
      ll_loading.setVisibility(View.GONE);
      mRecyclerView.setVisibility(View.VISIBLE);
    }
  }

  public void onFailure() {
    // 如果是加载失败，则看描述是否有数据，如果没有显示加载失败的界面。
    if (pageIndex == 1 && this.mData.size() == 0 && isRefreshing == false) {
      ll_loading.setVisibility(View.GONE);
      ll_load_fail.setVisibility(View.VISIBLE);// 加载失败
    }
    // 失败后 LoadMore 改为重新加载。
    if ((this.mData.size() != 0) && !isRefreshing) {
      mAdapter.setStatus(ListCommonAdapter.LoadStatus.RELOAD);
      mAdapter.setReloadOnClickListener(new ListCommonAdapter.ReloadClickListener() {
        @Override
        public void onClick() {
          loadData(pageIndex + 1);
        }
      });
    }

    if (isRefreshing) {
      ToastUtils.showToast(getContext(), "刷新失败");
      mPullRefreshLayout.setRefreshing(false);
    }

    isRefreshing = false;

  }

  @OnClick({R.id.btn_re_load})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_re_load:
        ll_load_fail.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
        // pageIndex stays 1 until a page arrives, so after an initial failure this retries the
        // first page.
        loadData(pageIndex);
        break;
    }
  }

  /**
   * Each call must end in one onSuccess or onFailure, or the LOADING status and refresh spinner
   * stay set.
   */
  public abstract void loadData(int pageIndex);
}
