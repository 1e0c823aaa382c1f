/*
 * Groups push, alert and image-viewer helpers. bindPushTags and unbindPushTags add or remove the
 * logged-in user's JPush alias and two topic tags. vibrate drives the Vibrator. getRingtonePlayer
 * and releaseRingtonePlayer share one static MediaPlayer for the default notification sound,
 * cached only once prepared. openPhotoView starts PhotoViewActivity with either a URL or raw data.
 */
package com.rensafen.o2o.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.ui.module.common.PhotoViewActivity;

import java.util.HashSet;
import java.util.Set;

public class PushAndRingtoneUtil {

    /**
     * Cached across calls. It is null until a prepared player exists, and null again after
     * release.
     */
    private static MediaPlayer ringtonePlayer;

    /**
     * 极光推送标签
     *
     */
    public static void bindPushTags() {
        if (UserAccount.isLogin()) {
            // Every JPush call in this class passes the same value, 101.
            JPushInterface.setAlias(ResourceUtils.getContext(), 101, UserAccount.getUserInfo().getAlias());
            Set<String> set = new HashSet<>();
            // Because a HashSet is used, two equal topics produce a single tag.
            set.add(UserAccount.getUserInfo().getgTopic());
            set.add(UserAccount.getUserInfo().getTopic());
            JPushInterface.setTags(ResourceUtils.getContext(), 101, set);
        } else {
            LogUtils2.logWarn("CommonUtil----" + ">setJPushTag", "用户没有登录");
        }
    }
    /**
     * 注销之后删除极光推送标签
     */
    public static void unbindPushTags() {
        // The alias is deleted even when no one is logged in. Tags are removed only while user
        // info is still available, so call this before clearing the login.
        JPushInterface.deleteAlias(ResourceUtils.getContext(), 101);
        if (UserAccount.isLogin()) {
            Set<String> set = new HashSet<>();
            set.add(UserAccount.getUserInfo().getgTopic());
            set.add(UserAccount.getUserInfo().getTopic());
            JPushInterface.deleteTags(ResourceUtils.getContext(), 101, set);
        } else {
            LogUtils2.logWarn("CommonUtil----" + ">setJPushTag", "用户没有登录");
        }
    }


    /**
     *   震动
     *
     * @param repeat 是否循环
     */
    public static void vibrate(Activity activity, long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The repeat argument is an index into pattern. A value of 1 repeats from the second
        // element until cancelled, and -1 plays the pattern once.
        vibrator.vibrate(pattern, repeat ? 1 : -1);
    }


    /**
     * 获取通知铃声播放器（只创建一次）
     */
    public static MediaPlayer getRingtonePlayer(Context context) throws Exception {
        // If setDataSource or prepare throws, the exception reaches the caller while the field
        // already holds the new player.
        if (ringtonePlayer == null){
            ringtonePlayer = new MediaPlayer();
            //获取默认的通知铃声的Uri
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtonePlayer.setDataSource(context, uri);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            //通知音量不为0时才准备播放
            if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                //以通知音频流播放
                ringtonePlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                //不循环播放
                ringtonePlayer.setLooping(false);
                //让播放器可以播放
                ringtonePlayer.prepare();
            } else {
                //音量为0时不保留未准备的播放器，音量调高后再获取时重新创建
                MediaPlayer player = ringtonePlayer;
                // With the notification volume at 0, the player is returned unprepared and not
                // cached. The caller owns it, and every such call builds a fresh player.
                ringtonePlayer = null;
                return player;
            }
        }
        return ringtonePlayer;
    }

    /**
     * 销毁ringtonePlayer
     */
    public static void releaseRingtonePlayer() {
        if (ringtonePlayer != null) {
            // Releasing and clearing the field lets the next getRingtonePlayer build a new player.
            ringtonePlayer.release();
        }
        ringtonePlayer = null;
    }

    /**
     * 打开图片查看
     * @param context
     * @param url
     * @param data  url 为空时使用
     */
    public static void openPhotoView(Context context, String url, String data){
        Intent intent = new Intent(context, PhotoViewActivity.class);
        // A non-empty url takes precedence and goes under data_url. Otherwise data goes under
        // data, so the activity receives only one of the two extras.
        if (TextUtils.isEmpty(url)) {
            intent.putExtra("data", data);
        }else{
            intent.putExtra("data_url", url);
        }
        context.startActivity(intent);
    }
    /**
     * 按地址打开图片查看
     * @param context
     * @param url
     */
    public static void openPhotoView(Context context, String url){
        // Delegates with no data, so only the url path is meaningful here.
        openPhotoView(context, url, "");
    }
}
