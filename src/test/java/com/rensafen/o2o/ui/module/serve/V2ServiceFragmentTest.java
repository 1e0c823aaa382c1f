/*
 * Drives the main screen's service tab as a signed-in staff user. Answers for the user and
 * cell-module paths are staged, the tab is shown, and a community name is placed into it. The test
 * then checks which tiles are visible and which screen each tile opens. The community name lives
 * in a static on V2HomeFragment, so it is reset after the test.
 */
package com.rensafen.o2o.ui.module.serve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.home.V2HomeFragment;
import com.rensafen.o2o.ui.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;

@Config(application = LitePalApplication.class)
public class V2ServiceFragmentTest extends AppRun {

    @After
    public void tearDown() {
        // mCommunity is static and outlives the test, so it is cleared to keep later tests from
        // seeing this community.
        V2HomeFragment.mCommunity = null;
    }

    @Test
    public void theServiceTabShowsTheCommunityAndOpensItsServices() throws Exception {
        // Every "cid" key gains a "staff":1 pair in front of it; for example {"cid":5} becomes
        // {"staff":1,"cid":5}. The same staffed JSON feeds both the getUser answer and the
        // sign-in.
        String staff = USER.replace("\"cid\"", "\"staff\":1,\"cid\"");
        reply("user/getUser", "{\"code\":0,\"msg\":\"\",\"data\":" + staff + "}");
        reply("cell/module", "{\"code\":0,\"msg\":\"\",\"data\":{\"cell\":{\"isService\":2}}}");
        signIn(staff);
        MainActivity main = start(MainActivity.class);
        main.showTab(1);
        final View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment1).getView();
        V2HomeFragment.mCommunity = "阳光小区";
        // The name is set before this call, and the assertion below expects the call to have
        // placed it in tv_community.
        main.setServiceFragmentCommunity();
        assertEquals("阳光小区", ((TextView) tab.findViewById(R.id.tv_community)).getText().toString());
        // staff see their own finance tile; the community has service shops
        assertEquals(View.GONE, tab.findViewById(R.id.service_finance_tab1).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.service_staff_tab1).getVisibility());
        // This row's visibility is awaited rather than asserted at once, because it may turn
        // visible only after the staged cell/module answer is handled.
        await(() -> tab.findViewById(R.id.service_third).getVisibility() == View.VISIBLE);

        // Drains every activity started so far, so the two getNextStartedActivity calls below see
        // only what each click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        click(tab.findViewById(R.id.service_third_tab1));
        assertEquals(ServeActivity2.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(tab.findViewById(R.id.service_tab1));
        assertEquals(RealServeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
