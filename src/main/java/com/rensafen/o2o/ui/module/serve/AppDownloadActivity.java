/*
 * Shows the app download screen under a fixed title and adds a share action to the toolbar.
 * Tapping share passes a fixed title, blurb and page link to ShareUtils.share, while the home
 * button hides the keyboard and closes the screen.
 */
package com.rensafen.o2o.ui.module.serve;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.KeyboardUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.ShareUtils;
import com.rensafen.o2o.ui.base.BaseActivity;

public class AppDownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_download);
        initView();
    }

    private void initView(){
        setMidTitle("APP下载");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the cart action menu and relabels its menu_edit item as the share action,
        // coloured by a span that covers the whole label from 0 to its length.
        getMenuInflater().inflate(R.menu.action_menu_cart, menu);
        MenuItem item = menu.findItem(R.id.menu_edit);
        SpannableString s = new SpannableString("分享");
        s.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_black_3)), 0, s.length(), 0);
        item.setTitle(s);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            KeyboardUtils.hideKeyboard(mRootView,getContext());
            finish();
        } else if (item.getItemId() == R.id.menu_edit) {
            ShareUtils.share(this,"悦邻生活","品味幸福生活的漫漫时光，享受幸福生活的点滴快乐","http://image.app.example/html/h5/appDown.html");
        }
        // Returns true for every item, including ones matched by neither branch, so no selection
        // is passed on to the superclass.
        return true;
    }

}
