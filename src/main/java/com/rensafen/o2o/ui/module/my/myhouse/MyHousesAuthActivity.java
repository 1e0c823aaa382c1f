/*
 * Collects an owner's name and ID number, asks the server to match houses against them, and routes
 * to the next screen by the result code. btn_next validates the two fields with checkInput before
 * goNext sends the request, and ll_code asks for the camera permission before opening the QR
 * scanner. A code of 0 passes the house list as a JSON string to MyHousesSearchActivity. A code of
 * 2 opens the match-failure screen, and any other code shows the server message.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.my.MyHouseCorrectActivity;
import com.rensafen.o2o.ui.module.my.MyHouseMatchFailActivity;
import com.rensafen.o2o.ui.module.my.ScanQrCodeActivity;

import java.util.Map;

public class MyHousesAuthActivity extends BaseActivity {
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

    @OnClick({R.id.btn_next, R.id.ll_code})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String realName = et_realName.getText().toString();
                String ID_number = et_ID_number.getText().toString();
                if (checkInput(realName, ID_number)) {
                    goNext(realName, ID_number);
                }
                break;
            case R.id.ll_code:
                RxPermissions.getInstance(getActivity())
                        .request(new String[]{Manifest.permission.CAMERA})
                        .subscribe(new rx.functions.Action1<Boolean>() {
                            @Override
                            public void call(Boolean hasPermission) {
                                // A denied permission only shows a toast; the scanner opens only
                                // after the permission is granted.
                                if (!hasPermission) {
                                    ToastUtils.show(getContext(), "没有相机权限,无法启动扫描");
                                } else {
                                    startActivity(ScanQrCodeActivity.class);
                                }

                            }
                        });
                break;
        }
    }

    private void goNext(String realName, String ID_number) {
        // Both callbacks hide the dialog first, so every outcome dismisses it.
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("name", realName);
        params.put("idcard", ID_number);
        ApiFactory.getPrimaryApi().matchHouses(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> JsonObjectHttpResult) {
                        hideDialog();
                        if (JsonObjectHttpResult.getCode() == 0) {
                            //搜索到房屋，跳转房屋列表
                            Intent intent = new Intent();
                            intent.setClass(getContext(), MyHousesSearchActivity.class);
                            // The houseList array is passed on as its JSON text rather than as
                            // objects.
                            intent.putExtra("house_data", JsonObjectHttpResult.getData().get("houseList").getAsJsonArray().toString());
                            // The flag is inverted: a hasDefaultHouse of 0 gives true, telling the
                            // next screen to let the user set a default, while 1 gives false.
                            intent.putExtra("is_set_default", JsonObjectHttpResult.getData().get("hasDefaultHouse").getAsInt() == 0);//是否设置默认房屋(1表示已设置，0表示未设置)
                            startActivity(intent);
                        } else if (JsonObjectHttpResult.getCode() == 2) {//未搜索到小区
                            startActivity(MyHouseMatchFailActivity.class);
                        } else {//其他错误时，提示后台返回的msg
                            ToastUtils.show(getContext(), JsonObjectHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        hideDialog();
                        // Network failures show a generic string resource rather than any server
                        // message.
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }

    /**
     * Only an empty string fails, and whitespace-only input passes because the text is not
     * trimmed. The name is checked before the ID number, so at most one toast appears.
     */
    private boolean checkInput(String realName, String ID_number) {
        if (realName.isEmpty()) {
            ToastUtils.show(getContext(), "请输入业主姓名");
            return false;
        }
        if (ID_number.isEmpty()) {
            ToastUtils.show(getContext(), "请输入业主身份证号");
            return false;
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Both checks run for every item, and true is returned for any item, so no selection
        // reaches the superclass handler.
        if (menuItem.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        if (menuItem.getItemId() == R.id.menu_correct) {
            startActivity(MyHouseCorrectActivity.class);
        }
        return true;
    }
}
