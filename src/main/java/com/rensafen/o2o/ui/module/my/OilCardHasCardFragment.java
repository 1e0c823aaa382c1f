/*
 * Shows one bound card: its number, its status name, and a title and logo chosen by the "type"
 * argument, where "1" picks one pair and any other value the other. Tapping the content opens
 * OilCardBindDetailsActivity with the card id. The recharge and progress actions pass on the
 * original card JSON unchanged. Unbinding asks for confirmation, and on code 0 posts an
 * OilCardEvent so the parent OilCardFragment reloads and replaces this fragment.
 */
package com.rensafen.o2o.ui.module.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OilCardHasCardFragment extends BaseFragment {
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    /**
     * Card parsed from the "data" argument; here only its id, number and status name are read.
     */
    OilCardBean.OilCard oilCard;

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_oil_card_has, null);
    }

    /**
     * Both arguments are needed: onViewCreated parses "data" and calls equals on "type", so a
     * missing type throws there.
     */
    public static OilCardHasCardFragment newInstance(String data, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("type", type);
        OilCardHasCardFragment fragment = new OilCardHasCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        oilCard = new Gson().fromJson(getArguments().getString("data"), OilCardBean.OilCard.class);
        tv_number.setText(oilCard.getCardNo());
        // Only the exact string "1" takes the first branch; "2" or any other value gets the second
        // title and logo.
        if (getArguments().getString("type").equals("1")) {
            tv_title.setText("中国石油加油卡");
            iv_logo.setImageResource(R.mipmap.ic_zsy);
        } else {
            tv_title.setText("中国石化加油卡");
            iv_logo.setImageResource(R.mipmap.ic_zsh);
        }
        tv_status.setText(oilCard.getStatusName());
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), OilCardBindDetailsActivity.class);
                // The detail activity reads this extra with getIntExtra and falls back to 0 when
                // it is absent.
                intent.putExtra("id", oilCard.getId());
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.btn_unbind, R.id.tv_recharge, R.id.tv_recharge_progress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_unbind:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("确定要删除该卡?");
                builder.setNegativeButton("取消", null);
                // Only the positive button sends the request; the negative one has a null listener
                // and just closes the dialog.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> param = CommonParams.buildCommonParams();
                        param.put("id", oilCard.getId() + "");
                        loadData(param);
                        showDialog();
                    }
                });
                builder.show();
                break;
            case R.id.tv_recharge:
                Intent intent = new Intent();
                intent.setClass(getContext(), OilCardRechargeActivity.class);
                // The raw argument string is forwarded rather than a re-serialized oilCard, so the
                // next screen gets exactly the JSON this fragment received.
                intent.putExtra("data", getArguments().getString("data"));
                startActivity(intent);
                break;
            case R.id.tv_recharge_progress:
                Intent intent1 = new Intent();
                intent1.setClass(getContext(), OilCardPayProgressActivity.class);
                intent1.putExtra("data", getArguments().getString("data"));
                startActivity(intent1);
                break;
        }
    }


    /**
     * Sends the unbind request for the given parameters. On code 0 it posts an OilCardEvent and
     * stays open, since the parent's reload swaps this fragment out. Other codes toast the server
     * message, and a network error only hides the dialog, with no toast.
     */
    private void loadData(Map<String, String> param) {
        addSubscription(ApiFactory.getPrimaryApi().unbindOilCard(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> result) {
                        hideDialog();
                        if (result.getCode() == 0) {
                            EventBus.getDefault().post(new OilCardEvent());
                        } else {
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(String text) {
                        hideDialog();
                    }
                }));
    }
}
