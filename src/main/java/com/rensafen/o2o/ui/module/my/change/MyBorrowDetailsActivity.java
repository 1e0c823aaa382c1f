/*
 * Loads a loan application's details using the "id" extra and shows the fragment for its status in
 * contentFrame. On success, loadData stores the loan id for the fragments' reloan button and picks
 * the fragment for status 1, 2, 3 or 4; status 5 and 6 share one fragment. The status-4 fragment
 * is kept in mFragment. While it exists, onResume reloads the details, and a later successful load
 * passes the new JSON to its initData instead of adding another fragment. A failed request closes
 * the activity.
 */
package com.rensafen.o2o.ui.module.my.change;

import android.os.Bundle;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ActivityStack;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.BorrowDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyBorrowDetailsActivity extends BaseActivity {

    /**
     * Stays null until the first successful load; fragments read it through getLoanId for reloan.
     */
    private String mLoanId;
    /**
     * Only the status-4 fragment is tracked here. Once it is set, every resume triggers a reload.
     */
    private MyBorrowDetails4Fragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house);
        setMidTitle("我的借款");

        Map<String, String> params = CommonParams.buildCommonParams();
        // The "id" extra is sent to the server under the "aid" key.
        params.put("aid", getIntent().getStringExtra("id"));
        loadData(params);
    }

    public String getLoanId() {
        return mLoanId;
    }

    private void loadData(Map<String, String> params) {
        showDialog();
        ApiFactory.getPrimaryApi().getBorrowDetails(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<BorrowDetailsBean>())
                .subscribe(new HttpSubscriber<HttpResult<BorrowDetailsBean>>() {
                    @Override
                    public void onResponse(HttpResult<BorrowDetailsBean> result) {
                        hideDialog();
                        // Code 0 marks success. Any other code shows the server's message and
                        // leaves the current fragments in place.
                        if (result.getCode() == 0) {
                            // Concatenating with "" stores the loan id as a String whatever its
                            // numeric type.
                            mLoanId = result.getData().getFinanceApply().getLoanId() +"";
                            // A status outside 1 to 6 adds no fragment, so the content frame stays
                            // empty.
                            switch (result.getData().getFinanceApply().getStatus()) {
                                case 1:
                                    ActivityStack.addFragment(getSupportFragmentManager(), MyBorrowDetails1Fragment.newInstance(new Gson().toJson(result.getData())), R.id.contentFrame);
                                    break;
                                case 2:
                                    ActivityStack.addFragment(getSupportFragmentManager(), MyBorrowDetails2Fragment.newInstance(new Gson().toJson(result.getData())), R.id.contentFrame);
                                    break;
                                case 3:
                                    ActivityStack.addFragment(getSupportFragmentManager(), MyBorrowDetails3Fragment.newInstance(new Gson().toJson(result.getData())), R.id.contentFrame);
                                    break;
                                case 4:
                                    // The first status-4 response creates and adds the fragment.
                                    // Later responses reuse it, which keeps repeated resumes from
                                    // stacking copies.
                                    if (mFragment == null) {
                                        mFragment = MyBorrowDetails4Fragment.newInstance(new Gson().toJson(result.getData()));
                                        ActivityStack.addFragment(getSupportFragmentManager(), mFragment, R.id.contentFrame);
                                    } else {
                                        mFragment.initData(new Gson().toJson(result.getData()));
                                    }
                                    break;
                                case 5:
                                case 6:
                                    ActivityStack.addFragment(getSupportFragmentManager(), MyBorrowDetails5Fragment.newInstance(new Gson().toJson(result.getData())), R.id.contentFrame);
                                    break;
                            }
                        } else {
                            ToastUtils.showErrorToast(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Any request failure, including one started by a refresh on resume,
                        // closes the screen after the toast.
                        hideDialog();
                        ToastUtils.showToast(getContext(), getString(R.string.toast_request_failed));
                        finish();
                    }
                });
    }

    /**
     * On the first start mFragment is still null, because the response is delivered later on the
     * main thread, so no second request is sent. Only a resume after a status-4 load reloads,
     * which picks up a changed sign status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mFragment != null) {
            refreshData();
        }
    }

    /**
     * Builds fresh common parameters with the same "aid" and runs the same load as onCreate.
     */
    public void refreshData(){
        Map<String, String> params = CommonParams.buildCommonParams();
        params.put("aid", getIntent().getStringExtra("id"));
        loadData(params);
    }
}
