/*
 * Supplies a shared shell for activities: onCreate inflates a root layout with a toolbar, a
 * centered title and a content frame, and the setContentView overrides put each subclass layout
 * into that frame and bind it with ButterKnife. Each instance is added to ActivityStack.activities
 * on create and removed on destroy. onDestroy also cancels OkHttp requests tagged with the
 * activity, unbinds views and unsubscribes Rx work collected by addSubscription. Subclasses must
 * call setContentView after super.onCreate, since the content frame is looked up there.
 */
package com.rensafen.o2o.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.ActivityStack;
import com.rensafen.o2o.common.util.KeyboardUtils;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.ui.dialog.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
  protected Toolbar mToolbar;//主要用来设置标题
  protected FrameLayout mContentView;//子Activity中的BaseView将被添加到这个控件中
  protected LinearLayout mRootView;
  private LoadingDialog mDialog;
  private CompositeSubscription mCompositeSubscription;// 控制Rx
  protected TextView mTitleMiddle;
  private Unbinder unbinder;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mRootView = (LinearLayout) View.inflate(getContext(), R.layout.activity_rootview, null);
    mToolbar = (Toolbar) mRootView.findViewById(R.id.toolbar);
    mContentView = (FrameLayout) mRootView.findViewById(R.id.content);
    mTitleMiddle = (TextView) mRootView.findViewById(R.id.middle_title);
    // super is used so the root goes straight to the window; this class's own setContentView(View)
    // would instead add it into mContentView, which lives inside the root itself.
    super.setContentView(mRootView);
    setStatusBar();
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    if (ActivityStack.activities == null)
      ActivityStack.activities = new ArrayList<>();
    ActivityStack.activities.add(this);
    // Registration here and unregistration in onDestroy both ask hasEventBus, so an override must
    // return the same value for the activity's whole lifetime or the two calls go out of step.
    if (hasEventBus())
      EventBus.getDefault().register(this);
  }

  /**
   * 设置 contentView
   */
  @Override
  public void setContentView(int layoutResID) {
    View layoutView = View.inflate(this, layoutResID, null);
    setContentView(layoutView);
    // Binding runs after the inflated layout is attached to the content frame, so ButterKnife can
    // find the subclass views through the activity.
    unbinder = ButterKnife.bind(this);
  }


  /**
   * 设置 contentView
   */
  @Override
  public void setContentView(View view) {
    mContentView.addView(view);
  }

  /**
   * 处理 Toolbar 的返回事件
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) { //toolbar返回
      KeyboardUtils.hideSoftInput(mRootView, getContext());
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * 设置状态栏
   * 如果自定义，请覆写此方法
   */
  protected void setStatusBar() {
    StatusBarUtil.setColor(this, ResourceUtils.getColor(R.color.colorPrimary));
  }

  protected void setMidTitle(String textTitle) {
    // The default toolbar title is blanked so only the centered TextView shows text.
    setTitle("");
    mTitleMiddle.setText(textTitle);
  }

  protected String getMidTitle() {
    return mTitleMiddle.getText().toString().trim();
  }

  public void startActivity(Class clazz) {
    startActivity(new Intent(getContext(), clazz));
  }

  /**
   * One non-cancelable LoadingDialog is created on first use and reused by later calls; hideDialog
   * does nothing if it was never created.
   */
  public Dialog showDialog() {
    if (mDialog == null) {
      mDialog = new LoadingDialog(getContext());
      mDialog.setCancelable(false);
    }
    mDialog.show();
    return mDialog;
  }

  public void hideDialog() {
    if (mDialog != null) {
      mDialog.dismiss();
    }
  }

  /**
   * The composite is made lazily, null subscriptions are skipped, and the argument is returned
   * unchanged so a call can wrap a subscribe expression.
   */
  protected Subscription addSubscription(Subscription subscription) {
    if (mCompositeSubscription == null) {
      mCompositeSubscription = new CompositeSubscription();
    }
    if (subscription != null) {
      mCompositeSubscription.add(subscription);
    }
    return subscription;
  }

  protected void setToolBarBackground(int id) {
    // The argument goes to setBackgroundColor, so it must be a color value, not a resource id.
    mToolbar.setBackgroundColor(id);
  }

  /**
   * 友盟统计手动统计页面
   */
  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    OkHttpUtils.getInstance().cancelTag(this);
    if (unbinder != null) unbinder.unbind();
    if (mCompositeSubscription != null) {
      mCompositeSubscription.unsubscribe();
    }
    if (ActivityStack.activities != null)
      ActivityStack.activities.remove(this);
    if (hasEventBus())
      EventBus.getDefault().unregister(this);
  }


  public boolean hasEventBus() {
    return false;
  }
/**
 * 以下是关于状态栏的设置区域。
 * */


  public void fullScreen(boolean enable) {

    // Below API 19 nothing changes; API 19 and 20 only get a translucent status bar, while API 21
    // and later draw the content under a transparent status bar.
    if (Build.VERSION.SDK_INT >= 19) {

      if (Build.VERSION.SDK_INT >= 21) {
        Window window = getWindow();
        View decorView = window.getDecorView();
        int option;
        // With enable true the layout extends under the status bar and asks for dark status icons;
        // with false it extends under it with a stable layout.
        option = enable ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
      }
      else {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;
        window.setAttributes(winParams);
      }
    }

  }

  public int getStatusBarHeight() {
    int result = 0;
    // Reads the platform's status_bar_height dimen; getIdentifier returns 0 when it is missing,
    // and the method then returns 0.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }


  public boolean setStatusBarText(boolean isDark) {
    // Returns true only on API 23 and later; setSystemUiVisibility replaces every flag, so this
    // also clears flags set by fullScreen, and isDark true asks for dark icons.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (isDark) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
      else {
        getWindow().getDecorView().setSystemUiVisibility(0);
      }
      return true;
    }
    return false;
  }

  public AppCompatActivity getActivity() {
    return this;
  }

  public Context getContext() {
    return this;
  }
}
