/*
 * Hosts the four main tab fragments under a tab indicator whose middle slot is an open-door
 * button. onCreate runs the startup work: it requests permissions, wires the tabs, fetches and
 * caches a launch banner URL, checks for updates and, when the door feature is open, starts the
 * MQTT door client. Indicator slots 0, 1, 3 and 4 map to fragment indices 0 to 3, and slot 2 is
 * kept for the button. Network calls run on the io scheduler, deliver on the main thread and are
 * each passed to addSubscription. Door-client pushes become EventBus posts or a call screen, and
 * other screens switch tabs by posting MessageEventMainSwitchTab, which needs the EventBus
 * registration made in onCreate and removed in onDestroy.
 */
package com.rensafen.o2o.ui.module.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.AppInfoUtils;
import com.rensafen.o2o.common.util.FunctionStateChecker;
import com.rensafen.o2o.common.util.ResourceUtils;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.data.model.FunctionStateBean;
import com.rensafen.o2o.data.model.IndexBean;
import com.rensafen.o2o.data.model.MessageEventMainSwitchTab;
import com.rensafen.o2o.data.model.UpdateBean;
import com.rensafen.o2o.data.model.UpdateTempBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.rensafen.o2o.ui.module.door.OpenDoor2Activity;
import com.rensafen.o2o.ui.module.door.XiaowoUtils;
import com.rensafen.o2o.ui.module.door.beans.EventBusBean;
import com.rensafen.o2o.ui.module.door.open.PhoneActivity;
import com.rensafen.o2o.ui.module.home.V2HomeFragment;
import com.rensafen.o2o.ui.module.login.LoginActivity;
import com.rensafen.o2o.ui.module.my.MyHouseActivity;
import com.rensafen.o2o.ui.module.serve.V2ServiceFragment;
import com.rensafen.o2o.ui.module.smartvoice.SmartHomeActivity;
import com.rensafen.o2o.ui.widget.TabIndicator;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlMqttListener;
import com.fenlanor.mclient.client.ZghlStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

//首页
public class MainActivity extends BaseActivity {

    /**
     * Filled by MainActivity_ViewBinding from R.id.indicator; its slot 2 is the open-door button,
     * so slot numbers and fragment indices differ above 2.
     */
    @BindView(R.id.indicator)
    TabIndicator mIndicator;
    /**
     * Centre button; showSmartVoice switches its text between door mode and 音服, and its background
     * blinks while autoTwinkle runs.
     */
    @BindView(R.id.btn_openDoor)
    Button btn_openDoor;

    /**
     * Filled once by initView in layout order fragment0 to fragment3; every index used by
     * showFragment, callService and setServiceFragmentCommunity refers to this order.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * When true, the centre button only shows a "not open" toast instead of running the door flow.
     */
    private boolean mIsSupportSmartVoice = false;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long time;
    /**
     * Checked by each blink tick; while true, every tick advances the blink.
     */
    private boolean isGoNext = true;
    private ScheduledExecutorService mSchedule;
    /**
     * The two images the centre button alternates between while blinking: odd tick counts use
     * mResPressId and even ones use mResId.
     */
    private int mResPressId = R.mipmap.ic_tab_center_selected;
    private int mResId = R.mipmap.ic_tab_center;
    /**
     * Blink tick counter, incremented on the scheduler thread and sent as the message code.
     */
    private int mCount = 0;
    /**
     * Created on the main thread with no explicit Looper, so messages from the blink scheduler are
     * handled on the main thread, where the button may be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The parity of the tick picks the image: ticks 1, 2, 3, 4 give pressed, normal,
            // pressed, normal, so the image flips every 200 ms.
            if (msg.what % 2 == 1) {
                btn_openDoor.setBackground(ResourceUtils.getResources().getDrawable(mResPressId));
            } else {
                btn_openDoor.setBackground(ResourceUtils.getResources().getDrawable(mResId));
            }
        }
    };

    /**
     * Last skins passed to changeTabSkins, kept even when the indicator was not yet bound.
     */
    private List<IndexBean.Skins> mTabSkins;
    /**
     * Latest update info; onResume reads it again to re-prompt a forced update.
     */
    private UpdateBean mUpdateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must happen before any MessageEventMainSwitchTab post meant for this screen; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        initPermissions();//权限管理
        initView();
        initEvent();
        loadLoaderImage();
        checkUpadte();
        fullScreen(true);

        // The door client is started only when the cached function state has the door feature
        // open; otherwise the button refreshes that state on demand.
        if (!AppConstants.functionState.CLOSE_XIAOWO) {
            initOpenDoor();
        }
    }

    /**
     * Asks the server for the newest release and shows an update dialog when its version is a
     * higher integer than the installed versionCode. For example, server "42" against installed 41
     * prompts, and server "42" against installed 42 does not.
     */
    private void checkUpadte() {
        Subscription subscription = ApiFactory.getPrimaryApi().checkUpdate()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<UpdateTempBean>())
                .subscribe(new HttpSubscriber<HttpResult<UpdateTempBean>>() {
                    @Override
                    public void onResponse(HttpResult<UpdateTempBean> response) {
                        if (response.getCode() == 0) {
                            mUpdateBean = response.getData().appupdate;
                            if (mUpdateBean != null && !TextUtils.isEmpty(mUpdateBean.version)) {
                                // Reset so that onResume does not re-prompt until the user taps
                                // Update in this dialog.
                                mUpdateBean.isClick = false;
                                try {
                                    // A non-numeric version throws here and is caught below, so no
                                    // dialog appears.
                                    int version = Integer.valueOf(mUpdateBean.version);
                                    if (AppInfoUtils.getVersionCode(MainActivity.this) < version) {
                                        // Type 3 means forced: the dialog gets no Cancel button
                                        // and cannot be dismissed with back or an outside touch.
                                        showUpdateDialog(mUpdateBean.type != 3, mUpdateBean.downloadUrl, mUpdateBean.remark);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Failures are ignored, and the screen works without an update check.
                    @Override
                    public void onError(String message) {

                    }
                });
        addSubscription(subscription);
    }

    /**
     * Delegates with an empty remark, which makes the dialog fall back to the default question
     * text.
     */
    private void showUpdateDialog(boolean isOptional, final String downloadUrl) {
        showUpdateDialog(isOptional, downloadUrl, "");
    }

    /**
     * isOptional controls the title, whether the dialog can be cancelled and whether it has a
     * Cancel button; the Update button opens downloadUrl with a VIEW intent.
     */
    private void showUpdateDialog(boolean isOptional, final String downloadUrl, String remark) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(isOptional ? "提示更新" : "强制更新")
                .setMessage(TextUtils.isEmpty(remark) ? "是否更新到最新版本" : remark)
                .setCancelable(isOptional)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records that the user left to download, so onResume re-shows a forced
                        // update if the installed version still differs.
                        mUpdateBean.isClick = true;
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(downloadUrl));
                        startActivity(intent);
                    }
                });

        if (isOptional) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    /**
     * Requests all listed permissions at once; the single result is false when any one is refused,
     * which only produces a toast and does not block the screen.
     */
    public void initPermissions() {
        //使用RxPermission
        RxPermissions
                .getInstance(getActivity())
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.WRITE_CALL_LOG,
                        Manifest.permission.USE_SIP,
                        Manifest.permission.PROCESS_OUTGOING_CALLS,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (!granted) {
                            ToastUtils.showToast(getContext(), "开启权限后才能正常使用该APP");
                        }
                    }
                });
    }

    /**
     * Takes the four fragments declared in activity_main; this must run before any tab switch,
     * because showFragment ignores indices beyond the list size.
     */
    public void initView() {
        mFragments.add(getSupportFragmentManager().findFragmentById(R.id.fragment0));
        mFragments.add(getSupportFragmentManager().findFragmentById(R.id.fragment1));
        mFragments.add(getSupportFragmentManager().findFragmentById(R.id.fragment2));
        mFragments.add(getSupportFragmentManager().findFragmentById(R.id.fragment3));
    }

    public void initEvent() {
        mIndicator.setOnIndicateListener(new TabIndicator.OnIndicateListener() {
            @Override
            public void onIndicate(int which) {
                // Slot 2 is the open-door button, which has its own click handler, so the fragment
                // does not change.
                if (which == 2) {
                    //开门按钮
                    return;
                }
                // Slots above the button shift down by one: slot 3 shows fragment 2 and slot 4
                // shows fragment 3.
                displayFragment(which > 2 ? which - 1 : which);
            }
        });
        // Starts on the first tab, with the indicator and the fragment set together so they match.
        mIndicator.setIndicator(0);
        showFragment(0);

        btn_openDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smart-voice mode overrides the door flow entirely.
                if (mIsSupportSmartVoice) {
                    ToastUtils.showToast(MainActivity.this, "该功能暂未开放");
                } else {
                    if (UserAccount.isLogin()) {
                        // A cached "closed" state is fetched again from the server before
                        // deciding, since the feature may have opened since startup.
                        if (AppConstants.functionState.CLOSE_XIAOWO) {
                            showDialog();
                            FunctionStateChecker.checkFunctionState(getContext(), new FunctionStateChecker.FunctionStateCallback() {
                                @Override
                                public void success(FunctionStateBean data) {
                                    hideDialog();
                                    // Stores the fresh state globally, so later clicks take the
                                    // direct branch if it is now open.
                                    AppConstants.functionState = data;
                                    //判断是否开放开门功能
                                    if (AppConstants.functionState.CLOSE_XIAOWO) {
                                        // When the feature is still closed, a missing community id
                                        // (cid 0) sends the user to set up a house; otherwise a
                                        // placeholder screen opens.
                                        if (UserAccount.getUserInfo().getUser().getCid() == 0) {
                                            startActivity(MyHouseActivity.class);
                                        } else {
                                            startActivity(DevelopingActivity.class);
                                        }
                                    } else {
                                        // The feature is now open: the door client must log in
                                        // with the user's mobile before OpenDoor2Activity starts,
                                        // and a failed login only shows a toast.
                                        ZghlMClient.getInstance().login(UserAccount.getUserInfo().getUser().getMobile(), new ZghlStateListener() {
                                            @Override
                                            public void onSuccess(int code, String result) {
                                                startActivity(OpenDoor2Activity.class);
                                            }

                                            @Override
                                            public void onError(int code, String result) {
                                                ToastUtils.showToast(getContext(), "手机开门数据连接失败");
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void fail(String msg) {
                                    hideDialog();
                                    // Any failure to fetch the state falls back to the placeholder
                                    // screen.
                                    startActivity(DevelopingActivity.class);
                                }
                            });
                        } else {
                            startActivity(OpenDoor2Activity.class);
                        }
                    } else {
                        startActivity(LoginActivity.class);
                    }
                }
            }
        });
    }

    //判断音服状态
    private void jumpSmartVoice() {
        // Queries the smart-voice status. Code 0 opens SmartHomeActivity, 1 asks the user to pick
        // a community from the returned list, and 2 shows the fixed community and address; any
        // other code only closes the loading dialog.
        showDialog();
        Map<String, String> params = CommonParams.buildCommonParams();
        Subscription subscription = ApiFactory.getPrimaryApi().smartVoiceStatus(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> response) {
                        hideDialog();
                        if (response.getCode() == 0) {
                            startActivity(SmartHomeActivity.class);
                        } else if (response.getCode() == 1) {
                            // The communitys array is serialized again and parsed with Gson into
                            // beans for the spinner.
                            List<IndexBean.CommunitysBean> communitysList = new Gson().fromJson(response.getData().get("communitys").getAsJsonArray().toString(),
                                    new TypeToken<List<IndexBean.CommunitysBean>>() {
                                    }.getType());
                            showInfoModifyDialog(communitysList);
                        } else if (response.getCode() == 2) {
                            showInfoModifyDialog(response.getData().get("community").getAsString(), response.getData().get("address").getAsString());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        hideDialog();
                        ToastUtils.showToast(MainActivity.this, message);
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Switches the centre button between smart-voice mode and door mode; the flag is stored even
     * when the button is not yet bound, and the click handler reads it later.
     */
    public void showSmartVoice(boolean isSmartVoice) {
        mIsSupportSmartVoice = isSmartVoice;
        if (btn_openDoor != null) {
            if (mIsSupportSmartVoice) {
                btn_openDoor.setText("音服");
            } else {
                btn_openDoor.setText(ResourceUtils.getString(R.string.mobile_open_the_door));
            }
        }
    }

    /**
     * List mode: there is no fixed community or address, the spinner is filled from datas and the
     * address stays editable.
     */
    private void showInfoModifyDialog(List<IndexBean.CommunitysBean> datas) {
        showInfoModifyDialog(null, null, datas);
    }

    /**
     * Fixed mode: both values come from the server and are shown read-only, and datas stays null.
     */
    private void showInfoModifyDialog(String community, String address) {
        showInfoModifyDialog(community, address, null);
    }

    private void showInfoModifyDialog(String community, String address, final List<IndexBean.CommunitysBean> datas) {
        //创建并显示Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(true);
        final View mView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_smart_info_modify, null);

        final EditText etName = (EditText) mView.findViewById(R.id.smart_info_modify_name);
        final EditText etAddress = (EditText) mView.findViewById(R.id.smart_info_modify_address);
        final Spinner spCommunity = (Spinner) mView.findViewById(R.id.smart_info_modify_spinner);
        // If either value is missing, list mode is chosen, which needs a non-null datas; an empty
        // list leaves the spinner with nothing selected.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(community)) {
            String[] mItems = new String[datas.size()];
            for (int i = 0; i < datas.size(); i++)
                mItems[i] = datas.get(i).getName();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.zhb_inflate_spinner_item, mItems);
            adapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
            spCommunity.setAdapter(adapter);
        } else {
            if (!TextUtils.isEmpty(address)) {
                etAddress.setText(address);
                etAddress.setEnabled(false);
            }
            if (!TextUtils.isEmpty(community)) {
                String[] mItems = new String[1];
                mItems[0] = community;
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.zhb_inflate_spinner_item, mItems);
                adapter.setDropDownViewResource(R.layout.zhb_inflate_spinner_item);
                spCommunity.setAdapter(adapter);
                spCommunity.setEnabled(false);
            }
        }

        // The listener is null here so the real handler can be attached after show(); a listener
        // set through getButton does not dismiss the dialog on its own, so it stays open until the
        // server accepts.
        builder.setView(mView).setPositiveButton("确认提交", null);

        final AlertDialog dialog = builder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ResourceUtils.getResources().getColor(R.color.colorPrimaryDark));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                Map<String, String> params = CommonParams.buildCommonParams();
                // An enabled address field means list mode, so the chosen community id and the
                // typed address are sent; in fixed mode only the name is submitted.
                if (etAddress.isEnabled()) {
                    // With no selection (position -1, for example from an empty community list),
                    // the submit stops without sending a request.
                    if (spCommunity.getSelectedItemPosition() < 0) {
                        hideDialog();
                        return;
                    }
                    params.put("cellId", "" + datas.get(spCommunity.getSelectedItemPosition()).getId());
                    params.put("address", etAddress.getText().toString().trim());
                }
                params.put("name", etName.getText().toString().trim());
                Subscription subscription = ApiFactory.getPrimaryApi().updateSmartInfo(params)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new HttpResultFunc<JsonObject>())
                        .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                            @Override
                            public void onResponse(HttpResult<JsonObject> response) {
                                hideDialog();
                                // Only code 0 closes the form and opens SmartHomeActivity; any
                                // other code shows the server message and leaves the form open for
                                // correction.
                                if (response.getCode() == 0) {
                                    dialog.dismiss();
                                    startActivity(SmartHomeActivity.class);
                                } else {
                                    ToastUtils.showToast(MainActivity.this, response.getMsg());
                                }
                            }

                            @Override
                            public void onError(String message) {
                                hideDialog();
                                ToastUtils.showToast(MainActivity.this, message);
                            }
                        });

                addSubscription(subscription);
            }
        });
    }

    /**
     * Hides every fragment, then shows fragment n in one transaction, and ignores an out-of-range
     * n; n is a fragment index, not an indicator slot.
     */
    private void showFragment(int n) {
        if (n < 0 || n >= mFragments.size()) return;
        //未显示的隐藏
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        for (int i = 0; i < mFragments.size(); i++) {
            transaction.hide(mFragments.get(i));
        }

        transaction.show(mFragments.get(n));
        // Allowing state loss lets the switch run after onSaveInstanceState, for example from an
        // EventBus event, without an IllegalStateException; the cost is that the change may not be
        // restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same steps as showFragment; the indicator listener uses it with an index it has already
     * mapped.
     */
    private void displayFragment(int n) {
        if (n < 0 || n >= mFragments.size()) return;
        //未显示的隐藏
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        for (int i = 0; i < mFragments.size(); i++) {
            transaction.hide(mFragments.get(i));
        }

        transaction.show(mFragments.get(n));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fetches the launch banner URL and stores it in SpUtils under LOADER_IMAGE_KEY for a later
     * start; on failure the stored value is left unchanged.
     */
    private void loadLoaderImage() {
        Map<String, String> params = CommonParams.buildCommonParams();
        Subscription subscription = ApiFactory.getPrimaryApi().getStartBanner(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<JsonObject>())
                .subscribe(new HttpSubscriber<HttpResult<JsonObject>>() {
                    @Override
                    public void onResponse(HttpResult<JsonObject> response) {
                        if (response.getCode() == 0) {
                            String bannerUrl = response.getData().get("banner").getAsString();
                            SpUtils.putString(AppConstants.LOADER_IMAGE_KEY, bannerUrl);
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                });

        addSubscription(subscription);
    }

    /**
     * Starts a new single-thread scheduler that sends the next tick count to mHandler after 200
     * ms, and again 200 ms after each tick, until pauseTwinkle stops it.
     */
    public void autoTwinkle() {
        mSchedule = Executors.newSingleThreadScheduledExecutor();
        mSchedule.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (isGoNext) {
                    mHandler.sendEmptyMessage(++mCount);
                }
            }
        }, 200, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Stops blinking and clears the scheduler so a second call does nothing, then restores the
     * button's normal selector background.
     */
    public void pauseTwinkle() {
        if (mSchedule != null) {
            mSchedule.shutdownNow();
            mSchedule = null;
            btn_openDoor.setBackground(ResourceUtils.getResources().getDrawable(R.drawable.selector_home_center_bg));
        }
    }

    /**
     * Attaches the push listener below to the door client, then starts its service.
     */
    private void initOpenDoor() {
        ZghlMClient.getInstance().setMqttListener(listener);
        ZghlMClient.startService();
    }

    /**
     * MQTT推送监听
     */
    private ZghlMqttListener listener = new ZghlMqttListener() {
        @Override
        public void onReceiveMessage(String tag, String data) {
            // Dispatches by tag: door-open success and hang-up become EventBusBean posts with
            // codes 20001 and 20002 carrying the raw data, callUp opens the call screen, and fresh
            // and unknown tags are ignored.
            switch (tag) {
                case "openDoorSuccess": //开门成功
                    EventBus.getDefault().post(new EventBusBean<String>(0, 20001, data));
                    break;
                case "callUp": //呼叫，打开通话页面
                    Intent openPhone = new Intent(MainActivity.this, PhoneActivity.class);
                    openPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(openPhone);
                    break;
                case "hangUp": //挂断
                    EventBus.getDefault().post(new EventBusBean<String>(0, 20002, data));
                    break;
                case "fresh":
                    break;
                case "need_relogin": //需要重新登录
                    // Only a logged-in user is reconnected: the door SDK is initialised again,
                    // then the client logs in again with the user's mobile; both results are
                    // ignored.
                    if (UserAccount.isLogin()) { //登录状态 进行重连
                        XiaowoUtils.init(getContext(), new XiaowoUtils.Callback() {
                            @Override
                            public void onSuccess(int code, String msg) {
                                ZghlMClient.getInstance().login(UserAccount.getUserInfo().getUser().getMobile(),new ZghlStateListener() {
                                    @Override
                                    public void onSuccess(int code, String result) {
                                    }

                                    @Override
                                    public void onError(int code, String result) {
                                    }
                                });
                            }

                            @Override
                            public void onFail(int code, String msg) {
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }

        // Connection changes are not acted on.
        @Override
        public void onConnectionStateChange(boolean isConnected, String cause) {

        }
    };

    //切换tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MessageEventMainSwitchTab messageEventMainSwitchTab) {
        // The event value is a fragment index from 0 to 3; showFragment ignores values outside
        // that range, but the indicator still moves.
        showFragment(messageEventMainSwitchTab.getMsg());
        // Maps the fragment index to an indicator slot, skipping the open-door slot 2: fragments 0
        // and 1 keep their slot, fragments 2 and 3 move up by one.
        int msg = messageEventMainSwitchTab.getMsg();
        mIndicator.setIndicator(msg >= 2 ? msg + 1 : msg);
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // Exiting needs two presses within 2000 ms. A press at 10000 after one at 9000 exits,
        // while a press at 12000 shows the toast again and restarts the window.
        if (curTime - time > 2000) {
            ToastUtils.showToast(MainActivity.this, "再按一次返回键退出！");
            time = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so EventBus no longer holds or calls this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the blink scheduler whenever the screen leaves the foreground.
        pauseTwinkle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-prompts only a forced update (type 3) that the user already tapped, and only while
        // the server version string differs from the installed versionCode, for example after
        // returning from the browser without installing.
        if (mUpdateBean != null && mUpdateBean.type == 3 && mUpdateBean.isClick && !TextUtils.equals(mUpdateBean.version, "" + AppInfoUtils.getVersionCode(MainActivity.this))) {
            showUpdateDialog(mUpdateBean.type != 3, mUpdateBean.downloadUrl, mUpdateBean.remark);
        }
    }

    /**
     * Applies the tab skins to the indicator if it is bound and keeps them in mTabSkins either
     * way.
     */
    public void changeTabSkins(List<IndexBean.Skins> skinses) {
        if(mIndicator!=null)
        {mIndicator.setSkins(skinses);}

        mTabSkins = skinses;
    }

    /**
     * Passes the community held statically by V2HomeFragment to the fragment at index 1, only when
     * that slot holds a V2ServiceFragment.
     */
    public void setServiceFragmentCommunity() {
        // The home tab calls this from its cached data while activity_main is still inflating,
        // before initView has filled mFragments.
        if (mFragments.size() > 1 && mFragments.get(1) instanceof V2ServiceFragment) {
            ((V2ServiceFragment) mFragments.get(1)).setCommunity(V2HomeFragment.mCommunity);
        }
    }

    /**
     * Forwards to the home fragment's callMobile; initView must have filled the list first, since
     * index 0 is read without a size check.
     */
    public void callService() {
        if (mFragments.get(0) instanceof V2HomeFragment) {
            ((V2HomeFragment) mFragments.get(0)).callMobile();
        }
    }

    /**
     * pos is an indicator slot and is converted to a fragment index: slots above 2 shift down by
     * one, so slot 4 shows fragment 3.
     */
    public void showTab(int pos) {
        mIndicator.setIndicator(pos);
        showFragment(pos > 2 ? pos - 1 : pos);
    }
}
