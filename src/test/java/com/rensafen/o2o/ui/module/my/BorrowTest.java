/*
 * Robolectric tests drive the loan screens against canned server replies. The list opens a details
 * screen with the loan's aid as the "id" extra. The details screen posts that id to
 * user/finance/dtl and labels its action button from signStatus. The button then fetches either a
 * signing URL or a signed-copy URL and opens it with ACTION_VIEW. Replies are registered before
 * each screen starts, and await is used because the requests complete asynchronously.
 */
package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.my.change.MyBorrowDetailsActivity;
import com.rensafen.o2o.ui.module.my.change.MyBorrowListActivity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@Config(application = LitePalApplication.class)
public class BorrowTest extends AppRun {
    /**
     * Builds the detail reply for an assessed loan (status 4, aid 12) where only signStatus
     * varies, so the same loan can be served unsigned (0) and signed (1).
     */
    static String details(int signStatus) {
        return "{\"code\":0,\"data\":{\"financeApply\":{\"aid\":12,\"loanId\":3,\"status\":4,\"assessMoney\":5000,\"assessTerm\":12,\"signStatus\":" + signStatus + "}}}";
    }

    @Test
    public void anAssessedLoanIsSignedWithTheSignUrlAndThenShowsItsResult() throws Exception {
        reply("user/finance/list", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"dataList\":[{\"aid\":12,\"money\":\"5000\",\"status\":4,\"statusName\":\"待签约\"}]}}");
        reply("user/finance/dtl", details(0));
        reply("user/finance/junziq", "{\"code\":0,\"data\":{\"url\":\"http://127.0.0.1/sign/12\"}}");
        reply("user/finance/junziqdtl", "{\"code\":0,\"data\":{\"url\":\"http://127.0.0.1/signed/12\"}}");
        MyBorrowListActivity loans = start(MyBorrowListActivity.class);
        // The list loads asynchronously, so rows exist only once mData is filled; clicking earlier
        // would find no row.
        await(() -> !loans.mData.isEmpty());
        row(loans.mRecyclerView, 0).performClick();
        Intent open = nextIntent(loans);
        // The aid 12 from the list reply travels as a String extra, which the details screen sends
        // back as "aid":"12".
        assertEquals("12", open.getStringExtra("id"));

        // Built through Robolectric directly so the controller is kept for the pause and resume
        // below.
        ActivityController<MyBorrowDetailsActivity> screen = Robolectric.buildActivity(MyBorrowDetailsActivity.class, open).setup();
        final MyBorrowDetailsActivity loan = screen.get();
        await(() -> loan.findViewById(R.id.btn_funcion) != null);
        assertTrue(request("user/finance/dtl").contains("\"aid\":\"12\""));
        assertEquals("去网签", ((TextView) loan.findViewById(R.id.btn_funcion)).getText().toString());
        // With signStatus 0 the click asks user/finance/junziq for a URL and opens it in a browser
        // intent instead of another screen of the app.
        click(loan, R.id.btn_funcion);
        assertTrue(request("user/finance/junziq").contains("\"aid\":\"12\""));
        Intent sign = nextIntent(loan);
        assertEquals(Intent.ACTION_VIEW, sign.getAction());
        assertEquals("http://127.0.0.1/sign/12", sign.getDataString());

        // Swapping the reply to signStatus 1 before resuming checks that details are fetched again
        // on resume; the label changes and the same button then opens the junziqdtl URL.
        reply("user/finance/dtl", details(1));
        screen.pause().resume();
        await(() -> "查看网签".equals(((TextView) loan.findViewById(R.id.btn_funcion)).getText().toString()));
        click(loan, R.id.btn_funcion);
        assertEquals("http://127.0.0.1/signed/12", nextIntent(loan).getDataString());
    }

    @Test
    public void anAssessedLoanShowsItsYearlyRateAsAYearlyRate() throws Exception {
        reply("user/finance/dtl", "{\"code\":0,\"data\":{\"financeApply\":{\"aid\":12,\"loanId\":3,\"status\":4,"
                + "\"assessMoney\":5000,\"assessTerm\":12,\"assessYearRate\":8,\"signStatus\":0}}}");
        MyBorrowDetailsActivity loan = start(MyBorrowDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBorrowDetailsActivity.class).putExtra("id", "12"));
        await(() -> loan.findViewById(R.id.tv_rate) != null);
        assertEquals("年利率: \u30008%", ((TextView) loan.findViewById(R.id.tv_rate)).getText().toString());
    }

    @Test
    public void aRepaymentPlanWithRowsNotYetRepaidShowsEveryRow() throws Exception {
        // The server sends a row's return amounts as "" until it is repaid.
        reply("user/finance/dtl", "{\"code\":0,\"data\":{\"financeApply\":{\"aid\":12,\"loanId\":3,\"status\":5,\"money\":2000},\"dataList\":["
                + "{\"loanNum\":1,\"collectDate\":\"2016-09-20\",\"duetoAccr\":50,\"duetoCorpus\":1000,\"planStatus\":2,\"returnAccr\":50.5,\"returnCorpus\":1000},"
                + "{\"loanNum\":2,\"collectDate\":\"2016-10-20\",\"duetoAccr\":50,\"duetoCorpus\":1000,\"planStatus\":1,\"returnAccr\":\"\",\"returnCorpus\":\"\"}]}}");
        MyBorrowDetailsActivity loan = start(MyBorrowDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyBorrowDetailsActivity.class).putExtra("id", "12"));
        await(() -> loan.findViewById(R.id.recyclerView) != null);
        RecyclerView plan = (RecyclerView) loan.findViewById(R.id.recyclerView);
        assertEquals(2, plan.getAdapter().getItemCount());
        // Row 0 is repaid (planStatus 2): tv_3 shows returnAccr plus returnCorpus, 50.5 + 1000 =
        // 1050.50, always with two decimals.
        View repaid = row(plan, 0);
        assertEquals("1", ((TextView) repaid.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("1050.50", ((TextView) repaid.findViewById(R.id.tv_3)).getText().toString());
        assertEquals("已还", ((TextView) repaid.findViewById(R.id.tv_5)).getText().toString());
        // Row 1 is pending (planStatus 1): tv_2 shows what is due, 50 + 1000 = 1050.00, and the
        // empty return amounts must read as 0.00 rather than failing to parse.
        View pending = row(plan, 1);
        assertEquals("2", ((TextView) pending.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("1050.00", ((TextView) pending.findViewById(R.id.tv_2)).getText().toString());
        assertEquals("0.00", ((TextView) pending.findViewById(R.id.tv_3)).getText().toString());
        assertEquals("待还", ((TextView) pending.findViewById(R.id.tv_5)).getText().toString());
    }
}
