/*
 * Builds the pair of intents started when a push notification is tapped: MainActivity in a new
 * task first, then one screen chosen from the push. Push type 1 picks by data type among notice
 * details, a web page, goods details, a goods list and the message list, reading an id or address
 * from the url field. Push type 2 opens SmartVoiceActivity in service or non-service mode, and
 * anything else falls back to the message list.
 */
package com.rensafen.o2o.ui.receiver;

import android.content.Context;
import android.content.Intent;

import com.rensafen.o2o.data.model.PushBean;
import com.rensafen.o2o.ui.module.common.WebViewActivity;
import com.rensafen.o2o.ui.module.home.GoodsDetailsActivity;
import com.rensafen.o2o.ui.module.home.GoodsList2Activity;
import com.rensafen.o2o.ui.module.home.MessageListActivity;
import com.rensafen.o2o.ui.module.home.NoticeDetailsActivity;
import com.rensafen.o2o.ui.module.main.MainActivity;
import com.rensafen.o2o.ui.module.smartvoice.SmartVoiceActivity;

/**
 * @describe 推送穿透，接受消息处理
 */

public class PushIntentBuilder {

    public static Intent[] buildIntents(Context context, PushBean pushBean) {
        // Always two entries: index 0 is the main screen and index 1 the target, which
        // JPushReceiver starts in that order.
        Intent[] intents = new Intent[2];
        Intent mainIntent = new Intent();
        mainIntent.setClass(context, MainActivity.class);
        // A new task is needed because a broadcast receiver context is not an activity.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intents[0] = mainIntent;

        if (pushBean.getPushType() == 1) {
            switch (pushBean.getDataType()) {
                case 1: {
                    Intent noticeIntent = new Intent();
                    // For data types 1, 3 and 4 the url field carries a decimal id, so "42"
                    // becomes the int extra 42; a non-numeric value makes parseInt throw
                    // NumberFormatException, and no intents are returned.
                    noticeIntent.putExtra("id", Integer.parseInt(pushBean.getUrl()));
                    noticeIntent.putExtra("title", pushBean.getTitle());
                    noticeIntent.setClass(context, NoticeDetailsActivity.class);
                    intents[1] = noticeIntent;
                    break;
                }
                case 2: {
                    Intent webIntent = new Intent();
                    webIntent.setClass(context, WebViewActivity.class);
                    webIntent.putExtra("browser_title", pushBean.getTitle());
                    // Here the url is passed through unchanged as the page address.
                    webIntent.putExtra("browser_url", pushBean.getUrl());
                    intents[1] = webIntent;
                    break;
                }
                case 3: {
                    Intent goodsIntent = new Intent();
                    goodsIntent.putExtra("id", Integer.parseInt(pushBean.getUrl()));
                    goodsIntent.setClass(context, GoodsDetailsActivity.class);
                    intents[1] = goodsIntent;
                    break;
                }
                case 4: {
                    Intent goodsListIntent = new Intent();
                    goodsListIntent.putExtra("cid", Integer.parseInt(pushBean.getUrl()));
                    goodsListIntent.setClass(context, GoodsList2Activity.class);
                    intents[1] = goodsListIntent;
                    break;
                }
                // Data type 100 selects the message list explicitly, the same screen used as the
                // fallback below.
                case 100: {
                    Intent messageIntent = new Intent();
                    messageIntent.setClass(context, MessageListActivity.class);
                    intents[1] = messageIntent;
                    break;
                }
            }
        } else if (pushBean.getPushType() == 2) {
            Intent voiceIntent = new Intent();
            voiceIntent.setClass(context, SmartVoiceActivity.class);
            // True only for service type 1, the same test JPushReceiver uses to choose the page
            // mode and the storage key.
            voiceIntent.putExtra("type_voice_service", pushBean.getServiceType() == 1);
            intents[1] = voiceIntent;
        }
        // Unknown push or data types open the message list.
        if (intents[1] == null) {
            Intent messageIntent = new Intent();
            messageIntent.setClass(context, MessageListActivity.class);
            intents[1] = messageIntent;
        }

        return intents;
    }

}
