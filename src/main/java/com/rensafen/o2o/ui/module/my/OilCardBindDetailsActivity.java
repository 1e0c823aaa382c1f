/*
 * Loads one card's details by the "id" extra and shows a detail fragment chosen by the card's
 * status. Before the card is serialized to JSON for that fragment, the response's URL prefix is
 * joined onto its driving-licence image path. A request error, or any code other than 0, finishes
 * the activity with a toast.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.OilCardBindDetailsBean;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OilCardBindDetailsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oilcar_bind_details);
        setMidTitle("油卡详情");
        initView();
        loadData();
    }

    private void loadData() {
        showDialog();
        Map<String, String> param = CommonParams.buildCommonParams();
        // A missing extra defaults to 0. The id is sent as a string, so 42 becomes "42".
        param.put("id", getIntent().getIntExtra("id", 0) + "");
        addSubscription(ApiFactory.getPrimaryApi().getOilCardDetail(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<OilCardBindDetailsBean>())
                .subscribe(new HttpSubscriber<HttpResult<OilCardBindDetailsBean>>() {
                    @Override
                    public void onResponse(HttpResult<OilCardBindDetailsBean> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                            // The full image address is plain concatenation: prefix "P/" and path
                            // "a.png" give "P/a.png". A null part becomes the text "null" in the
                            // result.
                            String urlPrefix = result.getData().getUrlPrefix();
                            String photos = result.getData().getOilCard().getDrivingLicenseImg();
                            result.getData().getOilCard().setDrivingLicenseImg(urlPrefix + photos);
                            // Statuses 1, 2 and 3 each get their own fragment. Any other status
                            // leaves the transaction empty, yet it is still committed, so the
                            // frame stays blank.
                            switch (result.getData().getOilCard().getStatus()) {
                                case 1:
                                    fragmentManager.replace(R.id.frame, OilCardBindDetails1Fragment.newInstance(new Gson().toJson(result.getData().getOilCard())));
                                    break;
                                case 2:
                                    fragmentManager.replace(R.id.frame, OilCardBindDetails2Fragment.newInstance(new Gson().toJson(result.getData().getOilCard())));
                                    break;
                                case 3:
                                    fragmentManager.replace(R.id.frame, OilCardBindDetails3Fragment.newInstance(new Gson().toJson(result.getData().getOilCard())));
                                    break;
                            }
                            fragmentManager.commit();
                        } else {
                            // A non-zero code closes this screen and shows the server's message.
                            getActivity().finish();
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String text) {
                        getActivity().finish();
                        ToastUtils.show(getContext(), getString(R.string.toast_request_failed));
                    }
                }));
    }


    private void initView() {

    }
}
