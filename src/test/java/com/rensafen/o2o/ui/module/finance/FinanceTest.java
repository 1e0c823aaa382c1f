package com.rensafen.o2o.ui.module.finance;

import static com.rensafen.o2o.ui.module.finance.Screens.await;
import static com.rensafen.o2o.ui.module.finance.Screens.idle;
import static com.rensafen.o2o.ui.module.finance.Screens.latestDialog;
import static com.rensafen.o2o.ui.module.finance.Screens.message;
import static com.rensafen.o2o.ui.module.finance.Screens.request;
import static com.rensafen.o2o.ui.module.finance.Screens.row;
import static com.rensafen.o2o.ui.module.finance.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.ui.module.finance.loan.LoanActivity;
import com.rensafen.o2o.ui.module.home.FinanceActivity;
import com.rensafen.o2o.ui.module.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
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
        UserAccount.clearUserInfo();
    }

    private static Intent details(String title, int type) {
        return new Intent().putExtra("title", title).putExtra("type", type);
    }

    @Test
    public void financeTileShowsTheProductsAndOpensTheChosenOne() {
        FinanceActivity home = Robolectric.buildActivity(FinanceActivity.class).setup().get();
        RecyclerView products = (RecyclerView) home.findViewById(R.id.recyclerView);
        assertTrue(row(products, 0) instanceof ImageView);
        row(products, 3).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FinanceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("车位贷", next.getStringExtra("title"));
        assertEquals(3, next.getIntExtra("type", 0));
    }

    @Test
    public void applyAsksForLoginThenConsentThenOpensTheLoanWizard() {
        FinanceDetailsActivity details = Robolectric.buildActivity(FinanceDetailsActivity.class,
                details("消费贷", 1)).setup().get();
        details.findViewById(R.id.btn_apply).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        UserAccount.setUserInfo(new UserInfo());
        details.findViewById(R.id.btn_apply).performClick();
        assertEquals("请阅读并勾选客户信息授权同意书", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        ((CheckBox) details.findViewById(R.id.cb_agree)).setChecked(true);
        details.findViewById(R.id.btn_apply).performClick();
        Intent loan = shadowOf(details).getNextStartedActivity();
        assertEquals(LoanActivity.class.getName(), loan.getComponent().getClassName());
        assertEquals("消费贷", loan.getStringExtra("title"));
        assertEquals(1, loan.getIntExtra("type", 0));
    }

    @Test
    public void oneScreenApplicationIsPrefilledAndSubmitted() throws Exception {
        backend.reply("user/finance/applyIndex",
                "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"张三\",\"idcard\":\"110101199001011234\",\"mobile\":\"13800000001\"}}");
        FinanceApplyActivity apply = Robolectric.buildActivity(FinanceApplyActivity.class,
                details("车位贷", 3)).setup().get();
        await(() -> "张三".equals(((EditText) apply.findViewById(R.id.et_realName)).getText().toString()));

        type(apply, R.id.et_money, "50000");
        ((CheckBox) apply.findViewById(R.id.cb_agree)).setChecked(true);
        apply.findViewById(R.id.btn_submit).performClick();
        await(() -> request(backend, "user/finance/applyy") != null && "您已成功申请车位贷".equals(message(latestDialog())));
        String sent = request(backend, "user/finance/applyy");
        assertTrue(sent, sent.contains("\"money\":\"50000\"") && sent.contains("\"type\":\"3\"")
                && sent.contains("\"idcard\":\"110101199001011234\"") && sent.contains("\"term\":\"1\""));
    }

    @Test
    public void anExistingLoanIsFetchedSavedAsDraftAndReopenedInTheWizard() throws Exception {
        backend.reply("yrxd/loan/getLoanInfos", "{\"code\":0,\"msg\":\"\",\"data\":"
                + "\"{\\\"name\\\":\\\"李四\\\",\\\"cardNumber\\\":\\\"110101199001011234\\\",\\\"loanType\\\":\\\"4\\\","
                + "\\\"loanNum\\\":\\\"4\\\",\\\"loanPeriod\\\":\\\"12\\\",\\\"imgsfz\\\":\\\"[\\\\\\\"a.jpg\\\\\\\"]\\\",\\\"urlHead\\\":\\\"http://img/\\\"}\"}");
        backend.reply("yrxd/bank/listParam", "{\"code\":0,\"msg\":\"\",\"data\":[{\"code_no\":\"1\",\"code_desc\":\"身份证\"}]}");
        FinanceDetailsActivity host = Robolectric.buildActivity(FinanceDetailsActivity.class, details("接力贷", 4)).setup().get();

        FinanceUtil.goLoanActByLoanId("77", host);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertTrue(request(backend, "yrxd/loan/getLoanInfos").contains("\"loanId\":\"77\""));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("接力贷", intent.getStringExtra("title"));
        assertEquals(4, intent.getIntExtra("type", 0));
        assertTrue(SpUtils.getString3(AppConstants.LOAN_KEY).contains("http://img/a.jpg"));

        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, intent).setup().get();
        await(() -> "李四".equals(((EditText) loan.findViewById(R.id.loan_name)).getText().toString()));
        idle(400);
        assertEquals("110101199001011234", ((EditText) loan.findViewById(R.id.loan_id_number)).getText().toString());
        assertEquals(1, loan.getLoanData().posLoanCycle);
    }

    @Test
    public void productNamesFollowTheTypeCodes() {
        assertEquals("消费贷", FinanceUtil.getFinanceName(1));
        assertEquals("二手贷", FinanceUtil.getFinanceName(6));
        assertEquals("消费贷（默认）", FinanceUtil.getFinanceName(0));
    }
}
