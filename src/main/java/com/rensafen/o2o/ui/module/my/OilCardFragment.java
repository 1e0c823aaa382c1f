/*
 * Fills a child frame for one card type. It requests the card list for the "type" argument, then
 * shows a no-card, has-card or verification-status fragment to match the reply. It registers with
 * EventBus when its view is created and reloads on every OilCardEvent, which is how the bind,
 * unbind and upload screens refresh it. Unregistration happens in onDestroy.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.OilCardBean;
import com.rensafen.o2o.data.model.OilCardEvent;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseFragment;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OilCardFragment extends BaseFragment {
    /**
     * The type string is sent as a request parameter and forwarded unchanged to whichever child
     * fragment is shown.
     */
    public static OilCardFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        OilCardFragment fragment = new OilCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pairs with the unregister in onDestroy; EventBus throws if the same object registers
        // again while still registered.
        EventBus.getDefault().register(this);
        loadData();
    }

    private void loadData() {
        Map<String, String> param = CommonParams.buildCommonParams();
        param.put("type", getArguments().getString("type"));
        showDialog();
        addSubscription(ApiFactory.getPrimaryApi().getOilCardList(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<OilCardBean>())
                .subscribe(new HttpSubscriber<HttpResult<OilCardBean>>() {
                    @Override
                    public void onResponse(HttpResult<OilCardBean> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            // The child fragment manager places the chosen fragment inside this
                            // fragment's own frame, not the activity's.
                            FragmentTransaction childFragmentManager = getChildFragmentManager().beginTransaction();
                            // A null card means nothing is bound for this type. Status 1 shows the
                            // has-card view, and 2 and 3 share the verification view. Any other
                            // status commits an empty transaction.
                            if (result.getData().getOilCard() == null) {
                                childFragmentManager.replace(R.id.frame, OilCardNoCardFragment.newInstance(getArguments().getString("type")));
                            } else {
                                switch (result.getData().getOilCard().getStatus()) {
                                    case 1:
                                        childFragmentManager.replace(R.id.frame, OilCardHasCardFragment.newInstance(new Gson().toJson(result.getData().getOilCard()), getArguments().getString("type")));
                                        break;
                                    case 2:
                                    case 3:
                                        childFragmentManager.replace(R.id.frame, OilCardVerificationStatusFragment.newInstance(new Gson().toJson(result.getData().getOilCard()), getArguments().getString("type")));
                                        break;
                                }
                            }
                            childFragmentManager.commit();
                        } else {
                            // A failure finishes the host activity, closing the whole screen and
                            // not just this fragment.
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

    /**
     * Each event triggers a full reload, which replaces the child fragment with one matching the
     * card's new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(OilCardEvent event) {
        loadData();
    }

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_oil_card, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
