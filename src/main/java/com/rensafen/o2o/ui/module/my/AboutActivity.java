/*
 * Shows the app name followed by the installed package's versionName in tv_version.
 */
package com.rensafen.o2o.ui.module.my;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.rensafen.o2o.R;
import com.rensafen.o2o.ui.base.BaseActivity;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setMidTitle("关于");
        // Starts empty so a failed lookup still yields text: the view then shows the app name
        // followed by a single trailing space.
        String version = "";
        try {
            // Flag 0 requests no extra package data; only versionName is read.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + version);
    }
}
