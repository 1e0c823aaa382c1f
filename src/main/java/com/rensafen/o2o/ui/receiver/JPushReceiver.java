/*
 * Handles JPush broadcasts by action. A new registration id is logged, a received custom message
 * or notification goes to handlePush, and an opened notification launches the screens built by
 * PushIntentBuilder. Both paths parse the push's extra JSON into a PushBean with Gson. For push
 * type 2, handlePush either appends the message to an open SmartVoiceActivity whose service mode
 * matches, or stores it through savePushMessage in one of two JSON lists held by SpUtils, keyed by
 * whether the service type is 1.
 */
package com.rensafen.o2o.ui.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.ActivityStack;
import com.rensafen.o2o.common.util.LogUtils2;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.model.PushBean;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.module.smartvoice.MsgBean;
import com.rensafen.o2o.ui.module.smartvoice.SmartVoiceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 主要实现收到推送消息,自定义的处理
 */

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from reading extras, parsing JSON or starting activities is caught and
        // discarded, which ends only that broadcast.
        try {
            Bundle bundle = intent.getExtras();
            // The constant is the receiver of equals, so a null action matches no branch.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String id = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtils2.logDebug(id);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                this.handlePush(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                this.handlePush(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // Only a tapped notification opens screens; simply receiving one is handled the
                // same way as a custom message.
                openPushTarget(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 点击推送穿透消息进入相应target
     *
     * @param context 上下文
     * @param string 消息体
     */
    public void openPushTarget(Context context, String string) {
        LogUtils2.logDebug(string);
        Gson gson = new Gson();
        // Gson returns null for a null string, and the null bean then throws inside buildIntents;
        // when called from onReceive, that exception lands in its catch.
        PushBean pushBean = gson.fromJson(string, PushBean.class);
        Intent[] intent = PushIntentBuilder.buildIntents(context, pushBean);
        // The main screen starts first and the target on top of it, so pressing back from the
        // target returns to the main screen.
        context.startActivities(intent);
    }

    /**
     * 推送消息处理
     *
     * @param context 上下文
     * @param string 消息体
     */
    private void handlePush(Context context, String string) {
        Gson gson = new Gson();
        PushBean pushBean = gson.fromJson(string, PushBean.class);
        // Pushes of any other type are ignored here.
        if (pushBean.getPushType() == 2) {//相关智能辅导的推送
            // When logged out, or when SmartVoiceActivity is not on top, the message is stored for
            // later instead of shown.
            if (UserAccount.isLogin()) {
                if (ActivityStack.isTopActivity(SmartVoiceActivity.class)) {//在智能辅导controller中
                    Activity topActivity = ActivityStack.getTopActivity();
                    // The top activity is type-checked before the casts below, so they cannot
                    // fail.
                    if (topActivity != null && topActivity instanceof SmartVoiceActivity) {
                        // True when the push's service type and the open page's service mode
                        // match; a service type of 1 matches a page in service mode.
                        boolean isAccountService = (pushBean.getServiceType()==1 && ((SmartVoiceActivity) topActivity).getIsService())
                                || (pushBean.getServiceType()!=1 && !((SmartVoiceActivity) topActivity).getIsService());
                        // A mismatching push is saved to storage, while a matching one is appended
                        // directly to the open page's talk list.
                        if (!isAccountService) {
                            savePushMessage(pushBean);
                        } else {
                            MsgBean msgInfo = new MsgBean();
                            // Type 1 is the same value savePushMessage stores for pushed messages;
                            // this live copy gets no msgId or isRead.
                            msgInfo.type = 1;
                            msgInfo.content = pushBean.getContent();
                            msgInfo.serverType = pushBean.getShowType();
                            msgInfo.oId = pushBean.getOid();
                            ((SmartVoiceActivity) topActivity).addTalkMsg(msgInfo, false);
                        }
                    }
                } else {//不在，保存
                    savePushMessage(pushBean);
                }
            } else {
                savePushMessage(pushBean);
            }
        }
    }

    /**
     * 保存消息到本地对应的 trade/service 分类中
     */
    public void savePushMessage(PushBean pushInfo) {
        List<MsgBean> answerMsg;
        // The key ends with the boolean's text, so service type 1 reads the list under
        // SMART_VOICE_MSGS_KEY + "true" and every other type the one under + "false"; the same key
        // is written back below.
        String msgsJsonStr = SpUtils.getString(AppConstants.SMART_VOICE_MSGS_KEY + (pushInfo.getServiceType() == 1));
        Gson gson = new Gson();
        // A missing stored value makes Gson return null, which, like an empty list, leads to a
        // fresh list below.
        answerMsg = gson.fromJson(msgsJsonStr, new TypeToken<List<MsgBean>>() {
        }.getType());
        // Ids continue from the last stored message: if it has msgId 7, the new one gets 8; an
        // empty list starts at 1.
        int msgId = 1;
        if (answerMsg != null && answerMsg.size() != 0) {
            MsgBean msgBean = answerMsg.get(answerMsg.size() - 1);
            msgId = msgBean.msgId + 1;
        } else {
            answerMsg = new ArrayList<>();
        }
        MsgBean msgInfo = new MsgBean();
        msgInfo.type = 1;
        msgInfo.content = pushInfo.getContent();
        msgInfo.msgId = msgId;
        msgInfo.serverType = pushInfo.getShowType();
        msgInfo.oId = pushInfo.getOid();
        // Newly stored messages start out unread.
        msgInfo.isRead = false;
        answerMsg.add(msgInfo);
        // The whole list, with the new message appended at its end, replaces the stored JSON.
        SpUtils.putString(AppConstants.SMART_VOICE_MSGS_KEY + (pushInfo.getServiceType() == 1),
                gson.toJson(answerMsg));
    }
}
