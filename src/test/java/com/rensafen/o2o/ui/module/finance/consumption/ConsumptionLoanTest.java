/*
 * Runs the consumption-loan screen from start to finish against canned server replies and checks
 * the requests it sends. Each test registers replies for the endpoints it will call. It then
 * starts the activity with a title and a type extra and waits for the applicant's name from the
 * applyIndex reply before it touches any step. A picker is simulated by capturing the intent that
 * a tap started and delivering a result to it, so the activity handles it as it would a real
 * picker's result. The first test goes through all four steps with an SMS-verified co-borrower.
 * The second checks that a co-borrower row added while step 1 restores its entries survives that
 * restore.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;

import org.junit.Test;

import java.util.ArrayList;

public class ConsumptionLoanTest extends AppRun {
    /** Taps the view that opens a picker and hands back what the picker would return; returns the picker's intent. */
    private static Intent pick(Activity activity, int id, Intent result) throws Exception {
        // The click has to come first so that nextIntent returns the picker's intent. Then
        // receiveResult delivers RESULT_OK with the given extras, and idle lets the activity
        // handle that result before the caller reads any views.
        click(activity, id);
        Intent started = nextIntent(activity);
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        idle();
        // The started intent is returned so a caller can check the extras the picker was launched
        // with, as the withholding-bank pick does.
        return started;
    }

    /**
     * Builds the one-image result that the document pickers hand back under "image_data". The list
     * is an ArrayList so it goes in as a Serializable extra. Its single file name is searched for
     * later in the upload request.
     */
    private static Intent images() {
        ArrayList<ImageUploadBean> list = new ArrayList<>();
        ImageUploadBean image = new ImageUploadBean();
        image.img = "doc.jpg";
        list.add(image);
        return new Intent().putExtra("image_data", list);
    }

    @Test
    public void fourStepsWithAnSmsVerifiedCoBorrowerAreSubmitted() throws Exception {
        reply("user/finance/applyIndex",
                "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"赵六\",\"idcard\":\"110101900101123\",\"mobile\":\"13800000003\"}}");
        reply("yrxd/customer/sendsms", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        reply("yrxd/customer/verifysms", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        reply("yrxd/bank/check", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        reply("user/finance/applyy", "{\"code\":0,\"msg\":\"91\",\"data\":{}}");
        reply("yrxd/loan/saveimg", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        ConsumptionLoanActivity loan = start(ConsumptionLoanActivity.class,
                new Intent().putExtra("title", "消费贷").putExtra("type", 1));
        // The name field is filled from the applyIndex reply, so this wait makes sure the form has
        // loaded before rows are added or fields are typed.
        await(() -> "赵六".equals(((EditText) loan.findViewById(R.id.name)).getText().toString()));

        RecyclerView list = (RecyclerView) loan.findViewById(R.id.recyclerView);
        click(loan, R.id.add_loan_info_item);
        // The header is adapter item 0, so the co-borrower row just added is at position 1.
        View coBorrower = row(list, 1);
        type(coBorrower, R.id.item_name, "共借人");
        type(coBorrower, R.id.item_id_card, "110101199001011234");
        type(coBorrower, R.id.item_phone_num, "13900000009");
        click(coBorrower.findViewById(R.id.item_btn_getCode));
        // Reading the sendsms request checks that the get-code tap actually sent it.
        request("yrxd/customer/sendsms");
        type(coBorrower, R.id.item_code, "4321");
        click(coBorrower.findViewById(R.id.item_btn_verify));
        // The verify button's text changes to the success text only after the verifysms reply
        // comes back. The next line checks that the typed code went out in that request.
        await(() -> "验证成功".equals(((TextView) coBorrower.findViewById(R.id.item_btn_verify)).getText().toString()));
        assertTrue(last("yrxd/customer/verifysms").contains("\"code\":\"4321\""));
        click(loan, R.id.next);

        View next = loan.findViewById(R.id.next);
        // On step 2 the next button stays disabled until the agreement box is checked, so the test
        // asserts both states around setChecked.
        assertFalse(next.isEnabled());
        ((CheckBox) loan.findViewById(R.id.cb_agree)).setChecked(true);
        assertTrue(next.isEnabled());
        pick(loan, R.id.step2_choose_bank1, new Intent().putExtra("bank_name", "收款银行"));
        Intent withholding = pick(loan, R.id.step2_choose_bank2, new Intent().putExtra("bank_name", "代扣银行"));
        // The withholding-bank picker must be launched with ChooseBankActivity.TYPE_DK as its type
        // extra.
        assertEquals(ChooseBankActivity.TYPE_DK, withholding.getIntExtra("type", 0));
        type(loan, R.id.step2_bank_card_num1, "6222000055556666");
        click(next);

        // The manager id comes back as an int extra, but the apply request is expected to carry it
        // as the string "5".
        pick(loan, R.id.step3_cumstomer_manager, new Intent().putExtra("cumstomer_manager_id", 5).putExtra("cumstomer_manager_name", "经理"));
        type(loan, R.id.step3_loan_money, "30000");
        click(next);

        for (int id : new int[]{R.id.step4_id_card, R.id.step4_household_register, R.id.step4_marriage_certificate,
                R.id.step4_personal_credit, R.id.step4_provement_income}) {
            pick(loan, id, images());
        }
        click(next);
        // Step 4 has its own agreement box. The first tap on next is refused with a toast asking
        // the user to read and agree to the agreements, and only after the box is checked does the
        // submit go through.
        assertEquals("请查看并同意相关协议", toast());
        ((CheckBox) loan.findViewById(R.id.cb_agree)).setChecked(true);
        click(next);
        // The success dialog's message is the sign that both the apply call and the image upload
        // have finished.
        await(() -> "您已成功申请消费贷".equals(message(getLatestDialog())));

        assertTrue(last("yrxd/bank/check").contains("\"putBankNo\":\"6222000055556666\""));
        String apply = last("user/finance/applyy");
        assertTrue(apply, apply.contains("\"custMgrId\":\"5\"") && apply.contains("\"money\":\"30000\""));
        String saved = request("yrxd/loan/saveimg");
        // The upload must carry the loan id "91", which is the msg field of the applyy reply,
        // along with the co-borrower's phone and the picked file name.
        assertTrue(saved, saved.contains("\"loanId\":\"91\"") && saved.contains("13900000009") && saved.contains("doc.jpg"));
    }

    @Test
    public void aCoBorrowerAddedAsStep1IsShownAgainStaysWhenItsEntriesAreRestored() throws Exception {
        reply("user/finance/applyIndex",
                "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"赵六\",\"idcard\":\"110101900101123\",\"mobile\":\"13800000003\"}}");
        ConsumptionLoanActivity loan = start(ConsumptionLoanActivity.class,
                new Intent().putExtra("title", "消费贷").putExtra("type", 1));
        await(() -> "赵六".equals(((EditText) loan.findViewById(R.id.name)).getText().toString()));
        // With no co-borrower filled in, next leaves step 1 and shows the step-2 agreement box.
        click(loan, R.id.next);
        assertTrue(loan.findViewById(R.id.cb_agree).isShown());

        // Back to step 1 with no co-borrower: 50 ms later step 1 puts the entries back and refreshes its list with
        // the very list it shows. A co-borrower row added before then stays.
        loan.onBackPressed();
        idle();
        click(loan, R.id.add_loan_info_item);
        // Advancing 100 ms runs past step 1's 50 ms delayed restore, so the assertions see the
        // list after the restore.
        run(100);
        RecyclerView list = (RecyclerView) loan.findViewById(R.id.recyclerView);
        assertEquals("赵六", ((EditText) loan.findViewById(R.id.name)).getText().toString());
        assertEquals("the header and one co-borrower", 2, list.getAdapter().getItemCount());
        assertTrue(row(list, 1).findViewById(R.id.item_btn_verify).isShown());
    }
}
