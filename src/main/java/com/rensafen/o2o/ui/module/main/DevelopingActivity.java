/*
 * Shows a placeholder screen whose title comes from the TITLE extra of the launching Intent.
 */
package com.rensafen.o2o.ui.module.main;

import android.os.Bundle;
import android.text.TextUtils;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;

public class DevelopingActivity extends BaseActivity {

  public static final String TITLE = "title";

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_developing);
    String title=getIntent().getStringExtra(TITLE);
    // A null or empty extra falls back to the phone door-opening label "手机开门".
    title=TextUtils.isEmpty(title)?"手机开门":title;
    setMidTitle(title);
    initView();
  }

  private void initView() {
  }
}
