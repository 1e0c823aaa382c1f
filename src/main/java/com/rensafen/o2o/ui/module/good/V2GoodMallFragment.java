/*
 * Shows the mall screen, whose single button opens the web mall in an in-app browser. Users who
 * are not logged in are sent to login instead. Otherwise the URL carries the session token and,
 * when a user record is loaded, the mobile number.
 */
package com.rensafen.o2o.ui.module.good;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.home.MallH5Activity;
import com.rensafen.o2o.ui.module.login.LoginActivity;

/**
 * 商品商城界面
 */
public class V2GoodMallFragment extends BaseFragment {

    @Override
    public View initLayoutView() {
        return LinearLayout.inflate(getContext(),R.layout.fragment_good_mall_v2, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked on every tap, since the token must go into the URL.
                if (!UserAccount.isLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                Intent intent = new Intent();
                // Example: base URL U and token t give U?token=t, which becomes U?token=t&mobile=m
                // when the user record and its user are present.
                String sharlUrl = AppConstants.SHARE_BASE_URL + "?token=" + UserAccount.getToken();
                if (UserAccount.getUserInfo() != null && UserAccount.getUserInfo().getUser() != null)
                    sharlUrl += "&mobile=" + UserAccount.getUserInfo().getUser().getMobile();
                intent.setClass(getContext(), MallH5Activity.class);
                // The browser screen gets an empty title, no share function and a close button.
                intent.putExtra("browser_title", "");
                intent.putExtra("browser_url", sharlUrl);
                intent.putExtra("need_func_share", false);
                intent.putExtra("need_btn_close", true);
                startActivity(intent);
            }
        });
    }
}
