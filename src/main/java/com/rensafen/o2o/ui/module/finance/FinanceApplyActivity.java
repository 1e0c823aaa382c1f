/*
 * Runs the loan application screen: it reads the product title and type from saved state or the
 * launching intent, then fills the form and starts a request that prefills name, ID card and
 * mobile. The title picks the rate text shown, and the agreement sentence gets a tappable blue
 * range that opens a document chooser and then WebViewActivity. The agreement checkbox toggles the
 * submit button. Submitting checks that the four fields are not empty and posts them with the
 * selected term and type. Both requests hide the progress dialog in their callbacks, and a failed
 * prefill closes the screen.
 */
package com.rensafen.o2o.ui.module.finance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.common.WebViewActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;

import java.util.Map;

public class FinanceApplyActivity extends BaseActivity {

    @BindView(R.id.et_realName)
    EditText et_realName;

    @BindView(R.id.et_idcard)
    EditText et_idcard;

    @BindView(R.id.et_mobile)
    EditText et_mobile;

    @BindView(R.id.spinner)
    Spinner mSpinner;

    @BindView(R.id.et_money)
    EditText et_money;

    @BindView(R.id.tv_rate)
    TextView tv_rate;

    @BindView(R.id.tv_protocol)
    TextView tv_protocol;

    @BindView(R.id.cb_agree)
    CheckBox cb_agree;

    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Spinner entries for 1 to 36 months, also read back by spinner position on submit; labels
     * must keep the "个月" suffix because submit strips it to send the bare number.
     */
    private String[] mArrData = {
            "1个月", "2个月", "3个月", "4个月", "5个月", "6个月",
            "7个月", "8个月","9个月", "10个月", "11个月", "12个月",
            "13个月", "14个月","15个月", "16个月", "17个月", "18个月",
            "19个月", "20个月","21个月", "22个月", "23个月", "24个月",
            "25个月", "26个月","27个月", "28个月", "29个月", "30个月",
            "31个月", "32个月","33个月", "34个月", "35个月", "36个月"};

    /**
     * Product title, used to pick the rate text and in the success message; mType is sent as the
     * "type" parameter.
     */
    private String mTitle = "";
    private int mType = 0;

    /**
     * TEXT_KEY must occur verbatim in TEXT_STRING, or indexOf returns -1 and both spans get a
     * negative start.
     */
    private final String TEXT_STRING = "　　本人已阅读并同意签署 个人贷款合同、个人征信授权书、个人信息使用授权书，同意授权查询/报送贷款相关信息至金融信用信息基础数据库。";
    private final String TEXT_KEY = "个人贷款合同、个人征信授权书、个人信息使用授权书";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_apply);

        // Saved state takes priority, so a recreated activity keeps the values written in
        // onSaveInstanceState rather than rereading the intent.
        if (savedInstanceState != null) {
            mTitle = savedInstanceState.getString("title");
            mType = savedInstanceState.getInt("type");
        } else {
            mTitle = getIntent().getStringExtra("title");
            // Type falls back to 0 when the launching intent carries no "type" extra.
            mType = getIntent().getIntExtra("type", 0);
        }

        initView();
        initEvent();
        // The progress dialog shown next is hidden by loadData's response or error callback.
        loadData(CommonParams.buildCommonParams());
        showDialog();
    }

    private void initView() {
        setMidTitle(mTitle);

        //下拉数据显示控件
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.zhb_inflate_spinner_item, mArrData);
        arrayAdapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
        mSpinner.setAdapter(arrayAdapter);

        // Titles not matched here leave tv_rate with whatever text the layout gives it.
        switch (mTitle) {
            case "消费贷":
                tv_rate.setText("利　　率　8~9%");
                break;
            case "小额贷":
                tv_rate.setText("利　　率　8~9%");
                break;
            case "车位贷":
                tv_rate.setText("利　　率　7%~8%");
                break;
            case "接力贷":
                tv_rate.setText("利　　率　10%");
                break;
            case "二手贷":
                tv_rate.setText("利　　率　8~9%");
                break;
            case "助业贷":
                tv_rate.setText("利　　率　10%");
                break;
        }

        // Span range covering the three document names, e.g. start is the index of TEXT_KEY's
        // first character and end is start plus TEXT_KEY's length; both spans use this range.
        int start = TEXT_STRING.indexOf(TEXT_KEY);
        int end = start + TEXT_KEY.length();

        SpannableStringBuilder style = new SpannableStringBuilder(TEXT_STRING);
        // Tapping the range opens a list dialog of the three documents.
        style.setSpan(new ClickSpannable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] arr = new String[]{"个人贷款合同", "个人征信授权书","个人信息使用授权书"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("授权书");
                builder.setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WebViewActivity.class);
                        intent.putExtra("browser_title", arr[which]);
                        // which is the tapped index in arr, so arr's order must match these cases.
                        switch (which) {
                            case 0:
                                intent.putExtra("browser_url", "https://static.loanportal.example/html/h5/contract.html");
                                break;
                            case 1:
                                intent.putExtra("browser_url", "https://static.loanportal.example/html/h5/credit.html");
                                break;
                            case 2:
                                intent.putExtra("browser_url", "https://static.loanportal.example/html/h5/personal.html");
                                break;
                        }
                        startActivity(intent);
                    }
                });
                builder.show();
            }
        }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置颜色
        style.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_protocol.setText(style);
    }


    /**
     * 自定义 span,自定义点击事件
     */
    private class ClickSpannable extends ClickableSpan implements View.OnClickListener {
        /**
         * Handler that receives every tap on the span.
         */
        private View.OnClickListener onClickListener;

        public ClickSpannable(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Satisfies both ClickableSpan and View.OnClickListener with one method, forwarding the
         * tapped widget to the wrapped listener.
         */
        @Override
        public void onClick(View v) {
            onClickListener.onClick(v);
        }
    }

    /**
     * Wires the submit button and the checkbox; call after the views are bound, as onCreate does.
     */
    public void initEvent() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_realName = et_realName.getText().toString();
                String str_idcard = et_idcard.getText().toString();
                String str_mobile = et_mobile.getText().toString();
                String str_money = et_money.getText().toString();
                // The adapter was built from mArrData, so the selected position indexes the same
                // label, e.g. position 11 gives "12个月".
                String term = mArrData[mSpinner.getSelectedItemPosition()];
                if (checkInput(str_realName, str_idcard, str_mobile, str_money)){
                    // A fresh common parameter map is built for each submission, and the form
                    // fields are added to it.
                    Map<String, String> params = CommonParams.buildCommonParams();
                    params.put("name",str_realName);
                    params.put("idcard",str_idcard);
                    params.put("mobile", str_mobile);
                    params.put("money", str_money);
                    params.put("type",mType+"");
                    // Strips the unit so the server gets a number, e.g. "12个月" becomes "12".
                    params.put("term", term.replace("个月", ""));
                    submit(params);
                    // Hidden again by submit's response or error callback.
                    showDialog();
                }
            }
        });

        // The submit button's enabled state follows the checkbox on every change.
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btn_submit.setEnabled(isChecked);
            }
        });
    }

    /**
     * Checks the fields in order and stops at the first empty one, showing its prompt, e.g. with a
     * name but no ID card it prompts for the ID card; only emptiness is tested, so spaces pass.
     */
    private boolean checkInput(String str_realName, String str_idcard, String str_mobile, String str_money) {
        if (str_realName.isEmpty()){
            ToastUtils.show(this,"请输入姓名");
            return false;
        } else if (str_idcard.isEmpty()){
            ToastUtils.show(this,"请输入身份证号");
            return false;
        } else if (str_mobile.isEmpty()){
            ToastUtils.show(this,"请输入手机号");
            return false;
        } else if (str_money.isEmpty()){
            ToastUtils.show(this,"请输入金额");
            return false;
        }
        return true;
    }

    /**
     * Fetches prefill data on the io scheduler, delivers it on the main thread and unwraps it with
     * HttpResultFunc; the subscription is registered with addSubscription.
     */
    private void loadData(Map<String, String> params) {
        addSubscription(ApiFactory.getPrimaryApi()
                .getFinanceApplyInfo(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        // Code 0 fills the three fields from data; any other code closes the
                        // screen and shows the server message.
                        if (result.getCode() == 0) {
                            // Each of "name", "idcard" and "mobile" is read from data as a string.
                            et_realName.setText(result.getData().get("name").getAsString());
                            et_idcard.setText(result.getData().get("idcard").getAsString());
                            et_mobile.setText(result.getData().get("mobile").getAsString());
                        } else {
                            finish();
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                        hideDialog();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideDialog();
                        // A failed prefill also closes the screen, so the form is never left half
                        // loaded.
                        finish();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * Posts the application; on code 0 it shows a confirmation whose button opens MainActivity,
     * otherwise it shows the server message and keeps the form for another try.
     */
    private void submit(Map<String, String> params) {
        addSubscription(ApiFactory.getPrimaryApi()
                .submitFinanceApply(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        if (result.getCode() == 0) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("提示");
                            builder.setMessage("您已成功申请" + mTitle);
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(MainActivity.class);
                                }
                            });
                            // Not cancelable, so only the confirm button, which navigates to
                            // MainActivity, dismisses it.
                            builder.setCancelable(false);
                            builder.show();

                        } else {
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                        hideDialog();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideDialog();
                        // The screen stays open after a submit error, unlike a failed prefill.
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * Stores title and type under the keys onCreate reads when restoring.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", mTitle);
        outState.putInt("type", mType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
