/*
 * Runs a loan application as nine step screens shown one at a time in a single container, with one
 * shared next button and the back key moving between them. Every step fragment reads and fills the
 * same LoanInfo object, which the fragments reach through getLoanInfo. On start the activity loads
 * four option lists one after another, then offers to restore a draft saved in preferences. Each
 * press of next saves that draft again. After the last step, up to two account checks run, then
 * two submit requests; the activity closes with RESULT_OK only when both succeed.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.LoanTypes;
import com.bradenia.xfsgloansdk.utils.LoanUtils;
import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.bradenia.xfsgloansdk.utils.http.LoanApi;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseActivity;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoanActivity extends LoanSdkBaseActivity implements View.OnClickListener {

    /**
     * Shared with subclasses and changed by the step flow: its label is switched on the final step
     * and reset when going back, and it is hidden while option loading has failed.
     */
    protected Button nextButton;
    private LoanStep1Fragment step1Fragment;
    private LoanStep2Fragment step2Fragment;
    private LoanStep3Fragment step3Fragment;
    private LoanStep4Fragment step4Fragment;
    private LoanStep5Fragment step5Fragment;
    private LoanStep6Fragment step6Fragment;
    private LoanStep7Fragment step7Fragment;
    private LoanStep8Fragment step8Fragment;
    private LoanStep9Fragment step9Fragment;
    /**
     * The fragment now in R.id.frame. onCreate, loadOptions and restoreDraft compare it with
     * step1Fragment to decide whether step 1's spinners and fields must be refreshed.
     */
    private LoanSdkBaseFragment currentFragment;

    private TextWatcher amountWatcher;

    // Keeps the input between 0 and 100 with at most two decimal places
    public TextWatcher getAmountWatcher() {
        // The watcher is built once and cached, so each call returns the same instance. Edits made
        // inside afterTextChanged fire the watcher again; each rewrite here produces text that
        // passes the checks on the next pass, so the repeat ends.
        if (amountWatcher == null) {
            amountWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is left as it is, so the field can be cleared completely.
                    if (!TextUtils.isEmpty(s.toString())) {
                        double d = 0.0;
                        try {
                            // Text that does not parse, for example a lone "-", leaves d at 0.0
                            // and falls into the decimal check below instead of being replaced.
                            d = Double.valueOf(s.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (d < 0.0) {
                            s.clear();
                            s.append("0");
                        } else if (d > 100) {
                            s.clear();
                            s.append("100");
                        } else {
                            String str = s.toString();
                            if (str.contains(".")) {
                                int i = str.indexOf(".");
                                if (i > 0) {
                                    // Counts the digits after the point. For "12.345" the point is
                                    // at index 2 and 6 - 2 - 1 = 3 digits follow, so delete(5, 6)
                                    // removes the last "5" and leaves "12.34". Only one character
                                    // is removed per pass, which matches typing one digit at a
                                    // time.
                                    if (str.length() - i - 1 > 2) {
                                        s.delete(i + 3, i + 4);
                                    }
                                } else if (i == 0) {
                                    s.clear();
                                    s.append("0");
                                }
                            }
                        }
                    }
                }
            };
        }
        return amountWatcher;
    }

    /**
     * The one application record shared by all steps. It is replaced wholesale when a draft is
     * restored, so fragments should read it through getLoanInfo and not keep their own reference.
     */
    private LoanInfo loanInfo;

    public LoanInfo getLoanInfo() {
        return loanInfo;
    }

    private int loanType;
    /**
     * Always holds the step on screen, from 1 to 9. goNext raises it first and lowers it again
     * whenever a step does not advance.
     */
    private int currentStep = 1;
    private Handler uiHandler;

    /**
     * Created lazily. Handler() binds to the looper of the thread that first calls this method.
     */
    public Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        return uiHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loansdk_loan);
        initViews();
        String title = "";
        // After a recreation, type, step and loan are read back from the keys written in
        // onSaveInstanceState, and the title comes from the loan type instead of the intent.
        if (savedInstanceState != null) {
            loanType = savedInstanceState.getInt("type", 0);
            title = LoanTypes.getLoanTypeName(loanType);
            currentStep = savedInstanceState.getInt("step", 1);
            String savedLoan = savedInstanceState.getString("loan");
            if (!TextUtils.isEmpty(savedLoan)) {
                loanInfo = new Gson().fromJson(savedLoan, LoanInfo.class);
            }
            // Has to run after initViews, because restoring step 9 sets the nextButton label.
            restoreStepFragment();
        } else {
            loanType = getIntent().getIntExtra("type", 0);
            title = getIntent().getStringExtra("title");
        }
        setToolbarTitle(title);
        if (loanInfo == null) {
            loanInfo = new LoanInfo();
        }
        if (step1Fragment == null) {
            step1Fragment = new LoanStep1Fragment();
        }
        // currentFragment is null only on a fresh start, or when no step fragment was found in the
        // frame. In that case step 1 is added and the step count is reset to match it.
        if (currentFragment == null) {
            currentFragment = step1Fragment;
            currentStep = 1;
            LoanUtils.addFragment(getSupportFragmentManager(), step1Fragment, R.id.frame);
        }


        // Runs on every creation, including after a recreation, so the option lists and the draft
        // prompt are loaded again each time.
        loadOptions();
    }

    private void restoreStepFragment() {
        // Finds the step the fragment manager restored into the frame and reconnects only that
        // field. Other step fields stay null until their showStep method creates them.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (f instanceof LoanStep1Fragment) {
            step1Fragment = (LoanStep1Fragment) f;
        } else if (f instanceof LoanStep2Fragment) {
            step2Fragment = (LoanStep2Fragment) f;
        } else if (f instanceof LoanStep3Fragment) {
            step3Fragment = (LoanStep3Fragment) f;
        } else if (f instanceof LoanStep4Fragment) {
            step4Fragment = (LoanStep4Fragment) f;
        } else if (f instanceof LoanStep5Fragment) {
            step5Fragment = (LoanStep5Fragment) f;
        } else if (f instanceof LoanStep6Fragment) {
            step6Fragment = (LoanStep6Fragment) f;
        } else if (f instanceof LoanStep7Fragment) {
            step7Fragment = (LoanStep7Fragment) f;
        } else if (f instanceof LoanStep8Fragment) {
            step8Fragment = (LoanStep8Fragment) f;
        } else if (f instanceof LoanStep9Fragment) {
            step9Fragment = (LoanStep9Fragment) f;
            nextButton.setText("提交");
        }
        // Stays null when the frame is empty, which makes onCreate add step 1.
        if (f instanceof LoanSdkBaseFragment) {
            currentFragment = (LoanSdkBaseFragment) f;
        }
    }

    private void initViews() {
        nextButton = (Button) findView(R.id.next);
        findView(R.id.next).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "type", "step" and "loan" must match the ones onCreate reads back.
        outState.putInt("type", loanType);
        outState.putInt("step", currentStep);
        outState.putString("loan", new Gson().toJson(loanInfo));
    }

    /**
     * Result of one option-list request. onSuccess may receive null or an empty list.
     */
    public interface OptionCallback {
        void onSuccess(List<NameCode> list);

        void onFailure();
    }

    /**
     * Each list is paired with a names array in the same order, so names[i] equals
     * list.get(i).name. Both are set together and remain null until a non-empty list arrives.
     */
    private List<NameCode> firstOptions;
    private String[] firstOptionNames;
    private List<NameCode> secondOptions;
    private String[] secondOptionNames;
    private List<NameCode> thirdOptions;
    private String[] thirdOptionNames;
    private List<NameCode> regionOptions;
    private String[] regionOptionNames;

    /**
     * The four requests run one after another: each one starts only from the previous onSuccess. A
     * failure at any point ends the chain, hides the loading view and leaves the later lists
     * unloaded, while requestOptions has already shown the failure panel.
     */
    private void loadOptions() {
        showLoading();
        requestOptions("J0000008", new OptionCallback() {
            @Override
            public void onSuccess(List<NameCode> list) {
                // An empty or null reply keeps whatever list was stored before, which is null on
                // first load.
                if (list != null && list.size() > 0) {
                    firstOptions = list;
                    firstOptionNames = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        firstOptionNames[i] = list.get(i).name;
                    }
                }
                requestOptions("J0000009", new OptionCallback() {
                    @Override
                    public void onSuccess(List<NameCode> list) {
                        if (list != null && list.size() > 0) {
                            secondOptions = list;
                            secondOptionNames = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                secondOptionNames[i] = list.get(i).name;
                            }
                        }
                        requestOptions("J0000014", new OptionCallback() {
                            @Override
                            public void onSuccess(List<NameCode> list) {
                                if (list != null && list.size() > 0) {
                                    thirdOptions = list;
                                    thirdOptionNames = new String[list.size()];
                                    for (int i = 0; i < list.size(); i++) {
                                        thirdOptionNames[i] = list.get(i).name;
                                    }
                                }
                                requestOptions("C001", new OptionCallback() {
                                    @Override
                                    public void onSuccess(List<NameCode> list) {
                                        if (list != null && list.size() > 0) {
                                            regionOptions = list;
                                            regionOptionNames = new String[list.size()];
                                            for (int i = 0; i < list.size(); i++) {
                                                regionOptionNames[i] = list.get(i).name;
                                            }
                                        }
                                        // Reached only when all four requests succeed. Step 1's
                                        // adapters are built here because its spinners depend on
                                        // these lists.
                                        hideLoading();
                                        if (currentFragment == step1Fragment) {
                                            step1Fragment.setupAdapters();
                                        }
                                        nextButton.setVisibility(View.VISIBLE);
                                        findViewById(R.id.ll_load_fail).setVisibility(View.GONE);
                                        // The draft is restored last, because mapping its codes to
                                        // indexes needs all the option lists loaded.
                                        restoreDraft();
                                    }

                                    @Override
                                    public void onFailure() {
                                        hideLoading();
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });

    }

    // A saved draft without a stored type is loaded only after confirmation;
    // otherwise its stored codes are mapped back to option indexes
    private void restoreDraft() {
        String preferenceData = LoanUtils.getPreference(this, "sp_sfxgloan");

        // The draft holds the LoanInfo JSON that goNext writes after every next press.
        if (!TextUtils.isEmpty(preferenceData)) {

            Gson gson = new Gson();
            final LoanInfo loan = gson.fromJson(preferenceData, LoanInfo.class);

            if (TextUtils.isEmpty(loan.applicationNo)) {
                if (!TextUtils.isEmpty(preferenceData)) {
                    LoanUtils.showConfirmDialog(this, "检查到有未提交的数据是否加载", "提示",
                            new LoanUtils.DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    loanInfo = loan;
                                    if (currentFragment == step1Fragment) {
                                        step1Fragment.reloadFromLoan();
                                        step1Fragment.setSelections(loanInfo);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Declining overwrites the draft with an empty string, so the
                                    // prompt does not show again on the next start.
                                    LoanUtils.savePreference(LoanActivity.this, "sp_sfxgloan", "");
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                }
            } else {
                try {
                    // A non-empty applicationNo is read as the loan type; if it is not a number
                    // the type becomes 1. It is then cleared, so the converted draft saved by the
                    // next goNext takes the prompt branch instead.
                    loanType = Integer.valueOf(loan.applicationNo);
                } catch (Exception e) {
                    loanType = 1;
                }
                loan.applicationNo = "";
                if (loan.loanPeriod != 0) {
                    // Maps a stored code to a list position. For example, loanPeriod 5 looks up
                    // code "5"; if that option's name is at index 2 of firstOptionNames,
                    // loanPeriod becomes 2 and applicantCompany takes the code. A non-null result
                    // means firstOptions was loaded, so firstOptionNames is not null here.
                    NameCode code = findOptionByCode("J0000008", (loan.loanPeriod) + "");
                    if (code != null) {
                        for (int i = 0; i < firstOptionNames.length; i++) {
                            if (TextUtils.equals(firstOptionNames[i], code.name)) {
                                loan.loanPeriod = i;
                                loan.applicantCompany = code.code;
                                break;
                            }
                        }
                    }
                }
                if (loan.loanAmount != 0) {
                    // Same mapping against the second option list: loanAmount becomes the index
                    // and loanPurpose takes the matching code.
                    NameCode code = findOptionByCode("J0000009", (loan.loanAmount) + "");
                    if (code != null) {
                        for (int i = 0; i < secondOptionNames.length; i++) {
                            if (TextUtils.equals(secondOptionNames[i], code.name)) {
                                loan.loanAmount = i;
                                loan.loanPurpose = code.code;
                                break;
                            }
                        }
                    }
                }

                try {
                    // Any parse failure is swallowed and leaves the values that came from the
                    // JSON. For the ratio, 8 over 2 gives 4 and sets level 2, 3 over 2 gives 1.5
                    // and sets level 1, and 2 over 2 gives 1 and sets level 0. A zero divisor
                    // gives Infinity and level 2 (or NaN and level 0 when both are zero).
                    loan.gender = Integer.valueOf(loan.applicantIdNo) - 1;
                    Float i = (Float.valueOf(loan.applicantIdNo) / Float.valueOf(loan.maritalStatus));
                    if (i > 3) {
                        loan.educationLevel = 2;
                    } else if (i > 1) {
                        loan.educationLevel = 1;
                    } else {
                        loan.educationLevel = 0;
                    }

                } catch (Exception e) {
                }

                if (loan.coBorrowers != null && loan.coBorrowers.size() > 0) {
                    for (int i = 0; i < loan.coBorrowers.size(); i++) {
                        LoanInfo.CoBorrower b = loan.coBorrowers.get(i);
                        // Each co-borrower's job and income codes are turned into option indexes,
                        // stored in uploadedCreditCount and uploadedAssetCount, the same way as
                        // the applicant's fields. Codes with no match are left as they are.
                        NameCode code = findOptionByCode("J0000008", b.job);
                        if (code != null) {
                            for (int j = 0; j < firstOptionNames.length; j++) {
                                if (TextUtils.equals(firstOptionNames[j], code.name)) {
                                    b.uploadedCreditCount = j;
                                    b.job = code.code;
                                    break;
                                }
                            }
                        }
                        NameCode code2 = findOptionByCode("J0000009", b.income);
                        if (code2 != null) {
                            for (int j = 0; j < secondOptionNames.length; j++) {
                                if (TextUtils.equals(secondOptionNames[j], code2.name)) {
                                    b.uploadedAssetCount = j;
                                    b.income = code2.code;
                                    break;
                                }
                            }
                        }
                        // A co-borrower is marked complete only when workAddress is exactly "1".
                        b.isComplete = TextUtils.equals(b.workAddress, "1");
                    }
                }
                loanInfo = loan;
                // When step 1 is showing, it is refreshed from the newly assigned loanInfo. Other
                // steps will read it when they are next shown.
                if (currentFragment == step1Fragment) {
                    step1Fragment.reloadFromLoan();
                    step1Fragment.setSelections(loanInfo);
                }


            }
        }
    }

    /**
     * Posts the product code and parses the reply's data as a JSON array of NameCode. The callback
     * is optional, and a null data string reaches it as a null list.
     */
    private void requestOptions(String productCode, final OptionCallback callback) {
        ProductRequest productRequest = new ProductRequest();
        productRequest.productCode = productCode;
        LoanApi.getInstance().postJson("http://203.0.113.26:8888/app/sdk/bank/listParam", productRequest, new LoanApi.ResultCallback() {
            @Override
            public void onSuccess(int code, String data, String message) {
                List<NameCode> list = new Gson().fromJson(data, new TypeToken<List<NameCode>>() {
                }.getType());
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // The failure panel is shown before the callback runs, so every failed option
                // request hides the next button, whichever stage it was.
                showLoadFailed();
                if (callback != null) {

                    callback.onFailure();
                }
            }
        });
    }

    private void showLoadFailed() {
        findViewById(R.id.ll_load_fail).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_load_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        nextButton.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            goNext();
        }
    }

    private void goNext() {

        // Moving focus to the root view first likely makes the field being edited finish its input
        // before the step collects it.
        rootView.requestFocus();
        // The step is raised before validation and lowered on every path that stays put, so
        // currentStep matches the fragment on screen afterwards. Steps 2, 3 and 5 also wait until
        // their fragment reports ready.
        currentStep++;

        if (currentStep == 2) {

            boolean success = step1Fragment.collectInput(loanInfo);
            if (success) {
                showStep2();
            } else {
                currentStep--;
            }
        } else if (currentStep == 3) {
            if (step2Fragment.isReady()) {
                boolean success = step2Fragment.collectInput(loanInfo);
                if (success) {
                    showStep3();
                } else {
                    currentStep--;
                }
            } else {
                currentStep--;
            }
        } else if (currentStep == 4) {
            if (step3Fragment.isReady()) {
                boolean success = step3Fragment.collectInput(loanInfo);
                if (success) {
                    showStep4();
                } else {
                    currentStep--;
                }
            } else {
                currentStep--;
            }
        } else if (currentStep == 5) {

            boolean success = step4Fragment.fillAndValidate(loanInfo);
            if (success) {
                showStep5();
            } else {
                currentStep--;
            }
        } else if (currentStep == 6) {
            if (step5Fragment.isReady()) {
                boolean success = step5Fragment.fillAndValidate(loanInfo);
                if (success) {
                    showStep6();
                } else {
                    currentStep--;
                }
            } else {
                currentStep--;
            }
        } else if (currentStep == 7) {

            boolean success = step6Fragment.validateDocuments(loanInfo);
            if (success) {
                showStep7();
            } else {
                currentStep--;
            }
        } else if (currentStep == 8) {
            if (step7Fragment.isBorrowersShown()) {
                boolean success = step7Fragment.validateAndSave(loanInfo);
                if (success) {
                    // In submit mode, step 7 is the last step: the counter returns to 7 and the
                    // account checks start instead of step 8 showing.
                    if (step7Fragment.isSubmitMode()) {

                        currentStep--;
                        checkCollectionAccount();

                    } else {
                        showStep8();
                    }
                } else {
                    currentStep--;
                }
            } else {
                currentStep--;
            }
        } else if (currentStep == 9) {
            boolean success = step8Fragment.validateAndSave(loanInfo);
            if (success) {
                // The final step changes the button label, and the next press lands in the else
                // branch below.
                nextButton.setText("提交");
                showStep9();
            } else {
                currentStep--;
            }
        } else {
            // Reached when currentStep would become 10. It is put back to 9, and step 9's
            // borrowers are validated before submitting.
            currentStep--;
            boolean success = step9Fragment.validateBorrowers(loanInfo);
            if (success) {
                checkCollectionAccount();
            }
        }

        // The draft is saved after every press, whether or not the step advanced or a submit
        // started.
        LoanUtils.savePreference(this, "sp_sfxgloan", new Gson().toJson(loanInfo));
    }

    private void goBack() {
        // Going back from step 1 reaches 0, which falls into the else branch; it is raised back to
        // 1 and the user is asked before the activity closes.
        currentStep--;
        if (currentStep == 1) {
            showStep1();
        } else if (currentStep == 2) {
            showStep2();
        } else if (currentStep == 3) {
            showStep3();
        } else if (currentStep == 4) {
            showStep4();
        } else if (currentStep == 5) {
            showStep5();
        } else if (currentStep == 6) {
            showStep6();
            // Resets the button label that was changed on the final step, because leaving that
            // step returns the button to its normal role.
            nextButton.setText("下一步");
        } else if (currentStep == 7) {
            showStep7();
        } else if (currentStep == 8) {
            nextButton.setText("下一步");
            showStep8();
        } else if (currentStep == 9) {
            showStep9();
        } else {
            if (currentStep < 1) {
                currentStep = 1;
            }
            LoanUtils.showDialogWithButtons(this,
                    "是否确认取消申请", "提示", "确认", "取消", new LoanUtils.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            LoanActivity.this.finish();

                        }

                        @Override
                        public void onCancel() {


                        }

                        @Override
                        public void onDismiss() {


                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * emailAddress decides the check order: "1" runs only the deduct-account check, and any other
     * value, including one that does not parse (which stays 0), runs the repay-account check
     * first.
     */
    private void checkCollectionAccount() {
        int checkType = 0;
        try {
            checkType = Integer.valueOf(loanInfo.emailAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (checkType == 1) {
            verifyDeductAccount(true);
        } else {
            verifyRepayAccount();
        }

    }

    /**
     * Reuses the ApiResult fields to carry the account values to the check endpoint. On success
     * the loading view stays up and the deduct check runs next, which is why it is called with
     * false.
     */
    private void verifyRepayAccount() {
        showLoading();
        ApiResult request = new ApiResult();
        request.status = loanInfo.bankCardNo;
        request.message = loanInfo.mobileNo;
        request.data = loanInfo.applicationId;
        request.requestId = loanInfo.applicantCity;
        request.timestamp = loanInfo.applicantAddress;
        LoanApi.getInstance().postJson("http://203.0.113.26:8888/app/sdk/bank/check", request, new LoanApi.ResultCallback() {
            @Override
            public void onSuccess(int code, String data, String message) {
                verifyDeductAccount(false);
            }

            @Override
            public void onFailure(int code, String message) {
                hideLoading();
                ToastUtils.showLongToast(getActivityContext(), "收款银行信息验证：" + message);
            }
        });
    }

    /**
     * The flag is true only when this check starts the chain, so the loading view is shown exactly
     * once.
     */
    private void verifyDeductAccount(boolean shouldShowLoading) {
        if (shouldShowLoading) {
            showLoading();
        }
        ApiResult request = new ApiResult();
        request.status = loanInfo.channelCode;
        request.message = loanInfo.sourceCode;
        request.data = loanInfo.applicationId;
        request.requestId = loanInfo.tradeNo;
        request.timestamp = loanInfo.applicantAddress;
        LoanApi.getInstance().postJson("http://203.0.113.26:8888/app/sdk/bank/check", request, new LoanApi.ResultCallback() {
            @Override
            public void onSuccess(int code, String data, String message) {

                // On success the loading view stays up through both submit requests.
                submitApplication();

            }

            @Override
            public void onFailure(int code, String message) {
                hideLoading();
                ToastUtils.showLongToast(getActivityContext(), "代扣银行信息验证：" + message);
            }
        });
    }

    private void submitApplication() {
        ApplyRequest applyRequest = new ApplyRequest();
        applyRequest.applicationId = loanInfo.applicationId;
        applyRequest.applicantAddress = loanInfo.applicantAddress;
        applyRequest.applicantCity = loanInfo.applicantCity;
        applyRequest.loanType = loanType + "";
        applyRequest.applicantName = loanInfo.applicantName;
        applyRequest.applicantIdNo = loanInfo.applicantIdNo;
        applyRequest.maritalStatus = loanInfo.maritalStatus + "";
        // New applications are always sent with approval status "-1". The loan type goes as a
        // decimal string.
        applyRequest.approvalStatus = "-1";
        LoanApi.getInstance().postJson("http://203.0.113.26:9062/app/user/finance/applyy", applyRequest, new LoanApi.ResultCallback() {
            @Override
            public void onSuccess(int code, String data, String message) {
                int loanId;
                try {
                    // The new loan id is taken from the reply message. If that is not a number, a
                    // toast is shown and the image and detail request is not sent.
                    loanId = Integer.valueOf(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(getActivityContext(), "生成贷款编号失败，请重试。");
                    return;
                }
                submitLoanDetails(loanId);
            }

            @Override
            public void onFailure(int code, String message) {
                hideLoading();
                ToastUtils.showLongToast(getActivityContext(), "物业数据：" + message);
            }
        });
    }

    private void submitLoanDetails(int loanId) {
        SaveLoanImageRequest saveLoanImageRequest = new SaveLoanImageRequest();
        // Every image list is sent as a JSON string array made by joinImages. Empty lists become
        // an empty string.
        saveLoanImageRequest.loanId = loanId + "";
        saveLoanImageRequest.idCardImages = joinImages(loanInfo.idCardImages);
        saveLoanImageRequest.creditImages = joinImages(loanInfo.creditImages);
        saveLoanImageRequest.assetImages = joinImages(loanInfo.assetImages);
        saveLoanImageRequest.applicationId = loanInfo.applicationId;
        saveLoanImageRequest.applicantPhone = loanInfo.applicantPhone;
        saveLoanImageRequest.applicantAddress = loanInfo.applicantAddress;
        saveLoanImageRequest.applicantCity = loanInfo.applicantCity;
        saveLoanImageRequest.applicantJob = loanInfo.applicantJob;
        saveLoanImageRequest.applicantCompany = loanInfo.applicantCompany;
        saveLoanImageRequest.loanPurpose = loanInfo.loanPurpose;
        saveLoanImageRequest.orderNo = loanInfo.orderNo;
        saveLoanImageRequest.remark = loanInfo.remark;
        saveLoanImageRequest.reservedText = loanInfo.reservedText;
        saveLoanImageRequest.reservedText2 = loanInfo.reservedText2;
        saveLoanImageRequest.sesameCredit = loanInfo.version;
        // Flag "2" means no creation time is stored, and "1" means one is.
        saveLoanImageRequest.createTimeFlag = TextUtils.isEmpty(loanInfo.createTime) ? "2" : "1";
        saveLoanImageRequest.createTime = loanInfo.createTime;
        saveLoanImageRequest.updateTime = loanInfo.updateTime;
        saveLoanImageRequest.bankCardNo = loanInfo.bankCardNo;
        saveLoanImageRequest.accountNo = loanInfo.mobileNo;
        saveLoanImageRequest.attachments = new Gson().toJson(loanInfo.attachments);
        // Only co-borrower fields marked with @Expose are serialized, so index fields without that
        // annotation are left out of the request.
        saveLoanImageRequest.coBorrowers = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(loanInfo.coBorrowers);

        saveLoanImageRequest.bankName = loanInfo.bankName;
        saveLoanImageRequest.emailAddress = loanInfo.emailAddress;
        saveLoanImageRequest.applicantNo = loanInfo.applicationId;
        saveLoanImageRequest.channelCode = loanInfo.channelCode;
        saveLoanImageRequest.sourceCode = loanInfo.sourceCode;
        saveLoanImageRequest.tradeNo = loanInfo.tradeNo;

        LoanApi.getInstance().postJson("http://203.0.113.26:8888/app/sdk/loan/saveimg", saveLoanImageRequest, new LoanApi.ResultCallback() {
            @Override
            public void onSuccess(int code, String data, String message) {
                // The dialog cannot be cancelled, so the activity finishes with RESULT_OK only
                // through its button.
                new AlertDialog.Builder(getActivityContext()).setTitle("提示").
                        setMessage("您已成功申请" + getTitleText()).setCancelable(false).
                        setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoanActivity.this.setResult(RESULT_OK);
                                LoanActivity.this.finish();
                            }
                        }).show();
            }

            @Override
            public void onFailure(int code, String message) {
                hideLoading();
                ToastUtils.showLongToast(getActivityContext(), "金控数据：" + message);
            }
        });
    }

    /**
     * Each showStep method reuses the fragment instance if it already exists, so data held in the
     * fragment object is kept when moving back and forth. The fragment then replaces whatever is
     * in the frame.
     */
    private void showStep1() {
        if (step1Fragment == null) {
            step1Fragment = new LoanStep1Fragment();
        }
        currentFragment = step1Fragment;
        nextButton.setEnabled(true);

        LoanUtils.replaceFragment(getSupportFragmentManager(), currentFragment, R.id.frame);
    }

    private void showStep2() {
        if (step2Fragment == null) {
            step2Fragment = new LoanStep2Fragment();
        }
        currentFragment = step2Fragment;
        nextButton.setEnabled(true);

        LoanUtils.replaceFragment(getSupportFragmentManager(), currentFragment, R.id.frame);
    }

    private void showStep3() {
        if (step3Fragment == null) {
            step3Fragment = new LoanStep3Fragment();
        }
        currentFragment = step3Fragment;
        nextButton.setEnabled(true);


        LoanUtils.replaceFragment(getSupportFragmentManager(), currentFragment, R.id.frame);
    }

    private void showStep4() {
        if (step4Fragment == null) {
            step4Fragment = new LoanStep4Fragment();
        }
        currentFragment = step4Fragment;
        nextButton.setEnabled(true);

        LoanUtils.replaceFragment(getSupportFragmentManager(), currentFragment, R.id.frame);
    }

    private void showStep5() {
        if (step5Fragment == null) {
            step5Fragment = new LoanStep5Fragment();
        }
        currentFragment = step5Fragment;
        nextButton.setEnabled(true);

        LoanUtils.replaceFragment(getSupportFragmentManager(), currentFragment, R.id.frame);
    }

    private void showStep6() {
        if (step6Fragment == null) {
            step6Fragment = new LoanStep6Fragment();
        }
        currentFragment = step6Fragment;
        nextButton.setEnabled(true);

        LoanUtils.replaceFragment(getSupportFragmentManager(), currentFragment, R.id.frame);
    }

    private void showStep7() {
        if (step7Fragment == null) {
            step7Fragment = new LoanStep7Fragment();
        }
        currentFragment = step7Fragment;
        nextButton.setEnabled(true);

        LoanUtils.replaceFragment(getSupportFragmentManager(), currentFragment, R.id.frame);
    }

    private void showStep8() {
        if (step8Fragment == null) {
            step8Fragment = new LoanStep8Fragment();
        }
        currentFragment = step8Fragment;
        nextButton.setEnabled(true);

        LoanUtils.replaceFragment(getSupportFragmentManager(), step8Fragment, R.id.frame);
    }

    private void showStep9() {
        if (step9Fragment == null) {
            step9Fragment = new LoanStep9Fragment();
        }
        currentFragment = step9Fragment;
        nextButton.setEnabled(true);

        LoanUtils.replaceFragment(getSupportFragmentManager(), step9Fragment, R.id.frame);
    }

    /**
     * Returns null for an unknown code, and also before that list has loaded or when it came back
     * empty.
     */
    public String[] getOptionNames(String productCode) {
        if (TextUtils.equals(productCode, "J0000008")) {
            return firstOptionNames;
        } else if (TextUtils.equals(productCode, "J0000009")) {
            return secondOptionNames;
        } else if (TextUtils.equals(productCode, "J0000014")) {
            return thirdOptionNames;
        } else if (TextUtils.equals(productCode, "C001")) {
            return regionOptionNames;
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getOptionNames but returns the NameCode list. Null under the same conditions.
     */
    public List<NameCode> getOptionList(String productCode) {
        if (TextUtils.equals(productCode, "J0000008")) {
            return firstOptions;
        } else if (TextUtils.equals(productCode, "J0000009")) {
            return secondOptions;
        } else if (TextUtils.equals(productCode, "J0000014")) {
            return thirdOptions;
        } else if (TextUtils.equals(productCode, "C001")) {
            return regionOptions;
        } else {
            return null;
        }
    }

    /**
     * Linear search returning the first option whose name matches. Returns null for an unknown
     * product code, an empty name, an unloaded list or no match.
     */
    public NameCode findOptionByName(String productCode, String name) {
        if (TextUtils.equals(productCode, "J0000008")) {
            if (firstOptions == null || firstOptions.size() == 0 || TextUtils.isEmpty(name)) {
                return null;
            }
            for (int i = 0; i < firstOptions.size(); i++) {
                if (TextUtils.equals(firstOptions.get(i).name, name)) {
                    return firstOptions.get(i);
                }
            }
            return null;
        } else if (TextUtils.equals(productCode, "J0000009")) {
            if (secondOptions == null || secondOptions.size() == 0 || TextUtils.isEmpty(name)) {
                return null;
            }
            for (int i = 0; i < secondOptions.size(); i++) {
                if (TextUtils.equals(secondOptions.get(i).name, name)) {
                    return secondOptions.get(i);
                }
            }
            return null;
        } else if (TextUtils.equals(productCode, "J0000014")) {
            if (thirdOptions == null || thirdOptions.size() == 0 || TextUtils.isEmpty(name)) {
                return null;
            }
            for (int i = 0; i < thirdOptions.size(); i++) {
                if (TextUtils.equals(thirdOptions.get(i).name, name)) {
                    return thirdOptions.get(i);
                }
            }
            return null;
        } else if (TextUtils.equals(productCode, "C001")) {
            if (regionOptions == null || regionOptions.size() == 0 || TextUtils.isEmpty(name)) {
                return null;
            }
            for (int i = 0; i < regionOptions.size(); i++) {
                if (TextUtils.equals(regionOptions.get(i).name, name)) {
                    return regionOptions.get(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Same search as findOptionByName but matches on code. restoreDraft relies on it to turn
     * stored codes back into list positions.
     */
    public NameCode findOptionByCode(String productCode, String code) {
        if (TextUtils.equals(productCode, "J0000008")) {
            if (firstOptions == null || firstOptions.size() == 0 || TextUtils.isEmpty(code)) {
                return null;
            }
            for (int i = 0; i < firstOptions.size(); i++) {
                if (TextUtils.equals(firstOptions.get(i).code, code)) {
                    return firstOptions.get(i);
                }
            }
            return null;
        } else if (TextUtils.equals(productCode, "J0000009")) {
            if (secondOptions == null || secondOptions.size() == 0 || TextUtils.isEmpty(code)) {
                return null;
            }
            for (int i = 0; i < secondOptions.size(); i++) {
                if (TextUtils.equals(secondOptions.get(i).code, code)) {
                    return secondOptions.get(i);
                }
            }
            return null;
        } else if (TextUtils.equals(productCode, "J0000014")) {
            if (thirdOptions == null || thirdOptions.size() == 0 || TextUtils.isEmpty(code)) {
                return null;
            }
            for (int i = 0; i < thirdOptions.size(); i++) {
                if (TextUtils.equals(thirdOptions.get(i).code, code)) {
                    return thirdOptions.get(i);
                }
            }
            return null;
        } else if (TextUtils.equals(productCode, "C001")) {
            if (regionOptions == null || regionOptions.size() == 0 || TextUtils.isEmpty(code)) {
                return null;
            }
            for (int i = 0; i < regionOptions.size(); i++) {
                if (TextUtils.equals(regionOptions.get(i).code, code)) {
                    return regionOptions.get(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Collects each item's img string into a JSON array, for example two items give ["a","b"]. A
     * null or empty list returns an empty string, not "[]".
     */
    public String joinImages(List<ImageItem> imageList) {
        if (imageList == null || imageList.size() == 0) {
            return "";
        }
        List<String> images = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            images.add(imageList.get(i).img);
        }
        return new Gson().toJson(images);
    }

    /**
     * Lets step fragments change the shared next button's label, for example when a step switches
     * into submit mode.
     */
    public void setNextButtonText(String text) {
        nextButton.setText(text);
    }
}
