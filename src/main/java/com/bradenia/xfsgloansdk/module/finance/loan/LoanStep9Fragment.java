/*
 * Step nine of the loan application lists each co-borrower from the activity's LoanInfo and lets
 * the user upload ID card, credit report and asset proof images for each one. Tapping a row's
 * entry records the tapped view and row index in clickedView and clickedIndex, then opens
 * ImagesUploadActivity with the current list. onActivityResult uses the request code to pick which
 * list of that co-borrower to replace and marks the entry checked. validateBorrowers requires all
 * three lists to be non-empty for every co-borrower and stores their joined URL strings.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.ToastUtils;
import com.bradenia.xfsgloansdk.base.LoanSdkBaseFragment;
import com.bradenia.xfsgloansdk.common.HFCommonAdapter;
import com.bradenia.xfsgloansdk.common.ViewHolder;
import com.bradenia.xfsgloansdk.module.common.ImagesUploadActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 贷款申请 第九步
 */
public class LoanStep9Fragment extends LoanSdkBaseFragment {
    // 布局控件
    protected RecyclerView recyclerView;

    // 数据源
    private List<LoanInfo.CoBorrower> coBorrowers;

    /**
     * Request codes that tell onActivityResult which of the three image lists the returned data
     * replaces.
     */
    private final int idCardRequestCode = 30001;
    private final int creditRequestCode = 30002;
    private final int assetRequestCode = 30003;

    private HFCommonAdapter adapter;
    /**
     * Set by the last tapped entry and read back in onActivityResult, so the result lands on the
     * row and view that launched the upload screen.
     */
    private TextView clickedView;
    private int clickedIndex;

    @Override
    public View createView() {
        // Inflated without a parent; the RecyclerView inside is looked up later by bindViews.
        final View contentView = LinearLayout.inflate(getContext(), R.layout.fragment_loansdk_recycler, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the RecyclerView must be found and coBorrowers loaded before the adapter
        // is built around that list.
        bindViews();
        loadLoanData();
        setupRecyclerView();
    }

    // 绑定视图控件
    private void bindViews() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    // 加载贷款数据
    private void loadLoanData() {
        if (getActivity() instanceof LoanActivity) {
            // Keeps a reference to the activity's own list, so images stored into its entries
            // update the shared LoanInfo directly.
            coBorrowers = ((LoanActivity) getActivity()).getLoanInfo().coBorrowers;
        }
    }

    // 初始化RecyclerView
    private void setupRecyclerView() {
        // With no co-borrowers a new empty list is used that is not stored back into LoanInfo; the
        // screen then shows only the header and validation passes.
        if (coBorrowers == null) {
            coBorrowers = new ArrayList<>();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置Adapter
        adapter = new HFCommonAdapter<LoanInfo.CoBorrower>(getContext(), coBorrowers, R.layout.item_loansdk_common_step9_info) {
            @Override
            public void convert(ViewHolder holder, final LoanInfo.CoBorrower item, final int position) {
                ((TextView) holder.getView(R.id.tip)).setText("共借人" + (position + 1) + ":" + item.name);

                final TextView idCardView = (TextView) holder.getView(R.id.loan_img_id_card);
                final TextView creditView = (TextView) holder.getView(R.id.loan_img_credit);
                final TextView assetView = (TextView) holder.getView(R.id.loan_img_provement_asset);

                // The tag records which position this recycled row was last bound to; the first
                // bind only stores it.
                if (idCardView.getTag() == null) {
                    idCardView.setTag(position);
                }

                if ((int) idCardView.getTag() != position) {// 视图复用到其他位置时清除旧的点击事件
                    idCardView.setOnClickListener(null);
                    creditView.setOnClickListener(null);
                    idCardView.setTag(position);
                }

                // Each entry shows the checked icon when its list has at least one image and the
                // unchecked icon when the list is null or empty; the right-hand arrow is always
                // shown.
                if (item.idCardImages == null || item.idCardImages.size() == 0) {
                    idCardView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_check, 0, R.mipmap.loansdk_ic_arrows, 0);
                } else {
                    idCardView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
                }

                if (item.creditImages == null || item.creditImages.size() == 0) {
                    creditView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_check, 0, R.mipmap.loansdk_ic_arrows, 0);
                } else {
                    creditView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
                }

                if (item.assetImages == null || item.assetImages.size() == 0) {
                    assetView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_check, 0, R.mipmap.loansdk_ic_arrows, 0);
                } else {
                    assetView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
                }

                // Listeners close over this bind's final item and position, so they are set again
                // on every bind to point at the current row.
                idCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickedView = idCardView;
                        clickedIndex = position;
                        // Passes the current list, possibly null, as image_data, along with an
                        // image_max of 100 and the screen titles; the request code routes the
                        // result back.
                        startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                                .putExtra("image_max", 100)
                                .putExtra("title", "身份证")
                                .putExtra("title_tip", "请拍照上传身份证")
                                .putExtra("image_data", (Serializable) item.idCardImages), idCardRequestCode);
                    }
                });

                creditView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickedView = creditView;
                        clickedIndex = position;
                        startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                                .putExtra("image_max", 100)
                                .putExtra("title", "个人征信")
                                .putExtra("title_tip", "请拍照上传个人征信完整报告")
                                .putExtra("image_data", (Serializable) item.creditImages), creditRequestCode);
                    }
                });

                assetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickedView = assetView;
                        clickedIndex = position;
                        startActivityForResult(new Intent(getActivity(), ImagesUploadActivity.class)
                                .putExtra("image_max", 100)
                                .putExtra("title", "资产证明")
                                .putExtra("title_tip", "请拍照上传资产证明（含房产、车辆等）")
                                .putExtra("image_data", (Serializable) item.assetImages), assetRequestCode);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        // The header reuses the step eight header layout with step nine's text, spans the full
        // width, and is added after the adapter is attached.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loansdk_step8_header, null);
        ((TextView) headView.findViewById(R.id.tip)).setText("第九步：请上传相关资料图片");
        headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(headView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK change nothing, and a result with no recorded click
        // (clickedView null) is ignored.
        if (requestCode == idCardRequestCode && resultCode == getActivity().RESULT_OK) {
            if (clickedView == null) return;
            // The entry is marked checked directly, without rebinding the row, and the returned
            // image_data list replaces the co-borrower's ID card list.
            clickedView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
            if (getActivity() instanceof LoanActivity) {
                coBorrowers.get(clickedIndex).idCardImages = (List<ImageItem>) data.getSerializableExtra("image_data");
            }
        }
        // Example: tapping the credit entry of row two sets clickedIndex to 1, the result arrives
        // with 30002, and coBorrowers.get(1).creditImages is replaced by the returned list.
        if (requestCode == creditRequestCode && resultCode == getActivity().RESULT_OK) {
            if (clickedView == null) return;
            clickedView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
            if (getActivity() instanceof LoanActivity) {
                coBorrowers.get(clickedIndex).creditImages = (List<ImageItem>) data.getSerializableExtra("image_data");
            }
        }
        if (requestCode == assetRequestCode && resultCode == getActivity().RESULT_OK) {
            if (clickedView == null) return;
            clickedView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.loansdk_ic_checked, 0, R.mipmap.loansdk_ic_arrows, 0);
            if (getActivity() instanceof LoanActivity) {
                coBorrowers.get(clickedIndex).assetImages = (List<ImageItem>) data.getSerializableExtra("image_data");
            }
        }
    }

    // 验证共借人信息图片信息集合
    public boolean validateBorrowers(LoanInfo loanInfo) {
        // Returns false for a null loanInfo; otherwise it checks the fragment's coBorrowers, not
        // the argument's list. The first co-borrower missing any of the three lists gets a toast
        // with its one-based position and ends the check, while earlier co-borrowers already have
        // their URL fields filled. An empty list returns true.
        if (loanInfo == null) {
            return false;
        }
        for (int i = 0; i < coBorrowers.size(); i++) {
            if (coBorrowers.get(i).idCardImages == null || coBorrowers.get(i).idCardImages.size() == 0
                    || coBorrowers.get(i).creditImages == null || coBorrowers.get(i).creditImages.size() == 0
                    || coBorrowers.get(i).assetImages == null || coBorrowers.get(i).assetImages.size() == 0) {

                ToastUtils.showShortToast(getContext(), "请检查第" + (i + 1) + "位共同借款人相关资料图片信息");
                return false;
            } else {

                // Each list is turned into one string by LoanActivity.joinImages and stored in the
                // matching @Expose URL field; the cast requires the host activity to be a
                // LoanActivity.
                coBorrowers.get(i).idCardImageUrl = ((LoanActivity) getActivity()).joinImages(coBorrowers.get(i).idCardImages);
                coBorrowers.get(i).creditImageUrl = ((LoanActivity) getActivity()).joinImages(coBorrowers.get(i).creditImages);
                coBorrowers.get(i).assetImageUrl = ((LoanActivity) getActivity()).joinImages(coBorrowers.get(i).assetImages);

            }
        }

        return true;
    }

}
