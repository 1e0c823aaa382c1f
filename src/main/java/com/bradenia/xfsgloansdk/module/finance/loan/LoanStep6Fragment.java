/*
 * Collects three sets of document images: ID card, personal credit report, and asset proof.
 * Tapping a row opens ImagesUploadActivity with that set's current image list, and the list it
 * returns is stored back into the host LoanActivity's LoanInfo. After a successful result, or on
 * view creation for any non-empty set, the row shows the checked icon. validateDocuments requires
 * all three sets to be non-empty.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseFragment;
import com.bradenia.xfsgloansdk.module.common.ImagesUploadActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 申请借款section6
 * 上传资料 3项
 */
public class LoanStep6Fragment extends LoanSdkBaseFragment implements View.OnClickListener {

    protected TextView idCardView;
    protected TextView creditView;
    protected TextView assetView;

    /**
     * Request codes tell onActivityResult which of the three image sets a returned result belongs
     * to.
     */
    private final int REQUEST_ID_CARD = 40001;

    private final int REQUEST_CREDIT = 40002;

    private final int REQUEST_ASSET = 40003;

    @Override public View createView() {
        return LinearLayout.inflate(getContext(), R.layout.fragment_loansdk_step6, null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        refreshIcons();
    }

    private void bindViews() {
        idCardView = (TextView) findView(R.id.loan_img_id_card);
        creditView = (TextView) findView(R.id.loan_img_credit);
        assetView = (TextView) findView(R.id.loan_img_provement_asset);

        findView(R.id.loan_img_id_card).setOnClickListener(this);
        findView(R.id.loan_img_credit).setOnClickListener(this);
        findView(R.id.loan_img_provement_asset).setOnClickListener(this);
    }

    /**
     * Marks a row as done only when its list in LoanInfo is non-null and non-empty. Rows are never
     * reset here, so the layout's default drawables remain for empty sets.
     */
    private void refreshIcons() {
        LoanInfo loanInfo = null;
        if (getActivity() instanceof LoanActivity) {
            loanInfo = ((LoanActivity) getActivity()).getLoanInfo();
        }
        if (loanInfo != null) {
            if (loanInfo.idCardImages != null && loanInfo.idCardImages.size() > 0) {
                // Puts the checked icon on the left and the arrow on the right; 0 means no
                // drawable on the top and bottom.
                idCardView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
            }
            if (loanInfo.creditImages != null && loanInfo.creditImages.size() > 0) {
                creditView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
            }
            if (loanInfo.assetImages != null && loanInfo.assetImages.size() > 0) {
                assetView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
            }
        }
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.loan_img_id_card) {
            // Each request passes the same cap of 100 images, a title, a hint, and the set's
            // current list so existing images are shown for editing; the request code matches the
            // row.
            startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                            .putExtra("image_max", 100)
                            .putExtra("title", "身份证")
                            .putExtra("title_tip", "请拍照上传身份证")
                            .putExtra("image_data", (Serializable) ((LoanActivity) getActivity()).getLoanInfo().idCardImages),
                    REQUEST_ID_CARD);
        } else if (v.getId() == R.id.loan_img_credit) {
            startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                            .putExtra("image_max", 100)
                            .putExtra("title", "个人征信")
                            .putExtra("title_tip", "请拍照上传个人征信完整报告")
                            .putExtra("image_data", (Serializable) ((LoanActivity) getActivity()).getLoanInfo().creditImages),
                    REQUEST_CREDIT);
        } else if (v.getId() == R.id.loan_img_provement_asset) {
            startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                            .putExtra("image_max", 100)
                            .putExtra("title", "资产证明及其他资料")
                            .putExtra("title_tip", "请拍照上传资产证明及其他资料（含房产、车辆等）")
                            .putExtra("image_data", (Serializable) ((LoanActivity) getActivity()).getLoanInfo().assetImages),
                    REQUEST_ASSET);
        }
    }

    /**
     * Only RESULT_OK results are handled. The row icon is updated first, and the returned list
     * replaces the matching LoanInfo list only when the host is a LoanActivity.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ID_CARD && resultCode == getActivity().RESULT_OK) {
            idCardView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
            if (getActivity() instanceof LoanActivity) {
                ((LoanActivity) getActivity()).getLoanInfo().idCardImages = (List) data.getSerializableExtra("image_data");
            }
        } else if (requestCode == REQUEST_CREDIT && resultCode == getActivity().RESULT_OK) {
            creditView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
            if (getActivity() instanceof LoanActivity) {
                ((LoanActivity) getActivity()).getLoanInfo().creditImages = (List) data.getSerializableExtra("image_data");
            }
        } else if (requestCode == REQUEST_ASSET && resultCode == getActivity().RESULT_OK) {
            assetView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
            if (getActivity() instanceof LoanActivity) {
                ((LoanActivity) getActivity()).getLoanInfo().assetImages = (List) data.getSerializableExtra("image_data");
            }
        }
    }

    /**
     * Checks the sets in a fixed order: ID card, then credit report, then assets. It stops at the
     * first null or empty one with its own toast, so only one missing set is reported per call.
     */
    public boolean validateDocuments(LoanInfo loanInfo) {
        if (loanInfo == null)
            return false;
        if (loanInfo.idCardImages == null || loanInfo.idCardImages.size() == 0) {
            ToastUtils.showShortToast(getContext(), "请上传身份证图片资料");
            return false;
        }
        if (loanInfo.creditImages == null || loanInfo.creditImages.size() == 0) {
            ToastUtils.showShortToast(getContext(), "请上传个人征信图片资料");
            return false;
        }
        if (loanInfo.assetImages == null || loanInfo.assetImages.size() == 0) {
            ToastUtils.showShortToast(getContext(), "请上传个人资产证明及其他资料");
            return false;
        }
        return true;
    }
}
