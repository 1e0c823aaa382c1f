/*
 * Final guide page whose start button marks the guide as seen and moves on to the main screen.
 */
package com.rensafen.o2o.ui.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.AppInfoUtils;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.ui.base.BaseFragment;

/**
 * 欢迎界面最后一页
 */

public class NewFeatureLastPageFragment extends BaseFragment {

    @BindView(R.id.btn_start)
    Button btn_start;

    @Override
    public View initLayoutView() {
        View view = LinearLayout.inflate(getContext(), R.layout.fragment_new_feature_last_page, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Writes false to the same FIRST_RUN_KEY plus app suffix that StartPageActivity
                // reads with a default of true, so later launches skip the guide.
                SpUtils.putBoolean(AppConstants.FIRST_RUN_KEY + AppInfoUtils.getAppSuffix(getContext()), false);
                Intent intent = new Intent();
                intent.setClass(getContext(), MainActivity.class);
                startActivity(intent);
                // Finishing the host activity takes the guide off the back stack, so pressing back
                // from MainActivity does not return here.
                getActivity().finish();
            }
        });
    }
}
