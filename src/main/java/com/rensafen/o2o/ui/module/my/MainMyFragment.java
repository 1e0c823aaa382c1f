/*
 * Shows the user's page: nickname, verified community and avatar, with entries to personal lists,
 * settings and wallets. Every click first checks UserAccount.isLogin and sends a logged-out user
 * to LoginActivity instead. On each onResume, displayData draws from the cached UserAccount info,
 * and updateUserInfo requests fresh info. On success the new info is stored and saved, the page is
 * redrawn, and then FunctionStateChecker is asked for the feature flags. Those flags live in the
 * shared AppConstants.functionState, which controlSXPayMod reads to show or hide the SX pay and
 * CCB wallet entries.
 */
package com.rensafen.o2o.ui.module.my;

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
import com.rensafen.o2o.ui.module.home.GoodsCartActivity;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.module.my.change.MyBorrowListActivity;
import com.rensafen.o2o.ui.module.pay.SXPayServiceUtil;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainMyFragment extends BaseFragment  {

    /**
     * Bound views; the other entries are reached through mView.findViewById or click ids only.
     */
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nick)
    TextView tv_nick;
    @BindView(R.id.tv_area)
    TextView tv_area;

    private final int JPUSH_UNIQUE_FLAG = 101;

    @Override
    public View initLayoutView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_main_my2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Every id here shares the same login gate before the switch runs.
     */
    @OnClick({R.id.ll_user, R.id.tv_borrow, R.id.tv_order, R.id.tv_repair, R.id.tv_cart, R.id.tv_prestore_history, R.id.tv_setup,
             R.id.img_edit, R.id.tv_fund_record,R.id.tv_ccb_wallet,R.id.tv_sxpay_wallet,R.id.tv_sxpay_code})
    public void onClick(View v) {
        if (!UserAccount.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }

        switch (v.getId()) {
            // The user row and the edit icon both open UserInfoActivity.
            case R.id.ll_user:
            case R.id.img_edit://个人信息
                startActivity(UserInfoActivity.class);
                break;
            case R.id.tv_borrow://我的借用
                startActivity(MyBorrowListActivity.class);
                break;
            case R.id.tv_repair://我的维修
                startActivity(MyRepairListActivity.class);
                break;
            case R.id.tv_order://我的订单
                startActivity(MyOrderActivity.class);
                break;
            case R.id.tv_cart://购物车
                startActivity(GoodsCartActivity.class);
                break;
            case R.id.tv_prestore_history://储值记录
                startActivity(MyPrestoreHistoryActivity.class);
                break;
            case R.id.tv_fund_record://资金记录
                startActivity(MyFundRecordListActivity.class);
                break;
            case R.id.tv_setup://设置
                startActivity(SettingActivity.class);
                break;
            case R.id.tv_ccb_wallet://CCB钱包
                // The host activity must be a BaseActivity for this cast to succeed.
                CCBPayServiceUtil.goCCBWallet((BaseActivity)getActivity());
                break;
            case R.id.tv_sxpay_wallet://SX钱包
                // The SX wallet opens only from the permission callback's success method; the
                // payment code entry below does the same.
                SXPayServiceUtil.requestPermissions(getActivity(), new SXPayServiceUtil.PermissionCallback() {
                    @Override
                    public void success() {
                        SXPayServiceUtil.goSXPayWallet((BaseActivity)getActivity());
                    }
                });
                break;
            case R.id.tv_sxpay_code://SX付款码
                SXPayServiceUtil.requestPermissions(getActivity(), new SXPayServiceUtil.PermissionCallback() {
                    @Override
                    public void success() {
                        SXPayServiceUtil.goSXPayQRCode((BaseActivity)getActivity());
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached data is drawn first so the page fills at once, then redrawn when the fresh info
        // arrives.
        displayData();
        updateUserInfo();
    }

    private void displayData() {
        if (UserAccount.isLogin()) {
            // The logged-in path reads the user object from the cached info for every field it
            // shows.
            tv_nick.setText(UserAccount.getUserInfo().getUser().getNick());

            tv_area.setVisibility(View.VISIBLE);
            // An empty community string shows the unverified-house label; otherwise the community
            // name is formatted into the verified label.
            if(UserAccount.getUserInfo().getUser().getCommunity().isEmpty()) {
                tv_area.setText("未认证房屋");
            } else {
                tv_area.setText(String.format("已认证小区：%s",
                        UserAccount.getUserInfo().getUser().getCommunity()));
            }

            String url = UserAccount.getUserInfo().getUser().getAvatar();
            // The default avatar image is shown while the URL loads and also if loading fails.
            Picasso.get()
                    .load(url)
                    .placeholder(R.mipmap.ic_my_avatar)
                    .error(R.mipmap.ic_my_avatar)
                    .into(iv_avatar);

            // Feature visibility is reapplied on every display, using whatever flags
            // AppConstants.functionState holds at that moment.
            controlSXPayMod();

        } else {
            // The logged-out path resets the avatar, nickname and area but leaves the wallet
            // entries' visibility as it was.
            iv_avatar.setImageResource(R.mipmap.ic_my_avatar);
            tv_area.setVisibility(View.GONE);
            tv_nick.setText("未登录");
        }
    }

    /**
     * Each flag shows or hides an entry and its divider together, so a hidden entry leaves no
     * stray divider.
     */
    private void controlSXPayMod(){
        if(AppConstants.functionState.IS_SUPPORT_SX_PAY){
            mView.findViewById(R.id.tv_sxpay_wallet).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.tv_sxpay_wallet_divider).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.tv_sxpay_code).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.tv_sxpay_code_divider).setVisibility(View.VISIBLE);
        }else {
            mView.findViewById(R.id.tv_sxpay_wallet).setVisibility(View.GONE);
            mView.findViewById(R.id.tv_sxpay_wallet_divider).setVisibility(View.GONE);
            mView.findViewById(R.id.tv_sxpay_code).setVisibility(View.GONE);
            mView.findViewById(R.id.tv_sxpay_code_divider).setVisibility(View.GONE);
        }

        if(AppConstants.functionState.IS_SUPPORT_CCB_PAY){
            mView.findViewById(R.id.tv_ccb_wallet).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.tv_ccb_wallet_divider).setVisibility(View.VISIBLE);
        }else {
            mView.findViewById(R.id.tv_ccb_wallet).setVisibility(View.GONE);
            mView.findViewById(R.id.tv_ccb_wallet_divider).setVisibility(View.GONE);
        }
    }

    // 请求更新用户信息
    private void updateUserInfo() {
        // Nothing is requested while logged out.
        if (UserAccount.isLogin()) {
            Map<String, String> commonParams = CommonParams.buildCommonParams();
            ApiFactory.getPrimaryApi().getUserInfo(commonParams)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc())
                    .subscribe(new HttpSubscriber<HttpResult<UserInfo>>() {
                        @Override
                        public void onResponse(HttpResult<UserInfo> result) {
                            if (result.getCode() == 0) {
                                // The new info is saved before the redraw, so later screens and
                                // restarts read the updated copy.
                                UserAccount.setUserInfo(result.getData());
                                UserAccount.saveUserInfo();
                                displayData();

                                // The feature check runs only after a successful user-info
                                // response.
                                FunctionStateChecker.checkFunctionState(getContext(), new FunctionStateChecker.FunctionStateCallback() {
                                    @Override
                                    public void success(FunctionStateBean state) {
                                        // A successful check replaces the flags and redraws, so a
                                        // successful resume draws the page three times in all.
                                        AppConstants.functionState = state;
                                        displayData();
                                    }

                                    @Override
                                    public void fail(String msg) {
                                        // A failed check falls back to a default FunctionStateBean
                                        // but does not redraw; the entries keep their visibility
                                        // until the next displayData.
                                        AppConstants.functionState = new FunctionStateBean();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(String msg) {
                        }
                    });
        }
    }
}
