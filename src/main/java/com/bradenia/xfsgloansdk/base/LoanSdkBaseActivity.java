/*
 * Base activity that wraps each subclass layout in a shared root holding a toolbar, a title view
 * and a content frame. onCreate inflates that root, installs it through the superclass
 * setContentView, turns on the toolbar's back arrow and adds the activity to the static
 * ActivityStack list, which onDestroy removes it from. The overridden setContentView methods then
 * put a subclass layout into the content frame, so subclasses must call them after super.onCreate.
 * One loading dialog, created on first use, is reused by showLoading and hideLoading.
 */
package com.bradenia.xfsgloansdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradenia.xfsgloansdk.R;
import com.bradenia.xfsgloansdk.utils.ActivityStack;
import com.bradenia.xfsgloansdk.utils.LoadingDialog;

import java.util.ArrayList;

/**
 * sdk内的所有Activity的基类，Activity可继承该类
 * 不支持返回按钮的Activity请不要按照继承本类
 * 需要有Toolbar对于需要定制样式的，请直接继承AppCompatActivity，自行处理Toolbar
 */

public abstract class LoanSdkBaseActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog; //进度框
    protected LinearLayout rootView; //activity_loansdk_rootview
    protected Toolbar toolbar;
    protected FrameLayout contentLayout; //实际内容框
    protected TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //调用父类的方法，使用一个布局R.layout.activity_loansdk_rootview
        rootView = (LinearLayout) View.inflate(getActivityContext(),
                R.layout.activity_loansdk_rootview, null);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.content);
        titleView = (TextView) rootView.findViewById(R.id.middle_title);

        // Calls the superclass version directly, because this class's own setContentView would try
        // to add the root into contentLayout, which lives inside it.
        super.setContentView(rootView);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //显示返回
        }

        // The first activity created makes the list, and every later activity adds itself to that
        // same list.
        if (ActivityStack.activities == null) {
            ActivityStack.activities = new ArrayList<>();
        }
        ActivityStack.activities.add(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // against the content frame.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // contentLayout is null until onCreate has run, so calling this earlier throws
        // NullPointerException.
        contentLayout.addView(view); //内容都写在该FrameLayout里
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //点击返回按钮时，关闭该Activity
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's back arrow closes the activity, and the call still passes on to the
            // superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(String title) {
        // Clears the toolbar's built-in title so the text shows only in titleView.
        setTitle("");
        titleView.setText(title);
    }

    protected String getTitleText() {
        return titleView.getText().toString().trim();
    }

    /**
     * 显示进度框
     *
     * @return
     */
    public Dialog showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivityContext());
            // Not cancelable, so the back key leaves it open and only hideLoading closes it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 隐藏进度框
     */
    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this exact instance, so each activity drops only its own entry.
        if (ActivityStack.activities != null) {
            ActivityStack.activities.remove(this);
        }
    }

    /**
     * 获取Activity的Context
     *
     * @return
     */
    public Context getActivityContext() {
        return this;
    }

    /**
     * 根据资源ID获取View
     *
     * @param id
     * @return
     */
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong type parameter fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) super.findViewById(id);
    }
}
