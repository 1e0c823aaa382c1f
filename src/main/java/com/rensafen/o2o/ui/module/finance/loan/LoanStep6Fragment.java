/*
 * Shows three upload rows (ID card, credit report, other documents) and keeps their images in the
 * loan data held by LoanActivity. On view creation, each row whose list already holds images gets
 * the checked icon. Tapping a row opens ImagesUploadActivity with that row's current list. A
 * RESULT_OK reply replaces the list in the loan data and checks the row. utilData later confirms
 * that all three lists are non-empty before the step can be left.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.finance.consumption.ImagesUploadActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 身份证、个人征信、其他资料
 */
public class LoanStep6Fragment extends BaseFragment {

    /**
     * These request codes tell onActivityResult which row started the upload screen, so the three
     * values must stay distinct.
     */
    private final int REQUEST_IDCARD = 40001;
    private final int REQUEST_PERSONAL_CREDIT = 40002;
    private final int REQUEST_PROVEMENT_ASSET = 40003;
    /**
     * The three row views are set by LoanStep6Fragment_ViewBinding and set back to null when it
     * unbinds.
     */
    @BindView(R.id.loan_img_id_card)
    protected TextView mTvIDCard;
    @BindView(R.id.loan_img_credit)
    protected TextView mTvCredit;
    @BindView(R.id.loan_img_provement_asset)
    protected TextView mTvAsset;

    public LoanStep6Fragment() {
    }

    @Override
    public View initLayoutView() {
        // Inflate the layout for this fragment
        return LinearLayout.inflate(getContext(), R.layout.fragment_loan_step6, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This re-marks rows from the activity's saved data, so returning to this step shows which
        // uploads are already done.
        initViewData();
    }

    private void initViewData() {
        LoanBean data = null;
        // Outside LoanActivity, data stays null and every row keeps the icons from its layout.
        if (getActivity() instanceof LoanActivity) {
            data = ((LoanActivity) getActivity()).getLoanData();
        }
        if (data != null) {
            // Each row is checked on its own: a null or empty list leaves that row unchecked. The
            // call sets the left icon to the check mark and the right icon to the arrow, and 0
            // leaves top and bottom empty.
            if (data.loanUserIdCards != null && data.loanUserIdCards.size() > 0)
                mTvIDCard.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (data.loanUserCreditImgs != null && data.loanUserCreditImgs.size() > 0)
                mTvCredit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (data.loanUserAssetImgs != null && data.loanUserAssetImgs.size() > 0)
                mTvAsset.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
        }
    }

    /**
     * All three rows share this handler. The binding class calls it through debouncing click
     * listeners.
     */
    @OnClick({R.id.loan_img_id_card, R.id.loan_img_credit, R.id.loan_img_provement_asset})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.loan_img_id_card:
                // The current list goes in as "image_data" so the upload screen starts from the
                // images already chosen, with at most 100 images. The cast requires the stored
                // list to be Serializable at runtime.
                startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class).putExtra("image_max", 100).putExtra("title", "身份证").putExtra("title_tip", "请拍照上传身份证").putExtra("image_data", (Serializable) ((LoanActivity) getActivity()).getLoanData().loanUserIdCards), REQUEST_IDCARD);
                break;
            case R.id.loan_img_credit:
                startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class).putExtra("image_max", 100).putExtra("title", "个人征信").putExtra("title_tip", "请拍照上传个人征信完整报告").putExtra("image_data", (Serializable) ((LoanActivity) getActivity()).getLoanData().loanUserCreditImgs), REQUEST_PERSONAL_CREDIT);
                break;
            case R.id.loan_img_provement_asset:
                startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class).putExtra("image_max", 100).putExtra("title", "其他资料").putExtra("title_tip", "请拍照上传其他资料（含房产、车辆等）").putExtra("image_data", (Serializable) ((LoanActivity) getActivity()).getLoanData().loanUserAssetImgs), REQUEST_PROVEMENT_ASSET);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK counts, so a cancelled upload leaves both the icon and the data
        // unchanged. The returned list replaces the field as a whole and is not merged with the
        // old one.
        if (requestCode == REQUEST_IDCARD && resultCode == getActivity().RESULT_OK) {
            mTvIDCard.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (getActivity() instanceof LoanActivity) {
                ((LoanActivity) getActivity()).getLoanData().loanUserIdCards = (List) data.getSerializableExtra("image_data");
            }
        }
        if (requestCode == REQUEST_PERSONAL_CREDIT && resultCode == getActivity().RESULT_OK) {
            mTvCredit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (getActivity() instanceof LoanActivity) {
                ((LoanActivity) getActivity()).getLoanData().loanUserCreditImgs = (List) data.getSerializableExtra("image_data");
            }
        }
        if (requestCode == REQUEST_PROVEMENT_ASSET && resultCode == getActivity().RESULT_OK) {
            mTvAsset.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked, 0, R.mipmap.ic_arrows, 0);
            if (getActivity() instanceof LoanActivity) {
                ((LoanActivity) getActivity()).getLoanData().loanUserAssetImgs = (List) data.getSerializableExtra("image_data");
            }
        }
    }

    /**
     * This returns true only when all three lists hold at least one image. It checks them in row
     * order and toasts only the first one that is missing. For example, with 2 ID images and an
     * empty credit list, it toasts the credit message and returns false. A null bean returns false
     * without a toast.
     */
    public boolean utilData(LoanBean data) {
        if (data == null) return false;
        if (data.loanUserIdCards == null || data.loanUserIdCards.size() == 0) {
            ToastUtils.showToast(getContext(), "请上传身份证图片资料");
            return false;
        }
        if (data.loanUserCreditImgs == null || data.loanUserCreditImgs.size() == 0) {
            ToastUtils.showToast(getContext(), "请上传个人征信图片资料");
            return false;
        }
        if (data.loanUserAssetImgs == null || data.loanUserAssetImgs.size() == 0) {
            ToastUtils.showToast(getContext(), "请上传个人其他资料");
            return false;
        }
        return true;
    }

}
