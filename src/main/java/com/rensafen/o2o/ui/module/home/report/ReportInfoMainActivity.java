/*
 * Entry screen for reporting issues. It offers an indoor entry and a public-area entry, both open
 * ReportActivity, and only the report type extra tells them apart.
 */
package com.rensafen.o2o.ui.module.home.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;

/**
 * 报事报修入口：户内报事、公区报事，各自打开 ReportActivity（report_type）
 */
public class ReportInfoMainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_info_main);
        setMidTitle("报事报修");
        findViewById(R.id.tv_report_indoor).setOnClickListener(this);
        findViewById(R.id.tv_report_public).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), ReportActivity.class);
        // Any view other than the indoor entry counts as public area, so this relies on only these
        // two views being registered.
        intent.putExtra(ReportActivity.RERPORT_TYPE, v.getId() == R.id.tv_report_indoor ? "户内" : "公区");
        startActivity(intent);
    }
}
