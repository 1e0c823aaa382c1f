/*
 * Sets up process-wide state at app start: it keeps the application context and a Handler for
 * static access, stores the channel name into AppConstants.EMPTY_VALUE, then runs JPush, Umeng,
 * XiaowoUtils and CCB pay SDK setup on an Rx computation thread. It also counts started activities
 * through lifecycle callbacks and, above API 23, installs a StrictMode VM policy.
 */
package com.rensafen.o2o.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.symetor.sdk.Config;
import com.symetor.sdk.SdkManager;
import com.umeng.analytics.MobclickAgent;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.AppInfoUtils;
import com.rensafen.o2o.ui.module.ccbPay.CCBPayServiceUtil;
import com.rensafen.o2o.ui.module.door.XiaowoUtils;
import com.rensafen.o2o.ui.service.InitializeService;

import org.litepal.LitePalApplication;

import rx.Observable;
import rx.functions.Action0;

public class BaseApplication extends LitePalApplication {

  /**
   * 获取全局上下文，在整个项目的任何地方都能获取到
   */
  @SuppressLint("StaticFieldLeak")  //这里Context使用了ApplicationContext 泄漏无影响
  private static Context sAppContext;

  /**
   * 主线程 handler，可以在任何地方将任务 post 到主线程中执行
   */
  private static Handler sMainHandler;

  public static Context getAppContext() {
    return sAppContext;
  }

  public static Handler getMainHandler() {
    return sMainHandler;
  }


  @Override
  public void onCreate() {
    super.onCreate();
    sAppContext = getApplicationContext();
    // onCreate runs on the main thread, so this Handler is bound to the main looper.
    sMainHandler = new Handler();
    AppConstants.EMPTY_VALUE = AppInfoUtils.getChannelName(sAppContext);
    // An empty Observable only emits completion, and observeOn moves that to a computation thread,
    // so the doOnCompleted block runs once, off the main thread, without delaying onCreate.
    Observable
        .empty()
        .observeOn(rx.schedulers.Schedulers.computation())
        .doOnCompleted(new Action0() {
          @Override
          public void call() {
            InitializeService.start(BaseApplication.this);
            // Debug logging for JPush, Umeng and the CCB SDK all follows AppConstants.isFlagSet.
            JPushInterface.setDebugMode(AppConstants.isFlagSet);
            JPushInterface.init(getApplicationContext());
            MobclickAgent.setDebugMode(AppConstants.isFlagSet);
            MobclickAgent.setScenarioType(sAppContext,
                MobclickAgent.EScenarioType.E_UM_NORMAL);
            boolean closeXiaowo = AppConstants.functionState.CLOSE_XIAOWO;
            XiaowoUtils.init(getAppContext());
            //CCbpay初始化
            boolean isSupportCcbPay = AppConstants.functionState.IS_SUPPORT_CCB_PAY;
            Config.isDebug = AppConstants.isFlagSet;
            SdkManager.getInstance().initialize(BaseApplication.this,
                CCBPayServiceUtil.APP_KEY);
          }
        })
        .subscribe();

// 应用活动个数
    registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

      }

      @Override
      public void onActivityStarted(Activity activity) {
        // activityCount rises in onActivityStarted and falls in onActivityStopped, so it holds the
        // number of started, not yet stopped activities; 0 means none is started.
        activityCount++;

      }

      @Override
      public void onActivityResumed(Activity activity) {

      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {
        activityCount--;
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {

      }
    });

    if (Build.VERSION.SDK_INT > 23) {
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
      builder.detectFileUriExposure();
    }
  }

  /**
   * Static, so it is shared for the whole process; only the lifecycle callbacks change it, and
   * they arrive on the main thread.
   */
  private static int activityCount;
}
