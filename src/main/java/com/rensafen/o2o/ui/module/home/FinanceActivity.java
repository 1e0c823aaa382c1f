/*
 * Hosts MainFinanceFragment in R.id.frame while hiding the toolbar inherited from BaseActivity.
 */
package com.rensafen.o2o.ui.module.home;

import android.os.Bundle;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ActivityStack;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.finance.MainFinanceFragment;

/**
 * 金融首页：承载 MainFinanceFragment，标题栏由该页的 toolbar 提供
 */
public class FinanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        mToolbar.setVisibility(View.GONE);
        setTitle("业主借款");
        // Only on a fresh start: after recreation the FragmentManager restores the fragment
        // itself, and adding again would stack a second MainFinanceFragment in the same container.
        if (savedInstanceState == null) {
            ActivityStack.addFragment(getSupportFragmentManager(), new MainFinanceFragment(), R.id.frame);
        }
    }
}
