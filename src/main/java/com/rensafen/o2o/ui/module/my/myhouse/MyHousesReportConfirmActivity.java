/*
 * Collects and submits a report that a house record is wrong. onCreate decodes the house from the
 * REPORT_HOUSE extra and the flow source from FROM, then prefills owner name, ID number and phone
 * from getHouseOwnerInfo. The user picks a community through ChooseCommunityActivity, whose result
 * sets mCellId and the shown name. Submitting validates the fields and posts them with the house
 * id to submitHouseReport. The screen closes after any server reply to the submission but stays
 * open when a request fails.
 */
package com.rensafen.o2o.ui.module.my.myhouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.MyHouseBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.login.ChooseCommunityActivity;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyHousesReportConfirmActivity extends BaseActivity {
    @BindView(R.id.tv_cellName)
    TextView tv_cellName;
    @BindView(R.id.et_realName)
    EditText et_realName;
    @BindView(R.id.et_ID_number)
    EditText et_ID_number;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_remarks)
    EditText et_remarks;
    /**
     * Request code that pairs the community picker launch with its result in onActivityResult.
     */
    private final int REQUSET_CHOOSE_CELL = 10001;
    /**
     * Chosen community id; 0 means none is chosen yet, and checkInput blocks submission while it
     * is 0.
     */
    private int mCellId;

    public static final String REPORT_HOUSE = "report_house";
    public static final String FROM = "from";
    public static final int TYPE_FROM_AUTHING = 1;
    public static final int TYPE_FROM_MY_HOUSE = 2;
    /**
     * Source of the report, TYPE_FROM_AUTHING or TYPE_FROM_MY_HOUSE, read from the FROM extra. It
     * stays 0 if the extra is missing and is sent as the type parameter.
     */
    private int mFrom = 0;

    private MyHouseBean mErrorHouse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house_correct);
        setMidTitle("我要报错");
        mErrorHouse = new Gson().fromJson(getIntent().getStringExtra(REPORT_HOUSE), MyHouseBean.class);
        mFrom = getIntent().getIntExtra(FROM, 0);
        // The owner lookup sends only the common parameters, nothing about the reported house.
        loadData(CommonParams.buildCommonParams());
    }

    @OnClick({R.id.tv_cellName, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                String realName = et_realName.getText().toString();
                String IDNumber = et_ID_number.getText().toString();
                String mobile = et_mobile.getText().toString();
                String remarks = et_remarks.getText().toString();
                // Nothing is sent unless every check passes; each failure shows its own toast.
                if (checkInput(realName, IDNumber, mobile, remarks)) {
                    Map<String, String> params = CommonParams.buildCommonParams();
                    params.put("cellId", "" + mCellId);
                    params.put("name", realName);
                    params.put("idcard", IDNumber);
                    params.put("mobile", mobile);
                    params.put("content", remarks);
                    // type carries mFrom, for example 1 when opened from MyHousesReportActivity,
                    // and id carries the reported house's id.
                    params.put("type", "" + mFrom);
                    params.put("id", "" + mErrorHouse.id);
                    submitData(params);
                }
                break;
            case R.id.tv_cellName:
                // The need_result extra goes with a request code so the choice can come back
                // through onActivityResult.
                startActivityForResult(new Intent(this, ChooseCommunityActivity.class).putExtra("need_result", true), REQUSET_CHOOSE_CELL);
                break;
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so with no community and an empty
     * name the user sees only the community prompt. Text is not trimmed, so a field holding only
     * spaces passes.
     */
    private boolean checkInput(String realName, String IDNumber, String mobile, String remarks) {
        if (mCellId == 0) {
            ToastUtils.showLong(getContext(), "请选择您所在小区");
            return false;
        }
        if (realName.isEmpty()) {
            ToastUtils.showLong(getContext(), "请填写业主姓名");
            return false;
        }
        if (IDNumber.isEmpty()) {
            ToastUtils.showLong(getContext(), "请填写业主身份证号");
            return false;
        }
        if (mobile.isEmpty()) {
            ToastUtils.showLong(getContext(), "请填写联系电话");
            return false;
        }
        if (remarks.isEmpty()) {
            ToastUtils.showLong(getContext(), "请填写描写信息");
            return false;
        }
        return true;
    }

    private void loadData(Map<String, String> params) {
        showDialog();
        ApiFactory.getPrimaryApi()
                .getHouseOwnerInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> cellListResponse) {
                        // Code 0 fills the three editable fields. Any other code goes to onError,
                        // which shows the generic failure toast rather than the server message.
                        if (cellListResponse.getCode() == 0) {
                            hideDialog();
                            et_realName.setText(cellListResponse.getData().get("name").getAsString());
                            et_ID_number.setText(cellListResponse.getData().get("idcard").getAsString());
                            et_mobile.setText(cellListResponse.getData().get("mobile").getAsString());
                        } else {
                            onError(cellListResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }

    private void submitData(Map<String, String> params) {
        showDialog();
        ApiFactory.getPrimaryApi()
                .submitHouseReport(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> response) {
                        hideDialog();
                        ToastUtils.showLong(getContext(), response.getMsg());
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        // On a failed request the screen stays open with the entered data, so the
                        // user can submit again.
                        hideDialog();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick keeps the previous choice; a result without cell_id sets mCellId to 0,
        // which checkInput then rejects.
        if (requestCode == REQUSET_CHOOSE_CELL && resultCode == RESULT_OK) {
            mCellId = data.getIntExtra("cell_id", 0);
            tv_cellName.setText(data.getStringExtra("cell_name"));
        }
    }
}
