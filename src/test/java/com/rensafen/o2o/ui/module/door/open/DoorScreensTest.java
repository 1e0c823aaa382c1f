/*
 * Drives three door screens against canned backend replies: the all-keys list, where a dialog on a
 * key either swaps it into the frequent slot or deletes it, the visitor screen that fetches a
 * room's temporary password and shares it by SMS, and the open-record list. Each test signs into
 * the door cloud in setUp and signs out in tearDown, so the service controller lives for one test
 * only. Results are checked through the requests the backend recorded, widget text, toasts and
 * event codes caught from the default EventBus.
 */
package com.rensafen.o2o.ui.module.door.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanor.mclient.client.MQTTService;
import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.door.beans.EventBusBean;
import com.rensafen.o2o.ui.module.door.beans.KeyInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(application = LitePalApplication.class)
public class DoorScreensTest extends AppRun {
    /**
     * Set by loginToTheDoorCloud before each test and handed back to logoutOfTheDoorCloud after
     * it.
     */
    ServiceController<MQTTService> service;
    /**
     * Collects the code of every EventBusBean posted while this object is registered. The key test
     * clears it between its two actions so that the second wait cannot pass on the first action's
     * event.
     */
    final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        service = loginToTheDoorCloud();
    }

    @After
    public void tearDown() {
        logoutOfTheDoorCloud(service);
    }

    /**
     * Receives events only between the register and unregister calls in the key test, because the
     * other tests never register.
     */
    @Subscribe
    public void onEvent(EventBusBean event) {
        events.add(event.getCode());
    }

    @Test
    public void allKeysReplaceAFrequentKeyOrDeleteOneAndTheOpenScreenIsToldToRefresh() throws Exception {
        // Lists two keys of one project. k1 is also passed in the normal-key extra below, which is
        // why row 0 is expected to carry the frequent marker.
        reply("usergate/all", "{\"code\":200,\"data\":[{\"guid\":\"k1\",\"gate_name\":\"东门\",\"project_name\":\"阳光小区\"},{\"guid\":\"k2\",\"gate_name\":\"北门\",\"project_name\":\"阳光小区\"}]}");
        ArrayList<KeyInfo> normal = new ArrayList<>();
        normal.add(new KeyInfo());
        normal.get(0).setGuid("k1");
        normal.get(0).setGate_name("东门");
        reply("usergate/update", "{\"code\":200,\"msg\":\"ok\"}");
        reply("usergate/gate/k1", "{\"code\":200,\"msg\":\"ok\"}");
        // Registers before the activity starts, so a refresh event posted at any point afterwards
        // is caught.
        EventBus.getDefault().register(this);
        AllKeys2Activity activity = start(AllKeys2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllKeys2Activity.class).putExtra("nomalkeys", normal));
        final ListView list = (ListView) activity.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        // The row text is the gate name, the frequent marker for a key given in the extra, a
        // newline, then the project name.
        assertEquals("东门（常用）\n阳光小区", list.getAdapter().getItem(0));

        // Row 1 is k2. Choosing item 0 of its dialog must send an update that replaces the
        // frequent k1 with k2.
        shadowOf(list).performItemClick(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 替换常用钥匙：东门
        // Waits for the event with code 10006 before reading the requests, so the update has been
        // recorded by then.
        await(() -> events.contains(10006));
        // Entries in backend.requests start with the path and a space, followed by the parameters,
        // so the path and each parameter are checked separately.
        assertTrue(backend.requests.toString(), backend.requests.stream().anyMatch(r -> r.startsWith("usergate/update ")
                && r.contains("old_uid=k1") && r.contains("new_uid=k2")));

        events.clear();
        shadowOf(list).performItemClick(0);
        // Item 1 of the same dialog deletes the key. The request path carries the guid itself, and
        // the list must hold exactly the path plus a space, so nothing else was sent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 删除钥匙
        await(() -> events.contains(10006));
        assertTrue(backend.requests.toString(), backend.requests.contains("usergate/gate/k1 "));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theVisitorGetsTheRoomsTemporaryPasswordAndAFreeSms() throws Exception {
        reply("usergate/password/r2", "{\"code\":200,\"data\":\"386201\"}");
        reply("usergate/share", "{\"code\":200,\"msg\":\"ok\"}");
        VisitorPassCodeActivity activity = start(VisitorPassCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VisitorPassCodeActivity.class)
                        .putExtra("house_id", "r2").putExtra("house_name", "阳光小区二栋101"));
        assertEquals("阳光小区二栋101", ((TextView) activity.findViewById(R.id.house_name)).getText().toString());

        // The password arrives asynchronously, so the field is polled rather than read right after
        // the click.
        activity.findViewById(R.id.get_temp_pwd).performClick();
        final TextView pwd = (TextView) activity.findViewById(R.id.temp_pwd);
        await(() -> "386201".equals(pwd.getText().toString()));

        ((EditText) activity.findViewById(R.id.visitor_phone)).setText("13900000001");
        activity.findViewById(R.id.send_sms).performClick();
        await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the share request as the last one recorded, so no other request may be sent
        // between the tap and the toast.
        String sms = backend.requests.get(backend.requests.size() - 1);
        assertTrue(sms, sms.startsWith("usergate/share ") && sms.contains("uid=r2") && sms.contains("phone=13900000001"));
    }

    @Test
    public void theOpenRecordListsTheRoomsRecords() throws Exception {
        // The records are nested under data.data. The screen shows each record's gate name in
        // reply order, so item 1 is the second entry.
        reply("user/record", "{\"code\":200,\"data\":{\"data\":[{\"gate_name\":\"东门\"},{\"gate_name\":\"北门\"}]}}");
        DoorRecordActivity activity = start(DoorRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoorRecordActivity.class).putExtra("house_id", "r2"));
        final ListView list = (ListView) activity.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("北门", list.getAdapter().getItem(1));
    }
}
