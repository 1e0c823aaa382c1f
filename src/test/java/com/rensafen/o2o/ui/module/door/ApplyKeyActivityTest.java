package com.rensafen.o2o.ui.module.door;

import static com.rensafen.o2o.ui.module.door.DoorCloud.await;
import static com.rensafen.o2o.ui.module.door.DoorCloud.cloud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.ui.module.door.apply.ApplyKeyCityActivity;
import com.rensafen.o2o.ui.module.door.apply.ApplyKeyRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class ApplyKeyActivityTest {
    ActivityController<ApplyKeyActivity> controller;
    ApplyKeyActivity activity;

    @Before
    public void setUp() throws Exception {
        DoorCloud.login();
        UserAccount.setUserInfo(new Gson().fromJson("{\"user\":{\"token\":\"t1\",\"mobile\":\"" + DoorCloud.PHONE + "\",\"name\":\"张三\"}}", UserInfo.class));
        controller = Robolectric.buildActivity(ApplyKeyActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        UserAccount.setUserInfo(null);
        DoorCloud.logout();
    }

    @Test
    public void aKeyIsAppliedForTheRoomPickedFromTheCommunitysRegions() throws Exception {
        cloud.reply("user/zghlkey/applycell", "{\"code\":0,\"data\":{\"regionList\":[{\"region_id\":44,\"region_name\":\"南山区\"}]}}");
        cloud.reply("region/projects", "{\"code\":200,\"data\":[{\"uid\":\"p1\",\"project_name\":\"阳光小区\"}]}");
        cloud.reply("project/building", "{\"code\":200,\"data\":[{\"uid\":\"b1\",\"building_name\":\"一栋\"}]}");
        cloud.reply("building/room", "{\"code\":200,\"data\":[{\"uid\":\"m1\",\"room_name\":\"101\",\"room_number\":\"0101\"}]}");
        cloud.reply("user/zghlkey/apply", "{\"code\":0,\"data\":\"备注7\"}");
        cloud.reply("roomrecord/apply", "{\"code\":200,\"msg\":\"ok\"}");

        activity.findViewById(R.id.choose_community).performClick();
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        ApplyKeyCityActivity city = Robolectric.buildActivity(ApplyKeyCityActivity.class, picker.intent).setup().get();
        final ListView list = (ListView) city.findViewById(R.id.list);
        for (final String pick : new String[]{"南山区", "阳光小区", "一栋", "101"}) {
            await(() -> list.getAdapter() != null && pick.equals(list.getAdapter().getItem(0)));
            shadowOf(list).performItemClick(0);
        }
        assertTrue(city.isFinishing());
        shadow.receiveResult(picker.intent, shadowOf(city).getResultCode(), null);
        assertEquals("南山区_阳光小区\n一栋_101", ((TextView) activity.findViewById(R.id.choose_community)).getText().toString());

        ((EditText) activity.findViewById(R.id.room_name)).setText("张三");
        activity.findViewById(R.id.go_apply).performClick();
        await(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        String apply = cloud.requests.stream().filter(r -> r.startsWith("user/zghlkey/apply ")).findFirst().get();
        assertTrue(apply, apply.contains("\"aera_uid\":\"44\"") && apply.contains("\"room_uid\":\"m1\"") && apply.contains("\"user_realname\":\"张三\""));
        String record = cloud.requests.stream().filter(r -> r.startsWith("roomrecord/apply ")).findFirst().get();
        assertTrue(record, record.contains("project_id=p1") && record.contains("room_id=m1") && record.contains("record_remark=%E5%A4%87%E6%B3%A87"));
    }

    @Test
    public void anEmptyNameIsRefusedWithItsMessage() throws Exception {
        activity.findViewById(R.id.go_apply).performClick();
        assertEquals("请填入名字", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertTrue(cloud.requests.toString(), cloud.requests.isEmpty());
    }

    @Test
    public void theRecordsMenuShowsTheApplications() throws Exception {
        cloud.reply("roomrecord/get", "{\"code\":200,\"data\":{\"data\":[{\"project_name\":\"阳光小区\"}]}}");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        Intent started = shadowOf(activity).getNextStartedActivity();
        ApplyKeyRecordActivity records = Robolectric.buildActivity(ApplyKeyRecordActivity.class, started).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        assertEquals("阳光小区", list.getAdapter().getItem(0));
    }
}
