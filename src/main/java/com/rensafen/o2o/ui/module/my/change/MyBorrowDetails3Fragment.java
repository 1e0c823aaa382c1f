/*
 * Shows a loan application together with the assessed offer and lets the user accept or decline
 * it. onViewCreated parses the JSON argument into mData and fills the labels. It also highlights
 * the assessed amount and builds an agreement line whose last six characters open the contract
 * page in BrowserActivity. The submit and cancel buttons each ask for confirmation in a dialog,
 * then call submit with status 4 or 8, which posts the new status for the application's aid. On a
 * success code, status 4 pushes a MyBorrowDetails4Fragment built from the same JSON, and status 8
 * closes the activity.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ActivityStack;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.BorrowDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.common.BrowserActivity;

import java.util.Map;

public class MyBorrowDetails3Fragment extends BaseFragment {

    @BindView(R.id.tv_typeName)
    TextView tv_typeName;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_term)
    TextView tv_term;
    @BindView(R.id.tv_borrow_money)
    TextView tv_borrow_money;
    @BindView(R.id.tv_borrow_term)
    TextView tv_borrow_term;
    @BindView(R.id.tv_rate)
    TextView tv_rate;
    @BindView(R.id.tv_borrow_term2)
    TextView tv_borrow_term2;
    @BindView(R.id.tv_repayment_style)
    TextView tv_repayment_style;
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;
    @BindView(R.id.cb_agree)
    CheckBox cb_agree;

    /**
     * Kept because submit needs the application's aid after the view is set up. It is null until
     * onViewCreated runs.
     */
    BorrowDetailsBean mData;

    public static MyBorrowDetails3Fragment newInstance(String data) {
        Bundle arguments = new Bundle();
        arguments.putString("data", data);
        MyBorrowDetails3Fragment fragment = new MyBorrowDetails3Fragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_borrow_details3, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mData = new Gson().fromJson(getArguments().getString("data"), BorrowDetailsBean.class);

        tv_typeName.setText(String.format("借款类别:　 　　%s", mData.getFinanceApply().getTypeName()));
        tv_date.setText(String.format("申请日期: 　　　%s", DateUtil.formatDate(mData.getFinanceApply().getCreateDateLong())));
        tv_money.setText(String.format("借款金额: 　　　%s元", mData.getFinanceApply().getMoney()));
        tv_term.setText(String.format("借款期限: 　　　%s个月", mData.getFinanceApply().getTerm()));
        tv_borrow_money.setText(String.format("借款金额: %s元", mData.getFinanceApply().getAssessMoney()));

        // The label is rebuilt as a SpannableString so that only part of it is styled. Index 5
        // skips the four label characters and the colon. For an amount of 5000 the text is eleven
        // characters long, and the spans cover indices 5 to 11: the space, the digits and the unit
        // character. Changing the label prefix shifts this offset.
        SpannableString spannableString = new SpannableString(tv_borrow_money.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.appColorMain)),
                5, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                5, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_borrow_money.setText(spannableString);

        tv_borrow_term.setText(String.format("借款期限: %s个月", mData.getFinanceApply().getAssessTerm()));
        // The percent sign is passed as an argument rather than written into the pattern, where a
        // lone % would be read as a format specifier.
        tv_rate.setText(String.format("年利率: 　%s%s", mData.getFinanceApply().getAssessYearRate(), "%"));
        tv_repayment_style.setText(String.format("还款方式: %s", mData.getFinanceApply().getAssessYepayment()));
        tv_borrow_term2.setText(String.format("期数: 　　%s", mData.getFinanceApply().getAssessPeriods()));

        // Two full-width spaces at the start act as an indent. The final six characters are the
        // contract title, the same title that is passed to the browser below.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("　　本人已阅读并同意签署个人贷款合同");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the contract page in the app's BrowserActivity, passing the page title and
                // address as extras.
                Intent intent = new Intent();
                intent.setClass(getContext(), BrowserActivity.class);
                intent.putExtra(BrowserActivity.BROWSER_TITLE, "个人贷款合同");
                intent.putExtra(BrowserActivity.BROWSER_URL, "https://image.lender.example/html/h5/contract.html");
                startActivity(intent);
            }
        };
        // The offsets count back six characters from the end, so the link always covers the last
        // six characters of the sentence, whatever the sentence says.
        stringBuilder.setSpan(clickableSpan, stringBuilder.length() - 6,
                stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        // Colours the same six characters as the link blue.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
        stringBuilder.setSpan(colorSpan, stringBuilder.length() - 6,
                stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_protocol.setText(stringBuilder);
    }

    @OnClick({R.id.btn_submit, R.id.btn_cancel})
    public void onClick(View view) {

        // One builder serves whichever button was pressed. Each branch sets its own title, message
        // and buttons before showing the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        switch (view.getId()) {
            case R.id.btn_cancel:
                builder.setTitle("提示");
                builder.setMessage("确定放弃本次借款？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Status 8 is sent only after the user confirms giving up this
                                // loan.
                                submit(8);
                            }
                        })
                        .setNegativeButton("取消", null);
                builder.show();

                break;
            case R.id.btn_submit:

                // Accepting requires the agreement box to be ticked. Otherwise only a toast is
                // shown, and no dialog or request follows.
                if (!cb_agree.isChecked()) {

                    ToastUtils.show(getActivity(),
                            "请阅读并同意签署个人贷款合同");
                    return;
                }
                builder.setTitle("提示");
                builder.setMessage("确定本次借款")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Status 4 is sent after the user confirms taking the loan. On
                                // success, submit then moves on to MyBorrowDetails4Fragment.
                                submit(4);
                            }
                        })
                        .setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }

    /**
     * Builds the common request parameters and adds the application's aid and the chosen status as
     * strings. A progress dialog stays up until either callback runs.
     */
    private void submit(int status) {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("aid", "" + mData.getFinanceApply().getAid());
        params.put("status", "" + status);

        showDialog();
        // The request runs on the io scheduler, and its result is delivered on the main thread so
        // the callbacks can touch views. The subscription is handed to addSubscription.
        addSubscription(ApiFactory
                .getPrimaryApi()
                .updateFinanceApplyStatus(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {

                    @Override
                    public void onResponse(HttpResult<JsonObject> jsonElementHttpResult) {

                        hideDialog();

                        // Code 0 is the only success case. Any other code leaves the screen as it
                        // is and only shows the message.
                        if (jsonElementHttpResult.getCode() == 0) {
                            
                            if (status == 4) {
                                // Adds the next step into contentFrame, passing on the same JSON
                                // string this fragment received.
                                ActivityStack.addFragment(getActivity().getSupportFragmentManager(),
                                        MyBorrowDetails4Fragment.newInstance(getArguments().getString("data")),
                                        R.id.contentFrame);
                            } else {
                                
                                getActivity().finish();
                            }
                        }

                        // The server message is shown after every response, whether it succeeded
                        // or not.
                        ToastUtils.show(getContext(), jsonElementHttpResult.getMsg());
                    }

                    @Override
                    public void onError(String msg) {

                        // On error only the progress dialog is closed. The screen and its buttons
                        // stay, so the user can try again.
                        hideDialog();
                    }
                }));
    }
}
