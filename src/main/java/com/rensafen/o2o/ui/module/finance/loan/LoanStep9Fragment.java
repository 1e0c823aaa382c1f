/*
 * Shows one row per co-borrower with three image-upload entries for ID card, credit and asset
 * images, and checks them before the loan flow continues. Like step 8, it reads the co-borrower
 * list from the host LoanActivity's LoanBean, so returned image lists are stored straight into the
 * shared loan data. A tap records the tapped TextView and borrower index in mTvChoose and
 * choosePos, then opens ImagesUploadActivity for a result. onActivityResult uses those two fields
 * to mark the entry and store the returned list. utilData then requires all three lists for each
 * borrower and converts each list into its JSON field.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.HFCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseFragment;
import com.rensafen.o2o.ui.module.finance.consumption.ImagesUploadActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanStep9Fragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    protected RecyclerView mRecyclerView;

    private HFCommonAdapter mAdapter;

    private List<LoanBean.CommonBorrower> mDatas;
    /**
     * These hold the entry last tapped and the borrower index it belongs to. Each click listener
     * sets them and onActivityResult reads them, so a later tap overwrites the earlier pending
     * choice.
     */
    private TextView mTvChoose;
    private int choosePos;

    /**
     * These request codes tell onActivityResult which of the three image lists the returned data
     * replaces.
     */
    private final int REQUEST_IDCARD = 30001 ;
    private final int REQUEST_PERSONAL_CREDIT = 30002 ;
    private final int REQUEST_PROVEMENT_ASSET = 30003 ;

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_recycler_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewData();
        initView();
    }

    private void initViewData() {
        if (getActivity() instanceof LoanActivity) {
            LoanBean loanData = ((LoanActivity) getActivity()).getLoanData();
            this.mDatas = loanData.loanCommonBorrowers;
        }
    }

    private void initView() {
        // Empty fallback when the host is not a LoanActivity; the rows and utilData then see no
        // borrowers.
        if (mDatas == null) mDatas = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new HFCommonAdapter<LoanBean.CommonBorrower>(getContext(), mDatas, R.layout.item_common_loan_step9_info) {
            @Override
            public void convert(ViewHolder holder, final LoanBean.CommonBorrower item, final int position) {
                ((TextView) (holder.getView(R.id.tip))).setText("共借人"+(position+1)+":"+item.name);
                final TextView tvIdcard = (TextView) holder.getView(R.id.loan_img_id_card);
                final TextView tvCredit = (TextView) holder.getView(R.id.loan_img_credit);
                final TextView tvAsset = (TextView) holder.getView(R.id.loan_img_provement_asset);

                // the tag remembers which position this recycled row was bound to
                if(tvIdcard.getTag() == null) tvIdcard.setTag(position);
                // When the row is rebound to another position, the ID-card and credit click
                // listeners are dropped before the new ones, which capture this row's item and
                // position, are attached.
                if((Integer)tvIdcard.getTag() != position){
                    tvIdcard.setOnClickListener(null);
                    tvCredit.setOnClickListener(null);
                    tvIdcard.setTag(position);
                }

                // Each entry shows the checked icon when its list has at least one image, and the
                // plain check icon when the list is null or empty. Both cases keep the arrow
                // drawable on the right.
                if(item.loanUserIdCards == null || item.loanUserIdCards.size() == 0){
                    tvIdcard.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check,0, R.mipmap.ic_arrows,0);
                }else{
                    tvIdcard.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked,0, R.mipmap.ic_arrows,0);
                }

                if(item.loanUserCreditImgs == null || item.loanUserCreditImgs.size() == 0){
                    tvCredit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check,0, R.mipmap.ic_arrows,0);
                }else{
                    tvCredit.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked,0, R.mipmap.ic_arrows,0);
                }

                if(item.loanUserAssetImgs == null || item.loanUserAssetImgs.size() == 0){
                    tvAsset.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check,0, R.mipmap.ic_arrows,0);
                }else{
                    tvAsset.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked,0, R.mipmap.ic_arrows,0);
                }

                tvIdcard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvChoose = tvIdcard;
                        choosePos = position;
                        // The borrower's current ID-card list, which may be null, is passed as
                        // image_data with an image_max of 100 and this entry's title texts.
                        startActivityForResult(new Intent(getActivity(),ImagesUploadActivity.class).putExtra("image_max",100).putExtra("title","身份证").putExtra("title_tip","请拍照上传身份证").putExtra("image_data", (Serializable)item.loanUserIdCards),REQUEST_IDCARD);
                    }
                });

                tvCredit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvChoose = tvCredit;
                        choosePos = position;
                        startActivityForResult(new Intent(getActivity(),ImagesUploadActivity.class).putExtra("image_max",100).putExtra("title","个人征信").putExtra("title_tip","请拍照上传个人征信完整报告").putExtra("image_data", (Serializable)item.loanUserCreditImgs),REQUEST_PERSONAL_CREDIT);
                    }
                });
                tvAsset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTvChoose = tvAsset;
                        choosePos = position;
                        startActivityForResult(new Intent(getActivity(),ImagesUploadActivity.class).putExtra("image_max",100).putExtra("title","资产证明").putExtra("title_tip","请拍照上传资产证明（含房产、车辆等）").putExtra("image_data", (Serializable)item.loanUserAssetImgs),REQUEST_PROVEMENT_ASSET);
                    }
                });
            }
        };


        mRecyclerView.setAdapter(mAdapter);

        // Reuses the step 8 header layout and overwrites its tip text for this step. Params are
        // set explicitly because the view is inflated with a null parent.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loan_step8_header,null);
        ((TextView)headerView.findViewById(R.id.tip)).setText("第九步：请上传相关资料图片");
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mAdapter.addHeader(headerView);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, so a cancelled upload leaves both the icon and the
        // list unchanged.
        if(requestCode == REQUEST_IDCARD && resultCode == getActivity().RESULT_OK){
            // With no recorded entry there is nothing to mark, so the result is ignored.
            if(mTvChoose == null)return;
            mTvChoose.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked,0, R.mipmap.ic_arrows,0);
            if (getActivity() instanceof LoanActivity) {
                // The returned image_data list replaces the ID-card list of the borrower at
                // choosePos.
                this.mDatas.get(choosePos).loanUserIdCards = (List) data.getSerializableExtra("image_data");
            }
        }else if(requestCode == REQUEST_PERSONAL_CREDIT && resultCode == getActivity().RESULT_OK){
            if(mTvChoose == null)return;
            mTvChoose.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked,0, R.mipmap.ic_arrows,0);
            if (getActivity() instanceof LoanActivity) {
                this.mDatas.get(choosePos).loanUserCreditImgs = (List) data.getSerializableExtra("image_data");
            }
        }else if(requestCode == REQUEST_PROVEMENT_ASSET && resultCode == getActivity().RESULT_OK){
            if(mTvChoose == null)return;
            mTvChoose.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_check_checked,0, R.mipmap.ic_arrows,0);
            if (getActivity() instanceof LoanActivity) {
                this.mDatas.get(choosePos).loanUserAssetImgs = (List) data.getSerializableExtra("image_data");
            }
        }

    }

    /**
     * Returns false with a toast naming the first borrower, by 1-based index, that lacks any of
     * the three image lists. Otherwise it converts every list into its JSON field and returns
     * true. An empty borrower list passes.
     */
    public boolean utilData(LoanBean data) {
        if (data == null) return false;
        for(int i=0;i<mDatas.size();i++){
            if (mDatas.get(i).loanUserIdCards == null || mDatas.get(i).loanUserIdCards.size() == 0
                    || mDatas.get(i).loanUserCreditImgs == null || mDatas.get(i).loanUserCreditImgs.size() == 0
                    || mDatas.get(i).loanUserAssetImgs == null || mDatas.get(i).loanUserAssetImgs.size() == 0) {
                ToastUtils.show(getContext(), "请检查第"+(i+1)+"位共同借款人相关资料图片信息");
                return false;
            }
            // Conversion runs for each borrower as soon as it passes. If borrower 2 fails,
            // borrower 1 already holds its imgsfz, imggrzxbg and imgzczm values. The cast assumes
            // the host is a LoanActivity.
            this.mDatas.get(i).imgsfz = ((LoanActivity) getActivity()).getUrlJsonArray(mDatas.get(i).loanUserIdCards);
            this.mDatas.get(i).imggrzxbg = ((LoanActivity) getActivity()).getUrlJsonArray(mDatas.get(i).loanUserCreditImgs);
            this.mDatas.get(i).imgzczm = ((LoanActivity) getActivity()).getUrlJsonArray(mDatas.get(i).loanUserAssetImgs);
        }
        return true;
    }
}
