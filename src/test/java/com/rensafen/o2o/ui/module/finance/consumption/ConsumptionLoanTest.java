package com.rensafen.o2o.ui.module.finance.consumption;

import static com.rensafen.o2o.ui.module.finance.Screens.await;
import static com.rensafen.o2o.ui.module.finance.Screens.idle;
import static com.rensafen.o2o.ui.module.finance.Screens.latestDialog;
import static com.rensafen.o2o.ui.module.finance.Screens.message;
import static com.rensafen.o2o.ui.module.finance.Screens.request;
import static com.rensafen.o2o.ui.module.finance.Screens.row;
import static com.rensafen.o2o.ui.module.finance.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.finance.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConsumptionLoanTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend(dir.getRoot());
    }

    @After
    public void tearDown() {
        idle(100); // lets ButterKnife's click debouncer enable clicks again
        backend.stop();
    }

    private static void click(Activity activity, View view) {
        view.performClick();
        idle(100);
    }

    /** Taps the view that opens a picker and hands back what the picker would return; returns the picker's intent. */
    private static Intent pick(Activity activity, int id, Intent result) {
        click(activity, activity.findViewById(id));
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        idle(100);
        return started;
    }

    private static Intent images() {
        ArrayList<ImageUploadBean> list = new ArrayList<>();
        ImageUploadBean image = new ImageUploadBean();
        image.img = "doc.jpg";
        list.add(image);
        return new Intent().putExtra("image_data", list);
    }

    @Test
    public void fourStepsWithAnSmsVerifiedCoBorrowerAreSubmitted() throws Exception {
        backend.reply("user/finance/applyIndex",
                "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"赵六\",\"idcard\":\"110101900101123\",\"mobile\":\"13800000003\"}}");
        backend.reply("yrxd/customer/sendsms", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        backend.reply("yrxd/customer/verifysms", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        backend.reply("yrxd/bank/check", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        backend.reply("user/finance/applyy", "{\"code\":0,\"msg\":\"91\",\"data\":{}}");
        backend.reply("yrxd/loan/saveimg", "{\"code\":0,\"msg\":\"\",\"data\":\"\"}");
        ConsumptionLoanActivity loan = Robolectric.buildActivity(ConsumptionLoanActivity.class,
                new Intent().putExtra("title", "消费贷").putExtra("type", 1)).setup().get();
        await(() -> "赵六".equals(((EditText) loan.findViewById(R.id.name)).getText().toString()));

        RecyclerView list = (RecyclerView) loan.findViewById(R.id.recyclerView);
        click(loan, loan.findViewById(R.id.add_loan_info_item));
        View coBorrower = row(list, 1);
        type(coBorrower, R.id.item_name, "共借人");
        type(coBorrower, R.id.item_id_card, "110101199001011234");
        type(coBorrower, R.id.item_phone_num, "13900000009");
        click(loan, coBorrower.findViewById(R.id.item_btn_getCode));
        await(() -> request(backend, "yrxd/customer/sendsms") != null);
        type(coBorrower, R.id.item_code, "4321");
        click(loan, coBorrower.findViewById(R.id.item_btn_verify));
        await(() -> "验证成功".equals(((TextView) coBorrower.findViewById(R.id.item_btn_verify)).getText().toString()));
        assertTrue(request(backend, "yrxd/customer/verifysms").contains("\"code\":\"4321\""));
        click(loan, loan.findViewById(R.id.next));

        View next = loan.findViewById(R.id.next);
        assertFalse(next.isEnabled());
        ((CheckBox) loan.findViewById(R.id.cb_agree)).setChecked(true);
        assertTrue(next.isEnabled());
        pick(loan, R.id.step2_choose_bank1, new Intent().putExtra("bank_name", "收款银行"));
        Intent withholding = pick(loan, R.id.step2_choose_bank2, new Intent().putExtra("bank_name", "代扣银行"));
        assertEquals(ChooseBankActivity.TYPE_DK, withholding.getIntExtra("type", 0));
        type(loan, R.id.step2_bank_card_num1, "6222000055556666");
        click(loan, next);

        pick(loan, R.id.step3_cumstomer_manager, new Intent().putExtra("cumstomer_manager_id", 5).putExtra("cumstomer_manager_name", "经理"));
        type(loan, R.id.step3_loan_money, "30000");
        click(loan, next);

        for (int id : new int[]{R.id.step4_id_card, R.id.step4_household_register, R.id.step4_marriage_certificate,
                R.id.step4_personal_credit, R.id.step4_provement_income}) {
            pick(loan, id, images());
        }
        click(loan, next);
        assertEquals("请查看并同意相关协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) loan.findViewById(R.id.cb_agree)).setChecked(true);
        click(loan, next);
        await(() -> "您已成功申请消费贷".equals(message(latestDialog())));

        assertTrue(request(backend, "yrxd/bank/check").contains("\"putBankNo\":\"6222000055556666\""));
        String apply = request(backend, "user/finance/applyy");
        assertTrue(apply, apply.contains("\"custMgrId\":\"5\"") && apply.contains("\"money\":\"30000\""));
        String saved = request(backend, "yrxd/loan/saveimg");
        assertTrue(saved, saved.contains("\"loanId\":\"91\"") && saved.contains("13900000009") && saved.contains("doc.jpg"));
    }
}
