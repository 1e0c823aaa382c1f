/*
 * Lists every key the user holds and lets one be swapped into a frequently used slot or deleted.
 * The frequently used keys arrive in the intent and are matched against the fetched list by guid
 * to mark rows. Picking a row opens a dialog with one row per frequently used key followed by a
 * delete row. Either action goes through the shared Changed listener. On success it updates the
 * local normal list, broadcasts the refresh event and reloads the full list.
 */
package com.rensafen.o2o.ui.module.door.open;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.rensafen.o2o.ui.module.door.beans.EventBusBean;
import com.rensafen.o2o.ui.module.door.beans.KeyInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 全部钥匙：替换常用钥匙、删除钥匙，改动后通知开门页刷新常用钥匙（10006）
 */
public class AllKeys2Activity extends BaseActivity {
    /**
     * Never null after onCreate. It is edited in place after each successful change, so later
     * dialogs and row markers use the new slots.
     */
    private List<KeyInfo> mNormalKeys;//常用钥匙
    /**
     * Backs the list position by position, and click positions index straight into it. It is
     * replaced only together with a new adapter built from it.
     */
    private List<KeyInfo> mKeys = new ArrayList<>();
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_list);
        setMidTitle("全部钥匙");
        // The nomalkeys extra must match the sender's key. A missing extra becomes an empty list,
        // which leaves only the delete option in the dialog.
        mNormalKeys = (List<KeyInfo>) getIntent().getSerializableExtra("nomalkeys");
        if (mNormalKeys == null) {
            mNormalKeys = new ArrayList<>();
        }
        mList = (ListView) findViewById(R.id.list);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showKeyDialog(mKeys.get(position));
            }
        });
        getAllKeys();
    }

    private void getAllKeys() {
        showDialog();
        ZghlMClient.getInstance().getAllKeys(new ZghlStateListener() {
            @Override
            public void onSuccess(int code, String message) {
                hideDialog();
                ArrayList<KeyInfo> keys = NetDataFormat.getDataByT(new HttpDataType<ArrayList<KeyInfo>>() {
                }, message);
                // A null parse result is treated as no keys, so the adapter and click lookups
                // still work on an empty list.
                mKeys = keys == null ? new ArrayList<KeyInfo>() : keys;
                List<String> items = new ArrayList<>();
                for (KeyInfo key : mKeys) {
                    // Each row shows the gate name, a marker when its guid matches a frequently
                    // used key, and the project name on a second line.
                    items.add(key.getGate_name() + (indexOfNormal(key) >= 0 ? "（常用）" : "") + "\n" + key.getProject_name());
                }
                mList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
            }

            @Override
            public void onError(int code, String message) {
                hideDialog();
                ToastUtils.showToast(getContext(), message);
            }
        });
    }

    /**
     * Linear search by guid that returns the slot index in mNormalKeys, or -1 when the key is not
     * frequently used.
     */
    private int indexOfNormal(KeyInfo key) {
        for (int i = 0; i < mNormalKeys.size(); i++) {
            if (mNormalKeys.get(i).getGuid().equals(key.getGuid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 选中一把钥匙：替换某把常用钥匙，或删除
     */
    private void showKeyDialog(final KeyInfo key) {
        // Builds one row per frequently used key plus a final delete row. For example, with two
        // normal keys the array has three entries and which == 2 means delete.
        final String[] items = new String[mNormalKeys.size() + 1];
        for (int i = 0; i < mNormalKeys.size(); i++) {
            items[i] = "替换常用钥匙：" + mNormalKeys.get(i).getGate_name();
        }
        items[mNormalKeys.size()] = "删除钥匙";
        new AlertDialog.Builder(this).setTitle(key.getGate_name()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                showDialog();
                // Indices below the normal key count replace that slot; the single remaining index
                // deletes the key.
                if (which < mNormalKeys.size()) {
                    ZghlMClient.getInstance().changeNormalKeys(mNormalKeys.get(which).getGuid(), key.getGuid(), new Changed() {
                        @Override
                        void onChanged() {
                            // Runs only after the server accepts the change. It replaces the slot
                            // locally so the reload marks the new key.
                            mNormalKeys.set(which, key);
                        }
                    });
                } else {
                    ZghlMClient.getInstance().deleteKey(key.getGuid(), new Changed() {
                        @Override
                        void onChanged() {
                            // A deleted key that held a slot is removed from the local normal
                            // list, and later slots shift down by one.
                            int normal = indexOfNormal(key);
                            if (normal >= 0) {
                                mNormalKeys.remove(normal);
                            }
                        }
                    });
                }
            }
        }).show();
    }

    /**
     * Shared outcome handler for replace and delete. On success it hides the progress dialog,
     * applies the subclass's local change, posts event 10006 and reloads all keys. On error it
     * hides the dialog and shows the message, leaving local state untouched.
     */
    private abstract class Changed implements ZghlStateListener {
        abstract void onChanged();

        @Override
        public void onSuccess(int code, String message) {
            hideDialog();
            onChanged();
            //刷新开门页的常用钥匙
            EventBus.getDefault().post(new EventBusBean<String>(0, 10006, null));
            // Reloading after onChanged means the new list is marked against the already updated
            // normal keys.
            getAllKeys();
        }

        @Override
        public void onError(int code, String message) {
            hideDialog();
            ToastUtils.showToast(getContext(), message);
        }
    }
}
