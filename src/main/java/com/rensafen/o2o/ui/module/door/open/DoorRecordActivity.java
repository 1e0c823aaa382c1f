/*
 * Shows one page of door opening records as plain text rows. onCreate requests page 1 of PAGE_SIZE
 * entries. It uses the default room call when no house id is passed, and the house-specific call
 * otherwise. On success the raw response goes to rows, which flattens each record into one line
 * for a simple list adapter.
 */
package com.rensafen.o2o.ui.module.door.open;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 开门记录：房间（house_id，无则默认房间）的第一页记录
 */
public class DoorRecordActivity extends BaseActivity {
    /**
     * Records per request; only page 1 is ever requested.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_list);
        setMidTitle("开门记录");
        showDialog();
        String houseId = getIntent().getStringExtra("house_id");
        ZghlStateListener listener = new ZghlStateListener() {
            @Override
            public void onSuccess(int code, String message) {
                hideDialog();
                ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows(message)));
            }

            @Override
            public void onError(int code, String message) {
                hideDialog();
                ToastUtils.showToast(getContext(), message);
            }
        };
        // The default room call is passed page 1 then PAGE_SIZE, while the house call is passed
        // houseId, PAGE_SIZE, then page 1.
        if (TextUtils.isEmpty(houseId)) {
            ZghlMClient.getInstance().getOpenDoorRecord(1, PAGE_SIZE, listener);
        } else {
            ZghlMClient.getInstance().getOpenDoorRecord(houseId, PAGE_SIZE, 1, listener);
        }
    }

    /**
     * 一页记录（{"data":[...]} 或 [...]）每条一行，字段值以空格相隔
     */
    public static List<String> rows(String page) {
        Object parsed = JSON.parse(page);
        // Accepts either an object holding a data array or a bare array. Any other JSON value
        // gives null, and the result is an empty list.
        JSONArray records = parsed instanceof JSONObject ? ((JSONObject) parsed).getJSONArray("data")
                : parsed instanceof JSONArray ? (JSONArray) parsed : null;
        List<String> rows = new ArrayList<>();
        for (int i = 0; records != null && i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            // Joins every field value with two spaces, without field names, in the order the
            // parsed object yields its values. For example, values x and y become "x  y".
            rows.add(TextUtils.join("  ", record.values()));
        }
        return rows;
    }
}
