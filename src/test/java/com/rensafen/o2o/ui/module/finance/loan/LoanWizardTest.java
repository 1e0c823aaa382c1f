/*
 * Tests the nine-step loan wizard in LoanActivity against canned server replies. The cases are:
 * refusing an empty required field, a full submit with two bank-card checks, restoring an
 * unsubmitted draft, the entrusted-payment branch of step 2, leaving step 2 before its delayed
 * restore runs, and recreating the activity partway through. Each move forward goes through
 * next(), which taps the button and advances the looper 400 ms so delayed work queued for a step
 * has run. Pickers are simulated by delivering a result to the intent the tap started. Saved
 * drafts are written and read as Gson JSON in SpUtils under LOAN_KEY.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.module.finance.consumption.ImageUploadBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

public class LoanWizardTest extends AppRun {
    @Before
    public void setUp() throws Exception {
        // Registered before every test because every start requests listParam, as the full-submit
        // test checks. The two entries give the wizard's option lists real content.
        reply("yrxd/bank/listParam", "{\"code\":0,\"msg\":\"\",\"data\":[{\"code_no\":\"11\",\"code_desc\":\"本科\"},{\"code_no\":\"12\",\"code_desc\":\"硕士\"}]}");
    }

    private LoanActivity start() throws Exception {
        // Starts the wizard as a consumption loan with type 1. Every test except the recreation
        // one enters this way.
        return ready(start(LoanActivity.class, new Intent().putExtra("type", 1).putExtra("title", "消费贷")));
    }

    /** Waits until the option lists have loaded and the step is shown. */
    private static LoanActivity ready(LoanActivity loan) throws Exception {
        await(() -> loan.findViewById(R.id.next).getVisibility() == View.VISIBLE);
        // After the next button appears, a further 400 ms gives delayed work queued on showing the
        // step time to run. next() uses the same margin.
        run(400);
        return loan;
    }

    private static void next(LoanActivity loan) throws Exception {
        click(loan, R.id.next);
        // 400 ms is longer than the 300 ms spinner restore that step 2 queues, so once next()
        // returns, that restore has already run.
        run(400);
    }

    /** Taps the view that opens a picker and hands back what the picker would return. */
    private static void pick(LoanActivity loan, int id, Intent result) throws Exception {
        click(loan, id);
        // The tap must start the picker first so that nextIntent returns its intent. idle then
        // runs the activity's result handling.
        shadowOf(loan).receiveResult(nextIntent(loan), Activity.RESULT_OK, result);
        idle();
    }

    private static Intent images(String name) {
        ArrayList<ImageUploadBean> list = new ArrayList<>();
        ImageUploadBean image = new ImageUploadBean();
        image.img = name;
        list.add(image);
        return new Intent().putExtra("image_data", list);
    }

    /**
     * Fills the four step-1 fields but leaves out the address, so the validation test can show the
     * address is the missing required field.
     */
    private static void fillStep1(LoanActivity loan) {
        type(loan, R.id.loan_name, "王五");
        type(loan, R.id.loan_id_number, "110101900101123");
        type(loan, R.id.loan_mobile, "13800000002");
        type(loan, R.id.from, "物业推荐");
    }

    /** Fills steps 1 and 2, with both bank cards, and goes on to step 3. */
    private static void fillSteps1And2(LoanActivity loan) throws Exception {
        fillStep1(loan);
        // Adding the address lets step 1 pass. Step 2 then gets both banks and both card numbers,
        // so the final next lands on step 3.
        type(loan, R.id.loan_addr, "一号楼");
        next(loan);

        pick(loan, R.id.step2_choose_bank1, new Intent().putExtra("bank_name", "收款银行"));
        pick(loan, R.id.step2_choose_bank2, new Intent().putExtra("bank_name", "代扣银行"));
        type(loan, R.id.step2_bank_card_num1, "6222000011112222");
        type(loan, R.id.step2_bank_card_num2, "6222000033334444");
        next(loan);
    }

    @Test
    public void aStepWithAnEmptyRequiredFieldIsRefusedWithItsMessage() throws Exception {
        LoanActivity loan = start();
        fillStep1(loan);
        next(loan);
        // The toast names the empty required field, the recipient address, and the wizard stays on
        // step 1 with that field shown.
        assertEquals("请输入借款人收件地址", toast());
        assertTrue(loan.findViewById(R.id.loan_addr).isShown());
    }

    @Test
    public void nineStepWizardChecksBothCardsAndSubmitsTheLoanAndItsDocuments() throws Exception {
        reply("yrxd/bank/check", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        reply("user/finance/applyy", "{\"code\":0,\"msg\":\"88\",\"data\":{}}");
        reply("yrxd/loan/saveimg", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        LoanActivity loan = start();
        // The option-list request must carry the product code the wizard sends for this loan type.
        assertTrue(request("yrxd/bank/listParam").contains("\"productCode\":\"J0000009\""));

        fillSteps1And2(loan);

        type(loan, R.id.loan_work_unit, "示例公司");
        type(loan, R.id.loan_work_addr, "二号路");
        type(loan, R.id.loan_work_income, "9000");
        type(loan, R.id.loan_sesame_value, "700");
        type(loan, R.id.loan_fund_proportion, "12");
        type(loan, R.id.loan_fund_value, "800");
        next(loan);

        // The step-4 contact fields are in the recycler's header row at position 0, not directly
        // in the activity layout.
        View header = row((RecyclerView) loan.findViewById(R.id.recyclerView), 0);
        type(header, R.id.name, "联系人甲");
        type(header, R.id.phone_num, "13900000001");
        type(header, R.id.name2, "联系人乙");
        type(header, R.id.phone_num2, "13900000002");
        next(loan);

        type(loan, R.id.loan_money, "100000");
        next(loan);

        pick(loan, R.id.loan_img_id_card, images("id.jpg"));
        pick(loan, R.id.loan_img_credit, images("credit.jpg"));
        pick(loan, R.id.loan_img_provement_asset, images("asset.jpg"));
        next(loan);

        // With no co-borrower, the step after the documents already labels the button as submit.
        // The draft test shows two more steps when a co-borrower is present.
        assertEquals("提交", ((android.widget.TextView) loan.findViewById(R.id.next)).getText().toString());
        next(loan);
        await(() -> "您已成功申请消费贷".equals(message(getLatestDialog())));

        // Each card is checked once, and the withholding card's check comes last. The upload
        // assertion below finds the receiving bank's name in the upload body instead.
        assertEquals(2, count("yrxd/bank/check"));
        assertTrue(last("yrxd/bank/check").contains("\"putBankName\":\"代扣银行\""));
        String apply = last("user/finance/applyy");
        assertTrue(apply, apply.contains("\"money\":\"100000\"") && apply.contains("\"idcard\":\"110101900101123\""));
        String saved = request("yrxd/loan/saveimg");
        assertTrue(saved, saved.contains("\"loanId\":\"88\"") && saved.contains("id.jpg") && saved.contains("联系人乙")
                && saved.contains("\"putBankName\":\"收款银行\""));
        // After the submit, the draft under LOAN_KEY still holds the applicant's name.
        assertTrue(SpUtils.getString(AppConstants.LOAN_KEY).contains("王五"));

        // The dialog's negative button ends the wizard with RESULT_OK and finishes the activity.
        click(((AlertDialog) getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Activity.RESULT_OK, shadowOf(loan).getResultCode());
        assertTrue(loan.isFinishing());
    }

    /**
     * Unwraps the single-image list from images() so it can be set directly on draft fields. The
     * cast holds because images() put an ArrayList under that key.
     */
    private static ArrayList<ImageUploadBean> one(String name) {
        return (ArrayList<ImageUploadBean>) images(name).getSerializableExtra("image_data");
    }

    @Test
    public void anUnsubmittedDraftIsRestoredOnConfirmAndCoBorrowersGoThroughSteps8And9() throws Exception {
        reply("yrxd/bank/check", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        reply("user/finance/applyy", "{\"code\":0,\"msg\":\"89\",\"data\":{}}");
        reply("yrxd/loan/saveimg", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        // The draft holds every value the full-submit test typed, plus one co-borrower with its
        // own work details and three document lists, so each next can pass without any typing.
        LoanBean draft = new LoanBean();
        draft.loanUserName = "孙七";
        draft.loanUserId = "110101199001011234";
        draft.loanUserMobile = "13800000004";
        draft.loanUserAddr = "三号楼";
        draft.from = "自来";
        draft.loanBankType = "收款银行";
        draft.loanBankNumber = "6222000077778888";
        draft.loanBankType2 = "代扣银行";
        draft.loanBankNumber2 = "6222000099990000";
        draft.loanUserWorkUnit = "公司";
        draft.loanUserWorkAddr = "路";
        draft.loanUserIncome = "8000";
        draft.loanSesameVal = "650";
        draft.loanUserPubFundProp = "10";
        draft.loanUserPubFundAmt = "500";
        LoanBean.ContractUserBean contact = new LoanBean.ContractUserBean();
        contact.name = "联系人";
        contact.phone = "13900000003";
        // The same contact object appears twice to fill both contact slots of step 4.
        draft.contractUsers = new ArrayList<>(java.util.Arrays.asList(contact, contact));
        draft.loanMoney = "20000";
        draft.loanUserIdCards = one("id.jpg");
        draft.loanUserCreditImgs = one("credit.jpg");
        draft.loanUserAssetImgs = one("asset.jpg");
        LoanBean.CommonBorrower partner = new LoanBean.CommonBorrower();
        partner.name = "配偶";
        partner.cardNumber = "110101900101124";
        partner.phone = "13900000004";
        partner.nowPlace = "三号楼";
        partner.workUnit = "医院";
        partner.unitAddr = "四号路";
        partner.monthIncome = "7000";
        partner.sesameCredit = "640";
        partner.fundMonthRate = "8";
        partner.fundMonthAmt = "300";
        partner.loanUserIdCards = one("p-id.jpg");
        partner.loanUserCreditImgs = one("p-credit.jpg");
        partner.loanUserAssetImgs = one("p-asset.jpg");
        draft.loanCommonBorrowers = new ArrayList<>(java.util.Collections.singletonList(partner));
        // Written as Gson JSON under LOAN_KEY, the same form draft() reads. Because of this,
        // start() finds it and asks whether to load the unsubmitted data.
        SpUtils.putString(AppConstants.LOAN_KEY, new com.google.gson.Gson().toJson(draft));

        LoanActivity loan = start();
        AlertDialog ask = (AlertDialog) getLatestDialog();
        assertEquals("检查到有未提交的数据是否加载", message(ask));
        // Confirming loads the draft into the form, and the 400 ms advance lets that restore
        // finish before step 1 is read.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        run(400);
        assertEquals("孙七", ((android.widget.TextView) loan.findViewById(R.id.loan_name)).getText().toString());

        // Six nexts take the wizard from step 1 to step 7. The button still says next there
        // because the co-borrower's two steps remain.
        for (int step = 1; step <= 6; step++) {
            next(loan);
        }
        assertEquals("下一步", ((android.widget.TextView) loan.findViewById(R.id.next)).getText().toString());
        next(loan);
        next(loan);
        assertEquals("提交", ((android.widget.TextView) loan.findViewById(R.id.next)).getText().toString());
        next(loan);
        await(() -> "您已成功申请消费贷".equals(message(getLatestDialog())));
        String saved = request("yrxd/loan/saveimg");
        assertTrue(saved, saved.contains("\"loanId\":\"89\"") && saved.contains("p-credit.jpg") && saved.contains("医院")
                && saved.contains("\\\"hasFund\\\":\\\"1\\\""));
    }

    /** The saved draft, as the wizard stores it on each step forward. */
    private static LoanBean draft() {
        return new com.google.gson.Gson().fromJson(SpUtils.getString(AppConstants.LOAN_KEY), LoanBean.class);
    }

    @Test
    public void aShorterReceivingHolderWithEntrustedPaymentIsShownAndKeptWhenComingBackToStep2() throws Exception {
        LoanActivity loan = start();
        fillStep1(loan);
        // The name is replaced with a longer one so that the step-2 holder name typed below is
        // shorter than the applicant's.
        type(loan, R.id.loan_name, "欧阳明月");
        type(loan, R.id.loan_addr, "一号楼");
        next(loan);

        // The dropdown's pick, notified once as on a device (Robolectric's setSelection(int) also calls the
        // listener itself, a second time).
        Spinner payment = (Spinner) loan.findViewById(R.id.choose_type);
        payment.setSelection(1, false);
        run(100);
        // Item 1 is entrusted payment. Picking it shows the extra holder fields, such as the
        // holder ID checked on the next line.
        assertEquals("受托支付", payment.getSelectedItem());
        assertTrue(loan.findViewById(R.id.step2_bank_id).isShown());
        type(loan, R.id.step2_name1, "李四");
        type(loan, R.id.step2_bank_id_sk, "110101199001011234");
        pick(loan, R.id.step2_choose_bank1, new Intent().putExtra("bank_name", "收款银行"));
        pick(loan, R.id.step2_choose_bank2, new Intent().putExtra("bank_name", "代扣银行"));
        type(loan, R.id.step2_bank_card_num1, "6222000011112222");
        type(loan, R.id.step2_bank_card_phone_sk, "13800000005");
        type(loan, R.id.step2_bank_card_num2, "6222000033334444");
        next(loan);
        assertTrue(loan.findViewById(R.id.loan_work_unit).isShown());
        // Moving forward saved the holder name into the draft separately from the applicant's
        // name.
        assertEquals("李四", draft().cardholderName);

        // Back from step 3: the holder name, shorter than the applicant's, is shown again.
        loan.onBackPressed();
        run(400);
        assertEquals("受托支付", ((Spinner) loan.findViewById(R.id.choose_type)).getSelectedItem());
        assertEquals("李四", ((TextView) loan.findViewById(R.id.step2_name1)).getText().toString());
        next(loan);
        assertEquals("李四", draft().cardholderName);

        // Closed, then opened again with the saved draft: step 2 is filled from it.
        for (int step = 3; step >= 1; step--) {
            loan.onBackPressed();
            run(400);
        }
        AlertDialog exit = (AlertDialog) getLatestDialog();
        assertEquals("是否确认取消申请", message(exit));
        // Confirming the cancel finishes the activity. The draft stays in preferences, so the next
        // start offers to load it.
        click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(loan.isFinishing());

        loan = start();
        AlertDialog ask = (AlertDialog) getLatestDialog();
        assertEquals("检查到有未提交的数据是否加载", message(ask));
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        run(400);
        // One next from the restored step 1 reaches step 2, where the draft's payment type and
        // holder name must show again.
        next(loan);
        assertEquals("受托支付", ((Spinner) loan.findViewById(R.id.choose_type)).getSelectedItem());
        assertEquals("李四", ((TextView) loan.findViewById(R.id.step2_name1)).getText().toString());
        next(loan);
        assertTrue(loan.findViewById(R.id.loan_work_unit).isShown());
        LoanBean saved = draft();
        // The draft stores the entrusted choice as dkffType "1", and keeps the holder and
        // applicant names as separate fields.
        assertEquals("1", saved.dkffType);
        assertEquals("李四", saved.cardholderName);
        assertEquals("欧阳明月", saved.loanUserName);
    }

    @Test
    public void leavingStep2WithinItsFirst300msDoesNotCrashWhenTheDelayedRestoreRuns() throws Exception {
        LoanActivity loan = start();
        fillStep1(loan);
        type(loan, R.id.loan_addr, "一号楼");
        // Step 2 is shown and its delayed spinner restore (300 ms) is pending: the looper clock has not moved.
        click(loan, R.id.next);
        assertTrue(loan.findViewById(R.id.step2_bank_card_num1).isShown());

        // Back to step 1 at once: step 2 is destroyed and its views unbound before the restore runs.
        loan.onBackPressed();
        idle();
        assertTrue(loan.findViewById(R.id.loan_name).isShown());
        // Advancing the main looper 400 ms lets the pending 300 ms restore fire after step 2 is
        // gone. The test passes only if nothing throws and step 1 keeps its data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals("王五", ((TextView) loan.findViewById(R.id.loan_name)).getText().toString());
        next(loan);
        // Going forward again builds step 2 afresh and shows it.
        assertTrue(loan.findViewById(R.id.step2_bank_card_num1).isShown());
    }

    @Test
    public void aWizardRecreatedOnStep3KeepsItsStepAndDataAndGoesBackThroughEarlierSteps() throws Exception {
        // Built through an ActivityController instead of start() so the test can call recreate().
        // recreate() destroys the activity and builds a new one from its saved state.
        ActivityController<LoanActivity> screen = Robolectric.buildActivity(LoanActivity.class,
                new Intent().putExtra("type", 1).putExtra("title", "消费贷")).setup();
        try {
            LoanActivity loan = ready(screen.get());
            fillSteps1And2(loan);
            type(loan, R.id.loan_work_unit, "示例公司");

            screen.recreate();
            // After recreate(), screen.get() returns the new instance, so every later check uses
            // it and not the old one.
            LoanActivity again = ready(screen.get());
            assertTrue(again.findViewById(R.id.loan_work_unit).isShown());
            assertEquals("示例公司", ((TextView) again.findViewById(R.id.loan_work_unit)).getText().toString());
            // getLoanData shows that the data from steps 1 and 2 survived recreation along with
            // the current step.
            assertEquals("王五", again.getLoanData().loanUserName);

            again.onBackPressed();
            run(400);
            assertEquals("6222000011112222", ((TextView) again.findViewById(R.id.step2_bank_card_num1)).getText().toString());
            again.onBackPressed();
            run(400);
            assertEquals("王五", ((TextView) again.findViewById(R.id.loan_name)).getText().toString());
        } finally {
            // Pauses, stops and destroys the controller's activity even when an assertion fails,
            // so its lifecycle is always ended.
            screen.pause().stop().destroy();
        }
    }
}
