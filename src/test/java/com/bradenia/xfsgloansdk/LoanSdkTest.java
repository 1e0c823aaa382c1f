/*
 * Robolectric tests for the loan screens, run against the local servers from AppRun. setUp
 * registers a canned reply per path and points LoanApi at the backend. Each test then drives
 * activities with clicks, typing and faked activity results, and checks the request bodies the
 * backend recorded. Drafts are written to SharedPreferences before LoanActivity starts, so the
 * screen offers them or restores them. LoanSession.user and LoanApi.serverUrl are static and
 * shared across tests, so tearDown resets them.
 */
package com.bradenia.xfsgloansdk;

import static com.rensafen.o2o.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradenia.xfsgloansdk.module.common.ImagesUploadActivity;
import com.bradenia.xfsgloansdk.module.finance.FinanceActivity;
import com.bradenia.xfsgloansdk.module.finance.FinanceDetailsActivity;
import com.bradenia.xfsgloansdk.module.finance.loan.ChooseBankActivity;
import com.bradenia.xfsgloansdk.module.finance.loan.ImageItem;
import com.bradenia.xfsgloansdk.module.finance.loan.LoanActivity;
import com.bradenia.xfsgloansdk.utils.http.LoanApi;
import com.bradenia.xfsgloansdk.utils.http.UserInfo2;
import com.rensafen.o2o.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain Application is configured, so the shared state the screens need comes only from setUp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoanSdkTest {
    @Before
    public void setUp() throws Exception {
        // resetReplies drops replies left by an earlier test before this test's replies are
        // registered. A test can add further paths with reply afterwards, as
        // refusedBankCheckStopsTheSubmit does for sdk/bank/check.
        startServers();
        resetReplies();
        reply("sdk/bank/listParam",
                "{\"code\":0,\"data\":[{\"name\":\"本科\",\"code\":\"11\"},{\"name\":\"硕士\",\"code\":\"12\"}]}");
        reply("yrxd/bank/list", "{\"code\":0,\"data\":[{\"label\":\"示例银行\",\"type\":7}]}");
        reply("yrxd/bank/dklist", "{\"code\":0,\"data\":[{\"label\":\"代扣银行\",\"type\":9}]}");
        // The message 88 in this reply comes back as loanId in the saveimg body, as the wizard
        // test asserts.
        reply("user/finance/applyy", "{\"code\":0,\"message\":\"88\",\"data\":{}}");
        LoanApi.serverUrl = backend.url();
        // A user is also set here, so tests that start LoanActivity directly, without HostExample,
        // still send a token and a version.
        LoanSession.user = new UserInfo2();
        LoanSession.user.token = "tok-42";
        LoanSession.user.version = "2.1";
    }

    @After
    public void tearDown() {
        // Both fields are static; clearing them keeps one test's user and server from reaching the
        // next test.
        LoanApi.serverUrl = null;
        LoanSession.user = null;
    }

    private FinanceActivity hostOpensLoans() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HostExample.openLoans(host, "tok-42", "1001", "2.1");
        // openLoans starts FinanceActivity from the host; nextIntent reads that started intent and
        // start launches it.
        return (FinanceActivity) start(nextIntent(host));
    }

    private static View row(Activity activity, int listId, int position) throws Exception {
        return AppRun.row((RecyclerView) activity.findViewById(listId), position);
    }

    private static void next(LoanActivity loan) throws Exception {
        // Every click is followed by run(400), so the step change settles before the caller reads
        // the next step.
        click(loan, R.id.next);
        run(400);
    }

    /**
     * Builds the result the upload screen returns: a serializable list of ImageItem under
     * image_data, the same extra that uploadScreenUploadsThePickedImageAndReturnsIt reads back.
     */
    private static Intent images(String... names) {
        ArrayList<ImageItem> list = new ArrayList<>();
        for (String name : names) {
            ImageItem item = new ImageItem();
            item.img = name;
            list.add(item);
        }
        return new Intent().putExtra("image_data", list);
    }

    private LoanActivity startLoan(Intent intent) throws Exception {
        LoanActivity loan = start(LoanActivity.class, intent);
        // The next button turning visible is taken as the sign that the wizard has loaded.
        await(() -> loan.findViewById(R.id.next).getVisibility() == View.VISIBLE);
        run(400);
        return loan;
    }

    /**
     * Follows the host path end to end: from the grid to the details screen, through all seven
     * wizard steps to the submit, then back out with results.
     */
    @Test
    public void wizardFromTheGridSubmitsWithTheUsersToken() throws Exception {
        FinanceActivity grid = hostOpensLoans();
        // Row 0 of the product grid opens the details screen, and its intent carries the product
        // title.
        row(grid, R.id.recyclerView, 0).performClick();
        Intent detailsIntent = nextIntent(grid);
        assertEquals("消费贷", detailsIntent.getStringExtra("title"));
        FinanceDetailsActivity details = start(FinanceDetailsActivity.class, detailsIntent);
        assertEquals(10, ((RecyclerView) details.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        details.findViewById(R.id.btn_apply).performClick();
        // The apply button starts LoanActivity for a result. The intent is kept so that result can
        // be passed back to the details screen at the end.
        ShadowActivity.IntentForResult apply = shadowOf(details).getNextStartedActivityForResult();
        LoanActivity loan = startLoan(apply.intent);
        ShadowActivity shadowLoan = shadowOf(loan);

        // step 1: a 15-digit ID card number
        fillStepOne(loan);
        next(loan);
        // step 2: both banks through the bank picker
        loan.findViewById(R.id.step2_choose_bank1).performClick();
        // Answers the first bank picker as if the bank with id 7 had been chosen.
        shadowLoan.receiveResult(shadowLoan.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("bank_id", 7).putExtra("bank_name", "示例银行"));
        loan.findViewById(R.id.step2_choose_bank2).performClick();
        Intent pickDk = shadowLoan.getNextStartedActivityForResult().intent;
        // The second picker is started with type 101, the type for which ChooseBankActivity lists
        // the yrxd/bank/dklist entries in bankPickerReturnsTheChosenWithholdingBank.
        assertEquals(101, pickDk.getIntExtra("type", 0));
        // No bank_id is returned this time, only the name.
        shadowLoan.receiveResult(pickDk, Activity.RESULT_OK, new Intent().putExtra("bank_name", "代扣银行"));
        type(loan, R.id.step2_bank_card_num1, "6222000011112222");
        type(loan, R.id.step2_bank_card_num2, "6222000033334444");
        next(loan);
        // step 3
        type(loan, R.id.loan_work_unit, "示例公司");
        type(loan, R.id.loan_work_addr, "示例大道2号");
        type(loan, R.id.loan_work_income, "8000");
        type(loan, R.id.loan_sesame_value, "650");
        type(loan, R.id.loan_fund_proportion, "12");
        type(loan, R.id.loan_fund_value, "960");
        next(loan);
        // step 4: the two emergency contacts in the header
        row(loan, R.id.recyclerView, 0);
        type(loan, R.id.name, "李四");
        type(loan, R.id.phone_num, "13900000001");
        type(loan, R.id.name2, "王五");
        type(loan, R.id.phone_num2, "13900000002");
        next(loan);
        // step 5
        type(loan, R.id.loan_money, "50000");
        next(loan);
        // step 6: the three uploads come back from the upload screen
        int[] uploads = {R.id.loan_img_id_card, R.id.loan_img_credit, R.id.loan_img_provement_asset};
        for (int i = 0; i < uploads.length; i++) {
            loan.findViewById(uploads[i]).performClick();
            // Each button must open ImagesUploadActivity, and each is answered with one image,
            // named img0.jpg, img1.jpg and img2.jpg in turn.
            Intent upload = shadowLoan.getNextStartedActivityForResult().intent;
            assertEquals(ImagesUploadActivity.class.getName(), upload.getComponent().getClassName());
            shadowLoan.receiveResult(upload, Activity.RESULT_OK, images("img" + i + ".jpg"));
        }
        next(loan);
        // step 7: no co-borrowers, so the button submits
        assertEquals("提交", ((Button) loan.findViewById(R.id.next)).getText().toString());
        click(loan, R.id.next);
        request("sdk/loan/saveimg");
        await(() -> "您已成功申请消费贷".equals(message(ShadowDialog.getLatestDialog())));

        // applyy comes before saveimg, since its reply supplies the loanId. Its body carries the
        // user's token and the step-one ID number under applicantAddress.
        String apply1 = last("user/finance/applyy");
        assertTrue(apply1, apply1.contains("\"token\":\"tok-42\"") && apply1.contains("\"applicantAddress\":\"110105800101123\""));
        String save = last("sdk/loan/saveimg");
        assertTrue(save, save.contains("\"loanId\":\"88\"") && save.contains("\"token\":\"tok-42\""));
        // version comes from LoanSession.user, and sesameCredit from the step-three field typed as
        // 650.
        assertTrue(save, save.contains("\"version\":\"2.1\"") && save.contains("\"sesameCredit\":\"650\""));
        // The name of the picked bank is sent as bankCardNo, and the first card number as
        // accountNo.
        assertTrue(save, save.contains("\"bankCardNo\":\"示例银行\"") && save.contains("\"accountNo\":\"6222000011112222\""));
        assertTrue(save, save.contains("img0.jpg"));
        // A successful submit is expected to make exactly two bank checks.
        assertEquals(2, count("sdk/bank/check"));

        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the success dialog finishes the wizard with RESULT_OK. Passing
        // that result to the details screen makes it finish as well.
        click(done.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(loan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowLoan.getResultCode());
        shadowOf(details).receiveResult(apply.intent, Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
    }

    @Test
    public void aRecreatedWizardKeepsItsStepAndTheEnteredData() throws Exception {
        // Started directly with type and title extras, so only the user from setUp is in place.
        ActivityController<LoanActivity> screen = Robolectric.buildActivity(LoanActivity.class,
                new Intent().putExtra("type", 1).putExtra("title", "消费贷")).setup();
        try {
            LoanActivity loan = screen.get();
            await(() -> loan.findViewById(R.id.next).getVisibility() == View.VISIBLE);
            fillStepOne(loan);
            next(loan);
            assertTrue(loan.findViewById(R.id.step2_choose_bank1).isShown());

            // recreate destroys and rebuilds the activity. The new instance must come back on step
            // 2, with step one's values still in its LoanInfo.
            screen.recreate();
            LoanActivity again = screen.get();
            await(() -> again.findViewById(R.id.next).getVisibility() == View.VISIBLE);
            assertEquals("张三", again.getLoanInfo().applicationId);
            assertTrue(again.findViewById(R.id.step2_choose_bank1).isShown());
            // Step one's views are absent after the rebuild, which shows that step 2 was restored
            // rather than step 1.
            assertNull(again.findViewById(R.id.loan_name));
        } finally {
            // Pausing, stopping and destroying in finally tears the activity down even when an
            // assertion fails.
            screen.pause().stop().destroy();
        }
    }

    /**
     * Fills every step-one field; the name typed here is what the tests read back as
     * applicationId.
     */
    private static void fillStepOne(LoanActivity loan) {
        type(loan, R.id.loan_name, "张三");
        type(loan, R.id.loan_id_number, "110105800101123");
        type(loan, R.id.loan_mobile, "13812345678");
        type(loan, R.id.loan_addr, "示例路1号");
        type(loan, R.id.from, "物业");
    }

    private static void saveDraft(String json) {
        // commit writes synchronously, so the draft is already stored when the next LoanActivity
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("xfsgloan", Context.MODE_PRIVATE)
                .edit().putString("sp_sfxgloan", json).commit();
    }

    /** An unsent draft filled in up to step 7, with the given co-borrowers. */
    private static String draft(String coBorrowers) {
        // The values are the ones the wizard test types, stored under the field names the draft
        // uses. The coBorrowers JSON array is spliced in last, and the closing brace follows it.
        return """
                {"applicationId":"张三","applicantAddress":"11010519800101123X","applicantCity":"13812345678",
                 "applicantJob":"示例路1号","bankName":"物业","loanAmount":1,"emailAddress":"0",
                 "bankCardNo":"示例银行","mobileNo":"6222000011112222","channelCode":"代扣银行",
                 "sourceCode":"6222000033334444","tradeNo":"13812345678","orderNo":"示例公司","remark":"示例大道2号",
                 "reservedText2":"8000","version":"650","isAgreed":false,"applicantName":"50000","gender":11,
                 "attachments":[{"key":"李四","value":"13900000001"},{"key":"王五","value":"13900000002"}],
                 "idCardImages":[{"img":"a.jpg"}],"creditImages":[{"img":"b.jpg"}],"assetImages":[{"img":"c.jpg"}],
                 "coBorrowers":""" + coBorrowers + "}";
    }

    private LoanActivity startConfirmedDraft(String coBorrowers) throws Exception {
        saveDraft(draft(coBorrowers));
        LoanActivity loan = startLoan(new Intent().putExtra("type", 1).putExtra("title", "消费贷"));
        // With a stored draft, LoanActivity asks whether to load the unsent data, and the positive
        // button loads it.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检查到有未提交的数据是否加载", message(ask));
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        return loan;
    }

    @Test
    public void confirmedDraftIsLoadedAndSubmittedWithItsCoBorrower() throws Exception {
        LoanActivity loan = startConfirmedDraft("""
                [{"name":"赵六","phone":"11010519800101123X","address":"13700000003",
                  "company":"示例路3号","monthlyIncome":"另一公司","spouseName":"另一路4号","spousePhone":"6000",
                  "relation":"600","isComplete":false}]""");
        // The loaded draft fills step one's views; the name field shows the draft's applicationId.
        assertEquals("张三", ((TextView) loan.findViewById(R.id.loan_name)).getText().toString());
        assertEquals(1, ((android.widget.Spinner) loan.findViewById(R.id.step1_spinner3)).getSelectedItemPosition());
        // Eight clicks on next move from step 1 to step 9, because a draft with one co-borrower
        // has steps beyond 7.
        for (int step = 1; step <= 8; step++) {
            next(loan);
        }
        // step 9: the co-borrower's three uploads
        View borrower = row(loan, R.id.recyclerView, 1);
        ShadowActivity shadowLoan = shadowOf(loan);
        int[] uploads = {R.id.loan_img_id_card, R.id.loan_img_credit, R.id.loan_img_provement_asset};
        for (int i = 0; i < uploads.length; i++) {
            borrower.findViewById(uploads[i]).performClick();
            shadowLoan.receiveResult(shadowLoan.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    images("co" + i + ".jpg"));
        }
        assertEquals("提交", ((Button) loan.findViewById(R.id.next)).getText().toString());
        click(loan, R.id.next);
        String save = request("sdk/loan/saveimg");
        assertTrue(save, save.contains("赵六") && save.contains("co2.jpg") && save.contains("另一公司"));
        // Both the co-borrower's data and the draft's first contact must reach saveimg.
        assertTrue(save, save.contains("\"applicantPhone\":\"11\"") && save.contains("李四"));
    }

    @Test
    public void serverDraftKeepsItsRepaymentUnit() throws Exception {
        // 12 months in 12 periods is monthly, in 4 quarterly, in 2 half-yearly
        int[][] cases = {{12, 0}, {4, 1}, {2, 2}};
        for (int[] c : cases) {
            // Each round writes a new draft and starts a new LoanActivity. The maritalStatus value
            // must come out as educationLevel 0, 1 or 2; for example, 4 gives 1. gender is 11 in
            // every round.
            saveDraft("{\"applicationNo\":\"1\",\"applicantIdNo\":\"12\",\"maritalStatus\":" + c[0] + "}");
            LoanActivity loan = startLoan(new Intent().putExtra("type", 1).putExtra("title", "消费贷"));
            assertEquals(c[1], loan.getLoanInfo().educationLevel);
            assertEquals(11, loan.getLoanInfo().gender);
        }
    }

    @Test
    public void refusedBankCheckStopsTheSubmit() throws Exception {
        // Added on top of setUp's replies, this reply makes the bank check fail with code 1 and a
        // message.
        reply("sdk/bank/check", "{\"code\":1,\"message\":\"卡号有误\",\"data\":{}}");
        LoanActivity loan = startConfirmedDraft("[]");
        // With no co-borrowers, seven clicks on next reach the submit, and the submit runs the
        // bank check first.
        for (int step = 1; step <= 7; step++) {
            next(loan);
        }
        // The refusal's message appears in a toast after a fixed prefix, and applyy is never sent.
        await(() -> "收款银行信息验证：卡号有误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(sent("user/finance/applyy"));
    }

    @Test
    public void bankPickerReturnsTheChosenWithholdingBank() throws Exception {
        // Started with type 101, the picker shows the single entry of the yrxd/bank/dklist reply,
        // and that entry's type 9 comes back as bank_id.
        ChooseBankActivity picker = start(ChooseBankActivity.class, new Intent().putExtra("type", 101));
        await(() -> ((RecyclerView) picker.findViewById(R.id.list)).getAdapter().getItemCount() == 1);
        View bank = row(picker, R.id.list, 0);
        assertEquals("代扣银行", ((TextView) bank.findViewById(R.id.bank_name)).getText().toString());
        click(bank);
        assertEquals(9, shadowOf(picker).getResultIntent().getIntExtra("bank_id", 0));
        assertEquals("代扣银行", shadowOf(picker).getResultIntent().getStringExtra("bank_name"));
    }

    @Test
    public void uploadScreenUploadsThePickedImageAndReturnsIt() throws Exception {
        // This reply supplies the server path that confirm must later return as img.
        reply("sdk/loan/uploadImg", "{\"code\":0,\"data\":[{\"img\":\"2024/abc.jpg\"}]}");
        // A real 4 by 4 PNG is written, so the picked URI points to an image that can be decoded.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // A null image_data starts the screen with no images.
        ImagesUploadActivity upload = start(ImagesUploadActivity.class, new Intent()
                .putExtra("image_max", 100).putExtra("title", "身份证").putExtra("title_tip", "请拍照上传身份证")
                .putExtra("image_data", (Serializable) null));
        click(upload, R.id.btn_add);
        ShadowActivity shadow = shadowOf(upload);
        // btn_add starts a picker for a result; answering it with the file URI triggers the
        // upload.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        await(() -> ((RecyclerView) upload.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        String sent = last("sdk/loan/uploadImg");
        // The upload is a multipart form whose file part is named imgFile, and it carries the
        // user's token.
        assertTrue(sent, sent.contains("name=\"imgFile\"") && sent.contains("tok-42"));
        click(upload, R.id.btn_confirm);
        // Confirm returns each image with both its server path and its local file path.
        List<ImageItem> result = (List<ImageItem>) shadow.getResultIntent().getSerializableExtra("image_data");
        assertEquals("2024/abc.jpg", result.get(0).img);
        assertEquals(photo.getPath(), result.get(0).localPath);
    }
}
