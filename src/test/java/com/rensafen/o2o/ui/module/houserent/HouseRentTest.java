package com.rensafen.o2o.ui.module.houserent;

import static com.rensafen.o2o.ui.module.finance.Screens.await;
import static com.rensafen.o2o.ui.module.finance.Screens.idle;
import static com.rensafen.o2o.ui.module.finance.Screens.latestDialog;
import static com.rensafen.o2o.ui.module.finance.Screens.request;
import static com.rensafen.o2o.ui.module.finance.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.maps2d.MapsInitializer;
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
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HouseRentTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend(dir.getRoot());
        MapsInitializer.setNetworkEnable(false); // the map SDK stays off the vendor's servers
    }

    @After
    public void tearDown() {
        idle(100); // lets ButterKnife's click debouncer enable clicks again
        backend.stop();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void houseCentreOpensTheSaleListAndCallsTheAgency() {
        HouseRentMainActivity main = Robolectric.buildActivity(HouseRentMainActivity.class).setup().get();
        main.findViewById(R.id.house_sale).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("type", 0));

        idle(100);
        main.findViewById(R.id.btn_contract).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02355501234", call.getDataString());
    }

    @Test
    public void rentListIsFilteredByTheChosenPriceAndOpensTheChosenHouse() throws Exception {
        backend.reply("rentsale/init", "{\"code\":0,\"msg\":\"\",\"data\":{\"price\":[{\"name\":\"1000-2000元\",\"value\":\"1000,2000\"}]}}");
        backend.reply("rentsale/list", "{\"code\":0,\"msg\":\"\",\"data\":{\"pageIndex\":1,\"pageTotal\":1,\"urlPrefix\":\"http://127.0.0.1:9/\","
                + "\"dataList\":[{\"id\":41,\"title\":\"两室一厅\",\"fullHouseType\":\"2室1厅\",\"buildingArea\":\"80\",\"orientation\":\"南\",\"price\":1800}]}}");
        HouseListActivity houses = Robolectric.buildActivity(HouseListActivity.class, new Intent().putExtra("type", 2)).setup().get();
        RecyclerView list = (RecyclerView) houses.findViewById(R.id.rv);
        await(() -> list.getAdapter().getItemCount() == 1 && request(backend, "rentsale/init") != null);
        assertEquals("1800元/月", ((TextView) row(list, 0).findViewById(R.id.house_list_price)).getText().toString());

        houses.findViewById(R.id.top_tool_tab2).performClick();
        idle(100);
        AlertDialog prices = (AlertDialog) latestDialog();
        shadowOf(prices.getListView()).performItemClick(1);
        await(() -> request(backend, "rentsale/list").contains("\"price\":\"1000,2000\""));
        assertEquals("1000-2000元", text(houses, R.id.top_tool_tab2));

        idle(100);
        row(list, 0).performClick();
        Intent detail = shadowOf(houses).getNextStartedActivity();
        assertEquals(HouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("type", 0));
        assertEquals(41, detail.getIntExtra("id", 0));
    }

    @Test
    public void saleDetailShowsTheHouseItsImagesAndOtherHouses() throws Exception {
        backend.reply("rentsale/detail", "{\"code\":0,\"msg\":\"\",\"data\":{\"urlPrefix\":\"http://127.0.0.1:9/\","
                + "\"banner\":[{\"url\":\"a.jpg\"},{\"url\":\"b.jpg\"}],"
                + "\"data\":{\"title\":\"江景三房\",\"price\":320,\"unitPrice\":2.5,\"buildingArea\":128,\"cellName\":\"示例小区\","
                + "\"gps\":\"106.55,29.56\",\"counselorPhone\":\"13700000000\"},"
                + "\"houseList\":[{\"id\":8,\"img\":\"c.jpg\",\"price\":210,\"unitPrice\":2}]}}");
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", 7)).setup().get();
        await(() -> "江景三房".equals(text(detail, R.id.house_desc)));
        assertTrue(request(backend, "rentsale/detail").contains("\"id\":\"7\""));
        assertEquals("320万", text(detail, R.id.house_sale_price));
        assertEquals("单价：25000元/㎡", text(detail, R.id.house_prop_1));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.house_detail_viewpager)).getAdapter().getCount());
        assertEquals("1/2", text(detail, R.id.viewpager_progress));

        idle(100);
        detail.findViewById(R.id.house_contract).performClick();
        assertEquals("tel:13700000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        row((RecyclerView) detail.findViewById(R.id.house_other_list), 0).performClick();
        Intent other = shadowOf(detail).getNextStartedActivity();
        assertEquals(8, other.getIntExtra("id", 0));
        assertEquals(1, other.getIntExtra("type", 0));
    }
}
