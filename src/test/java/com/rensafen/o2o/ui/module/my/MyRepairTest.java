/*
 * Robolectric test of the repair flow from list to score. The list opens details for a result,
 * passing the rid. The details screen posts that rid to user/repair/dtl and shows a header row
 * followed by the flow entries. A finished, unscored repair offers a score button, and a
 * successful score submission finishes both the score and details screens. Results between screens
 * are delivered explicitly with receiveResult, since the test starts each screen itself.
 */
package com.rensafen.o2o.ui.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@Config(application = LitePalApplication.class)
public class MyRepairTest extends AppRun {

    @Test
    public void aFinishedRepairIsOpenedFromTheListAndScored() throws Exception {
        // Repair ids are 16 digits, past an int.
        reply("user/repair/list", "{\"code\":0,\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"dataList\":[{\"rid\":1179501704141002,\"content\":\"漏水\",\"statusName\":\"已完成\"}]}}");
        reply("user/repair/dtl", "{\"code\":0,\"data\":{\"userRepair\":{\"rid\":1179501704141002,\"code\":\"R4\",\"content\":\"漏水\",\"status\":3,\"ifsocre\":0,"
                + "\"statusName\":\"已完成\",\"dealName\":\"王师傅\"},\"userRepairFlow\":[{\"content\":\"已派单\"}]}}");
        reply("user/repair/socresub", "{\"code\":0,\"msg\":\"ok\"}");
        MyRepairListActivity repairs = start(MyRepairListActivity.class);
        await(() -> !repairs.mData.isEmpty());
        row(repairs.mRecyclerView, 0).performClick();
        // The list starts details for a result, so the intent comes from the for-result queue.
        ShadowActivity.IntentForResult asked = shadowOf(repairs).getNextStartedActivityForResult();
        assertEquals("1179501704141002", asked.intent.getStringExtra("id"));

        MyRepairDetailsActivity details = start(MyRepairDetailsActivity.class, asked.intent);
        assertTrue(request("user/repair/dtl").contains("\"rid\":\"1179501704141002\""));
        // Position 0 is the repair header, so the first flow entry lands at position 1.
        assertEquals("已派单", ((TextView) row(details.recyclerView, 1).findViewById(R.id.tv_date)).getText().toString());
        View header = row(details.recyclerView, 0);
        // status 3 with ifsocre 0 is the case that must show the score button.
        assertEquals(View.VISIBLE, header.findViewById(R.id.btn_score).getVisibility());
        header.findViewById(R.id.btn_score).performClick();
        ShadowActivity.IntentForResult scoring = shadowOf(details).getNextStartedActivityForResult();

        MyRepairScoreActivity score = start(MyRepairScoreActivity.class, scoring.intent);
        ((RatingBar) score.findViewById(R.id.rb_score)).setRating(4);
        click(score, R.id.btn_ok);
        String body = request("user/repair/socresub");
        assertTrue(body, body.contains("\"rid\":\"1179501704141002\"") && body.contains("\"score\":\"4\""));
        await(score::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(score).getResultCode());
        // Delivering the score screen's RESULT_OK to details must make details finish as well.
        shadowOf(details).receiveResult(scoring.intent, Activity.RESULT_OK, null);
        assertTrue(details.isFinishing());
    }
}
