/*
 * Builds and refreshes the app's home screen: a header with a rotating banner, a row of function
 * tabs, a scrolling notice bar and a horizontal ad strip, and below it a short list of hot goods.
 * On creation it shows the last cached index data if there is any, then requests fresh index data,
 * banners and the community's payment flags. When the index response succeeds it is cached and
 * applied to the header by displayView, and only then are the hot goods requested. Clicks send the
 * user to login when they are not logged in; otherwise they open web pages, other screens or
 * routed links, and fire count reports that ignore their responses.
 */
package com.rensafen.o2o.ui.module.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.adapter.recyclerview.ListSpacingItemDecoration;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.FunctionStateChecker;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.Router;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.GoodsItem;
import com.rensafen.o2o.data.model.IndexBean;
import com.rensafen.o2o.data.model.MessageEventUserUpdate;
import com.rensafen.o2o.data.model.NoticeBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.home.report.ReportInfoMainActivity;
import com.rensafen.o2o.ui.module.houserent.HouseRentMainActivity;
import com.rensafen.o2o.ui.module.jd.JDUtil;
import com.rensafen.o2o.ui.module.login.ChooseCommunityActivity;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.my.ScanQrCodeActivity;
import com.rensafen.o2o.ui.module.notice.NoticeReadActivity;
import com.rensafen.o2o.ui.widget.MaterialRefreshDrawable;
import com.rensafen.o2o.ui.widget.ScrollTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Nearly all widgets live in mHeaderView, the header of mRecyclerView, so they exist only after
 * initRecylerView has run; mData is shared by the click handlers and is null until a cached copy
 * or a server response arrives.
 */
public class V2HomeFragment extends BaseFragment {

    @BindView(R.id.pullRefreshLayout)   protected PullRefreshLayout mPullRefreshLayout;
    @BindView(R.id.mRecyclerView)  protected RecyclerView mRecyclerView;
    @BindView(R.id.home_top_bar)  protected View mTopViewBar;
    @BindView(R.id.tv_community) protected TextView tv_community;

    private HFCommonAdapter mAdapter;//三圈首页商品
    private HFCommonAdapter mAdAdapter; //活动 广告
    private ConvenientBanner mConvenientBanner;//轮播条

    /**
     * Community id last matched by displayView and sent with the hotline report; it stays 0 until
     * a community in mData's list matches.
     */
    private int mDisPlayCId = 0;

    /**
     * Static, so the community name written by displayView is readable from outside this instance.
     */
    public static String mCommunity = "";

    private MaterialRefreshDrawable myMaterialDrawable;

    private RecyclerView mRVGroups;//显示Group recyclerview
    private View mRVGroupTitle;//显示Group的标题
    private View mRVGroupBottom;

    private View mHeaderView; //RecyclerView的头部HeaderView

    /**
     * Makes a new BannerImageHolderView for each banner page that ConvenientBanner asks for.
     */
    private CBViewHolderCreator mCBViewHolderCreator = new CBViewHolderCreator() {
        @Override
        public BannerImageHolderView createHolder() {
            return new BannerImageHolderView();
        }
    };

    /**
     * Index data from the cache or the latest successful response; displayView, changeSkins,
     * updateTopNotice and most click handlers read it.
     */
    private IndexBean mData;
    /**
     * Set only by getBanners; the banner click handler and BannerImageHolderView read its list and
     * URL prefix.
     */
    private IndexBean mBannerData;//轮播图数据  放在单独请求的
    private View mViewTopNotice;
    private TextView mTvNoticeTopTime,mTvActProgress;
    /**
     * Notice opened by a tap on the notice text; updateTopNotice sets it to the first notice and
     * the click handler reselects it from the scroll position.
     */
    private NoticeBean mHotNotice;
    private ScrollTextView mScrollTv;
    private View mGoodTitle;

    public V2HomeFragment() {
    }

    /**
     * The layout is inflated with no parent, so its root takes default layout params.
     */
    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_home_v2, null);
    }

    /**
     * The order matters: initView finds the header views, initData then needs mHeaderView and
     * mRVGroups, initEvent then needs the adapters initData creates, and refreshData runs last so
     * responses find every view ready.
     */
    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        EventBus.getDefault().register(this);

        initView();
        initData();
        initEvent();
        refreshData();
    }



    private void initView() {

        matchFullScreen();
        initRecylerView();
    }

    /**
     * URL prefix for goods images; set from the goods response just before the adapter is
     * refreshed, so convert always sees the prefix of the current list.
     */
    private String mGoodUrlPrefix = "";

    //首页分布请求：1.请求首页数据和轮播右图；2.三圈首页商品
    private void refreshData() {

        //注意需要轮播图需要重复取得
        getBanners();

        //1.请求首页数据和轮播右图；
        Map<String, String> map = CommonParams.buildCommonParams();
        // Only this request goes through addSubscription; the others in this file subscribe
        // directly.
        addSubscription(ApiFactory.getPrimaryApi().getIndexBean(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<IndexBean>())
                .subscribe(new HttpSubscriber<HttpResult<IndexBean>>() {
                    @Override
                    public void onResponse(HttpResult<IndexBean> indexBeanHttpResult) {
                        // A code of 0 counts as success here, as in every other request in this
                        // file.
                        if (indexBeanHttpResult.getCode() == 0) {
                            mData = indexBeanHttpResult.getData();
                            //缓存数据  保持离线数据上次一致
                            PhoneUtils.saveObject(AppConstants.MAIN_HOME_KEY, mData);
                            displayView();
                            // The ad strip and its title are shown only when the list has at least
                            // one ad, and the counter starts at the first ad, for example 4 ads
                            // give "1/4".
                            boolean hasAd = mData.getAds() != null && mData.getAds().size() > 0;
                            initRVGroup(hasAd);
                            if (hasAd) {
                                mAdAdapter.refreshData(mData.getAds());
                                String cur = "1/" + (mData.getAds() == null? "" : (mData.getAds().size() == 0? "" : mData.getAds().size()));
                                mTvActProgress.setText(cur);
                            }
                            //base返回正常  在加中间显示商品信息 ，2-1
                            getHotGoods();

                        } else {
                            ToastUtils.show(V2HomeFragment.this.getActivity(), indexBeanHttpResult.getMsg());
                        }
                        // The pull-to-refresh spinner stops on both success and a nonzero code.
                        mPullRefreshLayout.setRefreshing(false);
                        LogUtils2.logDebug(indexBeanHttpResult.getData());
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure the old mData and views stay as they are.
                        mPullRefreshLayout.setRefreshing(false);
                        ToastUtils.show(V2HomeFragment.this.getActivity(), getString(R.string.toast_request_failed));
                        LogUtils2.logDebug("首页数据获取失败");
                    }
                }));

        // These run right after the index request is sent, without waiting for its response.
        loadUserData();
        getCommunitySXPay();

    }

    /**
     * 首页分布请求：2.三圈首页商品
     * 获取首页两个热卖商品
     */
    private void getHotGoods() {
        //注意：首页轮播图和 三圈首页商品 单独请求的
        Map<String, String> map = CommonParams.buildCommonParams();
        // Asks for page 1 with two items, the isHot flag set to 1 and catId 0.
        map.put("pageIndex", "1");
        map.put("pageSize", "2");
        map.put("isHot", "1");
        map.put("catId", "0");
        ApiFactory.getQuaternaryApi().postProductInfoForApp(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<GoodsItem>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<GoodsItem>>>() {
            @Override
            public void onResponse(HttpResult<HttpResultList<GoodsItem>> listHttpResult) {
                if (listHttpResult.getCode() == 0) {
                    mGoodUrlPrefix = listHttpResult.getData().getUrlPrefix();
                    // Lists of 0 to 2 items are shown as they are, and the goods title is hidden
                    // when the list is empty; longer lists are cut to their first two, so 5 items
                    // show items 0 and 1.
                    if (listHttpResult.getData().getDataList() != null && listHttpResult.getData().getDataList().size() < 3) {
                        //少于三个 刷新
                        mAdapter.refreshData(listHttpResult.getData().getDataList());
                        if (listHttpResult.getData().getDataList().size() == 0) {
                            mGoodTitle.setVisibility(View.GONE);
                        } else {
                            mGoodTitle.setVisibility(View.VISIBLE);
                        }
                    } else if (listHttpResult.getData().getDataList() != null) {
                        //取两个商品显示
                        List<GoodsItem> datas = new ArrayList<GoodsItem>();
                        datas.add(listHttpResult.getData().getDataList().get(0));
                        datas.add(listHttpResult.getData().getDataList().get(1));
                        mAdapter.refreshData(datas);
                        mGoodTitle.setVisibility(View.VISIBLE);
                    } else {
                        mGoodTitle.setVisibility(View.GONE);
                    }
                } else {
                    // A nonzero code hides the title and shows the server message, but leaves the
                    // goods already in the adapter.
                    mGoodTitle.setVisibility(View.GONE);
                    ToastUtils.show(getContext(), listHttpResult.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                mGoodTitle.setVisibility(View.GONE);
            }
        });
    }

    //首页分布请求：1.1.请求首页数据和轮播右图；
    private void getBanners() {
        // This response is not wrapped in HttpResult, so it is used directly as an IndexBean; it
        // is logged as JSON.
        ApiFactory.getQuaternaryApi().postAppHomeBannerInfoForApp().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<IndexBean>() {
                    @Override
                    public void onResponse(IndexBean newIndexBean) {
                        com.zhy.http.okhttp.utils.L.e(new Gson().toJson(newIndexBean));
                        mBannerData = newIndexBean;
                        // Replaces the banner pages on every refresh; errors only log, so the old
                        // pages remain.
                        mConvenientBanner.setPages(mCBViewHolderCreator, mBannerData.getBanner());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        com.zhy.http.okhttp.utils.L.e(errorMsg);
                    }
                });
    }

    private void loadUserData() {
        // A logged-in user whose bound cell id is 0 is sent to choose a community, and this check
        // repeats on every refresh.
        if (UserAccount.isLogin() && UserAccount.getUserInfo().getUser().getBindCellId() == 0) {
            startActivity(ChooseCommunityActivity.class);
        }
    }

    private void getCommunitySXPay() {
        int cid = SpUtils.getInt(AppConstants.CID_KEY, 0);
        // A stored id of 0 means no community, and the payment flags keep whatever values they
        // had.
        if (cid == 0)
            return;
        FunctionStateChecker.fetchFunctionState(getActivity(), cid, new FunctionStateChecker.FunctionStateCallback() {
            @Override
            public void success(FunctionStateBean functionStateBean) {
                // The flags are static in AppConstants, so other screens see them; a failed fetch
                // sets both to false.
                AppConstants.functionState.IS_SUPPORT_SX_PAY_SHOP = functionStateBean.IS_SUPPORT_SX_PAY;
                AppConstants.functionState.IS_SUPPORT_CCB_PAY_SHOP = functionStateBean.IS_SUPPORT_CCB_PAY;
            }

            @Override
            public void fail(String msg) {
                AppConstants.functionState.IS_SUPPORT_SX_PAY_SHOP = false;
                AppConstants.functionState.IS_SUPPORT_CCB_PAY_SHOP = false;
            }
        });

    }

    private void initEvent() {

        // Pull-to-refresh reruns the whole refreshData sequence.
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mConvenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Banner taps need login; a logged-out user goes to LoginActivity instead.
                if (!UserAccount.isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    String url;
                    // An empty banner list or an empty link does nothing.
                    if (mBannerData.getBanner().size() != 0) {
                        url = mBannerData.getBanner().get(position).getPageLinkUrl();
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent = new Intent();
                        // The token and mobile are added only for links under the share base URL;
                        // any other link is opened unchanged.
                        if (isShareBaseUrl(url)) {
                            // The token starts a query or joins one, for example ".../a" becomes
                            // ".../a?token=T" and ".../a?x=1" becomes ".../a?x=1&token=T"; mobile
                            // then always follows with "&".
                            url = url.contains("?") ? url + "&token=" + UserAccount.getToken() : url + "?token=" + UserAccount.getToken();
                            if (UserAccount.getUserInfo() != null
                                    && UserAccount.getUserInfo().getUser() != null) {

                                url = url + "&mobile="
                                        + UserAccount.getUserInfo().getUser().getMobile();
                            }
                        }
                        // Every banner link opens in MallH5Activity with an empty title, no share
                        // function and a close button.
                        intent.setClass(V2HomeFragment.this.getContext(), MallH5Activity.class);
                        intent.putExtra("browser_title", "");
                        intent.putExtra("browser_url", url);
                        intent.putExtra("need_func_share", false);
                        intent.putExtra("need_btn_close", true);
                        startActivity(intent);
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                if (!UserAccount.isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    String url;
                    GoodsItem goodsItem = (GoodsItem) data;
                    Intent intent = new Intent();
                    // The product page is built from the item's numIid; since the URL already
                    // holds "?id=", mobile and token are joined with "&", and only when user info
                    // with a user is present.
                    url = AppConstants.SHARE_BASE_URL+"/pages/product_detail?id=" + goodsItem.getNumIid();
                    if (UserAccount.getUserInfo() != null
                            && UserAccount.getUserInfo().getUser() != null) {

                        url = url + "&mobile=" + UserAccount.getUserInfo().getUser().getMobile();
                        url = url + "&token=" + UserAccount.getToken();
                    }
                    intent.setClass(V2HomeFragment.this.getContext(), MallH5Activity.class);
                    intent.putExtra("browser_title", "");
                    intent.putExtra("browser_url", url);
                    intent.putExtra("need_func_share", false);
                    intent.putExtra("need_btn_close", true);
                    startActivity(intent);
                }
            }
        });
        // Ad taps do not check login: the ad is routed by its skip type, link and title, then its
        // cid is reported.
        mAdAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                IndexBean.AdBean advertising = (IndexBean.AdBean) data;
                Router.route((BaseActivity) getActivity(), advertising.getSkipType(), advertising.getLink(), advertising.getTitle());
                reportAd(advertising.getCid());
            }
        });
        // One listener serves all ten header views and picks the action by view id.
        OnEventClickListener onEventClickListener = new OnEventClickListener();
        mHeaderView.findViewById(R.id.top_tab_1).setOnClickListener(onEventClickListener);
        mHeaderView.findViewById(R.id.top_tab_2).setOnClickListener(onEventClickListener);
        mHeaderView.findViewById(R.id.top_tab_3).setOnClickListener(onEventClickListener);
        mHeaderView.findViewById(R.id.top_tab_4).setOnClickListener(onEventClickListener);
        mHeaderView.findViewById(R.id.top_tab_5).setOnClickListener(onEventClickListener);
        mHeaderView.findViewById(R.id.top_tab_6).setOnClickListener(onEventClickListener);
        mHeaderView.findViewById(R.id.top_tab_7).setOnClickListener(onEventClickListener);
        mHeaderView.findViewById(R.id.home_hot_good_more).setOnClickListener(onEventClickListener);
        mHeaderView.findViewById(R.id.home_notice_top_title_tv).setOnClickListener(onEventClickListener);
        mHeaderView.findViewById(R.id.home_notice_top_time).setOnClickListener(onEventClickListener);
    }

    private static boolean isShareBaseUrl(String url) {
        Uri base = Uri.parse(AppConstants.SHARE_BASE_URL);
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String authority = target.getAuthority();
        if (authority == null || !authority.equalsIgnoreCase(base.getAuthority())) {
            return false;
        }
        String basePath = base.getPath() == null ? "" : base.getPath();
        while (basePath.endsWith("/")) {
            basePath = basePath.substring(0, basePath.length() - 1);
        }
        if (basePath.isEmpty()) {
            return true;
        }
        String path = target.getPath() == null ? "" : target.getPath();
        return path.equals(basePath) || path.startsWith(basePath + "/");
    }

    /**
     * The hotline, notice time and notice title run without a login check; every other id needs
     * mData and a login.
     */
    private class OnEventClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            //我要热线
            if (v.getId() == R.id.top_tab_1){
                callMobile();
            } else if (v.getId() == R.id.home_notice_top_time) {
                //通知
                startActivity(NoticeReadActivity.class);
            } else if (v.getId() == R.id.home_notice_top_title_tv) {
                //通知内容
                if (mScrollTv != null) {
                    // The scroll text's position is checked against the notice list size because
                    // the list may have been replaced by a later refresh. If the position is out
                    // of range, it falls back to the first notice.
                    if (mData == null || mData.getNoticeNew() == null || mData.getNoticeNew().isEmpty()) {
                        mHotNotice = null;
                    } else if (mScrollTv.getPosition() < mData.getNoticeNew().size()) {
                        mHotNotice = mData.getNoticeNew().get(mScrollTv.getPosition());
                    } else {
                        mHotNotice = mData.getNoticeNew().get(0);
                    }
                }
                // If mScrollTv is null, mHotNotice keeps whatever updateTopNotice last set.
                if (mHotNotice != null) {
                    // Skip type 1 passes the notice id as text in place of the link; the last
                    // argument is true only when infoType equals "2".
                    Router.route((BaseActivity) getActivity(), mHotNotice.getSkipType(), mHotNotice.getSkipType() == 1 ? ("" + mHotNotice.getId()) : mHotNotice.getLink(), mHotNotice.getTitle(), TextUtils.equals(mHotNotice.getInfoType(), "2"));
                    countEvent("" + mHotNotice.getId(), mHotNotice.getInfoType());
                }
            } else {
                // The remaining tabs and "more" need loaded data before they check login.
                if (mData == null) {
                    ToastUtils.showWarning(getContext(), "请刷新数据后重试");
                    return;
                }
                if (!UserAccount.isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    switch (v.getId()) {
                        case R.id.home_hot_good_more:
                            //热卖更多
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).showTab(3);
                            }
                            break;
                        case R.id.top_tab_2:
                            //我要报修
                            startActivity(ReportInfoMainActivity.class);
                            break;
                        case R.id.top_tab_3:
                            //我要缴费
                            startActivity(PayRechargeActivity.class);
                            break;
                        case R.id.top_tab_4:
                            //房屋中心
                            showDialog();
                            Map<String, String> map = CommonParams.buildCommonParams();
                            // The house center opens only after the server allows access: a
                            // progress dialog is shown, code 0 opens HouseRentMainActivity, and
                            // any other code goes through onError, which hides the dialog and
                            // shows the server message.
                            ApiFactory.getPrimaryApi().postRentSaleAccess(map)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new HttpResultFunc<JsonObject>())
                                    .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                                        @Override
                                        public void onResponse(HttpResult<JsonObject> result) {
                                            hideDialog();
                                            if (result.getCode() == 0) {
                                                startActivity(HouseRentMainActivity.class);
                                            } else {
                                                onError(result.getMsg());
                                            }
                                        }

                                        @Override
                                        public void onError(String msg) {
                                            hideDialog();
                                            ToastUtils.showWarning(getContext(), msg);
                                        }
                                    });
                            break;

                        // Tabs 5 and 7 open the same screen.
                        case R.id.top_tab_5:
                        case R.id.top_tab_7:
                            startActivity(FinanceActivity.class);
                            break;
                        case R.id.top_tab_6:
                            JDUtil.goJD((BaseActivity) getActivity());
                            break;
                    }
                }
            }
        }
    }

    private void initData() {
        // An empty string means nothing is cached, and mData stays null until the index response
        // arrives.
        String objDatas = SpUtils.getString(AppConstants.MAIN_HOME_KEY, "");
        if (!objDatas.isEmpty()) {
            mData = new Gson().fromJson(objDatas, IndexBean.class);
        }

        //首页，三圈基础商品列表
        List<GoodsItem> goodList = new ArrayList<GoodsItem>();
        // The goods adapter starts empty; each row shows title, price with a "¥" prefix, sold
        // count and an image at mGoodUrlPrefix plus the item's image path.
        mAdapter = new HFCommonAdapter<GoodsItem>(getContext(), goodList, R.layout.item_home_hot_good) {
            @Override
            public void convert(ViewHolder holder, GoodsItem goodsItem, int position) {
                holder.setText(R.id.home_good_name, goodsItem.getTitle());
                holder.setText(R.id.home_good_price, "¥" + PriceFormatter.formatPrice(goodsItem.getPrice()));
                holder.setText(R.id.home_good_sale, goodsItem.getOutNum() + "件已售");
                ImageView home_good_img = (ImageView) holder.getView(R.id.home_good_img);
                Picasso.get().load(mGoodUrlPrefix + goodsItem.getImgUrl())
                        .into(home_good_img);
            }
        };
        // The header must be added before the adapter is set, so the banner, tabs and notices come
        // first in the list.
        mAdapter.addHeader(mHeaderView);
        mRecyclerView.setAdapter(mAdapter);

        //初始化中间列表数据
        mRVGroups.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRVGroups.addItemDecoration(new ListSpacingItemDecoration(0, 0, 0, DisplayUtils.dpToPx(10F)));
        // The ad strip starts with the cached ads, or with null when there is no cache.
        List<IndexBean.AdBean> groupList = mData == null ? null : mData.getAds();
        mAdAdapter = new HFCommonAdapter<IndexBean.AdBean>(getContext(), groupList, R.layout.item_home_ad_image_v2) {
            @Override
            public void convert(ViewHolder holder, IndexBean.AdBean adBean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.image);
                Picasso.get().load(adBean.getImgUrl()).error(R.mipmap.ic_error_bg2).placeholder(R.mipmap.ic_error_bg2).into(imageView);
            }
        };

        mRVGroups.setAdapter(mAdAdapter);
        // Listeners are cleared first so the strip keeps a single progress listener.
        mRVGroups.clearOnScrollListeners();

        mRVGroups.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    // The text shows the last visible position plus one, or the first visible
                    // position if that is larger. For example, with items 0–2 visible out of 5, it
                    // reads "3/5".
                    int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();

                    String cur = ((lastPosition + 1) <= firstPosition? firstPosition : (lastPosition + 1)) + "/" + (mData == null || mData.getAds() == null? "" : (mData.getAds().size() == 0? "" : mData.getAds().size()));
                    mTvActProgress.setText(cur);
                }
            }
        });

        // The ad strip shows only when the cached list has ads, and displayView runs only with a
        // cache because it reads mData without null checks.
        boolean has = groupList != null && groupList.size() > 0 ? true : false;
        initRVGroup(has);
        if (mData != null) {
            displayView();
        }
    }



    /**
     * Inflates the header and finds its views; initData and initEvent both depend on the fields
     * set here.
     */
    private void initRecylerView() {
        mHeaderView = View.inflate(getContext(), R.layout.item_home_header_v2, null);
        myMaterialDrawable = new MaterialRefreshDrawable(getContext(), mPullRefreshLayout);
        mPullRefreshLayout.setRefreshDrawable(myMaterialDrawable);
        mPullRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.appColorMain));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //2.检查控件Fragment 中的View
        mConvenientBanner = (ConvenientBanner) mHeaderView.findViewById(R.id.convenientBanner);
        // The first drawable marks unselected pages and the second the current page, aligned to
        // the right.
        mConvenientBanner.setPageIndicator(new int[]{R.drawable.shape_oval_gray_light, R.drawable.shape_oval_red})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // The ad strip, its title and its bottom view all live in the header.
        mRVGroups = (RecyclerView) mHeaderView.findViewById(R.id.header_recyclerview);
        mRVGroupTitle = mHeaderView.findViewById(R.id.header_recyclerview_title);
        mRVGroupBottom = mHeaderView.findViewById(R.id.header_recyclerview_bottom);

        mViewTopNotice = mHeaderView.findViewById(R.id.home_notice_top);
        mTvNoticeTopTime = (TextView) mHeaderView.findViewById(R.id.home_notice_top_time);
        mTvActProgress = (TextView) mHeaderView.findViewById(R.id.home_activity_progress);

        mGoodTitle = mHeaderView.findViewById(R.id.header_hot_good_title);
        mScrollTv = (ScrollTextView) mHeaderView.findViewById(R.id.home_notice_top_title_tv);
    }


    /**
     * Makes the top bar cover the status bar and fades its white background in as the list
     * scrolls.
     */
    private void matchFullScreen() {
        /**
         * 设置内容距离顶部偏移，达到正好Top栏显示背景，滑动recyclerview时改变top的透明度，产生渐变效果
         */
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        l.topMargin = DisplayUtils.dpToPx(48F);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTopViewBar.getLayoutParams();
        // The host activity must be a BaseActivity for this cast, and its status bar height is
        // added to the top bar.
        int statusbarHeight = ((BaseActivity) getActivity()).getStatusBarHeight();
        lp.height += statusbarHeight;
        l.topMargin += statusbarHeight;
        // The top padding keeps the bar's content below the status bar while its background sits
        // behind it.
        mTopViewBar.setPadding(0, statusbarHeight, 0, 0);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPotion = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleItem = layoutManager.findViewByPosition(firstPotion);
                // Scroll distance is estimated as position times the first visible item's height
                // minus its top, so at position 0 with top -120 the distance is 120.
                int top = firstPotion * firstVisibleItem.getHeight() - firstVisibleItem.getTop();

                mTopViewBar.setVisibility(View.VISIBLE);
                // Up to 300 pixels the alpha grows in a straight line, so 120 gives 120/300 × 255
                // = 102; beyond 300 the bar is fully white.
                if (top <= 0) {
                    mTopViewBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if ((top > 0) && (top <= 300)) {
                    float f = top / 300F;
                    int color = (int) (f * 255);
                    mTopViewBar.setBackgroundColor(Color.argb(color, 255, 255, 255));
                } else {
                    mTopViewBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }

            }
        });
    }


    private void showDetails(int linkType, String url, String title) {
        Router.route((BaseActivity) getActivity(), linkType, url, title);
    }


    /**
     * Reports a tapped ad by its cid through the same endpoint as notice views; the response is
     * ignored.
     */
    private void reportAd(String cid) {
        Map<String, String> map = CommonParams.buildCommonParams();
        map.put("cid", cid + "");
        ApiFactory.getPrimaryApi().postViewId(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> carParkBindBeanHttpResult) {
                    }

                    @Override
                    public void onError(String msg) {
                    }
                });
    }

    /**
     * Needs mData to be non-null; it sets the notice bar, picks the community and its name,
     * adjusts tabs for staff or owners, and applies skins.
     */
    private void displayView() {
        updateTopNotice();
        // A stored -1 leads to choosing a community: a logged-in user's bound cell, saved only
        // when not 0, or for logged-out users the server's default cid, saved under the temporary
        // key.
        int cId = SpUtils.getInt(AppConstants.CID_KEY);
        if (cId == -1) {
            if (UserAccount.isLogin()) {
                int userCurCid = UserAccount.getUserInfo().getUser().getBindCellId();
                cId = userCurCid;
                if (userCurCid != 0) {
                    SpUtils.putInt(AppConstants.CID_KEY, userCurCid);
                }
            } else {
                //没有登录过 使用服务器获取的cid，
                cId = mData.getDefaultCid();
                SpUtils.putInt(AppConstants.CID_TEMP_KEY, cId);
            }
        }

        // A community returned by the server with a nonzero id that differs from the chosen one
        // wins; it is stored and the payment flags are fetched again for it.
        if ((mData.getCommunity() != null && mData.getCommunity().getId() != 0)
                && (cId != mData.getCommunity().getId())) {
            cId = mData.getCommunity().getId();
            SpUtils.putInt(AppConstants.CID_KEY, cId);
            getCommunitySXPay();
        }
        //获取当前社区名称
        for (IndexBean.CommunitysBean bean : mData.getCommunitys()) {
            // The name comes from the first community in the list with the chosen id; with no
            // match the label and mDisPlayCId keep their earlier values.
            if (cId == bean.getId()) {
                mCommunity = bean.getName();
                tv_community.setText(mCommunity);
                // The background is replaced only when the label already has one.
                if (tv_community.getBackground() != null)
                    tv_community.setBackgroundResource(R.drawable.shape_home_top_bg);
                mDisPlayCId = cId;
                //通知mainActivity更新缓存社区名字
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setServiceFragmentCommunity();
                }
                break;
            }
        }

        // Staff (staff == 1) get the second function row and lose tab 5; owners get the opposite;
        // for logged-out users the visibility stays as it was.
        if (UserAccount.isLogin()) {
            if (UserAccount.getUserInfo().getUser().getStaff() == 1) {
                //员工版
                mHeaderView.findViewById(R.id.mid_function_2).setVisibility(View.VISIBLE);
                mHeaderView.findViewById(R.id.top_tab_5).setVisibility(View.GONE);
            } else {
                //业主
                mHeaderView.findViewById(R.id.mid_function_2).setVisibility(View.GONE);
                mHeaderView.findViewById(R.id.top_tab_5).setVisibility(View.VISIBLE);
            }
        }

        changeSkins();
    }

    /**
     * An empty or null notice list hides the bar; otherwise the first notice becomes the default
     * and all titles go to the scroll text.
     */
    private void updateTopNotice() {
        List<NoticeBean> noticeNew = mData.getNoticeNew();
        if (noticeNew == null || noticeNew.size() == 0) {
            mViewTopNotice.setVisibility(View.GONE);
        } else {
            mViewTopNotice.setVisibility(View.VISIBLE);
            mHotNotice = noticeNew.get(0);
            List<String> noticeList = new ArrayList<>();
            for (int i = 0; i < noticeNew.size(); i++) {
                noticeList.add(noticeNew.get(i).getTitle());
            }
            // Scrolling is stopped before the list is replaced and started again afterwards.
            mScrollTv.stopScroll();
            mScrollTv.setList(noticeList);
            mScrollTv.startScroll();
        }
    }

    /**
     * The ad strip and its title follow the flag, and the bottom view is hidden in both cases.
     */
    private void initRVGroup(boolean showView) {
        int visibility = showView ? View.VISIBLE : View.GONE;
        mRVGroups.setVisibility(visibility);
        mRVGroupTitle.setVisibility(visibility);
        mRVGroupBottom.setVisibility(View.GONE);
    }

    /**
     * Menu skin icons map by index: 0 to 3 go to tabs 1 to 4, index 4 goes to both tabs 5 and 6
     * when each image is visible, and index 5 goes to tab 7. With 5 skins, tab 7 keeps its layout
     * icon, and skins past index 5 are ignored.
     */
    private void changeSkins() {
        if (mData.getMenuSkins() != null && mData.getMenuSkins().size() > 0)
            for (int i = 0; i < mData.getMenuSkins().size(); i++) {
                if (i == 0) {
                    //我要热线
                    Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon()).placeholder(R.mipmap.ic_home_wyrx)
                            .error(R.mipmap.ic_home_wyrx).into((ImageView) mHeaderView.findViewById(R.id.top_tab_1_img));
                } else if (i == 1) {
                    //我要报修
                    Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon()).placeholder(R.mipmap.ic_home_flsc)
                            .error(R.mipmap.ic_home_flsc).into((ImageView) mHeaderView.findViewById(R.id.top_tab_2_img));
                } else if (i == 2) {
                    //我要缴费
                    Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon()).placeholder(R.mipmap.ic_home_wyjf)
                            .error(R.mipmap.ic_home_wyjf).into((ImageView) mHeaderView.findViewById(R.id.top_tab_3_img));
                } else if (i == 3) {
                    //房屋租赁
                    Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon()).placeholder(R.mipmap.ic_home_fwzs)
                            .error(R.mipmap.ic_home_fwzs).into((ImageView) mHeaderView.findViewById(R.id.top_tab_4_img));
                } else if (i == 4) {
                    if (mHeaderView.findViewById(R.id.top_tab_5_img).getVisibility() == View.VISIBLE) {
                        //园区金融
                        Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon()).placeholder(R.mipmap.ic_home_yzjk)
                                .error(R.mipmap.ic_home_yzjk).into((ImageView) mHeaderView.findViewById(R.id.top_tab_5_img));
                    }
                    if (mHeaderView.findViewById(R.id.top_tab_6_img).getVisibility() == View.VISIBLE) {
                        //京东商城
                        Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon()).placeholder(R.mipmap.ic_home_yzjk)
                                .error(R.mipmap.ic_home_yzjk).into((ImageView) mHeaderView.findViewById(R.id.top_tab_6_img));
                    }
                } else if (i == 5) {
                    if (mHeaderView.findViewById(R.id.top_tab_7_img).getVisibility() == View.VISIBLE) {
                        //园区金融(员工)
                        Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon()).placeholder(R.mipmap.ic_home_yzjk)
                                .error(R.mipmap.ic_home_yzjk).into((ImageView) mHeaderView.findViewById(R.id.top_tab_7_img));
                    }
                }
            }

        // Tab skins go to MainActivity only when the list has items and the host is a
        // MainActivity.
        if (mData.getTabSkins() != null && mData.getTabSkins().size() > 0) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).changeTabSkins(mData.getTabSkins());
            }
        }
    }


    /**
     * Banner page view: one full-size ImageView per page, with a logo background shown behind the
     * loaded image.
     */
    private class BannerImageHolderView implements Holder<IndexBean.BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建一个ImageView
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(R.drawable.ic_logo_2);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, IndexBean.BannerBean data) {
            // The image URL is the banner prefix from mBannerData followed by the item's image
            // path.
            Picasso.get().load(mBannerData.getBannerUrlPrefix() + data.getImgUrl()).error(R.mipmap.ic_error_bg).placeholder(R.mipmap.ic_error_bg).into(imageView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner turns every 6000 ms while the fragment is resumed.
        mConvenientBanner.startTurning(6000L);
        mScrollTv.startScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mConvenientBanner.stopTurning();
        if (mScrollTv != null) {
            mScrollTv.stopScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops only the banner; it restarts in onResume, not when the fragment is shown
        // again.
        if (hidden) {
            mConvenientBanner.stopTurning();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread for user update events such as profile edits or logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEventUserUpdate event) {
        //用户资料修改，退出登录等刷新状态
        refreshData();
        // displayView runs right away on the cached or current mData, and refreshData will call it
        // again when the new data arrives.
        if (mData != null) {
            displayView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventXiaoWo(int count) {
    }

    /**
     * Bound by ButterKnife to the scan and message icons in the top bar.
     */
    @OnClick({R.id.iv_message, R.id.iv_scan})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                //扫一扫
                if (UserAccount.isLogin()) {
                    // The scanner needs login and the camera permission; a refusal shows a toast
                    // and nothing opens.
                    RxPermissions.getInstance(V2HomeFragment.this.getActivity())
                            .request(new String[]{Manifest.permission.CAMERA})
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (!aBoolean) {
                                        ToastUtils.show(getContext(), "没有相机权限,无法启动扫描");
                                    } else {
                                        startActivity(ScanQrCodeActivity.class);
                                    }
                                }
                            });
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_message:
                //消息提醒
                startActivity(MessageListActivity.class);
                break;
        }

    }

    /**
     * Needs loaded data for the phone number; the call is reported before the dialer opens.
     */
    public void callMobile(){
        if (mData == null) {
            ToastUtils.showWarning(getContext(), "请刷新数据后重试");
            return;
        }
        reportHotLine();
        PhoneUtils.callPhone(mData.getMobile());
    }

    /**
     * Reports a viewed notice by id and info type; the response is ignored.
     */
    private void countEvent(String id, String msgType) {
        Map<String, String> map = CommonParams.buildCommonParams();
        map.put("id", id);
        map.put("infoType", msgType);
        ApiFactory.getPrimaryApi().postViewId(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {

                    }

                    @Override
                    public void onError(String e) {

                    }
                });
    }

    private void reportHotLine() {
        final Map<String, String> map = CommonParams.buildCommonParams();
        map.put("mobile", mData.getMobile());
        // The cell id is the community matched by displayView, or 0 if none matched yet.
        map.put("cellId", mDisPlayCId+"");
        ApiFactory.getPrimaryApi().postTelId(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {

                    }

                    @Override
                    public void onError(String e) {

                    }
                });
    }
}
