/*
 * Drives the house sale and rent screens through the shared test base: the house centre launches
 * the list and dials the agency, the list loads its price filter and houses and queries again when
 * a price is picked, and the detail fetches one house and shows it. Each test first sets the JSON
 * answered for an endpoint with reply, then starts the screen and waits with await until the
 * fetched data reaches the views. The type extra is carried through every hop, 1 for sale and 2
 * for rent, as the asserted intents show.
 */
package com.rensafen.o2o.ui.module.houserent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.maps2d.MapsInitializer;
import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.R;

import org.junit.Before;
import org.junit.Test;

public class HouseRentTest extends AppRun {
    @Before
    public void setUp() {
        MapsInitializer.setNetworkEnable(false); // the map SDK stays off the vendor's servers
    }

    /**
     * Reads a TextView's current text as a String; a ClassCastException follows if the id names a
     * view of another type.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void houseCentreOpensTheSaleListAndCallsTheAgency() throws Exception {
        HouseRentMainActivity main = start(HouseRentMainActivity.class);
        click(main, R.id.house_sale);
        // The sale button sends type 1 to the list, while the rent test below starts the list with
        // type 2.
        Intent list = nextIntent(main);
        assertEquals(HouseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("type", 0));

        click(main, R.id.btn_contract);
        Intent call = nextIntent(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The contact button places the call to the agency's fixed number with ACTION_CALL instead
        // of opening the dialler.
        assertEquals("tel:02355501234", call.getDataString());
    }

    @Test
    public void rentListIsFilteredByTheChosenPriceAndOpensTheChosenHouse() throws Exception {
        // The init answer supplies the price choices: its value "1000,2000" is what the list later
        // sends as the price filter, and its name is what the tab shows.
        reply("rentsale/init", "{\"code\":0,\"msg\":\"\",\"data\":{\"price\":[{\"name\":\"1000-2000元\",\"value\":\"1000,2000\"}]}}");
        reply("rentsale/list", "{\"code\":0,\"msg\":\"\",\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"urlPrefix\":\"http://127.0.0.1:9/\","
                + "\"dataList\":[{\"id\":41,\"title\":\"两室一厅\",\"fullHouseType\":\"2室1厅\",\"buildingArea\":\"80\",\"orientation\":\"南\",\"price\":1800}]}}");
        HouseListActivity houses = start(HouseListActivity.class, new Intent().putExtra("type", 2));
        RecyclerView list = (RecyclerView) houses.findViewById(R.id.rv);
        // Both the house rows and the init request must have arrived before the price dialog can
        // be used, so the wait covers both.
        await(() -> list.getAdapter().getItemCount() == 1 && sent("rentsale/init"));
        // A rent price of 1800 is shown per month, as 1800元/月.
        assertEquals("1800元/月", ((TextView) row(list, 0).findViewById(R.id.house_list_price)).getText().toString());

        click(houses, R.id.top_tool_tab2);
        AlertDialog prices = (AlertDialog) getLatestDialog();
        // Position 1 selects the only price the init answer served, so the dialog keeps one entry
        // ahead of the served prices.
        shadowOf(prices.getListView()).performItemClick(1);
        // Picking a price sends the list request again with the chosen value; last reads the most
        // recent rentsale/list body.
        await(() -> last("rentsale/list").contains("\"price\":\"1000,2000\""));
        // The tab then shows the name of the picked price.
        assertEquals("1000-2000元", text(houses, R.id.top_tool_tab2));

        // Tapping the row opens the detail with the list's type 2 and the row's id, 41 from the
        // served dataList.
        click(row(list, 0));
        Intent detail = nextIntent(houses);
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("type", 0));
        assertEquals(41, detail.getIntExtra("id", 0));
    }

    @Test
    public void saleDetailShowsTheHouseItsImagesAndOtherHouses() throws Exception {
        // The detail answer holds the banner images, the house itself under data, and the other
        // houses under houseList.
        reply("rentsale/detail", "{\"code\":0,\"msg\":\"\",\"data\":{\"urlPrefix\":\"http://127.0.0.1:9/\","
                + "\"banner\":[{\"url\":\"a.jpg\"},{\"url\":\"b.jpg\"}],"
                + "\"data\":{\"title\":\"江景三房\",\"price\":320,\"unitPrice\":2.5,\"buildingArea\":128,\"cellName\":\"示例小区\","
                + "\"gps\":\"106.55,29.56\",\"counselorPhone\":\"13700000000\"},"
                + "\"houseList\":[{\"id\":8,\"img\":\"c.jpg\",\"price\":210,\"unitPrice\":2}]}}");
        HouseDetailActivity detail = start(HouseDetailActivity.class, new Intent().putExtra("type", 1).putExtra("id", 7));
        // The title arriving in house_desc marks the end of loading; the id extra 7 goes out as
        // the string "7".
        await(() -> "江景三房".equals(text(detail, R.id.house_desc)));
        assertTrue(last("rentsale/detail").contains("\"id\":\"7\""));
        // A sale price of 320 is shown in units of 万, as 320万.
        assertEquals("320万", text(detail, R.id.house_sale_price));
        // unitPrice is scaled for display: 2.5 becomes 25000元/㎡, so the screen multiplies it by
        // 10000.
        assertEquals("单价：25000元/㎡", text(detail, R.id.house_prop_1));
        // The pager holds one page per banner entry, two here, and the counter starts at 1/2.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.house_detail_viewpager)).getAdapter().getCount());
        assertEquals("1/2", text(detail, R.id.viewpager_progress));

        click(detail, R.id.house_contract);
        // The detail dials counselorPhone from the answer, not the agency number.
        assertEquals("tel:13700000000", nextIntent(detail).getDataString());

        // The first other house opens another detail with its own id 8 and the current type 1.
        click(row((RecyclerView) detail.findViewById(R.id.house_other_list), 0));
        Intent other = nextIntent(detail);
        assertEquals(8, other.getIntExtra("id", 0));
        assertEquals(1, other.getIntExtra("type", 0));
    }
}
