/*
 * Runs a four-step loan application in which each step is a fragment swapped into R.id.frame and
 * mStep records which one is shown. The Next button passes the shared ConsumptionDataBean to the
 * current step's utilData and advances only when it returns true. Back moves down one step, or
 * below step 1 asks whether to cancel. On the last step Next starts a chain of three requests:
 * checkBankCard, then submitFinanceApply, then commitLoanImages with the loan id from the second.
 * The progress dialog stays up until the chain ends or fails.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ActivityStack;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.widget.XButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConsumptionLoanActivity extends BaseActivity {
    /**
     * Current step, from 1 to 4. goNext and goBack change it first and undo the change when the
     * move is refused.
     */
    private int mStep = 1;
    private int mType;
    @BindView(R.id.next)
    protected XButton mNext;


    /**
     * Shared form data passed to every step's utilData and read by the three submit requests; it
     * is created fresh in onCreate.
     */
    private ConsumptionDataBean mBean;

    private BaseFragment mCurFragment;
    /**
     * Step fragments are created on first use and then reused, so a step keeps its instance when
     * the user moves back and forth.
     */
    private ConsumptionStep1FragmentFix mFragment1;
    private ConsumptionStep2Fragment mFragment2;
    private ConsumptionStep3Fragment mFragment3;
    private ConsumptionStep4Fragment mFragment4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_loan);
        String title;
        // Title and type are restored from the saved state when there is one (see
        // onSaveInstanceState).
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            mType = savedInstanceState.getInt("type");
        } else {
            title = getIntent().getStringExtra("title");
            mType = getIntent().getIntExtra("type", 0);
        }
        setMidTitle(title);
        if (mFragment1 == null) {
            mFragment1 = new ConsumptionStep1FragmentFix();
        }
        // A new empty bean is made even after recreation, so earlier input is not carried over.
        mBean = new ConsumptionDataBean();
        mCurFragment = mFragment1;
        // After recreation the restored step fragment is replaced, so the flow restarts at step 1.
        if (savedInstanceState != null) {
            ActivityStack.replaceFragment(getSupportFragmentManager(), mFragment1, R.id.frame);
        } else {
            ActivityStack.addFragment(getSupportFragmentManager(), mFragment1, R.id.frame);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the title and type are saved; mStep and mBean are not, which matches the restart at
        // step 1.
        outState.putString("title", getMidTitle());
        outState.putInt("type", mType);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button acts like the back key.
            case android.R.id.home:
                goBack();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @OnClick({R.id.next})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                goNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        // Example: on step 4, back gives 3, which also restores the label that step 4 switched to
        // 提交. On step 1 it gives 0, which is reset to 1 before the cancel prompt.
        mStep--;
        if (mStep == 1) {
            showStep1();
        } else if (mStep == 2) {
            showStep2();
        } else if (mStep == 3) {
            mNext.setText("下一步");
            showStep3();
        } else if (mStep < 1) {
            mStep = 1;
            UICommonUtil.showExitDialog(this, "确认取消申请");
        } else {
            UICommonUtil.showExitDialog(this, "确认取消申请");
        }
    }

    private void goNext() {
        // Example: from step 3 the step becomes 4; if mFragment3 rejects its input it drops back
        // to 3 and the screen stays the same.
        mStep++;
        if (mStep == 2) {//只有第一页通过验证时才能跳转，以下类似
            if (mFragment1.utilData(mBean)) {
                showStep2();
            } else {
                mStep--;
            }
        } else if (mStep == 3) {
            if (mFragment2.utilData(mBean)) {
                showStep3();
            } else {
                mStep--;
            }
        } else if (mStep == 4) {
            if (mFragment3.utilData(mBean)) {
                mNext.setText("提交");
                showStep4();
            } else {
                mStep--;
            }
        } else {
            // On step 4 the increment gave 5, so it is set back to 4 at once and the flow stays on
            // step 4 while submitting.
            mStep--;
            if (mFragment4.utilData(mBean)) {
                checkData();
            }
        }
    }


    /**
     * 检查提交的银行卡信息，
     * 持卡人姓名、身份证与手机号一致，
     * 开户行，银行卡号
     */
    private void checkData() {
        // The dialog stays shown through commitData and commitImageUrl, and each failure path
        // hides it.
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("putBankName", mBean.putBank);
        params.put("putBankNo", mBean.putBankNo);
        params.put("cardholderName", mBean.name);
        params.put("tel", mBean.phoneNum);
        params.put("idcard", mBean.idCard);
        addSubscription(ApiFactory.getSecondaryApi().checkBankCard(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<String>())
                .subscribe(new HttpSubscriber<HttpResult<String>>() {
                    @Override
                    public void onResponse(HttpResult<String> listHttpResult) {
                        // Only code 0 continues to commitData; any other code shows the server
                        // message and stops the chain here.
                        if (listHttpResult.getCode() == 0) {
                            commitData();
                        } else {
                            hideDialog();
                            ToastUtils.showToast(getContext(), listHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));

    }

    /**
     * 提交基本信息
     */
    private void commitData() {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("name", mBean.name);
        params.put("idcard", mBean.idCard);
        params.put("mobile", mBean.phoneNum);
        // type is the value this screen was opened with, and loanNum comes from returnCycle.
        params.put("type", "" + mType);
        params.put("money", mBean.loanMoney);
        params.put("term", mBean.loanTime);
        params.put("loanNum", "" + mBean.returnCycle);
        params.put("custMgrId", mBean.custMgrId);
        addSubscription(ApiFactory.getPrimaryApi().submitFinanceApply(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> listHttpResult) {
                        if (listHttpResult.getCode() == 0) {
                            // The new loan id is read from the message text. If that text is not a
                            // whole number, the exception is logged and 0 is passed on to
                            // commitImageUrl.
                            int loanId = 0;
                            try {
                                loanId = Integer.valueOf(listHttpResult.getMsg());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            commitImageUrl(loanId);
                        } else {
                            hideDialog();
                            ToastUtils.showToast(getContext(), listHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }

    /**
     * 提交图片url地址
     *
     * @param loanId
     */
    private void commitImageUrl(int loanId) {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("loanId", "" + loanId);
        // Each image list becomes a JSON array string of its img values, or an empty string when
        // the list is null or empty.
        params.put("imgsfz", getUrlJsonArray(mBean.idCards));
        params.put("imggrzxbg", getUrlJsonArray(mBean.personalCreditImgs));
        params.put("imgsrzm", getUrlJsonArray(mBean.provementIncomeImgs));
        params.put("imgzczm", getUrlJsonArray(mBean.provementAssetImgs));
        params.put("imgqt", getUrlJsonArray(mBean.provementOtherImgs));
        params.put("imghkzm", getUrlJsonArray(mBean.provementHousehold));
        params.put("imghyzm", getUrlJsonArray(mBean.provementMarriageImgs));
        params.put("cardholderName", mBean.name);
        params.put("putBankName", mBean.putBank);
        params.put("putBankNo", mBean.putBankNo);
        // The extra people in commonBeans are sent together as one Gson JSON string.
        params.put("otherStr", new Gson().toJson(mBean.commonBeans));


        addSubscription(ApiFactory.getSecondaryApi().commitLoanImages(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<String>())
                .subscribe(new HttpSubscriber<HttpResult<String>>() {
                    @Override
                    public void onResponse(HttpResult<String> listHttpResult) {
                        if (listHttpResult.getCode() == 0) {
                            // On success a dialog appears that back or an outside touch cannot
                            // dismiss; its button opens MainActivity.
                            new AlertDialog.Builder(getContext()).setTitle("提示")
                                    .setMessage("您已成功申请" + getMidTitle())
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(MainActivity.class);
                                        }
                                    }).show();
                        } else {
                            ToastUtils.showToast(getContext(), listHttpResult.getMsg());
                        }
                        // Runs after either branch, so the dialog is hidden whether or not the
                        // upload was accepted.
                        hideDialog();
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                    }
                }));


    }


    /**
     * 提供的url地址为多张图片，前台需要json串
     *
     * @param str1
     * @param str2
     * @return
     */
    private String getUrlJsonArray(String str1, String str2) {
        List<String> ss = null;
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            ss = new ArrayList<>();
            ss.add(str1);
            ss.add(str2);
            return new Gson().toJson(ss);
        }
        return "";
    }

    /**
     * Example: beans with img "a" and "b" give ["a","b"].
     */
    private String getUrlJsonArray(List<ImageUploadBean> datas) {
        List<String> ss = null;
        if (datas != null && datas.size() != 0) {
            ss = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                ss.add(datas.get(i).img);
            }
            return new Gson().toJson(ss);
        }
        return "";

    }

    private void showStep1() {
        if (mFragment1 == null) {
            mFragment1 = new ConsumptionStep1FragmentFix();
        }
        // Refreshes step 1 from mBean so that going back shows what was entered.
        mFragment1.refreshData(mBean);
        mCurFragment = mFragment1;
        // Enabled again here because steps 2 and 4 can disable Next through checkListener.
        mNext.setEnabled(true);
        ActivityStack.replaceFragment(getSupportFragmentManager(), mFragment1, R.id.frame);
    }

    private void showStep2() {
        if (mFragment2 == null) {
            mFragment2 = new ConsumptionStep2Fragment();
        }
        mCurFragment = mFragment2;
        // The callback is set only once, and after that only checkListener changes the button.
        // Entering this step does not change the button's state by itself.
        if (mFragment2.getProtocolCallBack() == null) {
            mFragment2.setProtocolCallBack(new ConsumptionStep2Fragment.ProtocolCallBack() {
                @Override
                public void checkListener(boolean isAgree) {
                    mNext.setEnabled(isAgree);
                }
            });
        }
        ActivityStack.replaceFragment(getSupportFragmentManager(), mFragment2, R.id.frame);
    }

    private void showStep3() {
        if (mFragment3 == null) {
            mFragment3 = new ConsumptionStep3Fragment();
        }
        mCurFragment = mFragment3;
        mNext.setEnabled(true);
        ActivityStack.replaceFragment(getSupportFragmentManager(), mFragment3, R.id.frame);

    }

    private void showStep4() {
        if (mFragment4 == null) {
            mFragment4 = new ConsumptionStep4Fragment();
        }
        mCurFragment = mFragment4;
        // Uses the same one-time callback as step 2, so the step 4 check must also report true
        // before submitting.
        if (mFragment4.getProtocolCallBack() == null) {
            mFragment4.setProtocolCallBack(new ConsumptionStep4Fragment.ProtocolCallBack() {
                @Override
                public void checkListener(boolean isAgree) {
                    mNext.setEnabled(isAgree);
                }
            });
        }
        ActivityStack.replaceFragment(getSupportFragmentManager(), mFragment4, R.id.frame);

    }

    /**
     * Returns the same bean the steps and the submit requests use.
     */
    public ConsumptionDataBean getConsumptionData() {
        return mBean;
    }


}
