/*
 * Shows the first page of key applications as text rows. It requests page 1 from ZghlMClient while
 * a dialog is up, then either turns the reply into rows with DoorRecordActivity.rows and lists
 * them, or shows the error message in a toast.
 */
package com.rensafen.o2o.ui.module.door.apply;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.door.open.DoorRecordActivity;

/**
 * 申请钥匙记录：第一页
 */
public class ApplyKeyRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_list);
        setMidTitle("申请记录");
        showDialog();
        // The page argument is always 1, so later pages are never requested here.
        ZghlMClient.getInstance().applyKeysRecord(1, new ZghlStateListener() {
            @Override
            public void onSuccess(int code, String message) {
                hideDialog();
                ((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, DoorRecordActivity.rows(message)));
            }

            @Override
            public void onError(int code, String message) {
                hideDialog();
                ToastUtils.showToast(getContext(), message);
            }
        });
    }
}
