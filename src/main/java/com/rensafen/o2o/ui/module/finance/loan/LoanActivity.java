/*
 * Drives a multi-step loan application in which one shared LoanBean is filled by step fragments,
 * each validating its input and copying it in through utilData before the next step is shown. The
 * ID-type, education and marital-status option lists are fetched one after another into mParams
 * before input is enabled; then any stored draft or earlier submitted loan is loaded back into the
 * bean. The bean is written to shared preferences on every press of the next button and carried
 * across recreation in the saved-state bundle. Submission chains bank-card checks, the application
 * request and the materials request, each started only by the previous one's success.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.ActivityStack;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.dialog.DialogUtils;
import com.rensafen.o2o.ui.module.finance.FinanceUtil;
import com.rensafen.o2o.ui.module.finance.consumption.ImageUploadBean;
import com.rensafen.o2o.ui.module.finance.consumption.UICommonUtil;
import com.rensafen.o2o.ui.widget.XButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 借款申请：9步填写（借款人、银行卡、资产、联系人、借款、资料、共同借款人），草稿保存在 LOAN_KEY，
 * 提交时先验证银行卡，再提交申请，最后提交资料图片
 */
public class LoanActivity extends BaseActivity {

    /**
     * Bottom button that advances the steps; its label switches between "下一步" and "提交", and it
     * stays hidden until every option list has loaded.
     */
    protected XButton mNext;

    //证件类型、学历、婚否
    private static final String[] PARAM_TYPES = {"C001", "J0000008", "J0000009"};

    /**
     * One-based index of the visible step. goNext raises it tentatively and lowers it again when
     * validation fails, so it stays between 1 and 9.
     */
    private int mStep = 1;
    /**
     * Finance product type sent as "type" with the application; it comes from the intent or saved
     * state, and restoreDraft can overwrite it from a submitted loan.
     */
    private int mType;
    /**
     * Single record shared with every step fragment through getLoanData; it is replaced wholesale
     * on state restore and in showDraft.
     */
    private LoanBean mLoanBean;
    /**
     * Option lists keyed by the codes in PARAM_TYPES; a key is missing until its request succeeds,
     * so the lookups below return null before that.
     */
    private Map<String, List<LoanParam>> mParams = new HashMap<>();
    /**
     * Created lazily and shared by all callers; it only touches the Editable it is handed, so one
     * instance can serve several fields.
     */
    private TextWatcher mMaxNumber100Watcher;

    /**
     * Fragment currently in R.id.frame, compared by identity to decide whether step 1 must be
     * refreshed after data arrives.
     */
    private BaseFragment mCurFragment;
    /**
     * Step fragments are created on first use and then reused, so going back and forth shows the
     * same instance each time.
     */
    private LoanStep1Fragment mFragment1;
    private LoanStep2Fragment mFragment2;
    private LoanStep3Fragment mFragment3;
    private LoanStep4Fragment mFragment4;
    private LoanStep5Fragment mFragment5;
    private LoanStep6Fragment mFragment6;
    private LoanStep7Fragment mFragment7;
    private LoanStep8Fragment mFragment8;
    private LoanStep9Fragment mFragment9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        String title;
        // After recreation the title is rebuilt from the saved type, because only the type, step
        // and bean are saved, not the intent's title.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type", 0);
            title = FinanceUtil.getFinanceName(mType);
        } else {
            mType = getIntent().getIntExtra("type", 0);
            title = getIntent().getStringExtra("title");
        }
        setMidTitle(title);
        mLoanBean = new LoanBean();
        mFragment1 = new LoanStep1Fragment();
        mCurFragment = mFragment1;
        // A fragment is already in the frame only when the system recreated the activity, so
        // savedInstanceState is non-null inside this branch.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (restored instanceof BaseFragment) {
            mStep = savedInstanceState.getInt("step", 1);
            // Restores the bean from the JSON written in onSaveInstanceState, replacing the empty
            // one made above.
            mLoanBean = new Gson().fromJson(savedInstanceState.getString("loan"), LoanBean.class);
            mCurFragment = (BaseFragment) restored;
            // Only the restored step's field is re-linked; the other steps stay null and are built
            // again when goNext or goBack reaches them.
            if (restored instanceof LoanStep1Fragment) {
                mFragment1 = (LoanStep1Fragment) restored;
            } else if (restored instanceof LoanStep2Fragment) {
                mFragment2 = (LoanStep2Fragment) restored;
            } else if (restored instanceof LoanStep3Fragment) {
                mFragment3 = (LoanStep3Fragment) restored;
            } else if (restored instanceof LoanStep4Fragment) {
                mFragment4 = (LoanStep4Fragment) restored;
            } else if (restored instanceof LoanStep5Fragment) {
                mFragment5 = (LoanStep5Fragment) restored;
            } else if (restored instanceof LoanStep6Fragment) {
                mFragment6 = (LoanStep6Fragment) restored;
            } else if (restored instanceof LoanStep7Fragment) {
                mFragment7 = (LoanStep7Fragment) restored;
            } else if (restored instanceof LoanStep8Fragment) {
                mFragment8 = (LoanStep8Fragment) restored;
            } else if (restored instanceof LoanStep9Fragment) {
                mFragment9 = (LoanStep9Fragment) restored;
                // The last step submits, so its button label must be restored along with the
                // fragment.
                mNext.setText("提交");
            }
        } else {
            // On a first start step 1 is placed explicitly; after recreation the fragment manager
            // has already put the old fragment back.
            ActivityStack.replaceFragment(getSupportFragmentManager(), mFragment1, R.id.frame);
        }
        // Options are reloaded on every creation because mParams is not part of the saved state.
        loadParams(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The step index and the bean as JSON are what onCreate needs to rebuild the wizard around
        // the fragment the system restores.
        outState.putInt("type", mType);
        outState.putInt("step", mStep);
        outState.putString("loan", new Gson().toJson(mLoanBean));
    }

    public LoanBean getLoanData() {
        return mLoanBean;
    }

    /**
     * 依次加载证件类型、学历、婚否的选项，全部加载后才能填写
     */
    private void loadParams(final int index) {
        // The loading dialog is shown only for the first request; later indexes continue under the
        // same dialog until the chain ends or fails.
        if (index == 0) {
            showDialog();
        }
        Map<String, String> params = CommonParams.buildCommonParams();
        // Each call asks for one option list. For example, index 0 requests the first code, and
        // its success triggers index 1, then index 2.
        params.put("productCode", PARAM_TYPES[index]);
        addSubscription(ApiFactory.getSecondaryApi().getLoanParam(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<List<LoanParam>>())
                .subscribe(new HttpSubscriber<HttpResult<List<LoanParam>>>() {
                    @Override
                    public void onResponse(HttpResult<List<LoanParam>> result) {
                        // A non-zero result code is sent down the same path as a network failure,
                        // so both show the reload button.
                        if (result.getCode() != 0) {
                            onError(result.getMsg());
                            return;
                        }
                        // The list is stored before the next request, so a failure later in the
                        // chain leaves the earlier lists in mParams, and a reload fetches them
                        // again from index 0.
                        mParams.put(PARAM_TYPES[index], result.getData());
                        // Recursion stops after the last code, so the steps below run once, only
                        // when all three lists are present.
                        if (index + 1 < PARAM_TYPES.length) {
                            loadParams(index + 1);
                            return;
                        }
                        hideDialog();
                        // Only step 1 uses these options on screen, so its spinners are filled
                        // only if it is the fragment showing.
                        if (mCurFragment == mFragment1) {
                            mFragment1.initSpinner();
                        }
                        mNext.setVisibility(View.VISIBLE);
                        findViewById(R.id.btn_re_load).setVisibility(View.GONE);
                        // The draft is applied only now, because converting stored codes to
                        // spinner positions needs the loaded lists.
                        restoreDraft();
                    }

                    @Override
                    public void onError(String msg) {
                        // Hiding the next button blocks advancing without options; the reload
                        // button restarts the whole chain from index 0.
                        hideDialog();
                        findViewById(R.id.btn_re_load).setVisibility(View.VISIBLE);
                        mNext.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * 无贷款类型的草稿（未提交的数据）询问后加载；有贷款类型的（已提交的贷款，见 FinanceUtil）
     * 把其中的代码换回选项位置后加载
     */
    private void restoreDraft() {
        // Reads the bean that goNext saves on every press; an empty value means there is nothing
        // to restore.
        String draft = SpUtils.getString(AppConstants.LOAN_KEY);
        if (TextUtils.isEmpty(draft)) {
            return;
        }
        final LoanBean loan = new Gson().fromJson(draft, LoanBean.class);
        // An empty loanType marks unsubmitted input; the user chooses to load it, and declining
        // erases the stored draft.
        if (TextUtils.isEmpty(loan.loanType)) {
            DialogUtils.showMessageDialog(this, "检查到有未提交的数据是否加载", "提示", new DialogUtils.DialogCallback() {
                @Override
                public void doPositiveAction() {
                    showDraft(loan);
                }

                @Override
                public void doNegativeAction() {
                    // Clears the draft so the question is not asked again on the next load.
                    SpUtils.putString(AppConstants.LOAN_KEY, "");
                }

                @Override
                public void doDismissAction() {

                }
            });
            return;
        }
        // The stored type replaces the current one, falling back to 1 when it is not a number.
        try {
            mType = Integer.valueOf(loan.loanType);
        } catch (Exception e) {
            mType = 1;
        }
        // Clearing loanType makes the next save of this bean count as a plain draft.
        loan.loanType = "";
        // Here posLoanEdu holds an education code number, not a position. It is matched against
        // code_no and converted to that entry's index, and the matched code is also copied into
        // loanUserEdu.
        LoanParam edu = getTypeCodeByNo("J0000008", loan.posLoanEdu + "");
        // A zero value or a code not found in the list leaves the field as it is.
        if (loan.posLoanEdu != 0 && edu != null) {
            loan.posLoanEdu = getListOnType("J0000008").indexOf(edu);
            loan.loanUserEdu = edu.code_no;
        }
        LoanParam marriage = getTypeCodeByNo("J0000009", loan.posLoanMarriage + "");
        if (loan.posLoanMarriage != 0 && marriage != null) {
            loan.posLoanMarriage = getListOnType("J0000009").indexOf(marriage);
            loan.loanUserMarriage = marriage.code_no;
        }
        // Derives spinner positions from the stored term. If loanTime is non-numeric, the catch
        // leaves both positions as they were.
        try {
            loan.posLoanTime = Integer.valueOf(loan.loanTime) - 1;
            // Term divided by loanReturnCycle picks the cycle position. For example, 12/3 = 4
            // gives 2, 12/6 = 2 gives 1, and 12/12 = 1 gives 0.
            float months = Float.valueOf(loan.loanTime) / loan.loanReturnCycle;
            if (months > 3) {
                loan.posLoanCycle = 2;
            } else if (months > 1) {
                loan.posLoanCycle = 1;
            } else {
                loan.posLoanCycle = 0;
            }
        } catch (Exception e) {
        }
        // Co-borrowers get the same code-to-position conversion; a code with no match keeps its
        // old position.
        if (loan.loanCommonBorrowers != null) {
            for (LoanBean.CommonBorrower b : loan.loanCommonBorrowers) {
                LoanParam bEdu = getTypeCodeByNo("J0000008", b.educate);
                if (bEdu != null) {
                    b.eduPos = getListOnType("J0000008").indexOf(bEdu);
                }
                LoanParam bMarriage = getTypeCodeByNo("J0000009", b.maritalStatus);
                if (bMarriage != null) {
                    b.marriagePos = getListOnType("J0000009").indexOf(bMarriage);
                }
                // Only the string "1" counts as having a fund; any other value, including null,
                // gives false.
                b.isHasFund = TextUtils.equals(b.hasFund, "1");
            }
        }
        showDraft(loan);
    }

    /**
     * Swaps in the loaded bean; only step 1, when showing, is told to redraw from it, since later
     * steps are built afterwards from the same bean.
     */
    private void showDraft(LoanBean loan) {
        mLoanBean = loan;
        // Both refreshData and initSpinner with the bean run, so text fields and spinner
        // selections both reflect the draft.
        if (mCurFragment == mFragment1) {
            mFragment1.refreshData();
            mFragment1.initSpinner(mLoanBean);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Click handler for the bottom button and the reload button; any other view is ignored.
     */
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                goNext();
                break;
            case R.id.btn_re_load:
                loadParams(0);
                break;
            default:
                break;
        }
    }

    /**
     * Validates the current step and shows the next one. The step index is raised first and
     * lowered again whenever the current fragment rejects its input, so a failed check leaves the
     * user where they were.
     */
    private void goNext() {
        // Moving focus to the root first makes any field still being edited finish its edit before
        // its value is read.
        mRootView.requestFocus();
        mStep++;
        // Each branch validates the fragment of the step being left, e.g. moving to 3 checks
        // mFragment2, using isCanGoNext where a fragment has one and then utilData to copy input
        // into the bean.
        if (mStep == 2) {
            if (mFragment1.utilData(mLoanBean)) {
                showStep(mFragment2 = mFragment2 == null ? new LoanStep2Fragment() : mFragment2);
            } else {
                mStep--;
            }
        } else if (mStep == 3) {
            if (mFragment2.isCanGoNext() && mFragment2.utilData(mLoanBean)) {
                showStep(mFragment3 = mFragment3 == null ? new LoanStep3Fragment() : mFragment3);
            } else {
                mStep--;
            }
        } else if (mStep == 4) {
            if (mFragment3.isCanGoNext() && mFragment3.utilData(mLoanBean)) {
                showStep(mFragment4 = mFragment4 == null ? new LoanStep4Fragment() : mFragment4);
            } else {
                mStep--;
            }
        } else if (mStep == 5) {
            if (mFragment4.utilData(mLoanBean)) {
                showStep(mFragment5 = mFragment5 == null ? new LoanStep5Fragment() : mFragment5);
            } else {
                mStep--;
            }
        } else if (mStep == 6) {
            if (mFragment5.isCanGoNext() && mFragment5.utilData(mLoanBean)) {
                showStep(mFragment6 = mFragment6 == null ? new LoanStep6Fragment() : mFragment6);
            } else {
                mStep--;
            }
        } else if (mStep == 7) {
            if (mFragment6.utilData(mLoanBean)) {
                showStep(mFragment7 = mFragment7 == null ? new LoanStep7Fragment() : mFragment7);
            } else {
                mStep--;
            }
        } else if (mStep == 8) {
            if (mFragment7.isCanGoNext() && mFragment7.utilData(mLoanBean)) {
                // When step 7 allows a direct commit, steps 8 and 9 are skipped; the index goes
                // back to 7 because no new step is shown.
                if (mFragment7.isDirectCommit()) {
                    // The index must return to 7 here, since checkBank leaves the screen on step
                    // 7.
                    mStep--;
                    checkBank();
                } else {
                    showStep(mFragment8 = mFragment8 == null ? new LoanStep8Fragment() : mFragment8);
                }
            } else {
                mStep--;
            }
        } else if (mStep == 9) {
            if (mFragment8.utilData(mLoanBean)) {
                mNext.setText("提交");
                showStep(mFragment9 = mFragment9 == null ? new LoanStep9Fragment() : mFragment9);
            } else {
                mStep--;
            }
        } else {
            // Reached only from step 9 (index 10): the index returns to 9 and submission starts
            // only if step 9's data is valid.
            mStep--;
            if (mFragment9.utilData(mLoanBean)) {
                checkBank();
            }
        }
        // Saved whether or not the step advanced, so partial input already copied by utilData is
        // kept as a draft.
        SpUtils.putString(AppConstants.LOAN_KEY, new Gson().toJson(mLoanBean));
    }

    /**
     * Shows the previous step, reusing or creating its fragment. Going back from step 1 brings the
     * index to 0, which is reset to 1, and asks whether to cancel the application.
     */
    private void goBack() {
        mStep--;
        if (mStep == 1) {
            showStep(mFragment1);
        } else if (mStep == 2) {
            showStep(mFragment2 = mFragment2 == null ? new LoanStep2Fragment() : mFragment2);
        } else if (mStep == 3) {
            showStep(mFragment3 = mFragment3 == null ? new LoanStep3Fragment() : mFragment3);
        } else if (mStep == 4) {
            showStep(mFragment4 = mFragment4 == null ? new LoanStep4Fragment() : mFragment4);
        } else if (mStep == 5) {
            showStep(mFragment5 = mFragment5 == null ? new LoanStep5Fragment() : mFragment5);
        } else if (mStep == 6) {
            showStep(mFragment6 = mFragment6 == null ? new LoanStep6Fragment() : mFragment6);
            // Restores the button label when returning here; goBack only restores it on reaching
            // step 6 or 8.
            mNext.setText("下一步");
        } else if (mStep == 7) {
            showStep(mFragment7 = mFragment7 == null ? new LoanStep7Fragment() : mFragment7);
        } else if (mStep == 8) {
            // Leaving step 9 undoes the "提交" label set when it was entered.
            mNext.setText("下一步");
            showStep(mFragment8 = mFragment8 == null ? new LoanStep8Fragment() : mFragment8);
        } else {
            // Keeps the index at 1 so a cancelled exit dialog leaves the wizard consistent on step
            // 1.
            if (mStep < 1) {
                mStep = 1;
            }
            UICommonUtil.showExitDialog(this, "是否确认取消申请");
        }
    }

    /**
     * Every step change goes through here so mCurFragment always matches the fragment in the
     * frame.
     */
    private void showStep(BaseFragment fragment) {
        mCurFragment = fragment;
        // Re-enables the button after anything that disabled it on the previous step.
        mNext.setEnabled(true);
        ActivityStack.replaceFragment(getSupportFragmentManager(), fragment, R.id.frame);
    }

    /**
     * 受托支付（dkffType 为 1）只验证代扣银行，否则先验证收款银行
     */
    private void checkBank() {
        // A missing or non-numeric dkffType keeps 0, which leads to checking the receiving bank
        // first.
        int checkType = 0;
        try {
            checkType = Integer.valueOf(mLoanBean.dkffType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // receive true checks the receiving account and then chains to the deduction account;
        // false checks only the deduction account.
        checkBankCard(checkType != 1);
    }

    /**
     * Verifies one bank account, picking fields by receive: loanBankType, loanBankNumber and
     * dfPhone for receiving, and the "2" fields and dkPhone for deduction. The holder name and ID
     * are the applicant's in both cases.
     */
    private void checkBankCard(final boolean receive) {
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("putBankName", receive ? mLoanBean.loanBankType : mLoanBean.loanBankType2);
        params.put("putBankNo", receive ? mLoanBean.loanBankNumber : mLoanBean.loanBankNumber2);
        params.put("cardholderName", mLoanBean.loanUserName);
        params.put("tel", receive ? mLoanBean.dfPhone : mLoanBean.dkPhone);
        params.put("idcard", mLoanBean.loanUserId);
        addSubscription(ApiFactory.getSecondaryApi().checkBankCard(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<String>())
                .subscribe(new HttpSubscriber<HttpResult<String>>() {
                    @Override
                    public void onResponse(HttpResult<String> result) {
                        // On success the chain continues without hiding the dialog; it is hidden
                        // only on an error or when the last request finishes.
                        if (result.getCode() == 0) {
                            if (receive) {
                                // After the receiving card passes, the deduction card is checked
                                // before anything is submitted.
                                checkBankCard(false);
                            } else {
                                commitLoan();
                            }
                        } else {
                            onError(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // The toast prefix tells the user which of the two cards failed.
                        hideDialog();
                        ToastUtils.showLong(getContext(), (receive ? "收款银行信息验证：" : "代扣银行信息验证：") + msg);
                    }
                }));
    }

    /**
     * 提交基本信息，贷款编号在 msg 中返回
     */
    private void commitLoan() {
        // First submission request; it uses the primary API, while the other requests here go to
        // the secondary one.
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("name", mLoanBean.loanUserName);
        params.put("idcard", mLoanBean.loanUserId);
        params.put("mobile", mLoanBean.loanUserMobile);
        // mType here may have been replaced by restoreDraft when a submitted loan was loaded.
        params.put("type", "" + mType);
        params.put("money", mLoanBean.loanMoney);
        params.put("term", mLoanBean.loanTime);
        // loanReturnCycle is not a String, so it is turned into one by concatenation.
        params.put("loanNum", "" + mLoanBean.loanReturnCycle);
        params.put("custMgrId", "-1");
        addSubscription(ApiFactory.getPrimaryApi().submitFinanceApply(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        if (result.getCode() != 0) {
                            onError(result.getMsg());
                            return;
                        }
                        int loanId;
                        // The new loan's number comes back as the msg text. For example, "123"
                        // gives 123, while a non-numeric msg ends the chain with a toast.
                        try {
                            loanId = Integer.valueOf(result.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideDialog();
                            ToastUtils.showLong(getContext(), "生成贷款编号失败，请重试。");
                            return;
                        }
                        // The materials request needs this id, so it can only start after this
                        // reply.
                        commitLoanImages(loanId);
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showLong(getContext(), "物业数据：" + msg);
                    }
                }));
    }

    /**
     * 提交借款资料与图片
     */
    private void commitLoanImages(int loanId) {
        // Sends every collected field and image list in one request tied to the loan id from
        // commitLoan.
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("loanId", "" + loanId);
        params.put("imgsfz", getUrlJsonArray(mLoanBean.loanUserIdCards));
        params.put("imggrzxbg", getUrlJsonArray(mLoanBean.loanUserCreditImgs));
        params.put("imgzczm", getUrlJsonArray(mLoanBean.loanUserAssetImgs));
        params.put("name", mLoanBean.loanUserName);
        params.put("cardTypeId", mLoanBean.loanUserIdType);
        params.put("cardNumber", mLoanBean.loanUserId);
        params.put("phone", mLoanBean.loanUserMobile);
        params.put("nowPlace", mLoanBean.loanUserAddr);
        params.put("educate", mLoanBean.loanUserEdu);
        params.put("maritalStatus", mLoanBean.loanUserMarriage);
        params.put("workUnit", mLoanBean.loanUserWorkUnit);
        params.put("unitAddr", mLoanBean.loanUserWorkAddr);
        params.put("unitPhone", mLoanBean.loanUserWorkTel);
        params.put("monthIncome", mLoanBean.loanUserIncome);
        params.put("sesameCredit", mLoanBean.loanSesameVal);
        // hasFund is derived rather than stored: an empty fund ratio sends "2", any value sends
        // "1".
        params.put("hasFund", TextUtils.isEmpty(mLoanBean.loanUserPubFundProp) ? "2" : "1");
        params.put("fundMonthRate", mLoanBean.loanUserPubFundProp);
        params.put("fundMonthAmt", mLoanBean.loanUserPubFundAmt);
        params.put("putBankName", mLoanBean.loanBankType);
        params.put("putBankNo", mLoanBean.loanBankNumber);
        // Contacts are serialized with all their fields.
        params.put("linkStr", new Gson().toJson(mLoanBean.contractUsers));
        // Only co-borrower fields marked with Gson's @Expose are serialized here; any other field
        // of CommonBorrower stays out of the request.
        params.put("otherStr", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(mLoanBean.loanCommonBorrowers));
        params.put("custSource", mLoanBean.from);
        params.put("dkffType", mLoanBean.dkffType);
        params.put("cardholderName", mLoanBean.cardholderName);
        params.put("dfIdCardNumber", mLoanBean.cardholderId);
        params.put("dfPhone", mLoanBean.dfPhone);
        params.put("dkBankName", mLoanBean.loanBankType2);
        params.put("dkBankNo", mLoanBean.loanBankNumber2);
        params.put("dkPhone", mLoanBean.dkPhone);
        addSubscription(ApiFactory.getSecondaryApi().commitLoanImages(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<String>())
                .subscribe(new HttpSubscriber<HttpResult<String>>() {
                    @Override
                    public void onResponse(HttpResult<String> result) {
                        if (result.getCode() != 0) {
                            onError(result.getMsg());
                            return;
                        }
                        // Success ends the submission chain; the dialog cannot be dismissed, and
                        // its button returns RESULT_OK and closes the activity.
                        hideDialog();
                        new AlertDialog.Builder(getContext()).setTitle("提示")
                                .setMessage("您已成功申请" + getMidTitle()).setCancelable(false)
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }).show();
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showLong(getContext(), "金控数据：" + msg);
                    }
                }));
    }

    /**
     * Returns the display texts of one option list in list order, so a spinner position equals the
     * index into getListOnType; it returns null until that list has loaded.
     */
    public String[] getArrOnType(String type) {
        List<LoanParam> list = getListOnType(type);
        if (list == null) {
            return null;
        }
        // Sized from the list so each label keeps the same index as its LoanParam.
        String[] arr = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arr[i] = list.get(i).code_desc;
        }
        return arr;
    }

    /**
     * Returns the stored list itself, or null if that code has not loaded.
     */
    public List<LoanParam> getListOnType(String type) {
        return mParams.get(type);
    }

    /**
     * Finds the option whose display text equals codeDesc; returns null when the list is not
     * loaded, the text is empty or nothing matches.
     */
    public LoanParam getTypeCode(String type, String codeDesc) {
        List<LoanParam> list = getListOnType(type);
        if (list == null || TextUtils.isEmpty(codeDesc)) {
            return null;
        }
        for (LoanParam param : list) {
            if (TextUtils.equals(param.code_desc, codeDesc)) {
                return param;
            }
        }
        return null;
    }

    /**
     * Same lookup as getTypeCode but by code_no, used to turn stored codes back into options; the
     * first match wins.
     */
    private LoanParam getTypeCodeByNo(String type, String codeNo) {
        List<LoanParam> list = getListOnType(type);
        if (list == null || TextUtils.isEmpty(codeNo)) {
            return null;
        }
        for (LoanParam param : list) {
            if (TextUtils.equals(param.code_no, codeNo)) {
                return param;
            }
        }
        return null;
    }

    /**
     * 图片名称的 json 数组，如 ["a","b"]；无图片时为空串
     */
    public String getUrlJsonArray(List<ImageUploadBean> datas) {
        // Null and empty lists both give an empty string, not "[]".
        if (datas == null || datas.size() == 0) {
            return "";
        }
        // Only each image's img field is kept, in list order.
        List<String> ss = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ss.add(datas.get(i).img);
        }
        return new Gson().toJson(ss);
    }

    /**
     * Lets step fragments set the bottom button label.
     */
    public void setBottomBtn(String text) {
        mNext.setText(text);
    }

    /**
     * 输入限定在 0～100，最多两位小数
     */
    public TextWatcher getMaxNumber100Watcher() {
        // Built once on first request and returned to every caller after that.
        if (mMaxNumber100Watcher == null) {
            mMaxNumber100Watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field is left alone so the user can clear it.
                    if (TextUtils.isEmpty(s.toString())) {
                        return;
                    }
                    // Text that does not parse, such as "-" or ".", keeps 0.0 and falls through to
                    // the formatting branch unchanged.
                    double d = 0.0;
                    try {
                        d = Double.valueOf(s.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Out-of-range values are replaced outright, e.g. "-5" becomes "0" and "150"
                    // becomes "100". Editing the Editable runs this watcher again, and the new
                    // text is then in range.
                    if (d < 0.0) {
                        s.clear();
                        s.append("0");
                    } else if (d > 100) {
                        s.clear();
                        s.append("100");
                    } else {
                        String str = s.toString();
                        int i = str.indexOf(".");
                        // Removes the third decimal, e.g. "12.345" becomes "12.34". Each pass
                        // removes one digit and the edit fires the watcher again, so a longer
                        // pasted tail is cut back one digit per pass.
                        if (i > 0 && str.length() - i - 1 > 2) {
                            s.delete(i + 3, i + 4);
                        } else if (i == 0) {
                            s.clear();
                            s.append("0");
                        }
                    }
                }
            };
        }
        return mMaxNumber100Watcher;
    }
}
