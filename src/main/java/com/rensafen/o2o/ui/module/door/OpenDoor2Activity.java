/*
 * Shows the user's door keys and opens a door when a key is tapped, but only after the real-name
 * check passes. Until that check answers, the layout is drawn from the client's cached state; then
 * main data is refreshed and either up to three unexpired keys or a no-keys panel is shown. A tap
 * asks the client to open by the key's guid, starts a rotate animation and a six-second timer, and
 * waits for event 20001 with a matching guid. If the timer runs out first, a failure dialog shows
 * the door password. The other buttons lead to applying for a key, the full key list, visitor
 * passcodes and open records, the last two after a room is chosen.
 */
package com.rensafen.o2o.ui.module.door;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.rensafen.o2o.R;
import com.rensafen.o2o.common.util.RealNameChecker;
import com.rensafen.o2o.common.util.ToastUtils;
import com.rensafen.o2o.ui.base.BaseActivity;
import com.fenlanor.mclient.client.beans.AllRooms;
import com.rensafen.o2o.ui.module.door.beans.EventBusBean;
import com.rensafen.o2o.ui.module.door.beans.KeyInfo;
import com.rensafen.o2o.ui.module.door.open.AllKeys2Activity;
import com.rensafen.o2o.ui.module.door.open.DoorRecordActivity;
import com.rensafen.o2o.ui.module.door.open.VisitorPassCodeActivity;
import com.rensafen.o2o.ui.module.door.utils.VibratorUtil;
import com.rensafen.o2o.ui.module.my.ScanQrCodeActivity;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;
import com.fenlanor.mclient.client.beans.HttpDataType;
import com.fenlanor.mclient.client.beans.RoomInfo;
import com.fenlanor.mclient.client.utils.LogUtil;
import com.fenlanor.mclient.client.utils.NetDataFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 门禁
 */
public class OpenDoor2Activity extends BaseActivity {
    /**
     * Intent extra for the page title; a missing or empty value falls back to the default title in
     * onCreate.
     */
    public static final String TITLE = "title";
    /**
     * Image of the slot whose open is in progress; stopAnim clears its animation when the attempt
     * succeeds or times out.
     */
    protected ImageView mImgKey;
    private AlertDialog alertDialog;
    /**
     * Key of the current open attempt, set on each tap; event 20001 compares its guid and the
     * timer reads its open flag.
     */
    private KeyInfo mKey;
    /**
     * Replaced on every accepted tap; isOpening blocks new taps until stopAnim runs, so only one
     * countdown is active at a time.
     */
    private CountDownTimer timer;
    /**
     * Only stopAnim clears this, and it is reached either from a matching success event or from
     * the timer's onFinish, so each accepted tap is released one way or the other.
     */
    private boolean isOpening = false;//防止连点
    /**
     * Unexpired keys only; null when the client returned no keys at all, and then every key slot
     * is hidden.
     */
    private List<KeyInfo> mKeys;//普通钥匙
    /**
     * Built on first use and then reused, so the password it shows is the one read when it was
     * first built.
     */
    private AlertDialog alertPwdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs here on cached client data, so the page has content before the real-name
        // check and the refresh finish.
        setContentView(R.layout.activity_open_door2);
        String title = getIntent().getStringExtra(TITLE);
        setMidTitle(TextUtils.isEmpty(title) ? "手机开门" : title);
        initView();
        checkUserIsAuth();
    }

    /**
     * On failure the activity closes; on success data is loaded behind a loading dialog and
     * permissions are requested.
     */
    private void checkUserIsAuth() {
        RealNameChecker.checkRealName(this, new RealNameChecker.RealNameCallback() {

            @Override
            public void onSuccess() {
                getXWData(true, true);
                reqPermissions();
            }

            @Override
            public void onFail(String message) {
                finish();
            }
        });
    }

    /**
     * 申请权限
     */
    private void reqPermissions() {
        // RxPermissions emits one combined result, true only when every listed permission is
        // granted, so a single denial triggers the toast.
        RxPermissions.getInstance(getActivity()).request(
                //手机状态
                Manifest.permission.READ_PHONE_STATE,
                //通话
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS,
                //通讯录
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS,
                //录音
                Manifest.permission.RECORD_AUDIO,
                //相机
                Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtils.showToast(getContext(), "开启权限后才能正常使用该功能");
                        }
                    }
                });
    }

    /**
     * 刷新数据
     */
    private void getXWData(boolean needShowDacaDialog, final boolean isNeesHideDialog) {
        // The first flag only decides whether a loading dialog is shown. The second decides
        // whether it is hidden and permissions are requested again on success. The real-name check
        // calls this with both flags true, and event 10002 calls it with both false for a silent
        // refresh.
        if (needShowDacaDialog) {
            showDialog();
        }
        ZghlMClient.getInstance().freshMainData(new ZghlStateListener() {
            @Override
            public void onSuccess(int status, String message) {
                if (isNeesHideDialog) {
                    hideDialog();
                    reqPermissions();
                }
                // Rebuilds the panels and key slots from the data just refreshed.
                initView();
            }

            @Override
            public void onError(int status, String message) {
                if (isNeesHideDialog) {
                    hideDialog();
                }
                ToastUtils.showToast(OpenDoor2Activity.this, message);
                // On error the view is still rebuilt and the message toasted, then the activity
                // closes.
                initView();
                finish();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Keys are read only when a default room exists; otherwise mKeys keeps whatever value it
        // had before.
        if (!ZghlMClient.getInstance().hasDefRoom()) {
            findViewById(R.id.container_keys).setVisibility(View.GONE);
            findViewById(R.id.container_no_keys).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.container_keys).setVisibility(View.VISIBLE);
            findViewById(R.id.container_no_keys).setVisibility(View.GONE);
            initKeys();
        }
    }

    /**
     * 初始化钥匙
     */
    private void initKeys() {
        // The client hands back the keys as a raw string, which is parsed into a KeyInfo list
        // below.
        String keys = ZghlMClient.getInstance().getKeys();
        LogUtil.e("keys1", keys);
        ArrayList<KeyInfo> keyInfos = NetDataFormat.getDataByT(new HttpDataType<ArrayList<KeyInfo>>() {
        }, keys);
        mKeys = new ArrayList<>();
        if (keyInfos != null && keyInfos.size() > 0) {
            for (int i = 0; i < keyInfos.size(); i++) {
                // Any is_expired value other than 1 counts as usable, e.g. flags [0, 1, 0] keep
                // two keys.
                if (keyInfos.get(i).getIs_expired() != 1) {
                    mKeys.add(keyInfos.get(i));
                }
            }
        } else {
            // If the client returns keys but all are expired, mKeys ends up as an empty list
            // rather than null; both cases leave every slot hidden.
            mKeys = null;
        }
        // Only the first three keys get slots; with 5 keys, slots 1 to 3 show keys 0 to 2 and the
        // rest are reached through All Keys. Slots without a key are hidden again on every refresh.
        findViewById(R.id.door_key1).setVisibility(View.GONE);
        findViewById(R.id.door_key2).setVisibility(View.GONE);
        findViewById(R.id.door_key3).setVisibility(View.GONE);
        // The three branches fill exactly as many slots as there are keys, and the last one covers
        // every count from three upward.
        if (mKeys != null && mKeys.size() > 0) {
            if (mKeys.size() == 1) {
                findViewById(R.id.door_key1).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.door_key1_name)).setText(mKeys.get(0).getGate_name());
                ((TextView) findViewById(R.id.door_key1_comm)).setText(mKeys.get(0).getProject_name());
            } else if (mKeys.size() == 2) {
                findViewById(R.id.door_key1).setVisibility(View.VISIBLE);
                findViewById(R.id.door_key2).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.door_key1_name)).setText(mKeys.get(0).getGate_name());
                ((TextView) findViewById(R.id.door_key1_comm)).setText(mKeys.get(0).getProject_name());
                ((TextView) findViewById(R.id.door_key2_name)).setText(mKeys.get(1).getGate_name());
                ((TextView) findViewById(R.id.door_key2_comm)).setText(mKeys.get(1).getProject_name());
            } else {
                findViewById(R.id.door_key1).setVisibility(View.VISIBLE);
                findViewById(R.id.door_key2).setVisibility(View.VISIBLE);
                findViewById(R.id.door_key3).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.door_key1_name)).setText(mKeys.get(0).getGate_name());
                ((TextView) findViewById(R.id.door_key1_comm)).setText(mKeys.get(0).getProject_name());
                ((TextView) findViewById(R.id.door_key2_name)).setText(mKeys.get(1).getGate_name());
                ((TextView) findViewById(R.id.door_key2_comm)).setText(mKeys.get(1).getProject_name());
                ((TextView) findViewById(R.id.door_key3_name)).setText(mKeys.get(2).getGate_name());
                ((TextView) findViewById(R.id.door_key3_comm)).setText(mKeys.get(2).getProject_name());
            }
        }
    }

    /**
     * Binds these view ids to OnClick; the binding class attaches listeners to the same eight
     * views.
     */
    @OnClick({
            R.id.btn_apply_key, R.id.door_pwd_visit, R.id.door_all_keys,
            R.id.door_key1_img, R.id.door_key3_img, R.id.door_key2_img, R.id.door_open_record, R.id.door_pwd_open
    })
    protected void OnClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_apply_key://申请钥匙
                startActivity(ApplyKeyActivity.class);
                break;
            case R.id.door_all_keys://查看全部钥匙
                Intent intent = new Intent(getActivity(), AllKeys2Activity.class);
                // Passes the filtered list, which may be null, to the full key list under the
                // extra "nomalkeys".
                intent.putExtra("nomalkeys", (Serializable) mKeys);
                startActivity(intent);
                break;
            case R.id.door_key1_img:
                // A tap while an attempt is in progress is ignored, so the door and the timer are
                // not driven twice.
                if (isOpening) {
                    return;
                }
                isOpening = true;
                // Slot n maps to list index n-1, and initKeys makes a slot visible only when that
                // index exists.
                mKey = mKeys.get(0);
                mImgKey = (ImageView) findViewById(R.id.door_key1_img);
                ZghlMClient.getInstance().openDoor(mKey.getGuid());
                // Gives the door six seconds to report success through event 20001 before the
                // failure dialog appears.
                startTime(6);
                startShakeByPropertyAnim(v);
                break;
            case R.id.door_key2_img:
                if (isOpening) {
                    return;
                }
                isOpening = true;
                mKey = mKeys.get(1);
                mImgKey = (ImageView) findViewById(R.id.door_key2_img);
                ZghlMClient.getInstance().openDoor(mKey.getGuid());
                startTime(6);
                startShakeByPropertyAnim(v);
                break;
            case R.id.door_key3_img:
                if (isOpening) {
                    return;
                }
                isOpening = true;
                mKey = mKeys.get(2);
                mImgKey = (ImageView) findViewById(R.id.door_key3_img);
                ZghlMClient.getInstance().openDoor(mKey.getGuid());
                startTime(6);
                startShakeByPropertyAnim(v);
                break;
            case R.id.door_tab2://扫码开门
                RxPermissions.getInstance(getActivity())
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (!aBoolean) {
                                    ToastUtils.showToast(getContext(), "没有相机权限,无法启动扫描");
                                } else {
                                    startActivity(new Intent(OpenDoor2Activity.this, ScanQrCodeActivity.class).putExtra("open_door", true));
                                }
                            }
                        });
                break;
            case R.id.door_pwd_visit://访客密码
                getRoomVisitPwd();
                break;
            case R.id.door_pwd_open://密码开门
                showPwdDialog();
                break;
            case R.id.door_open_record://开门记录
                // Same room lookup as the visitor password, but the chosen room opens the open
                // record page instead.
                getRoomVisitPwd(true);
                break;
        }
    }


    /**
     * Default entry for the visitor passcode page.
     */
    private void getRoomVisitPwd() {
        getRoomVisitPwd(false);
    }

    /**
     * 获取访问密码
     * isRecord 是否是开门记录 默认false  true:进入开门记录页
     */
    private void getRoomVisitPwd(final boolean isRecord) {
        // The loading dialog stays up until the room list answers; both callbacks hide it.
        showDialog();
        ZghlMClient.getInstance().getRooms(new ZghlStateListener() {
            @Override
            public void onSuccess(int status, String message) {
                hideDialog();
                final AllRooms data = NetDataFormat.getDataByT(new HttpDataType<AllRooms>() {
                },
                        message);
                // A missing or empty room list is sent to this listener's own onError with status
                // -1, which hides the dialog and toasts the message.
                if (data == null || data.getData() == null || data.getData().size() == 0) {
                    onError(-1, "该用户没有房间数据");
                    return;
                }
                final List<RoomInfo> dataInfo = data.getData();
                final List<RoomInfo> datas=new ArrayList<>();
                for (int i = 0; i <dataInfo.size(); i++) {
                    // Only rooms with is_expired exactly 0 are kept, stricter than the key filter;
                    // flags [0, 2, 1] keep one room.
                    if (dataInfo.get(i).getIs_expired()==0){
                        datas.add(dataInfo.get(i));
                    }
                }
                //只有一个房间 直接进入访客页面
                if (datas != null && datas.size() > 1) {
                    String[] items = new String[datas.size()];
                    for (int i = 0; i < datas.size(); i++) {
                        items[i] = datas.get(i).getProject_name() + datas.get(i).getBuilding_name() + datas.get(i).getRoom_name();
                    }
                    //2.弹出Dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("请选择房间");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (isRecord) {
                                Intent intent = new Intent(OpenDoor2Activity.this, DoorRecordActivity.class);
                                // The record page receives only the room uid, while the passcode
                                // page also gets the chosen label as house_name.
                                intent.putExtra("house_id", datas.get(which).uid);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(OpenDoor2Activity.this, VisitorPassCodeActivity.class);
                                intent.putExtra("house_id", datas.get(which).uid);
                                intent.putExtra("house_name", items[which]);
                                startActivity(intent);
                            }
                        }
                    });
                    builder.show();
                } else {
                    // With zero or one room no chooser is shown; when every room is expired, datas
                    // is empty and the page starts without the house extras.
                    Intent intent = new Intent(OpenDoor2Activity.this, isRecord ? DoorRecordActivity.class : VisitorPassCodeActivity.class);
                    if (datas.size() == 1) {
                        intent.putExtra("house_id", datas.get(0).uid);
                        intent.putExtra("house_name", datas.get(0).getProject_name() + datas.get(0).getBuilding_name() + datas.get(0).getRoom_name());
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int status, String message) {
                hideDialog();
                ToastUtils.showToast(getContext(), message);
            }
        });
    }

    @Override
    public boolean hasEventBus() {
        // Returns true; the subscriber method below is annotated to receive EventBusBean messages
        // on the main thread.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusBean msg) {
        // Code 10002 refreshes all data silently, 10006 refreshes only the keys, and 20001 carries
        // the guid of an opened door.
        switch (msg.getCode()) {
            case 10002:
                getXWData(false, false);
                break;
            case 10006:
                getNormalKeys();
                break;
            case 20001:
                // The payload for 20001 must be a String, or this cast throws.
                String key_gate = (String) msg.getData();
                // mKey is null until a key has been tapped. A guid that does not match is ignored
                // and the timer keeps running.
                if (mKey != null && TextUtils.equals(key_gate, mKey.getGuid())) {
                    mKey.setOpen(true);
                    stopAnim(mImgKey, true);
                }
                break;
        }
    }

    /**
     * Reloads only the key list and redraws the slots on success; on error nothing changes and the
     * old slots stay as they were.
     */
    public void getNormalKeys() {
        ZghlMClient.getInstance().refreshNormalKeys(new ZghlStateListener() {
            @Override
            public void onSuccess(int status, String message) {
                //使用成功钥匙的数据
                initKeys();
            }

            @Override
            public void onError(int status, String message) {
            }
        });
    }

    /**
     * @param seconds 启动成功之后，扫描定时器倒计时时间秒
     */
    private void startTime(int seconds) {
        // Resets the flag first, so a success from an earlier attempt on the same key is not
        // counted again.
        mKey.setOpen(false);
        // Runs for seconds*1000 ms, checking once a second: with 6 that is 6000 ms. A success seen
        // on any tick cancels the timer, so onFinish and the failure dialog never run.
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mKey.isOpen() && this != null) {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                // Shows failure only if no matching success arrived before the last moment.
                if (!mKey.isOpen()) {
                    stopAnim(mImgKey, false);
                }
            }
        };
        timer.start();
    }

    /**
     * 动画效果
     */
    private void startShakeByPropertyAnim(View view) {
        if (view == null) {
            return;
        }
        //2.设置动画
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        view.startAnimation(animation);
    }

    private void stopAnim(View mKeyIv, boolean is_open) {
        // The tap guard is released first, even when the view is null and nothing else is done.
        isOpening = false;
        if (mKeyIv == null) {
            return;
        }
        if (is_open) {
            VibratorUtil.vibrate(this, 200);
            ToastUtils.showToast(this, "开门成功");
        } else {
            // The failure dialog is skipped while the activity is finishing, so none is shown on a
            // closing window.
            if (!isFinishing()) {
                showOpenFailDialog();
            }
        }
        // Stops the rotation whatever the outcome.
        mKeyIv.clearAnimation();
    }

    /**
     * 开门失败弹框
     */
    public void showOpenFailDialog() {
        // Empty strings pick the default title and the default password hint.
        showOpenFailDialog("", "");
    }

    /**
     * 开门失败弹框
     */
    public void showOpenFailDialog(String openFail, String open_fail_content) {
        // The dialog is built once and then only shown again, so its title, text and password come
        // from the first call; arguments given on later calls have no effect.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String doorPassword = ZghlMClient.getInstance().getDoorPassword();
            // With no custom content the message is a hint line followed by the password;
            // otherwise the custom content is followed directly by the password with no separator.
            String open_fail_content_edit = TextUtils.isEmpty(open_fail_content) ? "请尝试密码开门\n" + doorPassword : open_fail_content + doorPassword;
            builder.setTitle(TextUtils.isEmpty(openFail) ? "开门失败" : openFail)
                    .setMessage(open_fail_content_edit);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        } else if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }


    /**
     * 密码开门弹框
     */
    public void showPwdDialog() {
        // Same build-once pattern as the failure dialog: the password shown is read only when the
        // dialog is first built.
        if (alertPwdDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_pwd_open_door, null);
            String doorPassword = ZghlMClient.getInstance().getDoorPassword();
            ((TextView) inflate.findViewById(R.id.pwd)).setText(doorPassword);
            builder.setView(inflate);
            alertPwdDialog = builder.create();
            alertPwdDialog.show();
        } else if (!alertPwdDialog.isShowing()) {
            alertPwdDialog.show();
        }
    }

}
