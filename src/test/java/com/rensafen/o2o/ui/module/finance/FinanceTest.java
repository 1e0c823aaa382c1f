/*
 * Covers the finance screens: the product grid on the finance home, the gating on the details
 * screen's apply button, the one-screen application form, and loading an existing loan into the
 * loan wizard, plus the type-to-name mapping. Screens pass the chosen product along as title and
 * type extras; the details helper builds them and each assertion reads them back from the next
 * started intent. Network calls get canned replies and are checked through the recorded request
 * bodies.
 */
package com.rensafen.o2o.ui.module.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.module.finance.loan.LoanActivity;
import com.rensafen.o2o.ui.module.home.FinanceActivity;
import com.rensafen.o2o.ui.module.login.LoginActivity;

import org.junit.Test;

public class FinanceTest extends AppRun {
    /**
     * Builds the same title and type extras that the finance home puts on the details intent.
     */
    private static Intent details(String title, int type) {
        return new Intent().putExtra("title", title).putExtra("type", type);
    }

    @Test
    public void financeTileShowsTheProductsAndOpensTheChosenOne() throws Exception {
        FinanceActivity home = start(FinanceActivity.class);
        RecyclerView products = (RecyclerView) home.findViewById(R.id.recyclerView);
        // Row 0 of the grid is an image view, not a product, so tapping row 3 opens the product
        // whose type is 3.
        assertTrue(row(products, 0) instanceof ImageView);
        click(row(products, 3));

        Intent next = nextIntent(home);
        assertEquals(FinanceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("车位贷", next.getStringExtra("title"));
        assertEquals(3, next.getIntExtra("type", 0));
    }

    @Test
    public void applyAsksForLoginThenConsentThenOpensTheLoanWizard() throws Exception {
        // signIn(null) leaves no user, so the first tap goes to login instead of the loan wizard.
        signIn(null);
        FinanceDetailsActivity details = start(FinanceDetailsActivity.class, details("消费贷", 1));
        click(details, R.id.btn_apply);
        assertEquals(LoginActivity.class.getName(), nextIntent(details).getComponent().getClassName());

        // Even when signed in, the tap is refused with a toast while the consent box is unchecked.
        signIn(USER);
        click(details, R.id.btn_apply);
        assertEquals("请阅读并勾选客户信息授权同意书", toast());
        // The null shows that no activity was started when the consent was missing.
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        ((CheckBox) details.findViewById(R.id.cb_agree)).setChecked(true);
        click(details, R.id.btn_apply);
        Intent loan = nextIntent(details);
        assertEquals(LoanActivity.class.getName(), loan.getComponent().getClassName());
        assertEquals("消费贷", loan.getStringExtra("title"));
        assertEquals(1, loan.getIntExtra("type", 0));
    }

    @Test
    public void oneScreenApplicationIsPrefilledAndSubmitted() throws Exception {
        // applyIndex supplies the name, id number and phone that prefill the form, so the test
        // types only the amount.
        reply("user/finance/applyIndex",
                "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"张三\",\"idcard\":\"110101199001011234\",\"mobile\":\"13800000001\"}}");
        FinanceApplyActivity apply = start(FinanceApplyActivity.class, details("车位贷", 3));
        await(() -> "张三".equals(((EditText) apply.findViewById(R.id.et_realName)).getText().toString()));

        type(apply, R.id.et_money, "50000");
        ((CheckBox) apply.findViewById(R.id.cb_agree)).setChecked(true);
        click(apply, R.id.btn_submit);
        await(() -> "您已成功申请车位贷".equals(message(getLatestDialog())));
        String sent = request("user/finance/applyy");
        // term goes out as 1 although the test never sets it, so it is the form's default. type
        // comes from the extra.
        assertTrue(sent, sent.contains("\"money\":\"50000\"") && sent.contains("\"type\":\"3\"")
                && sent.contains("\"idcard\":\"110101199001011234\"") && sent.contains("\"term\":\"1\""));
    }

    @Test
    public void anExistingLoanIsFetchedSavedAsDraftAndReopenedInTheWizard() throws Exception {
        // data is a JSON string that holds another object, and the image list inside that object
        // is itself a string, hence three levels of escaping. urlHead is joined to each image
        // name, as the draft check below shows.
        reply("yrxd/loan/getLoanInfos", "{\"code\":0,\"msg\":\"\",\"data\":"
                + "\"{\\\"name\\\":\\\"李四\\\",\\\"cardNumber\\\":\\\"110101199001011234\\\",\\\"loanType\\\":\\\"4\\\","
                + "\\\"loanNum\\\":\\\"4\\\",\\\"loanPeriod\\\":\\\"12\\\",\\\"imgsfz\\\":\\\"[\\\\\\\"a.jpg\\\\\\\"]\\\",\\\"urlHead\\\":\\\"http://img/\\\"}\"}");
        reply("yrxd/bank/listParam", "{\"code\":0,\"msg\":\"\",\"data\":[{\"code_no\":\"1\",\"code_desc\":\"身份证\"}]}");
        FinanceDetailsActivity host = start(FinanceDetailsActivity.class, details("接力贷", 4));

        // Posts the loan id, saves the fetched loan under LOAN_KEY as a draft, and starts the
        // wizard from the host with the host's own title and type.
        FinanceUtil.goLoanActByLoanId("77", host);
        Intent intent = nextIntent(host);
        assertTrue(last("yrxd/loan/getLoanInfos").contains("\"loanId\":\"77\""));
        assertEquals("接力贷", intent.getStringExtra("title"));
        assertEquals(4, intent.getIntExtra("type", 0));
        assertTrue(SpUtils.getString(AppConstants.LOAN_KEY).contains("http://img/a.jpg"));

        LoanActivity loan = start(LoanActivity.class, intent);
        await(() -> "李四".equals(((EditText) loan.findViewById(R.id.loan_name)).getText().toString()));
        // Lets pending UI work run after the name appears, before the id number and cycle position
        // are read.
        run(400);
        assertEquals("110101199001011234", ((EditText) loan.findViewById(R.id.loan_id_number)).getText().toString());
        // The fetched loanPeriod of 12 is expected at cycle position 1 in the wizard's loan data.
        assertEquals(1, loan.getLoanData().posLoanCycle);
    }

    @Test
    public void productNamesFollowTheTypeCodes() {
        assertEquals("消费贷", FinanceUtil.getFinanceName(1));
        assertEquals("二手贷", FinanceUtil.getFinanceName(6));
        // Type 0 has its own default label, distinct from type 1.
        assertEquals("消费贷（默认）", FinanceUtil.getFinanceName(0));
    }
}
