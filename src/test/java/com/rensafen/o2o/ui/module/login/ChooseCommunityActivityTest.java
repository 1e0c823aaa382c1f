/*
 * Checks both ways the community picker ends: started with need_result it returns the picked
 * community to its caller, and without it binds that community to the signed-in user on the server
 * and in the stored user data. The community list comes from the home data kept under
 * MAIN_HOME_KEY, written before each test, so the list is filled before the screen starts.
 */
package com.rensafen.o2o.ui.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.model.UserAccount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChooseCommunityActivityTest extends AppRun {

    @Before
    public void setUp() {
        // the communities the home tab keeps from its last answer
        SpUtils.putString(AppConstants.MAIN_HOME_KEY,
                "{\"communitys\":[{\"id\":1,\"name\":\"幸福小区\"},{\"id\":2,\"name\":\"阳光花园\"}]}");
    }

    /**
     * The list is measured and laid out by hand so that findViewHolderForAdapterPosition finds a
     * holder for position 1; with no layout it returns null and the click would throw.
     */
    private static void pickSecond(Activity choose) {
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    @Test
    public void withNeedResultThePickedCommunityGoesBack() throws Exception {
        signIn(USER);
        Activity choose = start(new Intent(RuntimeEnvironment.getApplication(), ChooseCommunityActivity.class)
                .putExtra("need_result", true));
        pickSecond(choose);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // Position 1 is the second stored community, id 2 named 阳光花园, returned as cell_id and
        // cell_name.
        assertEquals(2, shadowOf(choose).getResultIntent().getIntExtra("cell_id", 0));
        assertEquals("阳光花园", shadowOf(choose).getResultIntent().getStringExtra("cell_name"));
    }

    @Test
    public void withoutItThePickedCommunityIsBoundToTheUser() throws Exception {
        // The user starts unbound, with bindCellId 0, so the later value 2 can only come from the
        // pick.
        signIn(USER.replace("\"bindCellId\":1", "\"bindCellId\":0"));
        Activity choose = start(new Intent(RuntimeEnvironment.getApplication(), ChooseCommunityActivity.class));
        pickSecond(choose);
        await(choose::isFinishing);
        assertTrue(sent("user/bindCell"));
        // The cell id is sent as the string "2".
        assertTrue(backend.requests.toString().contains("\"cellId\":\"2\""));
        assertEquals(2, UserAccount.getUserInfo().getUser().getBindCellId());
        // The binding is written both to the in-memory account and to the stored user JSON.
        assertTrue(SpUtils.getString(AppConstants.USER_INFO_KEY).contains("\"bindCellId\":2"));
    }
}
