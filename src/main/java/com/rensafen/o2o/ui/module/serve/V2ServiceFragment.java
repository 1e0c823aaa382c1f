/*
 * Builds the service tab: a full-screen title bar with the community name, scan and message
 * buttons above a grid of service tiles. onViewCreated sizes the bar to reach under the status bar
 * and shows the community already chosen on the home tab. Each time the tab becomes visible,
 * displayTabs picks the finance or staff tile from the login state and asks FunctionStateChecker
 * whether the third-party shop tile should show. onClick opens message list and app download for
 * anyone, and sends guests to login for every other tile.
 */
package com.rensafen.o2o.ui.module.serve;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.FunctionStateChecker;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.home.ComplaintMaintenanceActivity;
import com.rensafen.o2o.ui.module.home.FinanceActivity;
import com.rensafen.o2o.ui.module.home.MessageListActivity;
import com.rensafen.o2o.ui.module.home.PayRechargeActivity;
import com.rensafen.o2o.ui.module.home.V2HomeFragment;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.module.my.FeedbackActivity;
import com.rensafen.o2o.ui.module.my.ScanQrCodeActivity;

import rx.functions.Action1;

/**
 * 服务 tab: the community bar (scan, messages) over the service tiles. The finance tile is for owners
 * and the staff tile for staff; the third-party service shops show where the community has them.
 */
public class V2ServiceFragment extends BaseFragment {

    /**
     * mTitle and mLayout must be bound before onViewCreated, because initFullScreen resizes them
     * there; tv_community must be bound before setCommunity is called.
     */
    protected View mTitle;
    protected View mLayout;
    protected TextView tv_community;
    protected View service_third;

    @Override
    public View initLayoutView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_service_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFullScreen();
        // The community name comes from V2HomeFragment's static field; while it is null the bar
        // keeps its layout text.
        if (V2HomeFragment.mCommunity != null) {
            setCommunity(V2HomeFragment.mCommunity);
        }
    }

    /**
     * The title bar reaches under the status bar and the content starts below both, as on the goods
     * tab.
     */
    private void initFullScreen() {
        int statusbarHeight = ((BaseActivity) getActivity()).getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = mTitle.getLayoutParams();
        // Both sizes add the same amounts. With 48dp at 144px and a 72px status bar, the bar is
        // 216px tall, padded 72px at the top, and the content begins 216px down.
        layoutParams.height = DisplayUtils.dpToPx(48.0F) + statusbarHeight;
        mTitle.setPadding(0, statusbarHeight, 0, 0);

        // New FrameLayout params replace mLayout's own, so mLayout must sit in a FrameLayout and
        // always fills it below the offset.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = DisplayUtils.dpToPx(48.0F) + statusbarHeight;
        mLayout.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state can change while the app is elsewhere, so the tiles are rechecked on every
        // resume.
        displayTabs();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // A fragment shown again after hide() gets no onResume, so the tiles are rechecked
            // here too.
            displayTabs();
        }
    }

    public void setCommunity(String community) {
        tv_community.setText(community);
    }

    /**
     * Staff see the staff tile instead of the finance one; the service shops need the community's
     * service switch (guests see neither).
     */
    private void displayTabs() {
        // A guest is never staff, so guests see the finance tile and not the staff tile.
        boolean isStaff = UserAccount.isLogin() && UserAccount.getUserInfo().getUser().getStaff() == 1;
        mView.findViewById(R.id.service_finance_tab1).setVisibility(isStaff ? View.GONE : View.VISIBLE);
        mView.findViewById(R.id.service_staff_tab1).setVisibility(isStaff ? View.VISIBLE : View.GONE);
        // The function check answers asynchronously. The shop tile shows only when
        // IS_SUPPORT_SERVICE is true and is hidden on failure; the null check covers a tile that
        // isn't bound.
        FunctionStateChecker.checkFunctionState(getContext(), new FunctionStateChecker.FunctionStateCallback() {
            @Override
            public void success(FunctionStateBean data) {
                if (service_third != null) {
                    service_third.setVisibility(data.IS_SUPPORT_SERVICE ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void fail(String msg) {
                if (service_third != null) {
                    service_third.setVisibility(View.GONE);
                }
            }
        });
    }

    protected void onClick(View v) {
        // Message list and app download need no login; every case in the second switch does.
        switch (v.getId()) {
            case R.id.iv_message:
                //消息提醒
                startActivity(MessageListActivity.class);
                return;
            case R.id.service_tab5:
                //APP下载
                startActivity(AppDownloadActivity.class);
                return;
        }
        if (!UserAccount.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_scan:
                //扫一扫
                RxPermissions.getInstance(getActivity())
                        .request(new String[]{Manifest.permission.CAMERA})
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (!granted) {
                                    ToastUtils.show(getContext(), "没有相机权限,无法启动扫描");
                                } else {
                                    startActivity(ScanQrCodeActivity.class);
                                }
                            }
                        });
                break;
            case R.id.service_tab1:
                //服务大厅
                startActivity(RealServeActivity.class);
                break;
            case R.id.service_tab2:
                //物业缴费
                startActivity(PayRechargeActivity.class);
                break;
            case R.id.service_tab3:
                //房屋报修
                startActivity(ComplaintMaintenanceActivity.class);
                break;
            case R.id.service_tab4:
                //意见反馈
                startActivity(FeedbackActivity.class);
                break;
            // The finance and staff tiles both open FinanceActivity; displayTabs decides which of
            // the two is visible.
            case R.id.service_finance_tab1:
            case R.id.service_staff_tab1:
                startActivity(FinanceActivity.class);
                break;
            case R.id.service_third_tab1:
                //第三方服务商家
                startActivity(ServeActivity2.class);
                break;
        }
    }
}
