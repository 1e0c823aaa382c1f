/*
 * Collects the owner's name and ID number to look up houses for certification. Tapping next checks
 * that both fields are non-empty, then asks the server for the matching house list. Code 0 opens
 * the house list with the name and number as extras, code 3 opens the match-failure screen, and
 * any other code shows the server message. Tapping the code row asks for camera permission and, if
 * granted, opens the QR code scanner.
 */
package com.rensafen.o2o.ui.module.my;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.AuthHouseBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

/**
 * 接管房屋填写信息
 */

public class MyHouseAuthorizedActivity extends BaseActivity {

    /**
     * Both input fields are assigned by the generated binding when the view is bound.
     */
    @BindView(R.id.et_realName)
    EditText et_realName;

    @BindView(R.id.et_ID_number)
    EditText et_ID_number;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house_authorized);
        setMidTitle("房屋认证");
    }

    private void loadData(Map<String, String> params) {
        showDialog();
        ApiFactory.getPrimaryApi().getHouseAuthInfo(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>()).subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        if (result.getCode() == 0) {

                            Intent intent = new Intent();
                            intent.setClass(getContext(), MyHouseAuthorizedConfirmActivity.class);
                            intent.putExtra("data", result.getData().toString());
                            startActivity(intent);
                        } else {
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }


    @OnClick({R.id.btn_next,R.id.ll_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The text is read untrimmed, so input made only of spaces passes checkInput.
                String realName = et_realName.getText().toString();
                String ID_Number = et_ID_number.getText().toString();

                boolean check = checkInput(realName, ID_Number);
                if (check) {
                    goNext(realName, ID_Number);
                }
                break;
            case R.id.ll_code:
                // RxPermissions reports true only when camera permission is granted. Only then
                // does the scanner open; otherwise a toast explains why it cannot.
                com.tbruyelle.rxpermissions.RxPermissions.getInstance(getActivity()).request(new String[]{Manifest.permission.CAMERA}).subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            ToastUtils.show(getContext(), "没有相机权限,无法启动扫描");
                        } else {

                            startActivity(ScanQrCodeActivity.class);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sends the name as "name" and the ID number as "idcard" along with the common params.
     */
    private void goNext(final String realName, final String ID_Number) {

        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("name", realName);
        params.put("idcard", ID_Number);
        ApiFactory.getPrimaryApi().getAuthHouseList(params)
                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<AuthHouseBean>()).subscribe(new HttpSubscriber<HttpResult<AuthHouseBean>>() {

                    @Override
                    public void onResponse(HttpResult<AuthHouseBean> result) {
                        hideDialog();
                        // On code 0 the entered values travel on as the "user_name" and "user_id"
                        // extras.
                        if (result.getCode() == 0) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), MyHouseListActivity.class);
                            intent.putExtra("user_name", realName);
                            intent.putExtra("user_id", ID_Number);
                            startActivity(intent);
                        }else if (result.getCode() == 3) {
                            startActivity(MyHouseMatchFailActivity.class);
                        } else {
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }

    /**
     * The name is checked before the ID number, so when both are empty only the name prompt is
     * shown.
     */
    private boolean checkInput(String realName, String ID_Number) {
        if (realName.isEmpty()) {
            ToastUtils.show(getContext(), "请输入业主姓名");
            return false;
        }
        if (ID_Number.isEmpty()) {
            ToastUtils.show(getContext(), "请输入业主身份证号");
            return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen. Returning true for every item keeps the superclass from handling
        // any menu item.
        if (android.R.id.home == id) {
            getActivity().finish();
        }
        if (item.getItemId() == R.id.menu_correct) {
            startActivity(MyHouseCorrectActivity.class);
        }
        return true;
    }
}
