/*
 * Shows the fourth step of a consumer loan form: seven rows each open ImagesUploadActivity for one
 * kind of document image, and below them is a consent sentence with a checkbox. The image lists
 * live in the host ConsumptionLoanActivity's consumption data. onClick passes the current list
 * out, and onActivityResult writes the returned list back and marks the row with a check icon.
 * utilData later checks that bean for five required image groups plus the checkbox, and shows a
 * toast for the first gap. The agreement phrase in the consent text opens a chooser whose entries
 * load in WebViewActivity, and each checkbox change goes to the registered ProtocolCallBack.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.common.WebViewActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 提交消费贷款
 */
public class ConsumptionStep4Fragment extends BaseFragment {

    /**
     * Filled by the generated binding, which also sends each row's taps to onClick;
     * onActivityResult gives a row the checked icon once its upload returns OK.
     */
    @BindView(R.id.step4_id_card)       protected TextView mTvIDCard;
    @BindView(R.id.step4_personal_credit)   protected TextView mTvCredit;
    @BindView(R.id.step4_provement_income)  protected TextView mTvIncome;
    @BindView(R.id.step4_provement_asset)   protected TextView mTvAsset;
    @BindView(R.id.step4_provement_other)   protected TextView mTvOhter;
    @BindView(R.id.step4_household_register)   protected TextView mTvHousehold;
    @BindView(R.id.step4_marriage_certificate)   protected TextView mTvMarriage;


    /**
     * Shows TEXT_STRING, with the agreement phrase made tappable and blue by initProtocol.
     */
    @BindView(R.id.tv_protocol) protected TextView tv_protocol;
    @BindView(R.id.cb_agree)    protected CheckBox cb_agree;

    @Override
    public View initLayoutView() {
        // The layout must contain every id bound in this class, because the generated binding
        // requires each one and fails if one is absent.
        return LinearLayout.inflate(getContext(), R.layout.fragment_consumption_step4, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initProtocol uses tv_protocol and cb_agree, so it runs here, once the fragment's view
        // exists.
        initProtocol();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The full consent sentence; its two leading ideographic spaces indent the first line.
     */
    private final String TEXT_STRING = "　　本人已阅读并同意签署 个人贷款合同、个人贷款申请及征信授权协议，同意授权查询/报送贷款相关信息至金融信用信息基础数据库。";
    /**
     * Must appear verbatim inside TEXT_STRING; if it did not, indexOf would return -1 and the span
     * range passed to setSpan would be invalid.
     */
    private final String TEXT_KEY = "个人贷款合同、个人贷款申请及征信授权协议";

    private void initProtocol(){

        // The key begins after the two indent spaces, eleven characters and one ASCII space, so
        // startIndex is 13; the key is 20 characters long, so endIndex is 33 and the span covers
        // [13, 33).
        int startIndex = TEXT_STRING.indexOf(TEXT_KEY);
        int endIndex = startIndex+TEXT_KEY.length();

        SpannableStringBuilder spannable = new SpannableStringBuilder(TEXT_STRING);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The dialog's entries; the tapped position gives both the page title, read from
                // this array, and the page address, chosen in the switch below.
                final String arr[] = new String[]{"个人贷款合同","个人贷款申请及征信授权协议"};
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                dialogBuilder.setTitle("授权书");
                dialogBuilder.setItems(arr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(),WebViewActivity.class);
                        // which is the position of the tapped entry in arr, so the title and the
                        // URL come from the same row.
                        intent.putExtra("browser_title",arr[which]);
                        switch (which){
                            case 0:
                                intent.putExtra("browser_url","https://image.loan-portal.example/html/h5/contract.html");
                                break;
                            case 1:
                                intent.putExtra("browser_url","https://image.loan-portal.example/html/h5/credit.html");
                                break;
                            case 2:
                                intent.putExtra("browser_url","https://image.loan-portal.example/html/h5/personal.html");
                                break;
                        }
                        startActivity(intent);
                    }
                });
                dialogBuilder.show();
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase from joining the
        // link.
        spannable.setSpan(clickableSpan,startIndex,endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        // Colours the same [startIndex, endIndex) range blue, so the tappable phrase stands out
        // from the rest of the sentence.
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE),startIndex,endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_protocol.setText(spannable);

        // Calls mCallback on every toggle with no null check, so setProtocolCallBack has to be
        // called before the user can touch the box.
        cb_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCallback.checkListener(isChecked);
            }
        });
    }

    /**
     * Each row opens the same upload screen with a cap of 100 images, a title, a hint and the list
     * already stored in the host's data. The request code tells onActivityResult which list to
     * replace. The cast to ConsumptionLoanActivity needs that activity to be the host.
     */
    @OnClick({R.id.step4_id_card, R.id.step4_personal_credit,R.id.step4_provement_income,R.id.step4_provement_asset,
            R.id.step4_provement_other,R.id.step4_household_register, R.id.step4_marriage_certificate})
    protected void onClick(View v){
        switch (v.getId()){
            case R.id.step4_household_register:
                startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                        .putExtra("image_max", 100)
                        .putExtra("title","户口簿")
                        .putExtra("title_tip","请拍照上传户口簿")
                        .putExtra("image_data", (Serializable)((ConsumptionLoanActivity)getActivity()).getConsumptionData().provementHousehold),REQUEST_HOUSEHOLD_REGISTER);
                break;
            case R.id.step4_id_card:
                startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                        .putExtra("image_max", 100)
                        .putExtra("title","身份证")
                        .putExtra("title_tip","请拍照上传身份证")
                        .putExtra("image_data", (Serializable)((ConsumptionLoanActivity)getActivity()).getConsumptionData().idCards)
                        ,REQUEST_IDCARD);
                break;
            case R.id.step4_marriage_certificate:
                startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                        .putExtra("image_max", 100)
                        .putExtra("title","婚姻证明")
                        .putExtra("title_tip","请拍照上传婚姻证明")
                        .putExtra("image_data", (Serializable)((ConsumptionLoanActivity)getActivity()).getConsumptionData().provementMarriageImgs),REQUEST_PROVEMENT_MARRIAGE);
                break;
            case R.id.step4_personal_credit:
                startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                        .putExtra("image_max", 100)
                        .putExtra("title","个人征信")
                        .putExtra("title_tip","请拍照上传个人征信完整报告")
                        .putExtra("image_data", (Serializable)((ConsumptionLoanActivity)getActivity()).getConsumptionData().personalCreditImgs),REQUEST_PERSONAL_CREDIT);
                break;
            case R.id.step4_provement_asset:
                startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                        .putExtra("image_max", 100)
                        .putExtra("title","资产证明")
                        .putExtra("title_tip","请拍照上传资产证明（含房产、车辆等）")
                        .putExtra("image_data", (Serializable)((ConsumptionLoanActivity)getActivity()).getConsumptionData().provementAssetImgs),REQUEST_PROVEMENT_ASSET);
                break;
            case R.id.step4_provement_income:
                startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                        .putExtra("image_max", 100)
                        .putExtra("title","收入证明")
                        .putExtra("title_tip","请拍照上传收入证明")
                        .putExtra("image_data", (Serializable)((ConsumptionLoanActivity)getActivity()).getConsumptionData().provementIncomeImgs),REQUEST_PROVEMENT_INCOME);
                break;
            case R.id.step4_provement_other:
                startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                        .putExtra("image_max", 100)
                        .putExtra("title","其他资料")
                        .putExtra("title_tip","可上传额外资料证明")
                        .putExtra("image_data", (Serializable)((ConsumptionLoanActivity)getActivity()).getConsumptionData().provementOtherImgs),REQUEST_PROVEMENT_OTHER);
                break;
        }
    }

    /**
     * One code per document row; onActivityResult dispatches on these, so they must stay distinct
     * from each other.
     */
    private final int REQUEST_IDCARD = 40001;
    private final int REQUEST_PERSONAL_CREDIT = 40002;
    private final int REQUEST_PROVEMENT_INCOME = 40003;
    private final int REQUEST_PROVEMENT_ASSET = 40004;
    private final int REQUEST_PROVEMENT_OTHER = 40005;
    private final int REQUEST_HOUSEHOLD_REGISTER = 40006;
    private final int REQUEST_PROVEMENT_MARRIAGE = 40007;

    /**
     * Each block acts only on RESULT_OK, so a cancelled upload leaves the icon and the stored list
     * unchanged. On success the row's left drawable becomes the checked icon while the arrow stays
     * on the right, and the image_data extra, cast to a raw List, replaces the matching list in
     * the host's data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_IDCARD && resultCode == getActivity().RESULT_OK) {
            mTvIDCard.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (getActivity() instanceof ConsumptionLoanActivity){
                ((ConsumptionLoanActivity) getActivity()).getConsumptionData().idCards = (List) intent.getSerializableExtra("image_data");
            }
        }
        if (requestCode == REQUEST_PERSONAL_CREDIT && resultCode == getActivity().RESULT_OK) {
            mTvCredit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (getActivity() instanceof ConsumptionLoanActivity){
                ((ConsumptionLoanActivity) getActivity()).getConsumptionData().personalCreditImgs = (List) intent.getSerializableExtra("image_data");
            }
        }
        if (requestCode == REQUEST_PROVEMENT_INCOME && resultCode == getActivity().RESULT_OK) {
            mTvIncome.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (getActivity() instanceof ConsumptionLoanActivity){
                ((ConsumptionLoanActivity) getActivity()).getConsumptionData().provementIncomeImgs = (List) intent.getSerializableExtra("image_data");
            }
        }
        if (requestCode == REQUEST_PROVEMENT_ASSET && resultCode == getActivity().RESULT_OK) {
            mTvAsset.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (getActivity() instanceof ConsumptionLoanActivity){
                ((ConsumptionLoanActivity) getActivity()).getConsumptionData().provementAssetImgs = (List)intent.getSerializableExtra("image_data");
            }
        }
        if (requestCode == REQUEST_PROVEMENT_OTHER && resultCode == getActivity().RESULT_OK) {
            mTvOhter.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (getActivity() instanceof ConsumptionLoanActivity){
                ((ConsumptionLoanActivity) getActivity()).getConsumptionData().provementOtherImgs = (List)intent.getSerializableExtra("image_data");
            }
        }
        if (requestCode == REQUEST_HOUSEHOLD_REGISTER && resultCode == getActivity().RESULT_OK) {
            mTvHousehold.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (getActivity() instanceof ConsumptionLoanActivity){
                ((ConsumptionLoanActivity) getActivity()).getConsumptionData().provementHousehold = (List) intent.getSerializableExtra("image_data");
            }
        }
        if (requestCode == REQUEST_PROVEMENT_MARRIAGE && resultCode == getActivity().RESULT_OK) {
            mTvMarriage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (getActivity() instanceof ConsumptionLoanActivity){
                ((ConsumptionLoanActivity) getActivity()).getConsumptionData().provementMarriageImgs = (List)intent.getSerializableExtra("image_data");
            }
        }
    }

    /**
     * Checks in a fixed order: ID card, household register, marriage, credit report, income. It
     * stops at the first list that is null or empty and toasts that group's message. Asset and
     * other images are not checked here, so they are optional. A null bean returns false with no
     * toast.
     */
    public boolean utilData(ConsumptionDataBean bean){
        if (bean == null)
            return false;
        if (bean.idCards == null||bean.idCards.size() == 0){
            ToastUtils.show(getContext(),"请上传身份证图片资料");
            return false;
        }
        if (bean.provementHousehold == null||bean.provementHousehold.size() == 0){
            ToastUtils.show(getContext(),"请上传户口簿图片资料");
            return false;
        }
        if (bean.provementMarriageImgs == null||bean.provementMarriageImgs.size() == 0){
            ToastUtils.show(getContext(),"请上传婚姻证明图片资料");
            return false;
        }
        if (bean.personalCreditImgs == null||bean.personalCreditImgs.size() == 0){
            ToastUtils.show(getContext(),"请上传个人征信图片资料");
            return false;
        }
        if (bean.provementIncomeImgs == null||bean.provementIncomeImgs.size() == 0){
            ToastUtils.show(getContext(),"请上传收入证明图片资料");
            return false;
        }
        // Consent is checked after all the images, so a user missing both images and consent sees
        // only the image message first.
        if (!cb_agree.isChecked()) {
            ToastUtils.show(getContext(), "请查看并同意相关协议");
            return false;
        }
        return true;
    }

    /**
     * Told each change of the consent box, so the host turns its next button on or off.
     */
    private ProtocolCallBack mCallback;

    /**
     * Replaces any earlier callback; only one listener is held at a time.
     */
    public void setProtocolCallBack(ProtocolCallBack callback){
        this.mCallback = callback;
    }

    public ProtocolCallBack getProtocolCallBack(){
        return mCallback;
    }

    /**
     * Implemented by the host; isCheck is the checkbox's new state after each change.
     */
    public interface ProtocolCallBack{
        void checkListener(boolean isCheck);
    }

}
