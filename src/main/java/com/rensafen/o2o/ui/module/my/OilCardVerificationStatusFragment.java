/*
 * Shows one oil card's number, brand title, logo and status name, and opens
 * OilCardBindDetailsActivity with the card's id when the card row is tapped. The card comes as a
 * JSON string in the "data" argument and the brand as the "type" argument. Both are set by
 * newInstance and read in onViewCreated.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.rensafen.o2o.R;
import com.rensafen.o2o.data.model.OilCardBean;
import com.rensafen.o2o.ui.base.BaseFragment;

public class OilCardVerificationStatusFragment extends BaseFragment {
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    OilCardBean.OilCard oilCard;

    /**
     * Both arguments must be supplied, because onViewCreated parses data and compares type without
     * null checks.
     */
    public static OilCardVerificationStatusFragment newInstance(String data, String type) {
        Bundle args = new Bundle();
        args.putString("data", data);
        args.putString("type", type);
        OilCardVerificationStatusFragment fragment = new OilCardVerificationStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_oil_card_verification_status, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gson turns the "data" JSON into an OilCard, which is then read for the number, the
        // status name and the id passed on tap.
        oilCard = new Gson().fromJson(getArguments().getString("data"), OilCardBean.OilCard.class);

        tv_number.setText(oilCard.getCardNo());
        // Only "1" selects the first title and the ic_zsy logo; any other non-null type gets the
        // second title and ic_zsh. This is the same split OilCardNoCardFragment makes.
        if (getArguments().getString("type").equals("1")) {
            tv_title.setText("中国石油加油卡");
            iv_logo.setImageResource(R.mipmap.ic_zsy);
        } else {
            tv_title.setText("中国石化加油卡");
            iv_logo.setImageResource(R.mipmap.ic_zsh);
        }
        tv_status.setText(oilCard.getStatusName());

        // The tap listener is attached here, not by the binding class, which only fills
        // ll_content.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), OilCardBindDetailsActivity.class);
                // Passes the card's id as the "id" extra, in whatever type getId returns.
                intent.putExtra("id", oilCard.getId());
                startActivity(intent);
            }
        });
    }
}
