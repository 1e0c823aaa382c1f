/*
 * Walks the user down four levels (region, project, building, room) in one ListView. Level 0 comes
 * from the local_data extra, and each deeper level is fetched from ZghlMClient when a row is
 * tapped. The current level and its items live in mLevel and mItems, and each choice is stored in
 * mInfo. A Level listener carries the fetched list back to show with the next level number.
 * Choosing a room saves mInfo to ApplyKeyManager, sets the IS_SELECTED result and finishes.
 */
package com.rensafen.o2o.ui.module.door.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;
import com.fenlanor.mclient.client.beans.HttpDataType;
import com.fenlanor.mclient.client.utils.NetDataFormat;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.door.beans.AeraInfo;
import com.rensafen.o2o.ui.module.door.beans.BuildingInfo;
import com.rensafen.o2o.ui.module.door.beans.CityInfo;
import com.rensafen.o2o.ui.module.door.beans.MatchingProjectBean;
import com.rensafen.o2o.ui.module.door.beans.RoomsInfo;
import com.rensafen.o2o.ui.module.door.beans.SelectedInfo;
import com.rensafen.o2o.ui.module.door.others.ApplyKeyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请钥匙：依次选择区域（local_data）、小区、楼栋、房间，选中的存入 ApplyKeyManager
 */
public class ApplyKeyCityActivity extends BaseActivity {
    /**
     * Indexed by level, so show is only called with levels 0 to 3.
     */
    private static final String[] TITLES = {"选择区域", "选择小区", "选择楼栋", "选择房间"};
    private SelectedInfo mInfo = new SelectedInfo();
    private ListView mList;
    private int mLevel;
    /**
     * Replaced together with mLevel in show, so a tap maps its position back to the object that
     * was shown.
     */
    private List<?> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_list);
        mList = (ListView) findViewById(R.id.list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter lists names built from mItems in the same order, so the position
                // indexes mItems directly.
                select(mItems.get(position));
            }
        });
        // Expects a Serializable MatchingProjectBean; its regionList fills level 0 without a
        // request.
        MatchingProjectBean data = (MatchingProjectBean) getIntent().getSerializableExtra("local_data");
        show(0, data.regionList);
    }

    private void show(int level, List<?> items) {
        mLevel = level;
        mItems = items;
        setMidTitle(TITLES[level]);
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Picks the label by the item's class; an item that is not a CityInfo, AeraInfo or
            // BuildingInfo is cast to RoomsInfo.
            names.add(item instanceof CityInfo ? ((CityInfo) item).getRegion_name()
                    : item instanceof AeraInfo ? ((AeraInfo) item).getProject_name()
                    : item instanceof BuildingInfo ? ((BuildingInfo) item).getBuilding_name()
                    : ((RoomsInfo) item).getRoom_name());
        }
        mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    private void select(Object item) {
        // mLevel tells which kind of object was tapped. Level 0 is a region, fetched onward by its
        // int id; 1 (a project) and 2 (a building) are fetched onward by uid; any other level is a
        // room and ends the flow.
        switch (mLevel) {
            case 0:
                mInfo.setCity((CityInfo) item);
                showDialog();
                // The empty braces make an anonymous subclass, which keeps the generic argument,
                // an ArrayList of AeraInfo, in its class signature.
                ZghlMClient.getInstance().getAreas(((CityInfo) item).getRegion_id(), new Level<>(1, new HttpDataType<ArrayList<AeraInfo>>() {
                }));
                break;
            case 1:
                mInfo.setAera((AeraInfo) item);
                showDialog();
                ZghlMClient.getInstance().getBuildings(((AeraInfo) item).getUid(), new Level<>(2, new HttpDataType<ArrayList<BuildingInfo>>() {
                }));
                break;
            case 2:
                mInfo.setBuilding((BuildingInfo) item);
                showDialog();
                ZghlMClient.getInstance().getRooms(((BuildingInfo) item).getUid(), new Level<>(3, new HttpDataType<ArrayList<RoomsInfo>>() {
                }));
                break;
            default:
                mInfo.setRooms((RoomsInfo) item);
                // The whole SelectedInfo, now holding all four choices, is handed to the manager
                // before the IS_SELECTED result is set.
                ApplyKeyManager.getInstance().setInfo(mInfo);
                setResult(ApplyKeyManager.IS_SELECTED);
                finish();
        }
    }

    /**
     * 下一级列表的回调
     */
    private class Level<T> implements ZghlStateListener {
        /**
         * The level to show on success; it is fixed per request, so a reply opens the level after
         * the one tapped.
         */
        private final int level;
        private final HttpDataType<ArrayList<T>> type;

        Level(int level, HttpDataType<ArrayList<T>> type) {
            this.level = level;
            this.type = type;
        }

        @Override
        public void onSuccess(int code, String message) {
            hideDialog();
            // A null parse result becomes an empty list, so show still moves to the next level and
            // title, only with no rows.
            ArrayList<T> items = NetDataFormat.getDataByT(type, message);
            show(level, items == null ? new ArrayList<T>() : items);
        }

        @Override
        public void onError(int code, String message) {
            hideDialog();
            // On error the current level stays on screen, so the user can tap a row again.
            ToastUtils.showToast(getContext(), message);
        }
    }
}
