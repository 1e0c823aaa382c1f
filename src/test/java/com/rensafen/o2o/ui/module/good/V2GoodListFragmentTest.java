/*
 * Checks the goods tab of the main screen end to end. Showing tab 3 puts a V2GoodListFragment into
 * the fragment2 container. Its TabLayout is filled from the shop/shopIndex reply, and its cart
 * button launches the cart screen.
 */
package com.rensafen.o2o.ui.module.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.module.home.GoodsCartActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;

@Config(application = LitePalApplication.class)
public class V2GoodListFragmentTest extends AppRun {

    @Test
    public void theGoodsTabShowsTheShopCategoriesAndOpensTheCart() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.showTab(3);
        final View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment2).getView();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment2) instanceof V2GoodListFragment);
        final TabLayout tabs = (TabLayout) tab.findViewById(R.id.tabLayout);
        // Both conditions are awaited together, because three tabs only show that the category
        // reply was rendered, while sent confirms the shop/shopIndex request itself went out.
        await(() -> tabs.getTabCount() == 3 && sent("shop/shopIndex"));
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("粮油", tabs.getTabAt(2).getText().toString());

        // getNextStartedActivity hands out pending launches oldest first, so the queue is drained
        // here. Without this, the assertion after the click could read a launch made when the
        // screen started instead of the cart.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own
        }
        click(tab.findViewById(R.id.title_go_cart));
        assertEquals(GoodsCartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
