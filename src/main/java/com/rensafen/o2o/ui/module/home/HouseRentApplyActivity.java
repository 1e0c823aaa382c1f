/*
 * Lets the user submit a home for rent. On create it fetches the user's current community, the
 * community list and contact details, and fills the form. On confirm it checks the fields and
 * posts them as a flat string map. The fetched HouseRentBean and the selected community id cid are
 * shared state: the load sets both, the community picker reads the bean's list and overwrites cid,
 * and the submit reads cid. Back and the toolbar home button both go through confirmExit, which
 * asks before throwing away a partly filled form.
 */
package com.rensafen.o2o.ui.module.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.KeyboardUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.data.model.HouseRentBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HouseRentApplyActivity extends BaseActivity {
    @BindView(R.id.tv_community)
    TextView tv_community;
    @BindView(R.id.et_room)
    EditText et_room;
    @BindView(R.id.et_hall)
    EditText et_hall;
    @BindView(R.id.et_toilet)
    EditText et_toilet;
    @BindView(R.id.et_area)
    EditText et_area;
    @BindView(R.id.et_rent)
    EditText et_rent;
    @BindView(R.id.cb_device1)
    CheckBox cb_device1;
    @BindView(R.id.cb_device2)
    CheckBox cb_device2;
    @BindView(R.id.cb_device3)
    CheckBox cb_device3;
    @BindView(R.id.cb_device4)
    CheckBox cb_device4;
    @BindView(R.id.cb_device5)
    CheckBox cb_device5;
    @BindView(R.id.cb_device6)
    CheckBox cb_device6;
    @BindView(R.id.cb_device7)
    CheckBox cb_device7;
    @BindView(R.id.cb_device8)
    CheckBox cb_device8;
    @BindView(R.id.et_realName)
    EditText et_realName;
    @BindView(R.id.et_mobile)
    EditText et_mobile;

    /**
     * Holds the response from loadData; the community picker reads its community list.
     */
    private HouseRentBean houseRentBean;
    /**
     * Id of the chosen community, sent as the cid parameter; it starts from the server's default
     * and changes when the user picks from the list.
     */
    private int cid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rent_apply);
        setMidTitle("我出租");

        // The form is filled asynchronously, with a progress dialog shown until the response
        // arrives.
        loadData();
    }

    /**
     * Fetches the prefill data using only the common parameters. The response code picks one of
     * three outcomes: 0 fills the form, -3 opens MyHouseActivity and closes this screen, and any
     * other code shows the server message and closes.
     */
    private void loadData() {
        showDialog();

        Map<String, String> params = CommonParams.buildCommonParams();

        // The request runs on the IO scheduler and its callbacks run on the main thread, which the
        // view updates in onResponse need; the subscription is handed to addSubscription.
        addSubscription(ApiFactory.getPrimaryApi().getHouseRentInfo(params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<HouseRentBean>>() {
                    @Override
                    public void onResponse(HttpResult<HouseRentBean> bean) {
                        hideDialog();
                        if (bean.getCode() == 0) {
                            houseRentBean = bean.getData();
                            // The server's default community becomes the submit target unless the
                            // user picks another one.
                            cid = houseRentBean.getCid();
                            tv_community.setText(houseRentBean.getCommunityName());
                            et_realName.setText(houseRentBean.getName());
                            et_mobile.setText(houseRentBean.getMobile());
                        } else if (bean.getCode() == -3) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), MyHouseActivity.class);
                            startActivity(intent);
                            // MyHouseActivity is started first, and this screen is finished 500 ms
                            // later through the shared handler rather than at once.
                            ResourceUtils.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);

                            ToastUtils.showLongToast(getContext(), bean.getMsg());
                        } else {
                            ToastUtils.showToast(getContext(), bean.getMsg());
                            getActivity().finish();
                        }
                    }

                    // Any failure shows the generic request-failed text rather than msg, then
                    // closes the screen.
                    @Override
                    public void onError(String msg) {
                        hideDialog();

                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                        getActivity().finish();
                    }
                }));
    }

    /**
     * Posts the assembled form. The server message is always shown, but the screen closes only
     * when code is 0, so a rejected submission leaves the entered values in place. A transport
     * error only hides the dialog, with no toast.
     */
    private void submitData(Map<String, String> params) {
        showDialog();

        addSubscription(ApiFactory.getPrimaryApi().applyHouseRent(params)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> bean) {
                        hideDialog();
                        ToastUtils.showLongToast(getContext(), bean.getMsg());
                        if (bean.getCode() == 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                    }
                }));
    }

    @OnClick({R.id.ll_community, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_community:
                // Builds the picker labels in the same order as getCommunityList, so the index
                // chosen in the dialog maps straight back to the same list entry for its id.
                final String[] arr = new String[houseRentBean.getCommunityList().size()];
                for (int i = 0; i < houseRentBean.getCommunityList().size(); i++) {
                    arr[i] = houseRentBean.getCommunityList().get(i).getName();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_community.setText(arr[which]);
                        // Example: picking the third name gives which = 2, so cid takes the id of
                        // list entry 2.
                        cid = houseRentBean.getCommunityList().get(which).getId();
                    }
                });
                builder.show();
                break;
            case R.id.btn_ok:
                // All eight fields are read as plain text and only checked for emptiness; nothing
                // here checks number or phone formats.
                String community = tv_community.getText().toString();
                String room = et_room.getText().toString();
                String hall = et_hall.getText().toString();
                String toilet = et_toilet.getText().toString();
                String area = et_area.getText().toString();
                String rent = et_rent.getText().toString();
                String realName = et_realName.getText().toString();
                String mobile = et_mobile.getText().toString();
                if (checkInput(community, room, hall, toilet, area, rent, realName, mobile)) {
                    Map<String, String> param = CommonParams.buildCommonParams();
                    // type is 1 here; HouseSaleApplyActivity sends the same request shape with
                    // type 2.
                    param.put("cid", "" + cid);
                    param.put("type", "1");
                    param.put("linkman", realName);
                    param.put("mobile", mobile);
                    // Room, hall and bathroom counts are joined into one string; for example 3, 2
                    // and 1 become 3室2厅1卫.
                    param.put("doorModel", String.format("%s室%s厅%S卫", room, hall, toilet));
                    param.put("area", area);
                    param.put("money", rent);
                    // furniture holds the comma-joined labels of the checked boxes, or an empty
                    // string if none is checked.
                    param.put("furniture", getDevice());
                    submitData(param);
                }
                break;
        }
    }

    /**
     * Checks the fields in form order and stops at the first empty one, showing a toast for it and
     * returning false. The three layout counts share one message. Only emptiness is tested, so a
     * field holding just spaces passes.
     */
    private boolean checkInput(String community, String room, String hall, String toilet, String area, String rent, String realName, String mobile) {
        if (community.isEmpty()) {
            ToastUtils.showToast(getContext(), "请选择小区");
            return false;
        } else if (room.isEmpty() || hall.isEmpty() || toilet.isEmpty()) {
            ToastUtils.showToast(getContext(), "请填写户型");
            return false;
        } else if (area.isEmpty()) {
            ToastUtils.showToast(getContext(), "请输入套内面积");
            return false;
        } else if (rent.isEmpty()) {
            ToastUtils.showToast(getContext(), "请输入租金");
            return false;
        } else if (realName.isEmpty()) {
            ToastUtils.showToast(getContext(), "请输入联系人");
            return false;
        } else if (mobile.isEmpty()) {
            ToastUtils.showToast(getContext(), "请输入手机号");
            return false;
        }
        return true;
    }

    /**
     * Walks the eight checkboxes in a fixed order, adding each checked box's label followed by a
     * comma. Example: boxes 2 and 5 checked, with labels A and B, give A,B, before the trim and
     * A,B after it.
     */
    private String getDevice() {
        StringBuilder device = new StringBuilder();
        if (cb_device1.isChecked()) {
            device.append(cb_device1.getText()).append(",");
        }
        if (cb_device2.isChecked()) {
            device.append(cb_device2.getText()).append(",");
        }
        if (cb_device3.isChecked()) {
            device.append(cb_device3.getText()).append(",");
        }
        if (cb_device4.isChecked()) {
            device.append(cb_device4.getText()).append(",");
        }
        if (cb_device5.isChecked()) {
            device.append(cb_device5.getText()).append(",");
        }
        if (cb_device6.isChecked()) {
            device.append(cb_device6.getText()).append(",");
        }
        if (cb_device7.isChecked()) {
            device.append(cb_device7.getText()).append(",");
        }
        if (cb_device8.isChecked()) {
            device.append(cb_device8.getText()).append(",");
        }
        // drop the trailing comma, if anything was checked
        if (device.length() > 0) {
            device.deleteCharAt(device.length() - 1);
        }
        return device.toString();
    }

    /**
     * Closes at once, hiding the keyboard, when all five listing fields are empty; otherwise it
     * asks for confirmation first. The name and mobile fields are not checked, since the load
     * fills them from the server.
     */
    private void confirmExit() {
        String room = et_room.getText().toString();
        String hall = et_hall.getText().toString();
        String toilet = et_toilet.getText().toString();
        String area = et_area.getText().toString();
        String rent = et_rent.getText().toString();

        if (room.isEmpty() && hall.isEmpty() && toilet.isEmpty() && area.isEmpty() && rent.isEmpty()) {
            KeyboardUtils.hideKeyboard(mRootView, getContext());
            finish();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setTitle("提示");
            dialog.setMessage("信息尚未提确认放弃提交");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    KeyboardUtils.hideKeyboard(mRootView, getContext());
                    finish();
                }
            });
            // A null listener on cancel just dismisses the dialog and keeps the user on the form.
            dialog.setNegativeButton("取消", null);
            dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through the same confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass method is not called, so the activity closes only through confirmExit.
        confirmExit();
    }
}
