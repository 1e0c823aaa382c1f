/*
 * Drives ApplyKeyActivity's key application with the door cloud signed in. The tests pick a room
 * through ApplyKeyCityActivity's four levels, back out of a second pick, refuse an empty name, and
 * open the records list. Each test gets a fresh activity after loginToTheDoorCloud, and the After
 * step logs out through the same controller. Replies are set before the click that needs them.
 * Requests are then read from backend.requests, whose entries are matched as a path, a space, then
 * the body.
 */
package com.rensafen.o2o.ui.module.door;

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
import com.rensafen.o2o.ui.module.door.apply.ApplyKeyCityActivity;
import com.rensafen.o2o.ui.module.door.apply.ApplyKeyRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@Config(application = LitePalApplication.class)
public class ApplyKeyActivityTest extends AppRun {
    /**
     * Held so that tearDown logs out of the same MQTT service that setUp signed into.
     */
    ServiceController<MQTTService> service;
    ApplyKeyActivity activity;

    @Before
    public void setUp() throws Exception {
        service = loginToTheDoorCloud();
        activity = start(ApplyKeyActivity.class);
    }

    @After
    public void tearDown() {
        logoutOfTheDoorCloud(service);
    }

    @Test
    public void aKeyIsAppliedForTheRoomPickedFromTheCommunitysRegions() throws Exception {
        // Regions come from user/zghlkey/applycell with code 0; the project, building and room
        // lists use code 200. Each level has one entry, so item 0 is the pick.
        reply("user/zghlkey/applycell", "{\"code\":0,\"data\":{\"regionList\":[{\"region_id\":44,\"region_name\":\"南山区\"}]}}");
        reply("region/projects", "{\"code\":200,\"data\":[{\"uid\":\"p1\",\"project_name\":\"阳光小区\"}]}");
        reply("project/building", "{\"code\":200,\"data\":[{\"uid\":\"b1\",\"building_name\":\"一栋\"}]}");
        reply("building/room", "{\"code\":200,\"data\":[{\"uid\":\"m1\",\"room_name\":\"101\",\"room_number\":\"0101\"}]}");
        reply("user/zghlkey/apply", "{\"code\":0,\"data\":\"备注7\"}");
        reply("roomrecord/apply", "{\"code\":200,\"msg\":\"ok\"}");

        // The activity starts the picker for a result, which Robolectric only records. The test
        // therefore starts ApplyKeyCityActivity itself with that intent and later feeds the result
        // back by hand.
        activity.findViewById(R.id.choose_community).performClick();
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        ApplyKeyCityActivity city = start(ApplyKeyCityActivity.class, picker.intent);
        final ListView list = (ListView) city.findViewById(R.id.list);
        for (final String pick : new String[]{"南山区", "阳光小区", "一栋", "101"}) {
            // Each level loads asynchronously, so the test waits until the first item is the
            // expected name; clicking earlier would pick from the previous level.
            await(() -> list.getAdapter() != null && pick.equals(list.getAdapter().getItem(0)));
            shadowOf(list).performItemClick(0);
        }
        assertTrue(city.isFinishing());
        // The result comes back with null data, yet the label changes to region_project, a
        // newline, then building_room, so the pick reaches ApplyKeyActivity by a path other than
        // the result intent.
        shadow.receiveResult(picker.intent, shadowOf(city).getResultCode(), null);
        assertEquals("南山区_阳光小区\n一栋_101", ((TextView) activity.findViewById(R.id.choose_community)).getText().toString());

        ((EditText) activity.findViewById(R.id.room_name)).setText("张三");
        activity.findViewById(R.id.go_apply).performClick();
        await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        String apply = backend.requests.stream().filter(r -> r.startsWith("user/zghlkey/apply ")).findFirst().get();
        // The apply request is JSON, with the region id 44 as aera_uid, the room uid m1, and the
        // typed name.
        assertTrue(apply, apply.contains("\"aera_uid\":\"44\"") && apply.contains("\"room_uid\":\"m1\"") && apply.contains("\"user_realname\":\"张三\""));
        String record = backend.requests.stream().filter(r -> r.startsWith("roomrecord/apply ")).findFirst().get();
        // The record request is form-encoded, with the project and room uids and a percent-encoded
        // remark.
        assertTrue(record, record.contains("project_id=p1") && record.contains("room_id=m1") && record.contains("record_remark=%E5%A4%87%E6%B3%A87"));
    }

    @Test
    public void backingOutOfASecondPickKeepsTheRoomPickedFirst() throws Exception {
        reply("user/zghlkey/applycell", "{\"code\":0,\"data\":{\"regionList\":[{\"region_id\":44,\"region_name\":\"南山区\"}]}}");
        reply("region/projects", "{\"code\":200,\"data\":[{\"uid\":\"p1\",\"project_name\":\"阳光小区\"}]}");
        reply("project/building", "{\"code\":200,\"data\":[{\"uid\":\"b1\",\"building_name\":\"一栋\"}]}");
        reply("building/room", "{\"code\":200,\"data\":[{\"uid\":\"m1\",\"room_name\":\"101\",\"room_number\":\"0101\"}]}");
        // The first pass picks the full path to room 101. The second picks only the region and
        // then backs out, which must leave room m1 in place.
        for (final boolean back : new boolean[]{false, true}) {
            click(activity, R.id.choose_community);
            ShadowActivity shadow = shadowOf(activity);
            await(() -> shadow.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
            ApplyKeyCityActivity city = start(ApplyKeyCityActivity.class, picker.intent);
            final ListView list = (ListView) city.findViewById(R.id.list);
            for (final String pick : back ? new String[]{"南山区"} : new String[]{"南山区", "阳光小区", "一栋", "101"}) {
                await(() -> list.getAdapter() != null && pick.equals(list.getAdapter().getItem(0)));
                shadowOf(list).performItemClick(0);
            }
            if (back) city.onBackPressed();
            shadow.receiveResult(picker.intent, shadowOf(city).getResultCode(), null);
        }
        type(activity, R.id.room_name, "张三");
        click(activity, R.id.go_apply);
        assertTrue(request("user/zghlkey/apply").contains("\"room_uid\":\"m1\""));
    }

    @Test
    public void anEmptyNameIsRefusedWithItsMessage() throws Exception {
        activity.findViewById(R.id.go_apply).performClick();
        assertEquals("请填入名字", ShadowToast.getTextOfLatestToast());
        // Waits briefly, so that a request sent in the background would reach the backend before
        // the check that none was sent.
        Thread.sleep(200);
        assertTrue(backend.requests.toString(), backend.requests.isEmpty());
    }

    @Test
    public void theRecordsMenuShowsTheApplications() throws Exception {
        reply("roomrecord/get", "{\"code\":200,\"data\":{\"data\":[{\"project_name\":\"阳光小区\"}]}}");
        // Calls the menu handler directly with a RoboMenuItem carrying action_add, instead of
        // opening the options menu.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        Intent started = shadowOf(activity).getNextStartedActivity();
        ApplyKeyRecordActivity records = start(ApplyKeyRecordActivity.class, started);
        final ListView list = (ListView) records.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        assertEquals("阳光小区", list.getAdapter().getItem(0));
    }
}
