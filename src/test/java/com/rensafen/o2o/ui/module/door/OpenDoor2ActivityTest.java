/*
 * Drives OpenDoor2Activity with the door cloud signed in. The fresh-data reply holds two valid
 * keys and one expired key. Each test waits for the first key slot to appear, then taps keys,
 * posts EventBus events or publishes over MQTT as a door. It then checks the backend requests, the
 * toast or the dialog. While it publishes an unasked success, the test instance subscribes to
 * SubscriberExceptionEvent to catch any handler that throws.
 */
package com.rensafen.o2o.ui.module.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenlanor.mclient.client.MQTTService;
import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.door.beans.EventBusBean;
import com.rensafen.o2o.ui.module.door.open.DoorRecordActivity;
import com.rensafen.o2o.ui.module.door.open.VisitorPassCodeActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fusesource.mqtt.client.BlockingConnection;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@Config(application = LitePalApplication.class)
public class OpenDoor2ActivityTest extends AppRun {
    ServiceController<MQTTService> service;
    /**
     * Keys as the fresh-data reply lists them; is_expired 1 marks OLD_KEY, whose slot must stay
     * hidden.
     */
    static final String KEY1 = "{\"guid\":\"k1\",\"gate_name\":\"东门\",\"project_name\":\"阳光小区\",\"is_expired\":0}";
    static final String KEY2 = "{\"guid\":\"k2\",\"gate_name\":\"北门\",\"project_name\":\"阳光小区\",\"is_expired\":0}";
    static final String OLD_KEY = "{\"guid\":\"k9\",\"gate_name\":\"旧门\",\"project_name\":\"阳光小区\",\"is_expired\":1}";
    OpenDoor2Activity activity;

    @Before
    public void setUp() throws Exception {
        service = loginToTheDoorCloud();
        reply("api/fresh_data", "{\"code\":200,\"data\":{\"normal\":[" + KEY1 + "," + KEY2 + "," + OLD_KEY
                + "],\"room\":{\"uid\":\"r1\",\"project_name\":\"阳光小区\"},\"all\":[\"k1\",\"k2\"]}}");
        activity = start(OpenDoor2Activity.class);
        // Key slots are filled only after fresh data is applied, so the first slot turning visible
        // marks the screen as loaded.
        await(() -> activity.findViewById(R.id.door_key1).getVisibility() == View.VISIBLE);
    }

    /**
     * Collects exceptions thrown by subscribers while this test is registered; copy-on-write lets
     * the test thread read it while another thread writes.
     */
    final List<Throwable> failures = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onFailure(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    @After
    public void tearDown() {
        logoutOfTheDoorCloud(service);
    }

    @Test
    public void tappingAKeyOpensThatDoorAndItsSuccessEventShowsSuccess() throws Exception {
        assertEquals("北门", ((TextView) activity.findViewById(R.id.door_key2_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.door_key3).getVisibility()); // the expired key
        reply("usergate/open", "{\"code\":200,\"data\":\"\"}");
        connect(service);
        listenAsMainScreen();
        // A separate MQTT connection that publishes door events; publish takes the key guid each
        // event is about.
        BlockingConnection door = doorStation("k2");
        EventBus.getDefault().register(this);
        // A success for k1 while no open is pending must be handled without any subscriber
        // throwing, so failures stays empty.
        publish(door, "k1", "openDoorSuccess", "\"\""); // before any key was tapped
        run(300);
        EventBus.getDefault().unregister(this);
        assertEquals("[]", failures.toString());

        activity.findViewById(R.id.door_key2_img).performClick();
        // Tapping slot 2 sends usergate/open for k2; the door's success event for k2 must then
        // produce the success toast.
        await(() -> backend.requests.contains("usergate/open guid=k2"));
        publish(door, "k2", "openDoorSuccess", "\"\"");
        await(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        door.disconnect();
    }

    @Test
    public void aKeyOpenedOnceThenOpenedWithoutAnEventReportsTheFailureAndFreesTheKeys() throws Exception {
        click(activity.findViewById(R.id.door_key2_img));
        await(() -> backend.requests.contains("usergate/open guid=k2"));
        // Code 20001 with guid k2 is the event the activity treats as that door's success, as the
        // toast check below shows.
        EventBus.getDefault().post(new EventBusBean<String>(0, 20001, "k2"));
        await(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));

        click(activity.findViewById(R.id.door_key2_img)); // this time the door sends no event
        // With no event the second time, the activity ends in an alert dialog; key 1 must then
        // still send its own open request, showing the keys were freed.
        await(() -> message(ShadowAlertDialog.getLatestAlertDialog()) != null
                && message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("请尝试密码开门"));
        click(activity.findViewById(R.id.door_key1_img));
        await(() -> backend.requests.contains("usergate/open guid=k1"));
    }

    @Test
    public void aRefreshWithFewerKeysHidesTheSlotsLeft() throws Exception {
        reply("usergate/normal", "{\"code\":200,\"data\":[" + KEY1 + "]}");
        // Code 10006 makes the activity reload its keys from usergate/normal, which now returns
        // only k1.
        EventBus.getDefault().post(new EventBusBean<String>(0, 10006, null));
        await(() -> activity.findViewById(R.id.door_key2).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.door_key1).getVisibility());
    }

    @Test
    public void thePasswordDialogOpensThoughTheVendorsPhoneCodeRuleIsMissing() {
        activity.findViewById(R.id.door_pwd_open).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("", ((TextView) dialog.findViewById(R.id.pwd)).getText().toString());
    }

    @Test
    public void theVisitorPassCodeAsksWhichRoomWhenThereAreSeveral() throws Exception {
        reply("user/room", "{\"code\":200,\"data\":{\"data\":[" + room("r1", "一栋", 0) + "," + room("r2", "二栋", 0) + ","
                + room("r3", "三栋", 1) + "]}}");
        activity.findViewById(R.id.door_pwd_visit).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Item 1 is r2, and house_name joins the project, building and room names: 阳光小区 + 二栋 +
        // 101.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        Intent started = started(VisitorPassCodeActivity.class);
        assertEquals("r2", started.getStringExtra("house_id"));
        assertEquals("阳光小区二栋101", started.getStringExtra("house_name"));
    }

    @Test
    public void withOneRoomTheOpenRecordGetsThatRoom() throws Exception {
        reply("user/room", "{\"code\":200,\"data\":{\"data\":[" + room("r1", "一栋", 0) + "]}}");
        activity.findViewById(R.id.door_open_record).performClick();
        final Intent[] started = new Intent[1];
        // started() can return null until the activity has moved on, so the array keeps the first
        // non-null intent across polls.
        await(() -> started[0] != null || (started[0] = started(DoorRecordActivity.class)) != null);
        assertEquals("r1", started[0].getStringExtra("house_id"));
    }

    /**
     * Builds one room's JSON; expired is written as is_expired, 0 or 1.
     */
    static String room(String uid, String building, int expired) {
        return "{\"uid\":\"" + uid + "\",\"project_name\":\"阳光小区\",\"building_name\":\"" + building + "\",\"room_name\":\"101\",\"is_expired\":" + expired + "}";
    }
}
