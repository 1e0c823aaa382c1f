/*
 * Shows one bound fuel card. newInstance stores a JSON string in the arguments, and onViewCreated
 * parses it with Gson into an OilCardBean. It puts the card number in tv_number and loads the
 * driving license image URL into iv_papers, showing the logo drawable while loading or on error.
 */
package com.rensafen.o2o.ui.module.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.data.model.OilCardBindDetailsBean;
import com.rensafen.o2o.ui.base.BaseFragment;

public class OilCardBindDetails1Fragment extends BaseFragment {
    @BindView(R.id.iv_papers)
    ImageView iv_papers;
    @BindView(R.id.tv_number)
    TextView tv_number;

    OilCardBindDetailsBean.OilCardBean oilCard;

    public static OilCardBindDetails1Fragment newInstance(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        OilCardBindDetails1Fragment fragment = new OilCardBindDetails1Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Gson gson = new Gson();
        // The argument must be JSON for an OilCardBean; for a null string Gson returns null, and
        // the next line would throw.
        oilCard = gson.fromJson(getArguments().getString("data"), OilCardBindDetailsBean.OilCardBean.class);
        tv_number.setText(oilCard.getCardNo());
        Picasso.get().load(oilCard.getDrivingLicenseImg())
                .placeholder(R.drawable.ic_logo_2)
                .error(R.drawable.ic_logo_2)
                .into(iv_papers);
    }

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_oil_card_bind_details1, null);
    }
}
