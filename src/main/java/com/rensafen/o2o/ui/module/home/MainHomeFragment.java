/*
 * Shows the home screen: a pull-to-refresh list of content rows under a header with a banner
 * carousel, a top notice, an ad list and five shortcut tiles, beneath a top bar that turns opaque
 * as the list scrolls. onViewCreated wires the views, initData shows the IndexBean cached as JSON
 * under MAIN_HOME_KEY, and loadData fetches a fresh one into mData and the cache, then redraws the
 * header and adapters. Many click handlers only show a toast until mData exists. displayRead
 * settles the current community id, and each user-chosen switch saves the id, clears the cart and
 * reloads.
 */
package com.rensafen.o2o.ui.module.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.rensafen.o2o.common.adapter.recyclerview.AdapterLinearlayoutManger;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.FunctionStateChecker;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.PhoneUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.Router;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.db.CartGoodsDataSupport;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.IndexBean;
import com.rensafen.o2o.data.model.MessageEventUserUpdate;
import com.rensafen.o2o.data.model.NoticeBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.home.report.ReportInfoMainActivity;
import com.rensafen.o2o.ui.module.houserent.HouseRentMainActivity;
import com.rensafen.o2o.ui.module.login.ChooseCommunityActivity;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.my.ScanQrCodeActivity;
import com.rensafen.o2o.ui.widget.MaterialRefreshDrawable;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainHomeFragment extends BaseFragment {

    @BindView(R.id.pullRefreshLayout)
    PullRefreshLayout mPullRefreshLayout;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_community)
    TextView tv_community;

    @BindView(R.id.iv_scan)
    ImageView iv_scan;

    @BindView(R.id.iv_message)
    ImageView iv_message;

    @BindView(R.id.home_top_bar)
    View mTopViewBar;

    private View mHeaderView;

    /**
     * Adapter for the content rows below the header; it is created with mData's views list, or
     * null, and refilled by loadData.
     */
    private HFCommonAdapter mAdapter;

    /**
     * Adapter for the ad images in mRVGroups inside the header; it is refilled from mData.getAds()
     * on every successful loadData.
     */
    private HFCommonAdapter mAdAdapter;
    private ConvenientBanner mConvenientBanner;
    /**
     * Name of the selected community, static so it can be read without a fragment instance.
     * displayRead sets it when it finds the resolved id, and each community switch sets it to the
     * chosen name.
     */
    public static String mCommunity = "";
    private TextView tv_read;

    private TextView mTvNoticeTopTitle;
    private View mViewTopNotice;
    private TextView mTvNoticeTopTime;
    private RecyclerView mRVGroups;

    /**
     * Position of the last tapped content row, written by mAdapter's item click handler.
     */
    private int index;

    /**
     * Latest home data, from the JSON cache or the last reply with code 0. It stays null until one
     * of them exists, which is why the tile, message and community handlers check it first.
     */
    IndexBean mData;


    /**
     * Five shortcut tiles inside the header. changeSkins pairs them with menu skin positions in a
     * fixed order that differs from their declaration order here.
     */
    private LinearLayout ll_bsbx, ll_loan, ll_property_pay, ll_rebate_shop, ll_tab5;

    /**
     * Request code that onActivityResult matches to pick out the HomeChooseCommunityActivity
     * result.
     */
    private final int REQUEST_CHOOSE = 2001;

    /**
     * Id of the community whose name is shown. displayRead sets it only when the resolved id
     * matches an entry in mData.getCommunitys(), so it stays 0 until then; reportHotLine sends it
     * as cellId.
     */
    private int mDisPlayCId = 0;

    MaterialRefreshDrawable myMaterialDrawable;


    @Override
    public View initLayoutView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_main_home, null);
    }

    /**
     * The order matters. initView must run before initData, because initData adds mHeaderView and
     * sets mRVGroups' adapter. initEvent needs both adapters that initData creates. loadData comes
     * last, so its reply can call refreshData on existing adapters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
        loadData();
    }


    /**
     * Fetches payment flags for the stored community id and copies them into the global
     * AppConstants.functionState. It does nothing when CID_KEY reads as 0, its default. On failure
     * both flags are set to false rather than keeping the values of a previous community.
     */
    private void getCommunitySXPay() {
        int cellId = SpUtils.getInt(AppConstants.CID_KEY, 0);
        if (cellId == 0) return;
        FunctionStateChecker.fetchFunctionState(getActivity(), cellId, new FunctionStateChecker.FunctionStateCallback() {

            @Override
            public void success(FunctionStateBean bean) {
                AppConstants.functionState.IS_SUPPORT_SX_PAY_SHOP = bean.IS_SUPPORT_SX_PAY;
                AppConstants.functionState.IS_SUPPORT_CCB_PAY_SHOP = bean.IS_SUPPORT_CCB_PAY;


            }

            @Override
            public void fail(String reason) {
                AppConstants.functionState.IS_SUPPORT_SX_PAY_SHOP = false;
                AppConstants.functionState.IS_SUPPORT_CCB_PAY_SHOP = false;
            }
        });
    }

    private void initView() {

        myMaterialDrawable = new MaterialRefreshDrawable(getContext(), mPullRefreshLayout);

        mPullRefreshLayout.setRefreshDrawable(myMaterialDrawable);

        mPullRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.appColorMain));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Fades the top bar and restyles its controls from the current scroll offset on every
        // scroll event.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemPosition = layoutManager.findFirstVisibleItemPosition();
                View item = layoutManager.findViewByPosition(itemPosition);
                // Estimates the scroll offset as the rows before the first visible one times that
                // row's height, plus how far it sits above the top. For example, first visible
                // position 1 with height 500 and top -100 gives 1*500+100 = 600.
                int scrollY = itemPosition * item.getHeight() - item.getTop();

                // The bar is made visible on every scroll event; nothing in this listener hides it
                // again.
                mTopViewBar.setVisibility(View.VISIBLE);
                // Maps the offset to opacity over the first 300 px. For example, scrollY 150 gives
                // precent 0.5 and alpha (int)127.5 = 127; from 301 on the bar is fully white and
                // changeTitleBg gets 1.
                if (scrollY <= 0) {
                    //顶部处于初始位置
                    mTopViewBar.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    changeTitleBg(0);
                } else if (scrollY > 0 && scrollY <= 300) {
                    float precent = scrollY / 300f;
                    float alpha = 255f * precent;
                    mTopViewBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    changeTitleBg(precent);
                } else {
                    //滑动到足够位置
                    mTopViewBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    changeTitleBg(1);
                }


            }
        });

        // Inflated with no parent, so it only joins the hierarchy when mAdapter shows it as its
        // header.
        mHeaderView = LinearLayout.inflate(getContext(), R.layout.item_home_header_new, null);

        mViewTopNotice = mHeaderView.findViewById(R.id.home_notice_top);

        mTvNoticeTopTitle = (TextView) mHeaderView.findViewById(R.id.home_notice_top_title);

        mTvNoticeTopTime = (TextView) mHeaderView.findViewById(R.id.home_notice_top_time);

        mRVGroups = (RecyclerView) mHeaderView.findViewById(R.id.header_recyclerview);

        tv_read = (TextView) mHeaderView.findViewById(R.id.tv_read);

        ll_bsbx = (LinearLayout) mHeaderView.findViewById(R.id.ll_bsbx);

        ll_loan = (LinearLayout) mHeaderView.findViewById(R.id.ll_loan);

        ll_property_pay = (LinearLayout) mHeaderView.findViewById(R.id.ll_property_pay);

        ll_rebate_shop = (LinearLayout) mHeaderView.findViewById(R.id.ll_rebate_shop);

        ll_tab5 = (LinearLayout) mHeaderView.findViewById(R.id.ll_tab_5);

        mConvenientBanner = (ConvenientBanner) mHeaderView.findViewById(R.id.convenientBanner);

        // Two indicator drawables are given: the first for pages not shown and the second for the
        // current page.
        mConvenientBanner.setPageIndicator(new int[]{
                R.drawable.shape_oval_gray_light, R.drawable.shape_oval_red})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);


        // Grows the bar by the status bar height and pads its content down by the same amount. The
        // bar then extends under the status bar while its controls stay below it.
        FrameLayout.LayoutParams lpTopLayout = (FrameLayout.LayoutParams) mTopViewBar.getLayoutParams();
        int statusBarHeight = ((BaseActivity) getActivity()).getStatusBarHeight();
        lpTopLayout.height += statusBarHeight;

        mTopViewBar.setPadding(0, statusBarHeight, 0, 0);

        tv_community.setEnabled(false);
    }

    /**
     * Switches the bar controls between two looks. Above 0.8 (bar nearly opaque) it uses dark text
     * and plain icons with no backgrounds; at or below 0.8 it uses white text over shape
     * backgrounds. tv_community's null background marks the opaque look, so code elsewhere resets
     * it only when it is non-null.
     */
    private void changeTitleBg(float precent) {

        if (precent > 0.8) {
            // 比80%大则显示纯色
            int color = ResourceUtils.getColor(R.color.text_black_2);
            tv_community.setTextColor(color);
            tv_community.setBackground(null);
            iv_scan.setBackground(null);
            iv_scan.setImageDrawable(ResourceUtils.getResources().getDrawable(R.mipmap.ic_home_img_scan));
            iv_message.setBackground(null);
            iv_message.setImageDrawable(ResourceUtils.getResources().getDrawable(R.mipmap.ic_home_img_msg));

        } else {

            // 否则显示透明度渐变色
            int color = ResourceUtils.getColor(R.color.white);
            tv_community.setTextColor(color);
            // A single drawable instance is set as the background of both icons.
            Drawable drawable = ResourceUtils.getResources().getDrawable(R.drawable.shape_home_icon_bg);
            // Restores the label background only if the opaque look had cleared it, so repeated
            // scroll events don't reset it each time.
            if (tv_community.getBackground() == null) {
                tv_community.setBackgroundResource(R.drawable.shape_home_top_bg);
            }
            iv_scan.setBackground(drawable);
            iv_scan.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.ic_home_scan_1));
            iv_message.setBackground(drawable);
            iv_message.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.ic_home_msg));

        }
    }

    /**
     * Shows the cached home data, if any, before the network reply arrives, then builds both
     * adapters from its lists, or from null without a cache. displayBanner and displayRead run
     * here before the adapters exist; they touch only header views found in initView.
     */
    private void initData() {

        String json = SpUtils.getString(AppConstants.MAIN_HOME_KEY, "");
        if (!json.isEmpty()) {
            Gson gson = new Gson();
            mData = gson.fromJson(json, IndexBean.class);
            displayBanner();
            displayRead();
        }

        List<IndexBean.ViewBean> views = mData == null ? null : mData.getViews();
        mAdapter = new HFCommonAdapter<IndexBean.ViewBean>(getContext(), views, R.layout.item_home_content) {
            @Override
            public void convert(ViewHolder viewHolder, IndexBean.ViewBean item, int position) {
                viewHolder.setText(R.id.tv_title, item.getTitle());
                viewHolder.setText(R.id.tv_describe, item.getShortText());
                if (TextUtils.isEmpty(item.getShortText())) {
                    viewHolder.getView(R.id.container_2).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.container_2).setVisibility(View.VISIBLE);
                }
                ImageView mImageView = (ImageView) viewHolder.getView(R.id.iv_img);
                // Content image paths are joined to the notice URL prefix from mData at bind time,
                // so rows bound after a reload use the new prefix.
                Picasso.get().load(mData.getNoticeUrlPrefix() + item.getImgUrl())
                        .error(R.mipmap.ic_error_bg2)
                        .placeholder(R.mipmap.ic_error_bg2)
                        .into(mImageView);

            }
        };
        mAdapter.addHeader(mHeaderView);

        mRecyclerView.setAdapter(mAdapter);


        List<IndexBean.AdBean> ads = mData != null ? mData.getAds() : null;

        mRVGroups.setLayoutManager(new AdapterLinearlayoutManger(getContext()));

        mAdAdapter = new HFCommonAdapter<IndexBean.AdBean>(getContext(), ads, R.layout.item_home_ad_image) {
            @Override
            public void convert(ViewHolder viewHolder, IndexBean.AdBean item, int position) {
                ImageView mImageView = (ImageView) viewHolder.getView(R.id.image);
                // Ad image URLs are loaded as given, without any prefix.
                Picasso.get().load(item.getImgUrl())
                        .error(R.mipmap.ic_error_bg2)
                        .placeholder(R.mipmap.ic_error_bg2)
                        .into(mImageView);
            }
        };

        mRVGroups.setAdapter(mAdAdapter);

    }


    /**
     * Scanning needs a login and then the camera permission, which RxPermissions requests on each
     * tap; a denial shows a toast instead of opening the scanner. The message list opens only once
     * home data exists.
     */
    @OnClick({R.id.iv_scan, R.id.iv_message})
    protected void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_scan:
                if (UserAccount.isLogin()) {
                    rx.Observable<Boolean> request = RxPermissions.getInstance(getActivity()).request(Manifest.permission.CAMERA);
                    request.subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                startActivity(ScanQrCodeActivity.class);
                            } else {
                                ToastUtils.showToast(getContext(), "没有相机权限,无法启动扫描");
                            }
                        }
                    });
                } else {
                    startActivity(LoginActivity.class);
                }
                break;


            case R.id.iv_message:

                if (mData == null) {
                    ToastUtils.showLongToast(getContext(), "请刷新数据后重试");
                    return;
                } else {
                    startActivity(MessageListActivity.class);
                }
                break;

        }
    }


    private void initEvent() {

        // A pull reloads everything; both loadData callbacks stop the spinner.
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mConvenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The position indexes mData.getBanner(), the same list that displayBanner passed
                // to setPages after each change of mData. After routing to the banner's target,
                // its cid is reported.
                if (mData.getBanner().size() != 0) {
                    showDetails(
                            mData.getBanner().get(position).getSkipType(),
                            mData.getBanner().get(position).getLink(),
                            mData.getBanner().get(position).getTitle());
                    String cid = mData.getBanner().get(position).getCid();
                    reportAd(cid);
                }

            }
        });

        tv_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    ToastUtils.showLongToast(getContext(), "请刷新数据后重试");
                    return;
                } else {
                    // The picked community comes back through onActivityResult under
                    // REQUEST_CHOOSE.
                    startActivityForResult(new Intent(getContext(), HomeChooseCommunityActivity.class), REQUEST_CHOOSE);
                }
            }
        });

        // Bound from the header in initView, so it is checked before a listener is attached.
        if (tv_read != null) {
            tv_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mData == null) {
                        ToastUtils.showLongToast(getContext(), "请刷新数据后重试");
                        return;
                    } else if (mData.getView() != null) {
                        Router.route((BaseActivity) getActivity(), mData.getView().getSkipType(), mData.getView().getLink(), mData.getView().getTitle(), true);
                    }

                }
            });
        }


        ll_bsbx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mData == null) {
                    ToastUtils.showLongToast(getContext(), "请刷新数据后重试");
                    return;
                } else {
                    // Not logged in goes to login; the report screen opens only for a logged-in
                    // user.
                    if (!UserAccount.isLogin()) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(ReportInfoMainActivity.class);
                    }

                }
            }
        });

        ll_loan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    ToastUtils.showLongToast(getContext(), "请刷新数据后重试");
                    return;
                } else {
                    startActivity(FinanceActivity.class);
                }

            }
        });


        ll_property_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    ToastUtils.showLongToast(getContext(), "请刷新数据后重试");
                    return;
                } else {
                    if (!UserAccount.isLogin()) {
                        startActivity(LoginActivity.class);
                    } else {
                        startActivity(PayRechargeActivity.class);
                    }
                }

            }
        });


        ll_rebate_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    ToastUtils.showLongToast(getContext(), "请刷新数据后重试");
                    return;
                } else {
                    if (!UserAccount.isLogin()) {
                        startActivity(LoginActivity.class);
                    } else {
                        showDialog();
                        // Asks the server before opening the rent screen. Code 0 opens it; any
                        // other code is passed to this subscriber's own onError, so the server
                        // message is shown as a toast just like a request failure.
                        final Map<String, String> options = CommonParams.buildCommonParams();
                        ApiFactory.getPrimaryApi().postRentSaleAccess(options)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new HttpResultFunc<>())
                                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                                    @Override
                                    public void onResponse(HttpResult<JsonObject> resp) {
                                        hideDialog();
                                        if (resp.getCode() == 0) {
                                            startActivity(HouseRentMainActivity.class);
                                        } else {
                                            this.onError(resp.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onError(String reason) {
                                        hideDialog();
                                        ToastUtils.showLongToast(getContext(), reason);
                                    }
                                });
                    }
                }

            }
        });


        ll_tab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    ToastUtils.showLongToast(getContext(), "请刷新数据后重试");
                    return;
                }

                // Reports the hotline use with mData's mobile and the displayed community id, then
                // dials that same number.
                reportHotLine();
                PhoneUtils.callPhone(mData.getMobile());

            }
        });


        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Content rows route with the extra true argument; ad rows below use the
                // four-argument form.
                index = position;
                IndexBean.ViewBean bean = (IndexBean.ViewBean) data;
                Router.route((BaseActivity) getActivity(), bean.getSkipType(), bean.getLink(), bean.getTitle(), true);
            }
        });

        mAdAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                IndexBean.AdBean bean = (IndexBean.AdBean) data;
                Router.route((BaseActivity) getActivity(), bean.getSkipType(), bean.getLink(), bean.getTitle());
                String cid = bean.getCid();
                reportAd(cid);
            }
        });
    }


    /**
     * Reads this app's first signing signature as a character string, logs it, copies it to the
     * clipboard and shows a toast; any exception is printed and swallowed.
     */
    public void getSignature(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            String signature = packageInfo.signatures[0].toCharsString();
            Log.e("get signature", signature);


            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(signature);
            Toast.makeText(context, "复制到剪贴板成功。", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the hotline number and mDisPlayCId. Both callbacks are empty, so neither the reply nor
     * a failure reaches the user.
     */
    private void reportHotLine() {

        final Map<String, String> options = CommonParams.buildCommonParams();
        options.put("mobile", mData.getMobile());
        options.put("cellId", mDisPlayCId + "");
        ApiFactory.getPrimaryApi().postTelId(options).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>()).subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
            @Override
            public void onResponse(HttpResult<JsonObject> resp) {

            }

            @Override
            public void onError(String reason) {

            }
        });

    }

    /**
     * Sends a banner or ad cid with both callbacks empty. id + "" turns a null cid into the text
     * "null".
     */
    private void reportAd(String id) {
        final Map<String, String> options = CommonParams.buildCommonParams();
        options.put("cid", id + "");
        ApiFactory.getPrimaryApi().postViewId(options).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>()).subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
            @Override
            public void onResponse(HttpResult<JsonObject> resp) {

            }

            @Override
            public void onError(String reason) {

            }
        });
    }

    /**
     * Posts the tapped notice's id through the getMobile endpoint; the reply and any error are
     * dropped.
     */
    private void getMobileEvent(String id) {
        Map<String, String> options = CommonParams.buildCommonParams();
        options.put("id", id);
        ApiFactory.getPrimaryApi()
                .getMobile(options)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                    @Override
                    public void onResponse(HttpResult<JsonObject> resp) {
                        // 不处理返回值
                    }

                    @Override
                    public void onError(String reason) {
                        // 不处理错误,不提示

                    }
                });
    }

    /**
     * Here index is the skip type passed to Router.route, not the field of the same name.
     */
    private void showDetails(int index, String link, String title) {
        Router.route((BaseActivity) getActivity(), index, link, title);
    }


    /**
     * Sends a logged-in user whose bound community id is 0 to ChooseCommunityActivity. It runs on
     * every loadData, so each reload repeats the check.
     */
    private void loadUserData() {

        if (UserAccount.isLogin() && UserAccount.getUserInfo().getUser().getBindCellId() == 0) {

            startActivity(ChooseCommunityActivity.class);

        }
    }

    /**
     * Requests the home data with the common params and registers the subscription through
     * addSubscription. loadUserData and getCommunitySXPay run right away, not after the reply, so
     * they use the community id stored before the reply's displayRead may replace it.
     */
    final void loadData() {

        Map<String, String> options = CommonParams.buildCommonParams();
        rx.Observable observable = ApiFactory.getPrimaryApi().getIndexBean(options);

        addSubscription(observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<IndexBean>())
                .subscribe(new HttpSubscriber<HttpResult<IndexBean>>() {


                    @Override
                    public void onResponse(HttpResult<IndexBean> resp) {
                        // Only code 0 replaces mData and the cache, then redraws banner, header
                        // and both lists in that order. Other codes keep the old data and show the
                        // server message.
                        if (resp.getCode() == 0) {
                            mData = resp.getData();
                            PhoneUtils.saveObject(AppConstants.MAIN_HOME_KEY, mData);
                            displayBanner();
                            displayRead();
                            mAdAdapter.refreshData(mData.getAds());
                            mAdapter.refreshData(mData.getViews());
                        } else {
                            ToastUtils.showToast(getActivity(), resp.getMsg());
                        }

                        // The spinner stops whatever the reply code, and also in onError.
                        mPullRefreshLayout.setRefreshing(false);

                        LogUtils2.logDebug(resp.getData());
                    }

                    @Override
                    public void onError(String reason) {
                        mPullRefreshLayout.setRefreshing(false);
                        ToastUtils.showToast(getActivity(), getString(R.string.toast_request_failed));
                        LogUtils2.logDebug("首页数据获取失败");
                    }
                }));

        loadUserData();

        getCommunitySXPay();

    }


    /**
     * Maps menu skin positions to fixed tiles: 0 to tab5, 1 to bsbx, 2 to property pay, 3 to
     * rebate shop, and 4 to loan; entries past 4 are ignored. Each icon shows its built-in image
     * while loading and on error.
     */
    private void changeSkins() {
        if (mData.getMenuSkins() != null && mData.getMenuSkins().size() > 0) {
            for (int i = 0; i < mData.getMenuSkins().size(); i++) {
                if (i == 0) {
                    Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon())
                            .placeholder(R.mipmap.ic_home_wyrx)
                            .error(R.mipmap.ic_home_wyrx)
                            .into((ImageView) ll_tab5.findViewById(R.id.home_func1_img));
                } else if (i == 1) {
                    Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon())
                            .placeholder(R.mipmap.ic_home_flsc)
                            .error(R.mipmap.ic_home_flsc)
                            .into((ImageView) ll_bsbx.findViewById(R.id.home_func2_img));
                } else if (i == 2) {
                    Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon())
                            .placeholder(R.mipmap.ic_home_wyjf)
                            .error(R.mipmap.ic_home_wyjf)
                            .into((ImageView) ll_property_pay.findViewById(R.id.home_func3_img));
                } else if (i == 3) {
                    Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon())
                            .placeholder(R.mipmap.ic_home_fwzs)
                            .error(R.mipmap.ic_home_fwzs)
                            .into((ImageView) ll_rebate_shop.findViewById(R.id.home_func4_img));
                } else if (i == 4) {
                    Picasso.get().load(mData.getMenuSkins().get(i).getUncheckedIcon())
                            .placeholder(R.mipmap.ic_home_yzjk)
                            .error(R.mipmap.ic_home_yzjk)
                            .into((ImageView) ll_loan.findViewById(R.id.home_func5_img));
                }
            }
        }

        // Tab skins are handed on only when the host activity is MainActivity.
        if (mData.getTabSkins() != null && mData.getTabSkins().size() > 0) {

            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).changeTabSkins(mData.getTabSkins());

            }
        }

    }

    private void displayBanner() {
        mConvenientBanner.setPages(mCBViewHolderCreator, mData.getBanner());
    }


    /**
     * Creates a new holder for each carousel page.
     */
    private CBViewHolderCreator mCBViewHolderCreator = new CBViewHolderCreator() {
        @Override
        public BannerImageHolderView createHolder() {
            return new BannerImageHolderView();
        }
    };

    /**
     * Each page holds one ImageView. Its image URL is built from the current mData's banner prefix
     * when the page is updated, not when it is created.
     */
    private class BannerImageHolderView implements Holder<IndexBean.BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(R.drawable.ic_logo_2);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, IndexBean.BannerBean data) {
            Picasso.get().load(mData.getBannerUrlPrefix() + data.getImgUrl())
                    .error(R.mipmap.ic_error_bg)
                    .placeholder(R.mipmap.ic_error_bg)
                    .into(imageView);
        }
    }

    // 开始自动翻页
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mConvenientBanner.startTurning(6000);
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mConvenientBanner.stopTurning();
    }

    /**
     * Hiding stops the carousel, but showing the fragment again does not restart it; that happens
     * only in the next onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mConvenientBanner.stopTurning();
        } else {
            // Resets the label background only when the opaque-bar look has not cleared it.
            if (tv_community.getBackground() != null) {
                tv_community.setBackgroundResource(R.drawable.shape_home_top_bg);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEventUserUpdate messageEventUserUpdate) {
        // displayRead runs at once on the current mData while loadData is still in flight.
        this.loadData();
        if (mData != null) {
            displayRead();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessageCount(NoticeBean noticeBean) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventXiaoWo(int type) {
    }

    /**
     * Settles which community to show and refreshes header text from mData, so callers must make
     * sure mData is non-null. A CID_KEY value of -1 means no choice yet. A logged-in user's bound
     * id is then stored, unless it is 0; a guest gets the server default, saved only under
     * CID_TEMP_KEY, so CID_KEY stays -1.
     */
    private void displayRead() {

        updateTopNotice();

        int currentCellId = SpUtils.getInt(AppConstants.CID_KEY);


        //区分(未登陆与未选择CID时使用的默认Cid)
        if (currentCellId == -1) {
            if (UserAccount.isLogin()) {
                currentCellId = UserAccount.getUserInfo().getUser().getBindCellId();
                if (currentCellId != 0) {
                    SpUtils.putInt(AppConstants.CID_KEY, currentCellId);
                }
            } else {
                currentCellId = mData.getDefaultCid();
                SpUtils.putInt(AppConstants.CID_TEMP_KEY, currentCellId);
            }
        }

        // A non-zero community in the reply wins over the local id. It is stored and the payment
        // flags are fetched again for it.
        if (mData.getCommunity() != null && mData.getCommunity().getId() != 0) {
            // 如果本地没有缓存此cid 直接使用返回值 ,并且把缓存替换
            if (currentCellId != mData.getCommunity().getId()) {
                currentCellId = mData.getCommunity().getId();
                SpUtils.putInt(AppConstants.CID_KEY, currentCellId);
                getCommunitySXPay();
            }
        }

        // Searches linearly for the resolved id. For example, id 12 with communities [5, 12] shows
        // the second name. Without a match the label, mCommunity and mDisPlayCId keep their
        // previous values.
        for (IndexBean.CommunitysBean com : mData.getCommunitys()) {
            if (currentCellId == com.getId()) {
                mCommunity = com.getName();
                tv_community.setText(mCommunity);
                if (tv_community.getBackground() != null) {
                    tv_community.setBackgroundResource(R.drawable.shape_home_top_bg);
                }

                mDisPlayCId = currentCellId;

            }
        }


        if (tv_read != null && mData.getView() != null && mData.getView().getTitle() != null) {
            // For example, a view titled "News" is shown as " · News".
            tv_read.setText(String.format(" · %s", mData.getView().getTitle()));
        }


        //控制是否显示智能语音
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showSmartVoice(mData.getIsYFService() == 2);
        }

        // Skins are applied last, after all header text, and only from here.
        changeSkins();
    }

    //    更新top 是否显示
    private void updateTopNotice() {

        // Shows only the first notice and replaces the click listener on each call. With no
        // notices the bar is hidden and its listener is cleared, so no old notice can still be
        // opened.
        List<NoticeBean> noticeNews = mData.getNoticeNew();

        if (noticeNews != null && noticeNews.size() != 0) {
            mViewTopNotice.setVisibility(View.VISIBLE);
            // 去一个
            final NoticeBean noticeBean = noticeNews.get(0);

            mTvNoticeTopTitle.setText(noticeBean.getTitle());
            // The publish date is reformatted to year-month-day hour:minute before it is shown.
            mTvNoticeTopTime.setText(DateUtil.reformatDate(noticeBean.getPublicDate(), "yyyy-MM-dd HH:mm"));

            mViewTopNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetails(noticeBean.getSkipType(), noticeBean.getLink(), noticeBean.getTitle());
                    getMobileEvent(noticeBean.getId() + "");
                }
            });
        } else {
            mViewTopNotice.setVisibility(View.GONE);
            mViewTopNotice.setOnClickListener(null);
        }

    }

    /**
     * Applies the community picked in HomeChooseCommunityActivity; a missing id extra reads as 0.
     * It follows the same steps as CommunityPickListener: confirm first when cart rows exist,
     * otherwise switch at once. In both branches the id is saved before loadData starts, and the
     * cart is deleted after it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == REQUEST_CHOOSE) {
            if (resultCode == Activity.RESULT_OK) {
                final int id = data.getIntExtra("community_id", 0);
                final String name = data.getStringExtra("community_name");
                int cartData = DataSupport.count(CartGoodsDataSupport.class);
                if (cartData > 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setNegativeButton("取消", null);
                    builder.setMessage("切换小区将清空购物车数据");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SpUtils.putInt(AppConstants.CID_KEY, id);
                            tv_community.setText(name);
                            if (tv_community.getBackground() != null) {
                                tv_community.setBackgroundResource(R.drawable.shape_home_top_bg);
                            }
                            loadData();
                            DataSupport.deleteAll(CartGoodsDataSupport.class);
                            mCommunity = name;
                        }
                    });
                    builder.show();


                } else {

                    SpUtils.putInt(AppConstants.CID_KEY, id);
                    tv_community.setText(name);
                    if (tv_community.getBackground() != null) {
                        tv_community.setBackgroundResource(R.drawable.shape_home_top_bg);
                    }
                    loadData();
                    DataSupport.deleteAll(CartGoodsDataSupport.class);
                    mCommunity = name;
                }


            }
        }

    }
}
