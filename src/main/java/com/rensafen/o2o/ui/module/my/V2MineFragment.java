/*
 * Shows the signed-in user's profile header and sends taps on the profile menu to native screens,
 * web pages or wallet flows. ButterKnife fills the three header fields and routes every listed
 * click id to onClick. onClick first sends anyone not logged in to the login screen, then switches
 * on the tapped view's id. Several branches build a web URL that carries the session token and,
 * when the cached user record has one, the mobile number. On each resume, displayData paints the
 * header from the cached UserAccount data, then updateUserInfo fetches fresh user info, saves it,
 * repaints and reloads the shared AppConstants.functionState, which controlSXPayMod reads to show
 * or hide the wallet row.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.FunctionStateChecker;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.ccbPay.CCBPayServiceUtil;
import com.rensafen.o2o.ui.module.ccbPay.DeviceUtils;
import com.rensafen.o2o.ui.module.common.WebViewActivity;
import com.rensafen.o2o.ui.module.common.WebViewJinKongActivity;
import com.rensafen.o2o.ui.module.home.MallH5Activity;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.module.pay.SXPayServiceUtil;

import java.util.Map;

/**
 * 个人中心
 */
public class V2MineFragment extends BaseFragment {

    /**
     * Header views are assigned when the view is bound and set to null on unbind, so they can only
     * be used between those two points.
     */
    @BindView(R.id.iv_avatar)
    protected ImageView iv_avatar;
    @BindView(R.id.tv_nick)
    protected TextView tv_nick;
    @BindView(R.id.tv_area)
    protected TextView tv_area;

    @Override
    public View initLayoutView() {
        // Inflates without a parent, so the layout is not attached to any container here.
        return LinearLayout.inflate(getContext(), R.layout.fragment_mine_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Every listed id reaches this one handler, and the login check runs before the switch, so no
     * branch has to handle an anonymous user.
     */
    @OnClick({R.id.ll_user, R.id.tv_order, R.id.tv_fund_record, R.id.tv_prestore_history, R.id.tv_repair,
            R.id.tv_cart, R.id.tv_setup, R.id.tv_borrow, R.id.tv_sxpay_wallet, R.id.tv_sxpay_code, R.id.tv_ccb_wallet, R.id.tv_finance, R.id.tv_my_wallet, R.id.tv_quota})
    public void onClick(View view) {
        // A logged-out user is sent to login for every entry, settings included, and the return
        // keeps the switch from opening a screen that needs the account.
        if (!UserAccount.isLogin()) {
            // 启动登录
            startActivity(LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.ll_user: {
                // 用户信息
                startActivity(UserInfoActivity.class);
            }
            break;
            case R.id.tv_order: {
                // 我的订单
                String browserUrl = AppConstants.SHARE_BASE_URL + "/pages/order?code=4&token=" + UserAccount.getToken();
                // The mobile number is appended only when both the cached UserInfo and its user
                // object exist, so for token t1 and mobile m1 the URL ends in
                // /pages/order?code=4&token=t1&mobile=m1, and without a user record it ends at
                // token=t1.
                if (UserAccount.getUserInfo() != null && UserAccount.getUserInfo().getUser() != null) {
                    browserUrl += "&mobile=" + UserAccount.getUserInfo().getUser().getMobile();
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), MallH5Activity.class);
                // The order, bill, cart, loan and quota entries all pass the same four extras: a
                // title, the url, need_func_share false and need_btn_close true.
                intent.putExtra("browser_title", "我的订单");
                intent.putExtra("browser_url", browserUrl);
                intent.putExtra("need_func_share", false);
                intent.putExtra("need_btn_close", true);
                startActivity(intent);
            }
            break;
            case R.id.tv_fund_record: {
                // 资金记录
                String browserUrl = AppConstants.SHARE_BASE_URL + "/pages/account?token=" + UserAccount.getToken();
                if (UserAccount.getUserInfo() != null && UserAccount.getUserInfo().getUser() != null) {
                    browserUrl += "&mobile=" + UserAccount.getUserInfo().getUser().getMobile();
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), MallH5Activity.class);
                intent.putExtra("browser_title", "我的账单");
                intent.putExtra("browser_url", browserUrl);
                intent.putExtra("need_func_share", false);
                intent.putExtra("need_btn_close", true);
                startActivity(intent);
            }
            break;
            case R.id.tv_prestore_history: {
                // 缴费记录
                startActivity(MyPrestoreHistoryActivity.class);
            }
            break;
            case R.id.tv_repair: {
                // 物业报修
                startActivity(MyRepairListActivity.class);
            }
            break;
            case R.id.tv_cart: {
                // 购物车
                String browserUrl = AppConstants.SHARE_BASE_URL + "/pages/shoppingCart?token=" + UserAccount.getToken();
                if (UserAccount.getUserInfo() != null && UserAccount.getUserInfo().getUser() != null) {
                    browserUrl += "&mobile=" + UserAccount.getUserInfo().getUser().getMobile();
                }
                Intent intent = new Intent();
                intent.setClass(getContext(), MallH5Activity.class);
                intent.putExtra("browser_title", "购物车");
                intent.putExtra("browser_url", browserUrl);
                intent.putExtra("need_func_share", false);
                intent.putExtra("need_btn_close", true);
                startActivity(intent);
            }
            break;

            case R.id.tv_setup: {
                // 设置
                startActivity(SettingActivity.class);
            }
            break;
            case R.id.tv_borrow: {
                // 我的借款
                Intent intent = new Intent();
                intent.setClass(getContext(), WebViewJinKongActivity.class);
                intent.putExtra("browser_title", "我的借款");
                // The loan page gets the token and the device id from DeviceUtils but no mobile
                // number, and it opens in WebViewJinKongActivity rather than MallH5Activity.
                String bUrl = "https://app.credit.example/credit-app/html/token.html?loginChannel=loanList&token=" + UserAccount.getToken();
                bUrl += "&deviceId=" + DeviceUtils.getDeviceId(getContext());
                intent.putExtra("browser_url", bUrl);
                intent.putExtra("need_func_share", false);
                intent.putExtra("need_btn_close", true);
                startActivity(intent);
            }
            break;
            case R.id.tv_sxpay_wallet: {
                // The wallet is opened only from the callback's success, so if requestPermissions
                // does not report success this tap does nothing.
                SXPayServiceUtil.requestPermissions(getActivity(), new SXPayServiceUtil.PermissionCallback() {
                    @Override
                    public void success() {
                        // getActivity() is cast to BaseActivity, so this fragment must be hosted
                        // by a BaseActivity subclass or the cast throws ClassCastException.
                        SXPayServiceUtil.goSXPayWallet((BaseActivity) getActivity());
                    }
                });
            }
            break;
            case R.id.tv_sxpay_code: {
                SXPayServiceUtil.requestPermissions(getActivity(), new SXPayServiceUtil.PermissionCallback() {
                    @Override
                    public void success() {
                        SXPayServiceUtil.goSXPayQRCode((BaseActivity) getActivity());
                    }
                });
            }
            break;
            case R.id.tv_ccb_wallet: {
                // Opens straight away, without the permission request that the two SXPay entries
                // make first.
                CCBPayServiceUtil.goCCBWallet((BaseActivity) getActivity());
            }
            break;
            case R.id.tv_my_wallet: {
                goMyWallet();
            }
            break;
            case R.id.tv_quota: {
                // 我的额度
                Intent intent = new Intent();
                intent.setClass(getContext(), WebViewJinKongActivity.class);
                intent.putExtra("browser_title", "我的额度");
                // Same as the loan entry except that loginChannel is quotaInfo and the title is
                // 我的额度.
                String bUrl = "https://app.credit.example/credit-app/html/token.html?loginChannel=quotaInfo&token=" + UserAccount.getToken();
                bUrl += "&deviceId=" + DeviceUtils.getDeviceId(getContext());
                intent.putExtra("browser_url", bUrl);
                intent.putExtra("need_func_share", false);
                intent.putExtra("need_btn_close", true);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens the wallet web page for the stored cell id, which is read with a default of 0. A value
     * of 0 means no id is stored, so the method returns without opening anything.
     */
    private void goMyWallet() {
        if (UserAccount.isLogin()) {
            CommonParams.buildCommonParams();
            int cellId = SpUtils.getInt(AppConstants.CID_KEY, 0);
            if (cellId == 0) return;

            String url = AppConstants.WEB_BASE_URL.substring(0, AppConstants.WEB_BASE_URL.length() - 4);
            url = url + "web/user/myWallet?cellId=" + cellId;

            Intent intent = new Intent(getContext(), WebViewActivity.class);
            // Unlike the mall pages, the close button is off and no title extra is passed.
            intent.putExtra("need_btn_close", false);
            intent.putExtra("need_func_share", false);
            intent.putExtra("browser_url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Order matters: displayData paints the cached data at once, then updateUserInfo starts
        // the network refresh, which repaints again when it succeeds.
        displayData();
        updateUserInfo();
    }

    /**
     * When logged in, this reads getUserInfo().getUser() and its community without null checks, so
     * the cached record and the community string must be present. An empty community shows 未认证房屋,
     * and any other value is shown inside the 已认证小区 label.
     */
    private void displayData() {
        if (UserAccount.isLogin()) {
            tv_nick.setText(UserAccount.getUserInfo().getUser().getNick());
            tv_area.setVisibility(View.VISIBLE);
            if (UserAccount.getUserInfo().getUser().getCommunity().isEmpty()) {
                tv_area.setText("未认证房屋");
            } else {
                tv_area.setText(String.format("已认证小区：%s", UserAccount.getUserInfo().getUser().getCommunity()));
            }
            String avatar = UserAccount.getUserInfo().getUser().getAvatar();
            // Picasso shows the default avatar while the image loads and keeps it if the load
            // fails.
            Picasso.get().load(avatar)
                    .placeholder(R.mipmap.ic_my_avatar)
                    .error(R.mipmap.ic_my_avatar)
                    .into(iv_avatar);

            // Wallet visibility is refreshed only for logged-in users, and the logged-out branch
            // leaves those rows as they were.
            controlSXPayMod();
        } else {
            iv_avatar.setImageResource(R.mipmap.ic_my_avatar);
            tv_area.setVisibility(View.GONE);
            tv_nick.setText("未登录");
        }
    }

    /**
     * Shows or hides the wallet row and its divider together from the shared IS_WALLET flag,
     * looked up in the inherited root view mView, so AppConstants.functionState must be non-null
     * by the time this runs.
     */
    private void controlSXPayMod(){
        if(AppConstants.functionState.IS_WALLET) {
            mView.findViewById(R.id.tv_my_wallet).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.tv_my_wallet_divider).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.tv_my_wallet).setVisibility(View.GONE);
            mView.findViewById(R.id.tv_my_wallet_divider).setVisibility(View.GONE);
        }
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread. Because map
     * comes after observeOn, HttpResultFunc also runs on the main thread, and the callback can
     * touch views.
     */
    private void updateUserInfo() {
        if (UserAccount.isLogin()) {
            Map<String, String> params = CommonParams.buildCommonParams();
            ApiFactory.getPrimaryApi()
                    .getUserInfo(params)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .unsubscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc<UserInfo>())
                    .subscribe(new HttpSubscriber<HttpResult<UserInfo>>() {
                        @Override
                        public void onResponse(HttpResult<UserInfo> response) {
                            // Only code 0 updates anything; other codes and onError leave the
                            // cached record and the header as displayData last painted them.
                            if (response.getCode() == 0) {
                                UserAccount.setUserInfo(response.getData());
                                // The fresh record is set in memory and saved before displayData
                                // reads it back.
                                UserAccount.saveUserInfo();

                                displayData();
                                // Function states are fetched only after a successful user
                                // refresh. On success the bean is stored globally and the header
                                // is repainted so controlSXPayMod sees the new IS_WALLET flag. On
                                // failure the state is reset to a default FunctionStateBean
                                // without a repaint, so the wallet row keeps its current
                                // visibility until the next displayData.
                                FunctionStateChecker.checkFunctionState(getContext(), new FunctionStateChecker.FunctionStateCallback() {
                                    @Override
                                    public void success(FunctionStateBean bean) {
                                        AppConstants.functionState = bean;
                                        displayData();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        AppConstants.functionState = new FunctionStateBean();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String err) {

                        }
                    });
        }
    }
}
