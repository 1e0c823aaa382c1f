/*
 * Launch screen that decides where the app goes next and starts background work for a logged-in
 * user. On a first run it waits two seconds and opens NewFeatureActivity. Otherwise it requests a
 * start banner, shows it if one comes back, and opens MainActivity after a further two-second
 * timer; tapping a loaded banner that has a link opens MainActivity with WebViewActivity on top
 * instead. The subscription field and mIsClickBanner are shared by the timer and the banner click
 * so that only one of them navigates. For logged-in users it also uploads the push token once a
 * day, binds push tags, checks function state and logs in through ZghlMClient.
 */
package com.rensafen.o2o.ui.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.AppInfoUtils;
import com.rensafen.o2o.common.util.FunctionStateChecker;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.PushAndRingtoneUtil;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.common.WebViewActivity;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述 初始化界面，启动APP先进入此界面
 */
public class StartPageActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView image; // 广告

    /**
     * Set on the first banner tap. After that the pending timer in noBannerJump does nothing and
     * further taps are ignored, so the next screen opens only once.
     */
    private boolean mIsClickBanner = false;
    /**
     * Holds the timer started by noBannerJump, not the banner request, which initEvent keeps in a
     * local variable of the same name. onBackPressed and both navigation paths cancel the timer
     * through this field.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);//去除window背景图片
        setContentView(R.layout.activity_start_page);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        initView();
        // initEvent starts navigation whether or not the user is logged in; the block below only
        // adds work for logged-in users.
        initEvent();

        //老用户上传手机Token
        if (UserAccount.isLogin()) {
            // upTokenDate sends at most once per calendar day, keyed by the stored month-day
            // string.
            upTokenDate();
            PushAndRingtoneUtil.bindPushTags();
            //登录状态下检测功能状态
            FunctionStateChecker.checkFunctionState(getContext(), new FunctionStateChecker.FunctionStateCallback() {
                @Override
                public void success(FunctionStateBean bean) {
                    // The fetched state is stored globally before asynXiaowo reads its
                    // CLOSE_XIAOWO flag. On failure a fresh FunctionStateBean is used instead.
                    AppConstants.functionState = bean;
                    asynXiaowo();
                }

                @Override
                public void fail(String msg) {
                    AppConstants.functionState = new FunctionStateBean();
                    asynXiaowo();
                }
            });
            // This call does not wait for the check. asynXiaowo runs now with whatever
            // functionState already holds, and runs again from the callback.
            asynXiaowo();
        }
    }

    /**
     * 异步登录小蜗光子锁
     */
    private void asynXiaowo() {
        // Logs in with the stored user's mobile number. Both listener methods are empty, so
        // success or failure changes nothing here.
        if (!AppConstants.functionState.CLOSE_XIAOWO) {
            String phone = UserAccount.getUserInfo().getUser().getMobile();
            ZghlMClient.getInstance().login(phone, new ZghlStateListener() {
                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onSuccess(int code, String message) {
                }
            });
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        // Lets the content extend under the transparent status bar set in setStatusBar.
        mRootView.setFitsSystemWindows(false);
    }

    public void initEvent() {
        // A missing value counts as a first run. The key includes the app suffix, and
        // NewFeatureLastPageFragment sets it to false.
        boolean isFirstRun = SpUtils.getBoolean(AppConstants.FIRST_RUN_KEY
                + AppInfoUtils.getAppSuffix(this), true);
        if (isFirstRun) {//第一次运行
            // First runs skip the banner request entirely.
            noBannerJump(isFirstRun);
            return;
        }
        // Marks the start of the banner request, so the code below can measure how fast the server
        // replied.
        final long startTime = System.currentTimeMillis();

        Map<String, String> mBaseParams = CommonParams.buildCommonParams();
        Subscription subscription = ApiFactory.createApi().getStartBanner(mBaseParams)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> produce) {
                        // Only code 0 counts as a usable reply. Any other code, like an error,
                        // falls back to the plain two-second jump.
                        if (produce.getCode() == 0) {
                            // A missing banner or url field leaves the value empty. An empty image
                            // means no ad; an empty url means the ad is not clickable.
                            String image = "";
                            String url = "";
                            if (produce.getData().has("banner")) {
                                image = produce.getData().get("banner").getAsString();
                            }
                            if (produce.getData().has("url")) {
                                url = produce.getData().get("url").getAsString();
                            }
                            // The whole data object is cached under LOADER_IMAGE_KEY, even when it
                            // has no banner.
                            SpUtils.putString(AppConstants.LOADER_IMAGE_KEY, produce.getData().toString());
                            if (TextUtils.isEmpty(image)) {
                                //server不返回数据
                                noBannerJump(isFirstRun);
                            } else {
                                if (System.currentTimeMillis() - startTime < 1000) {//网络继续完成时间小于1s
                                    //时间小于1s,继续在闪图界面显示剩余的秒数
                                    final String finalImage = image;
                                    final String finalUrl = url;
                                    // A fast reply waits another 2 s before the image starts
                                    // loading. For example, a reply after 300 ms starts loading at
                                    // about 2.3 s, while a reply after 1.5 s starts loading at
                                    // once.
                                    Observable.timer(2, TimeUnit.SECONDS)
                                            .subscribeOn(Schedulers.io())
                                            .unsubscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                                        @Override
                                        public void call(Long along) {
                                            bannerJump(isFirstRun, finalImage, finalUrl);
                                        }
                                    });
                                } else {
                                    bannerJump(isFirstRun, image, url);
                                }
                            }
                        } else {
                            noBannerJump(isFirstRun);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // A network or parsing error still moves on after two seconds, so a failed
                        // request does not hold up the launch.
                        noBannerJump(isFirstRun);
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Loads the banner through Picasso. Whether loading succeeds or fails, it ends in
     * noBannerJump, so the banner stays up for that timer's two seconds before the next screen
     * opens.
     */
    private void bannerJump(final boolean isFirstRun, String imageUrl, final String clickUrl) {
        // When the reply arrives after the views are gone, nothing is loaded and no timer is
        // started.
        if (image == null) { //界面已销毁
            return;
        }
        Picasso.get().load(imageUrl).into(image, new Callback() {
            @Override
            public void onSuccess() {
                // The click handler is set only after the image has loaded, and only when there is
                // a link.
                if(!TextUtils.isEmpty(clickUrl)) {
                    image.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (!mIsClickBanner) {
                                mIsClickBanner = true;
                                // Both activities start as one stack: MainActivity underneath and
                                // WebViewActivity on top with the link in browser_url. Pressing
                                // back from the page lands in MainActivity.
                                Intent[] intents = new Intent[2];
                                Intent intent1 = new Intent(StartPageActivity.this, MainActivity.class);
                                Intent intent2 = new Intent(StartPageActivity.this, WebViewActivity.class)
                                        .putExtra("browser_url", clickUrl);
                                intents[0] = intent1;
                                intents[1] = intent2;
                                startActivities(intents);

                                StartPageActivity.this.getActivity().finish();
                                // Cancels the pending noBannerJump timer. That timer was set up in
                                // this same onSuccess callback before any tap could happen, so the
                                // field is already set here.
                                subscription.unsubscribe();

                            }
                        }
                    });
                }
                noBannerJump(isFirstRun);
            }

            @Override
            public void onError(Exception e) {
                noBannerJump(isFirstRun);
            }
        });
    }

    /**
     * Waits two seconds, then opens NewFeatureActivity on a first run and MainActivity otherwise,
     * unless a banner tap has already navigated. No observeOn is applied, so call runs on RxJava's
     * default timer scheduler.
     */
    private void noBannerJump(final boolean isFirstRun) {
        // 广告展示2s
        subscription = Observable.timer(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long delay) {
                        // Guard shared with the banner click, so only one of the two paths starts
                        // an activity.
                        if (!mIsClickBanner) {
                            Class activityClass;
                            if (isFirstRun) {
                                activityClass = NewFeatureActivity.class;
                            } else {
                                activityClass = MainActivity.class;
                            }
                            Intent intent = new Intent(getContext(), activityClass);
                            startActivity(intent);

                            StartPageActivity.this.getActivity().finish();
                            subscription.unsubscribe();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Cancelling the timer stops a delayed jump from opening the next screen after the user
        // has backed out. The field is null until noBannerJump has run.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onBackPressed();
    }

    //增加 Token每日更新
    private void upTokenDate() {
        // Example: 9 July gives month 6 and day 9, so addDate is "0609". The upload runs only when
        // this differs from the stored string.
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTime));
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month is zero-based; both parts are padded so that no two days share a key.
        String addDate = String.format("%02d%02d", month, day);
        boolean needUp = !(addDate.equals(SpUtils
                .getString(AppConstants.UPTOKEN_DATE_KEY)));
        if (needUp) {
            // The date is saved before the requests go out, so a failed upload is not retried
            // until the next day's key differs.
            SpUtils.putString(AppConstants.UPTOKEN_DATE_KEY, addDate);
            Map<String, String> params = CommonParams.buildCommonParams();

            // Sends two separate calls, updateToken and updateTokenDate, with the same common
            // parameters. Replies are only logged and errors are ignored.
            Subscription subscription = ApiFactory.getPrimaryApi().updateToken(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc())
                    .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                        @Override
                        public void onResponse(HttpResult<JsonObject> result) {
                            LogUtils2.logDebug(result);
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
            addSubscription(subscription);

            Subscription subscription2 = ApiFactory.getPrimaryApi().updateTokenDate(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new HttpResultFunc())
                    .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                        @Override
                        public void onResponse(HttpResult<JsonObject> result) {
                            LogUtils2.logDebug(result);
                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
            addSubscription(subscription2);
        }
    }
}
