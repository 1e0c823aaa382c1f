/*
 * Lets the user submit a home for sale, using the same prefill request, submit request and form
 * flow as HouseRentApplyActivity, with two differences. The request carries type 2, and furniture
 * comes from one radio group instead of several checkboxes. The loaded HouseRentBean and the
 * community id cid are shared between the load, the picker and the submit. Back and the toolbar
 * home button both pass through confirmExit.
 */
package com.rensafen.o2o.ui.module.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class HouseSaleApplyActivity extends BaseActivity {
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
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.et_realName)
    EditText et_realName;
    @BindView(R.id.et_mobile)
    EditText et_mobile;

    /**
     * Response from loadData; its community list supplies the picker.
     */
    private HouseRentBean houseRentBean;
    /**
     * Community id sent as cid; set from the server's default on load and replaced when the user
     * picks a community.
     */
    private int cid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_sale_apply);
        setMidTitle("我出售");

        loadData();
    }

    /**
     * Fetches the prefill data using only the common parameters. Code 0 fills the community and
     * contact fields, -3 opens MyHouseActivity and closes this screen, and any other code shows
     * the server message and closes.
     */
    private void loadData() {
        showDialog();

        Map<String, String> params = CommonParams.buildCommonParams();

        // Runs on the IO scheduler with callbacks on the main thread, where the views below can be
        // updated.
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
                            cid = houseRentBean.getCid();
                            tv_community.setText(houseRentBean.getCommunityName());
                            et_realName.setText(houseRentBean.getName());
                            et_mobile.setText(houseRentBean.getMobile());
                        } else if (bean.getCode() == -3) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), MyHouseActivity.class);
                            startActivity(intent);
                            // This screen finishes 500 ms after MyHouseActivity is started,
                            // through a delayed post to the shared handler.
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

                    // On failure the generic request-failed text is shown instead of msg, and the
                    // screen closes.
                    @Override
                    public void onError(String msg) {
                        hideDialog();

                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                        getActivity().finish();
                    }
                }));
    }

    /**
     * Posts the form and always shows the server message. Only code 0 closes the screen; otherwise
     * the entered values stay for another try. A transport error only hides the dialog.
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
                // Labels are built in list order, so the index picked in the dialog also indexes
                // getCommunityList for the matching id.
                final String[] arr = new String[houseRentBean.getCommunityList().size()];
                for (int i = 0; i < houseRentBean.getCommunityList().size(); i++) {
                    arr[i] = houseRentBean.getCommunityList().get(i).getName();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_community.setText(arr[which]);
                        // Example: choosing the first name gives which = 0, so cid takes the id of
                        // entry 0.
                        cid = houseRentBean.getCommunityList().get(which).getId();
                    }
                });
                builder.show();
                break;
            case R.id.btn_ok:
                String community = tv_community.getText().toString();
                String room = et_room.getText().toString();
                String hall = et_hall.getText().toString();
                String toilet = et_toilet.getText().toString();
                String area = et_area.getText().toString();
                // The et_rent value is what gets sent as money.
                String rent = et_rent.getText().toString();
                String realName = et_realName.getText().toString();
                String mobile = et_mobile.getText().toString();
                if (checkInput(community, room, hall, toilet, area, rent, realName, mobile)) {
                    Map<String, String> param = CommonParams.buildCommonParams();
                    param.put("cid", "" + cid);
                    // Same parameters as the rental form except type, which is 2 here.
                    param.put("type", "2");
                    param.put("linkman", realName);
                    param.put("mobile", mobile);
                    // Example: room 2, hall 1 and bathroom 1 produce 2室1厅1卫.
                    param.put("doorModel", String.format("%s室%s厅%S卫", room, hall, toilet));
                    param.put("area", area);
                    param.put("money", rent);
                    // furniture is the label of the checked radio button.
                    param.put("furniture", getDevice());
                    submitData(param);
                }
                break;
        }
    }

    /**
     * Shows a toast and returns false at the first empty field in form order, and returns true
     * when all eight fields are non-empty. Field content is not checked beyond that.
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
     * Reads the label of the button the radio group reports as checked. The group allows only one
     * choice, so a single label is sent instead of a comma-separated list.
     */
    private String getDevice() {
        RadioButton button = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        return button.getText().toString();
    }

    /**
     * Closes at once, hiding the keyboard, when the five listing fields are empty; any text in
     * them brings up a confirmation dialog. The contact fields are not checked here, since the
     * load fills them.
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
            // Cancel has no listener, so it just dismisses the dialog.
            dialog.setNegativeButton("取消", null);
            dialog.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button follows the same confirmation path as the back key.
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so closing happens only through confirmExit.
        confirmExit();
    }
}
