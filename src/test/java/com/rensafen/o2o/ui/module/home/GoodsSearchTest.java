/*
 * Drives the goods search screen and its results screen under Robolectric, with the backend
 * answered by canned JSON that reply registers before each screen starts. setUp gives every test
 * two hot terms, so the search screen's tag layout fills with two tags. The search screen takes a
 * term from the input or from a tag, stores it in a history kept in SpUtils, and starts the
 * results screen with the term as the "data" extra. The results screen sends that term to
 * shop/shopFind and lists the goods that come back, or shows a reload view when the server answers
 * with a non-zero code.
 */
package com.rensafen.o2o.ui.module.home;

import static com.rensafen.o2o.ui.module.home.GoodsListsTest.goodsPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(application = LitePalApplication.class)
public class GoodsSearchTest extends AppRun {

    @Before
    public void setUp() throws Exception {
        // Registered before any activity starts, because the search screen fetches hot terms as it
        // is created; its two entries are what the tag-count wait in the history test relies on.
        reply("shop/searchHot", "{\"code\":0,\"msg\":\"\",\"data\":[\"苹果\",\"大米\"]}");
    }

    @Test
    public void anEmptyTermIsRefused() throws Exception {
        GoodsSearchActivity activity = start(GoodsSearchActivity.class);
        ((EditText) activity.findViewById(R.id.et_input)).setText("   ");
        click(activity.findViewById(R.id.btn_search));

        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The refused term was never written to the history.
        assertEquals("", SpUtils.getString(AppConstants.SEARCH_HISTORY_KEY));
    }

    @Test
    public void hotTagsSearchAndTheHistoryKeepsTheLastTenTerms() throws Exception {
        GoodsSearchActivity activity = start(GoodsSearchActivity.class);
        TagFlowLayout tags = (TagFlowLayout) activity.findViewById(R.id.flowlayout);
        // The hot-term reply arrives asynchronously and builds one child per term; clicking a tag
        // before then would find no child.
        await(() -> tags.getChildCount() == 2);
        EditText input = (EditText) activity.findViewById(R.id.et_input);
        // Eleven distinct terms is one more than the history holds, so the oldest term, t1, has to
        // be dropped.
        for (int i = 1; i <= 11; i++) {
            input.setText("t" + i);
            click(activity.findViewById(R.id.btn_search));
            // Each search starts exactly one activity, and reading it here also takes it off the
            // started-activity queue, so the next pass checks only its own intent.
            assertEquals("t" + i, shadowOf(activity).getNextStartedActivity().getStringExtra("data"));
        }
        // Searching a term that is already stored moves it to the front instead of adding a
        // duplicate.
        input.setText("t5");
        click(activity.findViewById(R.id.btn_search));
        // The started intent is taken off the queue but not checked.
        shadowOf(activity).getNextStartedActivity();

        String history = SpUtils.getString(AppConstants.SEARCH_HISTORY_KEY);
        // Newest first: after t1 to t11 the list runs t11 down to t2, because t1 fell off at the
        // eleventh search; searching t5 again lifts it out of the middle and puts it first, and
        // the list still holds ten entries with no duplicate.
        assertEquals("[\"t5\",\"t11\",\"t10\",\"t9\",\"t8\",\"t7\",\"t6\",\"t4\",\"t3\",\"t2\"]", history);
        // the header row plus the ten terms
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The second tag holds the second hot term from setUp, so the results screen receives that
        // term.
        click(tags.getChildAt(1));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsSearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("大米", search.getStringExtra("data"));
    }

    @Test
    public void resultsComeFromShopFindAndOpenTheDetails() throws Exception {
        reply("shop/shopFind", goodsPage(1, 1, "红富士苹果", "青苹果"));
        Intent intent = new Intent().putExtra("data", "苹果");
        GoodsSearchResultActivity activity = start(GoodsSearchResultActivity.class, intent);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Waits for both the adapter count and the laid-out children, because getChildAt below
        // needs rows that are actually bound, not only counted.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        // The last request body sent to shop/shopFind must carry the term from the intent extra as
        // searchKey.
        assertTrue(last("shop/shopFind").matches(".*\"searchKey\":\"苹果\".*"));
        assertEquals("红富士苹果", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        click(list.getChildAt(1));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The id is read as a long extra, so the results screen must put it as a long; an int
        // extra would read back as the default 0.
        assertEquals(101, details.getLongExtra("id", 0));
    }

    @Test
    public void aRefusedSearchOffersAReload() throws Exception {
        // A non-zero code with an empty data object is a refused search, and the screen must show
        // its failure view instead of an empty list.
        reply("shop/shopFind", "{\"code\":1,\"msg\":\"请稍后再试\",\"data\":{}}");
        GoodsSearchResultActivity activity = start(GoodsSearchResultActivity.class, new Intent().putExtra("data", "苹果"));
        await(() -> activity.findViewById(R.id.ll_load_fail).getVisibility() == View.VISIBLE);
        // The loading view must be hidden once the failure view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_loading).getVisibility());

        // The reply is replaced before the reload click, so the second fetch gets a page with one
        // good.
        reply("shop/shopFind", goodsPage(1, 1, "红富士苹果"));
        click(activity.findViewById(R.id.btn_re_load));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
    }
}
