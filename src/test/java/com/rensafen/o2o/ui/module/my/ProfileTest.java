/*
 * Robolectric tests for the profile screens, each stubbing server paths, starting screens and
 * checking posted bodies and the stored UserAccount. Avatar, nick and password changes must reach
 * the server and the stored user. Family members can be removed, and the invitation code is
 * redrawn on a timer. Feedback needs a chosen community and can be resent after a refusal. Results
 * between screens are delivered explicitly with receiveResult. One test swaps RxJava's computation
 * scheduler for a TestScheduler, and resetHooks restores it after every test.
 */
package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.module.login.ChooseCommunityActivity;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@Config(application = LitePalApplication.class)
public class ProfileTest extends AppRun {
    /**
     * The house is the main account (id 5, sent as mainId) and houseList holds two members, so the
     * list shows three rows with Cat (id 21) at position 1 and Dan at 2.
     */
    static final String FAMILY = "{\"code\":0,\"data\":{\"imgUrlPrefix\":\"p/\",\"address\":\"Sun Garden B2-301\","
            + "\"user\":{\"userId\":11},\"house\":{\"id\":5,\"nick\":\"Ann\",\"businessType\":1,\"mobile\":\"0001\",\"avatar\":\"a.png\"},"
            + "\"houseList\":[{\"id\":21,\"nick\":\"Cat\",\"mobile\":\"0021\",\"avatar\":\"c.png\"},"
            + "{\"id\":22,\"nick\":\"Dan\",\"mobile\":\"0022\",\"avatar\":\"d.png\"}]}}";

    @After
    public void resetHooks() {
        // Without this, the TestScheduler installed by the invitation-code test would remain the
        // computation scheduler for later tests.
        RxJavaHooks.reset();
    }

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndShownThenLogoutSignsOut() throws Exception {
        reply("user/putAvatar", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"url\":\"new.png\"}}");
        // Inserting "unit":"B2" before the cid key gives the signed-in user a unit, which the info
        // screen shows as the house.
        signIn(USER.replace("\"cid\"", "\"unit\":\"B2\",\"cid\""));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = start(UserInfoActivity.class);
        assertEquals("B2", ((TextView) info.findViewById(R.id.tv_my_house)).getText().toString());

        click(info, R.id.ll_avatar);
        // Item 0 of the avatar dialog is the gallery choice, which must start ACTION_PICK for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///photo.png")));

        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The picked image is sent to the crop action asking for a 192-pixel-wide output.
        assertEquals(192, crop.getIntExtra("outputX", 0));
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop activity runs, so the test writes three bytes at the EXTRA_OUTPUT path to give
        // the upload a file.
        Files.write(new File(out.getPath()).toPath(), new byte[]{1, 2, 3});
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());

        String body = request("user/putAvatar");
        // The upload is multipart, carrying a type part and an imgFile part.
        assertTrue(body.contains("name=\"type\"") && body.contains("name=\"imgFile\"") && body.contains("t1"));
        // The url from the upload reply must end up in the stored user, which is what this polls.
        await(() -> "new.png".equals(UserAccount.getUserInfo().getUser().getAvatar()));

        click(info, R.id.btn_logout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logout clears the login asynchronously and finishes the info screen.
        await(() -> !UserAccount.isLogin());
        assertTrue(info.isFinishing());
    }

    @Test
    public void aNewNickIsSentAndKept() throws Exception {
        NickAlterActivity nick = start(NickAlterActivity.class);
        EditText field = (EditText) nick.findViewById(R.id.et_nick);
        // The field starts filled with the signed-in user's nick.
        assertEquals("三", field.getText().toString());
        field.setText("Bea");
        click(nick, R.id.btn_ok);
        assertTrue(request("user/putNick").contains("\"nick\":\"Bea\""));
        await(nick::isFinishing);
        // Once the server accepts, the new nick is written into the stored user.
        assertEquals("Bea", UserAccount.getUserInfo().getUser().getNick());
    }

    @Test
    public void aNewPasswordIsSentOnlyWhenBothEntriesMatch() throws Exception {
        AlterPasswordActivity pwd = start(AlterPasswordActivity.class);
        ((EditText) pwd.findViewById(R.id.et_old_password)).setText("old123");
        ((EditText) pwd.findViewById(R.id.et_password)).setText("new1234");
        ((EditText) pwd.findViewById(R.id.et_password2)).setText("new1235");
        click(pwd, R.id.btn_ok);
        // Mismatched new passwords stop at a toast; only after the second entry matches is
        // user/putpwd posted with old and new passwords.
        assertEquals("两次密码不一至", toast());

        ((EditText) pwd.findViewById(R.id.et_password2)).setText("new1234");
        click(pwd, R.id.btn_ok);
        String body = request("user/putpwd");
        assertTrue(body.contains("\"oldPwd\":\"old123\"") && body.contains("\"pwd\":\"new1234\""));
        await(pwd::isFinishing);
    }

    @Test
    public void removingTheFirstFamilyMemberRemovesItsRow() throws Exception {
        reply("user/house/family", FAMILY);
        FamilyMemberActivity family = start(FamilyMemberActivity.class);
        RecyclerView list = (RecyclerView) family.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // A RecyclerView that has not been measured and laid out holds no view holders, so
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);

        // Position 1 is Cat, the first member after the main house row; delete asks for
        // confirmation first.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String body = request("user/house/del");
        // The delete request names the main house id 5 and the member id 21.
        assertTrue(body.contains("\"mainId\":\"5\"") && body.contains("\"sonId\":\"21\""));
        await(() -> list.getAdapter().getItemCount() == 2);
        // Laying out again rebinds the rows after removal, so Dan moves up to position 1.
        list.layout(0, 0, 480, 2000);
        assertEquals("Dan", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_nick)).getText().toString());

        click(family, R.id.btn_code);
        assertEquals(FamilyMemberQRCodeActivity.class.getName(), nextIntent(family).getComponent().getClassName());
    }

    @Test
    public void theInvitationCodeIsDrawnAndFetchedAgainEveryMinute() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The refresh timer is expected on the computation scheduler, so with a TestScheduler it
        // fires only when the clock is advanced.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        reply("user/house/qrcode", "{\"code\":0,\"data\":{\"address\":\"Sun Garden B2-301\",\"qrToken\":\"q1\"}}");
        FamilyMemberQRCodeActivity code = start(FamilyMemberQRCodeActivity.class);
        ImageView image = (ImageView) code.findViewById(R.id.iv_code);
        // The image becomes a BitmapDrawable only after the reply arrives and the code is drawn.
        await(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals("Sun Garden B2-301", ((TextView) code.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(1, count("user/house/qrcode"));

        // One minute of virtual time must trigger one more fetch, taking the count from 1 to 2.
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        await(() -> count("user/house/qrcode") == 2);
    }

    @Test
    public void feedbackGoesWithTheCommunityChosenForIt() throws Exception {
        // Seeds the stored home data with a single community, id 7, which the chooser lists as its
        // only row.
        SpUtils.putString(AppConstants.MAIN_HOME_KEY, "{\"communitys\":[{\"id\":7,\"name\":\"Sun Garden\"}]}");
        reply("user/addfeedback", "{\"code\":0,\"msg\":\"thanks\",\"data\":{}}");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Lift is broken");
        click(feedback, R.id.btn_ok);
        // Sending with no community chosen is refused with a toast.
        assertEquals("请选择您所在小区", toast());

        click(feedback, R.id.tv_cellName);
        Intent choose = shadowOf(feedback).getNextStartedActivityForResult().intent;
        ChooseCommunityActivity chooser = (ChooseCommunityActivity) start(choose);
        row((RecyclerView) chooser.findViewById(R.id.recyclerView), 0).performClick();
        // The chooser's result code and intent are delivered to feedback explicitly, which fills
        // in the community name.
        shadowOf(feedback).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("Sun Garden", ((TextView) feedback.findViewById(R.id.tv_cellName)).getText().toString());

        click(feedback, R.id.btn_ok);
        String body = request("user/addfeedback");
        // The chosen id 7 is sent as cellId alongside the text.
        assertTrue(body.contains("\"cellId\":\"7\"") && body.contains("\"content\":\"Lift is broken\""));
        await(() -> "thanks".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackTheServerRefusedCanBeSentAgain() throws Exception {
        SpUtils.putString(AppConstants.MAIN_HOME_KEY, "{\"communitys\":[{\"id\":7,\"name\":\"Sun Garden\"}]}");
        // A code of 1 is a refusal whose msg is toasted.
        reply("user/addfeedback", "{\"code\":1,\"msg\":\"try later\",\"data\":{}}");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        click(feedback, R.id.tv_cellName);
        Intent choose = shadowOf(feedback).getNextStartedActivityForResult().intent;
        ChooseCommunityActivity chooser = (ChooseCommunityActivity) start(choose);
        row((RecyclerView) chooser.findViewById(R.id.recyclerView), 0).performClick();
        shadowOf(feedback).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Lift is broken");
        click(feedback, R.id.btn_ok);
        await(() -> "try later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("user/addfeedback"));

        reply("user/addfeedback", "{\"code\":0,\"msg\":\"thanks\",\"data\":{}}");
        click(feedback, R.id.btn_ok);
        // A refused send must not count as submitted: the already-submitted toast must not appear,
        // and a second request goes out with the same text.
        assertNotEquals("你已提交过了", ShadowToast.getTextOfLatestToast());
        await(() -> count("user/addfeedback") == 2);
        assertTrue(last("user/addfeedback").contains("\"content\":\"Lift is broken\""));
        await(() -> "thanks".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsOpenFeedbackAboutAndTheShareChooser() throws Exception {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.tv_feedback);
        assertEquals(FeedbackActivity.class.getName(), nextIntent(setting).getComponent().getClassName());
        click(setting, R.id.tv_about);
        Activity about = next(setting);
        // The about screen's version text begins with the app name.
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith(about.getString(R.string.app_name)));
        click(setting, R.id.tv_share);
        Intent share = nextIntent(setting);
        // Share opens a chooser that wraps the actual share intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_INTENT));
        // None of these settings clicks posts feedback.
        assertFalse(sent("user/addfeedback"));
    }
}
