/*
 * Shows the empty state for one kind of oil card and opens OilCardAddActivity when the add button
 * is pressed. The card kind travels as the "type" string argument set in newInstance. It is read
 * twice: once to pick the logo, and once to forward it to the add screen.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseFragment;

public class OilCardNoCardFragment extends BaseFragment {
    @BindView(R.id.iv_logo)
    ImageView iv_logo;

    /**
     * Use this factory to create the fragment, because onViewCreated and onClick both read the
     * "type" argument and fail without it.
     */
    public static OilCardNoCardFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        OilCardNoCardFragment fragment = new OilCardNoCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initLayoutView() {
        return View.inflate(getContext(), R.layout.fragment_oil_card_no, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only "1" selects ic_zsy, and any other non-null type gets ic_zsh. A missing type throws
        // NullPointerException here.
        if(getArguments().getString("type").equals("1")) {
            iv_logo.setImageResource(R.mipmap.ic_zsy);
        }else{
            iv_logo.setImageResource(R.mipmap.ic_zsh);
        }

    }

    @OnClick(R.id.btn_add)
    public void onClick(View view){
        Intent intent = new Intent();
        intent.setClass(getContext(), OilCardAddActivity.class);
        // Forwards the same type unchanged, so the add screen knows which card kind it is adding.
        intent.putExtra("type", getArguments().getString("type"));
        startActivity(intent);
    }


}
