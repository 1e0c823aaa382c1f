/*
 * Drives a paged list screen: onCreate binds activity_base_list and wires pull-to-refresh and a
 * scroll listener, and the subclass's loadData(page) fetches a page and reports back through
 * onSuccess or onFailure. pageIndex and pageTotal record the last page delivered, the adapter's
 * load status blocks a second page request while one is pending, and the loading, failure and
 * no-data panels are switched from the results. mAdapter is never created here, so a subclass must
 * assign it before any data arrives.
 */
package com.rensafen.o2o.ui.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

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
 * 抽取无图片的RecyclerView列表，有需要的可在外增加图
 * <p/>
 * <p/>
 * 还是需要返回json，分页个数，分页总个数
 */

public abstract class BaseListActivity<T> extends BaseActivity {

  private boolean isRefreshing = false;//用来标识，是否处于刷新状态，来显示不同的header和Toast

  private int pageIndex = 1, pageTotal = 1;//用来判断是否可以继续加载。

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

  public ListCommonAdapter<T> mAdapter;

  public List<T> mData = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_list);
    initView();
    initEvent();
  }

  private void initView() {
    // Pull-to-refresh stays off until the first onSuccess turns it on.
    mPullRefreshLayout.setEnabled(false);// 为了 数据不填充满，不可以刷新
    mPullRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.appColorMain));
    ll_load_fail.setVisibility(View.GONE);
    ll_no_data.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.GONE);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
  }

  private void initEvent() {

    mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        isRefreshing = true;
        loadData(1);
      }
    });

    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int totalItemCount = mRecyclerView.getLayoutManager().getItemCount();
        // Fires only on a downward scroll that reaches the last item; LOADING then blocks further
        // requests until onSuccess or onFailure changes it. Example: pageIndex 2 of pageTotal 5
        // requests page 3 once, however many scroll events follow.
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
  }


  /**
   * 加载成功后，再次初始化分页信息，再添加数据
   *
   * @param pageIndex 当前页
   * @param pageTotal 共有页数
   */
  public void onSuccess(int pageIndex, int pageTotal, List<T> mData) {

    // ButterKnife sets the bound views to null when onDestroy unbinds them, so a result arriving
    // after that is dropped here.
    if (mPullRefreshLayout == null) return;

    this.pageIndex = pageIndex;

    this.pageTotal = pageTotal;

    this.mPullRefreshLayout.setEnabled(true);// 初始化这里，必须可以刷新

    // Page 1 replaces the list and later pages append: onSuccess(1, 2, ten items) leaves ten items
    // and status NORMAL, then onSuccess(2, 2, four items) leaves fourteen and status END.
    if (pageIndex == 1) this.mData.clear();// 初始化页码，这里清空，数据堆积

    if (isRefreshing) { //如果是刷新，清除集合中的数据，Toast提示,关闭刷新。
      this.mData.clear();
      ToastUtils.showToast(getContext(), "刷新成功");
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

  public void onFailure() {
    if (ll_loading == null) return;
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
   * Lets subclasses start the same refresh that a pull gesture does.
   */
  public void onRefresh() {
    isRefreshing = true;
    loadData(1);
  }

  /**
   * Each call must end in one onSuccess or onFailure, or the LOADING status and refresh spinner
   * stay set.
   */
  public abstract void loadData(int pageIndex);


}
