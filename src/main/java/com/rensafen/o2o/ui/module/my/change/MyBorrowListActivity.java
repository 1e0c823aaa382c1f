/*
 * Shows the signed-in user's borrow records as a list and lets each record be reopened as a new
 * loan application. onCreate builds the empty-state view and the row adapter, then asks for page
 * 1; rows come back through the private loadData and are handed to the base class's onSuccess.
 * Tapping a row opens the detail screen by the record id. Tapping a row's loan_again button runs
 * getLoanInfo, which fetches that loan's details and rebuilds them into a LoanBean. It saves that
 * bean as JSON in shared preferences and only then starts LoanActivity with the loan type.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.adapter.CommonAdapter;
import com.rensafen.o2o.common.adapter.ListCommonAdapter;
import com.rensafen.o2o.common.adapter.ViewHolder;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.DateUtil;
import com.rensafen.o2o.common.util.DisplayUtils;
import com.rensafen.o2o.common.util.PriceFormatter;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.BorrowBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.data.net.model.HttpResultList;
import com.rensafen.o2o.ui.base.BaseListActivity;
import com.rensafen.o2o.ui.module.finance.FinanceUtil;
import com.rensafen.o2o.ui.module.finance.consumption.ImageUploadBean;
import com.rensafen.o2o.ui.module.finance.loan.LoanActivity;
import com.rensafen.o2o.ui.module.finance.loan.LoanBean;
import com.rensafen.o2o.ui.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The base class supplies mData, mAdapter, mRecyclerView, mPullRefreshLayout, ll_no_data and the
 * onSuccess/onFailure paging hooks used below.
 */
public class MyBorrowListActivity extends BaseListActivity<BorrowBean>{

    /**
     * The order matters: initView must install the adapter before loadData(1) can deliver rows
     * into mData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMidTitle("我的借款");
        initView();
        loadData(1);
    }

    /**
     * Builds the UI once, so it must run before any data request; calling it again would attach a
     * second divider decoration.
     */
    private void initView() {

        // Clears whatever the base layout put in the no-data container, so only the custom empty
        // view below is shown.
        ll_no_data.removeAllViews();
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_empty, null);
        ImageView img_header = (ImageView) empty.findViewById(R.id.layout_empty_icon);
        img_header.setImageResource(R.mipmap.icon_msg);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each dpToPx call converts dp to pixels for the current screen, so the 10dp gap and 1dp
        // divider scale with density.
        lp.bottomMargin = DisplayUtils.dpToPx(10f);

        empty.setLayoutParams(lp);

        ll_no_data.addView(empty);

        // Pull-to-refresh is turned off, so the list is only filled by the loadData(1) call in
        // onCreate and whatever paging the base class drives.
        mPullRefreshLayout.setEnabled(false);
        // Each row shows the creation date, an amount/term pair, the status name and a loan_again
        // button.
        mAdapter = new ListCommonAdapter<BorrowBean>(getContext(), mData, R.layout.item_borrow) {
            @Override
            public void convert(ViewHolder holder, final BorrowBean item,final int position) {
                holder.setText(R.id.tv_date, DateUtil.formatDate(item.getCreateDateLong()));
                int status=item.getStatus();
                // For status 4, 5 or 6 the row shows the assessed amount and term; every other
                // status shows the amount and term first requested. With assessMoney 5000 and
                // assessTerm 12, the text reads "5000元/12个月".
                if(status==4||status==5||status==6) {//评估后
                    holder.setText(R.id.tv_money, String.format("%s元/%s个月",item.getAssessMoney(),item.getAssessTerm()));
                }else{
                    holder.setText(R.id.tv_money, String.format("%s元/%s个月",item.getMoney(),item.getTerm()));

                }
                holder.setText(R.id.tv_status, item.getStatusName());
                // A fresh listener is set on every bind, so a recycled row always reopens the loan
                // for the item it now shows, not for an earlier one.
                holder.getView(R.id.loan_again).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getLoanInfo(item.getAid());
                    }
                });
            }
        };
        // Integer.MIN_VALUE is passed through as the divider's orientation argument; the divider
        // is 1dp thick in the background colour.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), Integer.MIN_VALUE,
                DisplayUtils.dpToPx(1f), ResourceUtils.getColor(R.color.background)));

        mRecyclerView.setAdapter(mAdapter);

        // The listener receives the row's data as Object and casts it to BorrowBean, so it relies
        // on this adapter only holding BorrowBean items.
        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                final BorrowBean bean= (BorrowBean) data;
                int status=bean.getStatus();
                Intent intent=new Intent();

                intent.setClass(getContext(), MyBorrowDetailsActivity.class);
                // The id is sent as a String built from the int aid, so the detail screen must
                // read it with getStringExtra.
                intent.putExtra("id",bean.getAid()+"");
                startActivity(intent);

            }
        });
    }

    /**
     * Fetches one loan's full details and turns the server's flat JSON into a LoanBean that
     * LoanActivity can start from. A progress dialog stays up until onResponse with code 0 or
     * onError hides it.
     */
    private void getLoanInfo(int loanId) {
        showDialog();
        Map<String,String> params = CommonParams.buildCommonParams();
        params.put("loanId",loanId+"");
        // The request runs on the io scheduler, and the callbacks are delivered on the main thread
        // so they can touch views and start activities. addSubscription hands the subscription to
        // the base class.
        addSubscription(ApiFactory.getSecondaryApi().getLoanDetail(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<String>())
                .subscribe(new HttpSubscriber<HttpResult<String>>() {
                    @Override
                    public void onResponse(HttpResult<String> results) {
                        // The dialog is hidden before parsing, so the early return for a bad loan
                        // type and the catch block both leave it closed.
                        if (results.getCode() == 0) {
                            hideDialog();
                            try {
                                // The data field is a JSON string, not an object. Each opt call
                                // falls back to a default when its key is absent, so missing keys
                                // leave the bean with empty or zero values.
                                JSONObject jsonObject= new JSONObject(results.getData());
                                LoanBean bean=new LoanBean();
                                bean.loanUserName=jsonObject.optString("name");
                                // Numeric ids are stored as strings in LoanBean; a missing
                                // cardTypeId becomes "0".
                                bean.loanUserIdType=jsonObject.optInt("cardTypeId",0)+"";
                                bean.loanUserId=jsonObject.optString("cardNumber");
                                bean.loanUserMobile=jsonObject.optString("phone");
                                bean.loanUserAddr=jsonObject.optString("nowPlace");
                                bean.posLoanEdu=jsonObject.optInt("educate",0);
                                bean.posLoanMarriage=jsonObject.optInt("maritalStatus",0);
                                bean.loanBankType=jsonObject.optString("putBankName");
                                bean.loanBankNumber=jsonObject.optString("putBankNo");
                                bean.loanUserWorkUnit=jsonObject.optString("workUnit");
                                bean.loanUserWorkAddr=jsonObject.optString("unitAddr");
                                bean.loanUserWorkTel= jsonObject.optString("unitPhone");
                                // The monthly income is stored already formatted by
                                // PriceFormatter, not as the raw double.
                                bean.loanUserIncome= PriceFormatter.formatPrice(jsonObject.optDouble("monthIncome",0));
                                bean.loanSesameVal=jsonObject.optInt("sesameCredit",0)+"";
                                // hasFund counts as true only when it equals exactly 1; 0, 2 or a
                                // missing key all give false.
                                bean.ishasFund= jsonObject.optInt("hasFund",0)==1;
                                bean.loanUserPubFundProp=jsonObject.optDouble("fundMonthRate",0)+"";
                                bean.loanUserPubFundAmt=jsonObject.optDouble("fundMonthAmt",0)+"";
                                Gson gson = new Gson();
                                // linkStr holds a JSON array inside a string, so it is parsed a
                                // second time with Gson into the contact list.
                                bean.contractUsers= gson.fromJson(jsonObject.optString("linkStr"), new TypeToken<List<LoanBean.ContractUserBean>>() {}.getType());
                                bean.loanMoney=jsonObject.optString("loanAmount");
                                bean.loanTime=jsonObject.optString("loanPeriod");
                                // Unlike the opt calls above, Integer.valueOf throws when loanNum
                                // is missing or not a number. That exception is caught below,
                                // reported as a parse failure, and LoanActivity is not started.
                                bean.loanReturnCycle=Integer.valueOf(jsonObject.optString("loanNum"));
                                bean.loanType=jsonObject.optString("loanType");
                                bean.urlHead=jsonObject.optString("urlHead");
                                // The ID-card, credit-report and asset image lists all follow the
                                // same pattern. Each is a JSON array of file names, and every name
                                // becomes an ImageUploadBean with img holding the bare name and
                                // imgUrl the name prefixed by urlHead. With urlHead "H/" and an
                                // entry "a.jpg", imgUrl is "H/a.jpg". A null or empty list leaves
                                // that bean field unassigned.
                                List<String> imgsfz=gson.fromJson(jsonObject.optString("imgsfz"), new TypeToken<List<String>>() {}.getType());
                                if(imgsfz!=null&&imgsfz.size()>0){
                                    bean.loanUserIdCards=new ArrayList<ImageUploadBean>();
                                    for (int i = 0; i < imgsfz.size(); i++) {
                                        ImageUploadBean imageUploadBean=new ImageUploadBean();
                                        imageUploadBean.imgUrl= bean.urlHead+imgsfz.get(i);
                                        imageUploadBean.img=imgsfz.get(i);
                                        bean.loanUserIdCards.add(imageUploadBean);
                                    }
                                }

                                List<String> imggrzxbg=gson.fromJson(jsonObject.optString("imggrzxbg"), new TypeToken<List<String>>() {}.getType());
                                if(imggrzxbg!=null&&imggrzxbg.size()>0){
                                    bean.loanUserCreditImgs=new ArrayList<ImageUploadBean>();
                                    for (int i = 0; i < imggrzxbg.size(); i++) {
                                        ImageUploadBean imageUploadBean=new ImageUploadBean();
                                        imageUploadBean.imgUrl= bean.urlHead+imggrzxbg.get(i);
                                        imageUploadBean.img=imggrzxbg.get(i);
                                        bean.loanUserCreditImgs.add(imageUploadBean);
                                    }
                                }

                                List<String> imgzczm=gson.fromJson(jsonObject.optString("imgzczm"), new TypeToken<List<String>>() {}.getType());
                                if(imgzczm!=null&&imgzczm.size()>0){
                                    bean.loanUserAssetImgs=new ArrayList<ImageUploadBean>();
                                    for (int i = 0; i < imgzczm.size(); i++) {
                                        ImageUploadBean imageUploadBean=new ImageUploadBean();
                                        imageUploadBean.imgUrl= bean.urlHead+imgzczm.get(i);
                                        imageUploadBean.img=imgzczm.get(i);
                                        bean.loanUserAssetImgs.add(imageUploadBean);
                                    }
                                }

                                // The co-borrower list arrives as a JSON string. Each
                                // co-borrower's three image fields are themselves JSON array
                                // strings and are expanded the same way, using the main loan's
                                // urlHead.
                                bean.loanCommonBorrowers= gson.fromJson(jsonObject.optString("otherStr"), new TypeToken<List<LoanBean.CommonBorrower>>() {}.getType());
                                if(bean.loanCommonBorrowers!=null&&bean.loanCommonBorrowers.size()>0){
                                    for (int i = 0; i < bean.loanCommonBorrowers.size(); i++) {
                                        // Empty image strings are skipped before parsing, so
                                        // co-borrowers without that kind of image keep the list
                                        // unset.
                                        if(!TextUtils.isEmpty(bean.loanCommonBorrowers.get(i).imgsfz)) {
                                            List<String> imgsfz1 = gson.fromJson(bean.loanCommonBorrowers.get(i).imgsfz, new TypeToken<List<String>>() {
                                            }.getType());
                                            if (imgsfz1 != null && imgsfz1.size() > 0) {
                                                bean.loanCommonBorrowers.get(i).loanUserIdCards = new ArrayList<ImageUploadBean>();
                                                for (int j = 0; j < imgsfz1.size(); j++) {
                                                    ImageUploadBean imageUploadBean = new ImageUploadBean();
                                                    imageUploadBean.imgUrl = bean.urlHead + imgsfz1.get(j);
                                                    imageUploadBean.img = imgsfz1.get(j);
                                                    bean.loanCommonBorrowers.get(i).loanUserIdCards.add(imageUploadBean);
                                                }
                                            }
                                        }

                                        if(!TextUtils.isEmpty(bean.loanCommonBorrowers.get(i).imggrzxbg)){
                                            List<String> imggrzxbg1=gson.fromJson(bean.loanCommonBorrowers.get(i).imggrzxbg, new TypeToken<List<String>>() {}.getType());
                                            if(imggrzxbg1!=null&&imggrzxbg1.size()>0){
                                                bean.loanCommonBorrowers.get(i).loanUserCreditImgs=new ArrayList<ImageUploadBean>();
                                                for (int j = 0; j < imggrzxbg1.size(); j++) {
                                                    ImageUploadBean imageUploadBean=new ImageUploadBean();
                                                    imageUploadBean.imgUrl= bean.urlHead+imggrzxbg1.get(j);
                                                    imageUploadBean.img=imggrzxbg1.get(j);
                                                    bean.loanCommonBorrowers.get(i).loanUserCreditImgs.add(imageUploadBean);
                                                }
                                            }
                                        }

                                        if(!TextUtils.isEmpty(bean.loanCommonBorrowers.get(i).imgzczm)) {
                                            List<String> imgzczm1 = gson.fromJson(bean.loanCommonBorrowers.get(i).imgzczm, new TypeToken<List<String>>() {
                                            }.getType());
                                            if (imgzczm1 != null && imgzczm1.size() > 0) {
                                                bean.loanCommonBorrowers.get(i).loanUserAssetImgs = new ArrayList<ImageUploadBean>();
                                                for (int j = 0; j < imgzczm1.size(); j++) {
                                                    ImageUploadBean imageUploadBean = new ImageUploadBean();
                                                    imageUploadBean.imgUrl = bean.urlHead + imgzczm1.get(j);
                                                    imageUploadBean.img = imgzczm1.get(j);
                                                    bean.loanCommonBorrowers.get(i).loanUserAssetImgs.add(imageUploadBean);
                                                }
                                            }
                                        }
                                    }
                                }

                                // loanType must parse as an integer; a non-numeric value throws
                                // and ends in the catch block.
                                int financeType = Integer.valueOf(bean.loanType);
                                // A type of 0 is rejected with a toast and nothing is saved or
                                // opened.
                                if(financeType==0){
                                    ToastUtils.showError(getContext(),"贷款类型错误");
                                    return;
                                }
                                // The bean is written to shared preferences before LoanActivity
                                // starts, so the stored copy is in place by the time that screen
                                // opens. Only the type and title travel in the intent.
                                SpUtils.putString(AppConstants.LOAN_KEY,new Gson().toJson(bean));
                                Intent intent=new Intent(getContext(),LoanActivity.class);
                                intent.putExtra("type",financeType);
                                intent.putExtra("title", FinanceUtil.getFinanceName(financeType));
                                startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                                onError("数据解析失败");
                            }
                        }else {
                            // A non-zero code shows the server's message through the same error
                            // path.
                            onError(results.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideDialog();
                        ToastUtils.showError(getContext(),msg);
                    }
                }));
    }


    /**
     * The base class calls this with a page number; each request carries the common parameters
     * plus pageIndex.
     */
    @Override
    public void loadData(int page) {
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("pageIndex", page + "");
        loadData(params);
    }

    /**
     * Page results are handed to the base class, which decides how to merge them into mData and
     * when to show the empty view.
     */
    private void loadData(Map<String, String> params) {
        addSubscription(ApiFactory.getPrimaryApi().getMyBorrowList(params)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<HttpResultList<BorrowBean>>())
                .subscribe(new HttpSubscriber<HttpResult<HttpResultList<BorrowBean>>>() {
                    @Override
                    public void onResponse(HttpResult<HttpResultList<BorrowBean>> result) {
                        // The list view is made visible only on a successful page.
                        if (result.getCode() == 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // pageIndex and pageTotal come from the server response, not from the
                            // page number that was requested.
                            onSuccess(result.getData().getPageIndex(), result.getData().getPageTotal(), result.getData().getDataList());
                        } else {
                            // A non-zero code only shows a toast and does not call onFailure, so
                            // the base class's paging state is left as it was.
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Transport or conversion errors are reported only through the base
                        // class's onFailure, with no toast here.
                        onFailure();
                    }
                }));
    }

}
