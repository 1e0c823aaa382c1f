/*
 * Drives the "my" tab fragments through a test host with stubbed server answers and checks what
 * each one renders and opens. The newer fragment is checked first with a failing user fetch and
 * then with a successful one after onResume, then signed out. The older fragment is checked
 * against a wallet flag that sits inside a nested "cell" object. Clicks are checked through the
 * next started intent.
 */
package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.login.LoginActivity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;

@Config(application = LitePalApplication.class)
public class MineTabTest extends AppRun {

    @Test
    public void showsTheCachedUserThenTheFetchedOneAndTheWalletRowByFunctionState() throws Exception {
        // The user fetch fails with code 1, so the nick and community shown next can only come
        // from the locally held user.
        reply("user/getUser", "{\"code\":1,\"msg\":\"busy\",\"data\":{}}");
        // With isOpenWallet at 2, the wallet row starts hidden, as the assertion below checks.
        reply("cell/module", "{\"code\":0,\"data\":{\"isOpenWallet\":2}}");
        V2MineFragment mine = new V2MineFragment();
        Host host = host(mine);
        request("user/getUser");
        assertEquals("三", mine.tv_nick.getText().toString());
        assertEquals("已认证小区：幸福小区", mine.tv_area.getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.tv_my_wallet).getVisibility());

        // Every quoted "三" in USER becomes "Bob", so the refreshed nick differs from the cached
        // one.
        reply("user/getUser", "{\"code\":0,\"data\":" + USER.replace("\"三\"", "\"Bob\"") + "}");
        mine.onResume(); // back on the tab
        // Waiting for the wallet row to show gives the refresh started by onResume time to finish
        // before the nick is read.
        await(() -> host.findViewById(R.id.tv_my_wallet).getVisibility() == View.VISIBLE);
        assertEquals("Bob", mine.tv_nick.getText().toString());

        click(host, R.id.tv_setup);
        assertEquals(SettingActivity.class.getName(), nextIntent(host).getComponent().getClassName());
    }

    @Test
    public void signedOutEveryRowOpensLogin() throws Exception {
        signIn(null);
        V2MineFragment mine = new V2MineFragment();
        Host host = host(mine);
        assertEquals("未登录", mine.tv_nick.getText().toString());
        click(host, R.id.ll_user);
        assertEquals(LoginActivity.class.getName(), nextIntent(host).getComponent().getClassName());
        // A signed-out tab must not ask the server for the user at all.
        assertFalse(sent("user/getUser"));
    }

    @Test
    public void theOlderTabShowsTheUserAndOpensTheFundRecords() throws Exception {
        // Unlike the newer tab's flat isOpenWallet, this flag is nested under "cell". At 2 it
        // shows the SanXia wallet row and leaves the CCB row hidden.
        reply("cell/module", "{\"code\":0,\"data\":{\"cell\":{\"isSanXiaPay\":2}}}");
        Host host = host(new MainMyFragment());
        assertEquals("三", ((TextView) host.findViewById(R.id.tv_nick)).getText().toString());
        await(() -> host.findViewById(R.id.tv_sxpay_wallet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, host.findViewById(R.id.tv_ccb_wallet).getVisibility());

        click(host, R.id.tv_fund_record);
        assertEquals(MyFundRecordListActivity.class.getName(), nextIntent(host).getComponent().getClassName());
    }
}
