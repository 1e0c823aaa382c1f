package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MineTabTest extends MineScreenTest {

    @Test
    public void showsTheCachedUserThenTheFetchedOneAndTheWalletRowByFunctionState() throws Exception {
        backend.reply("user/getUser", "{\"code\":1,\"msg\":\"busy\",\"data\":{}}");
        V2MineFragment mine = new V2MineFragment();
        ActivityController<Host> controller = host(mine);
        Host host = controller.get();
        request("user/getUser");
        assertEquals("Ann", mine.tv_nick.getText().toString());
        assertEquals("已认证小区：Sun Garden", mine.tv_area.getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.tv_my_wallet).getVisibility());

        backend.reply("user/getUser", "{\"code\":0,\"data\":" + USER.replace("Ann", "Bob") + "}");
        controller.pause().resume();
        waitFor(() -> host.findViewById(R.id.tv_my_wallet).getVisibility() == View.VISIBLE);
        assertEquals("Bob", mine.tv_nick.getText().toString());

        host.findViewById(R.id.tv_setup).performClick();
        assertEquals(SettingActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void signedOutEveryRowOpensLogin() throws Exception {
        signIn(null);
        V2MineFragment mine = new V2MineFragment();
        Host host = host(mine).get();
        assertEquals("未登录", mine.tv_nick.getText().toString());
        host.findViewById(R.id.ll_user).performClick();
        assertEquals(LoginActivity.class.getName(), next(host).getComponent().getClassName());
        assertNull(find("user/getUser"));
    }

    @Test
    public void theOlderTabShowsTheUserAndOpensTheFundRecords() throws Exception {
        backend.reply("cell/module", "{\"code\":0,\"data\":{\"cell\":{\"isSanXiaPay\":2}}}");
        Host host = host(new MainMyFragment()).get();
        assertEquals("Ann", ((TextView) host.findViewById(R.id.tv_nick)).getText().toString());
        waitFor(() -> host.findViewById(R.id.tv_sxpay_wallet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.tv_ccb_wallet).getVisibility());

        host.findViewById(R.id.tv_fund_record).performClick();
        assertEquals(MyFundRecordListActivity.class.getName(), next(host).getComponent().getClassName());
    }
}
