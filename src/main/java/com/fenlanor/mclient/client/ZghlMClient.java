/*
 * Public entry point of the SDK: a singleton whose methods hand each request straight to
 * ApiManager, which holds the session, room, key and MQTT state. The static init methods take the
 * application context and set up UtilsLib. They then sign in, either by account and password or by
 * OAuth token with an app secret. Instance methods cover requests that answer through a
 * ZghlStateListener, getters for data ApiManager already holds, and the MQTT listener hooks that
 * DataCallback and MQTTService read through getMqttListener.
 */
package com.fenlanor.mclient.client;

import android.content.Context;

import com.fenlanor.mclient.api.ApiManager;
import com.fenlanor.mclient.client.beans.CallUpInfo;
import com.fenlanor.mclient.client.beans.MQFromPY;
import com.fenlanor.mclient.client.beans.RoomInfo;
import com.fenlanor.mclient.client.beans.SipInfo;
import com.fenlanor.mclient.client.utils.LogUtil;
import com.fenlanor.mclient.client.utils.UtilsLib;

public class ZghlMClient {

    /**
     * Read by initUtils, so setDebug must run before init for UtilsLib to get the flag. LogUtil
     * gets the flag at once.
     */
    private static boolean isDebug = false;

    private ZghlMClient() {
    }

    private static ZghlMClient client = null;

    /**
     * Double-checked creation: only the first caller to find client null inside the lock builds
     * it. The class holds no other per-instance state.
     */
    public static ZghlMClient getInstance() {
        if (client == null) {
            synchronized (ZghlMClient.class) {
                if (client == null) {
                    client = new ZghlMClient();
                }
            }
        }
        return client;
    }


    /**
     * init SDK
     */
    public static void init(Context ctx, String account, String psw, ZghlStateListener listener) {
        // Swapping in the application context means UtilsLib gets the app-wide context, not the
        // Activity or Service passed in.
        ctx = ctx.getApplicationContext();
        initUtils(ctx);
        ApiManager.getInstance().authorize(account, psw, listener);
    }

    public static void init(Context ctx, String account, String psw, String appSecret, ZghlStateListener listener) {
        ctx = ctx.getApplicationContext();
        initUtils(ctx);
        // Unlike the first overload, this one signs in by fetching an OAuth token with the app
        // secret. The literal true is passed along unchanged.
        ApiManager.getInstance().fetchOauthToken(account, psw, appSecret, true, listener);
    }

    public static void initUtils(Context ctx) {
        UtilsLib.init(ctx, isDebug);
    }

    /**
     * 是否开启 log
     */
    public static void setDebug(boolean isDebug) {
        ZghlMClient.isDebug = isDebug;
        LogUtil.setDebug(isDebug);
    }

    /**
     * 若 service 关闭应开启
     * */
    public static void startService(){
        ApiManager.getInstance().connectMqttService();
    }

    /**
     * 获取房产信息
     */
    public void getRooms(ZghlStateListener listener) {
        // This overload needs no id. getRooms(id, listener) below asks ApiManager for a given id.
        ApiManager.getInstance().fetchRooms(listener);
    }

    /**
     * 获取Sip 账号信息
     */
    public SipInfo getSipInfo() {
        return ApiManager.getInstance().getSipInfo();
    }

    /**
     * 获取免费短信
     */
    public void sendFreeSMS(String phone, ZghlStateListener listener) {
        ApiManager.getInstance().sendDefaultRoomSms(phone, listener);
    }

    /**
     * 生成分机密码
     */
    public void getTempPassword(ZghlStateListener listener) {
        ApiManager.getInstance().getDefaultRoomTempPassword(listener);
    }

    /**
     * 获取呼叫信息
     */
    public CallUpInfo getCallUpInfo() {
        return ApiManager.getInstance().getCallUpInfo();
    }

    /**
     * 注销接口
     */
    public void logout() {
        ApiManager.getInstance().logout();
    }

    /**
     * 主动拉取数据
     */
    public void freshMainData(ZghlStateListener listener) {
        ApiManager.getInstance().refreshMainData(listener);
    }

    /**
     * 绑定一下 MQTT 事件
     */
    public void setMqttListener(ZghlMqttListener listener) {
        ApiManager.getInstance().setMqttListener(listener);
    }

    /**
     * 挂断
     */
    public void hangUp(String contactID) {
        // Passes contactID to ApiManager.refuseCall. ZghlPhoneClient.hangUp is the separate
        // SIP-side hang-up.
        ApiManager.getInstance().refuseCall(contactID);
    }

    /**
     * 保存通知栏信息交给SDK
     */
    public void saveCallUpInfoFromPush(String info) {
        // Takes the raw push text and lets ApiManager handle it as MQTT data. saveCallUpInfo below
        // instead takes an already parsed MQFromPY, as MQTTService does.
        ApiManager.getInstance().handleMqttData(info);
    }

    /**
     * 保存通知栏信息交给SDK
     */
    public void saveCallUpInfo(MQFromPY py) {
        ApiManager.getInstance().saveCallUpInfo(py);
    }

    /**
     * 用户登陆
     */
    public void login(String userId, ZghlStateListener listener) {
        ApiManager.getInstance().login(userId, listener);
    }

    /**
     * 是否有默认房产
     */
    public boolean hasDefRoom() {
        return ApiManager.getInstance().hasDefaultRoom();
    }

    /**
     * 设置默认房产
     */
    public void setDefRoom(String uuid, ZghlStateListener listener) {
        ApiManager.getInstance().setDefRoom(uuid, listener);
    }

    /**
     * 获取默认房产信息
     */
    public String getDefRoomInfo() {
        return ApiManager.getInstance().getDefaultRoom();
    }

    /**
     * 获取默认房产名字
     */
    public String getDefRoomName() {
        return ApiManager.getInstance().getDefaultRoomName();
    }

    /**
     * 默认房产是否免打扰
     */
    public String getDefRoomAlarmState() {
        return ApiManager.getInstance().getDefaultRoomDnd();
    }

    /**
     * 更新房产免打扰状态
     */
    public void upDateRoomsAlarmState(String uuid, ZghlStateListener listener) {
        ApiManager.getInstance().updateRoomsAlarmState(uuid, listener);
    }

    /**
     * 保存过呼数据给SDK
     */
    @Deprecated
    public void saveTransferPhone(String phone) {
        ApiManager.getInstance().saveTransferPhone(phone);
    }

    /**
     * 保存默认房产数据给SDK
     */
    @Deprecated
    public void saveDefRoomData(RoomInfo info) {
        ApiManager.getInstance().saveDefaultRoom(info);
    }

    /**
     * 获取过呼
     */
    public String getTransferPhone() {
        return ApiManager.getInstance().getDefaultRoomTransferPhone();
    }

    /**
     * 保存过呼
     */
    public void upDateTransferPhone(String value, ZghlStateListener listener) {
        ApiManager.getInstance().updateDefaultRoomTransferPhone(value, listener);
    }

    /**
     * 获取分机号
     * */
    public String getDoorPassword(){
        // Callers get "" instead of an exception, so an empty result means no code is available.
        try {
            return ApiManager.getInstance().getPhoneSuffixCode();
        } catch (RuntimeException e) { // no phone yet, or no phone code rule (PhoneUtils)
            return "";
        }
    }

    /**
     * 获取当月失效日期
     * */
    public String getDoorPasswordEndDate(){
        return ApiManager.getInstance().getMonthEndTime();
    }

    /**
     * 获取社区
     * */
    public void searchCommunity(String key, int size, ZghlStateListener listener) {
        ApiManager.getInstance().searchCommunity(key, size, listener);
    }

    /**
     * 开门
     * */
    public void openDoor(String id) {
        ApiManager.getInstance().openDoor(id);
    }

    /**
     * 扫描二维码开门
     * */
    public String getScanOpenMsg(String content, ZghlStateListener listener) {
        try {
            // On this path the listener is handed to scanQrCode and the returned text comes from
            // it. Only the failure path calls the listener here.
            return ApiManager.getInstance().scanQrCode(content, listener);
        } catch (RuntimeException e) { // no door QR key (DeviceUtils2.QR_KEY), or not a door code: refused
            if (listener != null) {
                listener.onError(-1, "");
            }
            return "";
        }
    }


    public String getKeys() {
        return ApiManager.getInstance().getNormalKey();
    }

    public void getAllKeys(ZghlStateListener listener){
        ApiManager.getInstance().getAllKeys(listener);
    }

    public void changeNormalKeys(String keyId, String newName, ZghlStateListener listener) {
        ApiManager.getInstance().changeNormalKeys(keyId, newName, listener);
    }

    public void deleteKey(String keyId, ZghlStateListener listener) {
        ApiManager.getInstance().deleteKey(keyId, listener);
    }

    public void refreshNormalKeys(ZghlStateListener listener){
        ApiManager.getInstance().refreshNormalKeys(listener);
    }

    public void remewalKeys(String keyId, String name, String phone,
                            String comment, String roomId, ZghlStateListener listener) {
        ApiManager.getInstance().applyKeysForUser(keyId, name, phone, comment, roomId, listener);
    }

    public void applyKeys(String keyId,
                          String name, String phone, String company,
                          String venue, String comment, ZghlStateListener listener) {
        // A fixed first argument "1" is added. The overload below, with faces, goes to
        // uploadIdCards instead.
        ApiManager.getInstance()
                .applyKeysWithDetails("1", keyId, name, phone, company,
                        venue, comment, listener);
    }

    public void applyKeys(String keyId, String name, String phone, String company, String venue,
                          String comment, String[] faces, ZghlStateListener listener) {
    ApiManager.getInstance()
            .uploadIdCards(keyId, name, phone, company,
                    venue, comment, faces, listener);
    }

    public void sendFreeSMS(String phone, String roomId, ZghlStateListener listener) {
        // The argument order is swapped because ApiManager takes roomId before phone.
        ApiManager.getInstance().sendFreeSms(roomId, phone, listener);
    }

    public void applyKeysRecord(int page, ZghlStateListener listener) {
        ApiManager.getInstance().getApplyKeysRecord(page, listener);
    }

    public void getRooms(String id, ZghlStateListener listener) {
        ApiManager.getInstance().getRooms(id, listener);
    }

    public void getBuildings(String id, ZghlStateListener listener) {
        ApiManager.getInstance().getBuildings(id, listener);
    }

    public void getAreas(int id, ZghlStateListener listener) {
        ApiManager.getInstance().getAreas(id, listener);
    }

    public void getCitys(ZghlStateListener listener) {
        ApiManager.getInstance().getCitys(listener);
    }

    public void getTempPassword(String roomId, ZghlStateListener listener){
        ApiManager.getInstance().getTempPassword(roomId, listener);
    }

    public void upDateTransferPhone(String keyId, String phone, ZghlStateListener listener) {
        // Keyed variant. The two-argument upDateTransferPhone above goes to the default-room
        // method.
        ApiManager.getInstance().updateTransferPhone(keyId, phone, listener);
    }

    public void getOpenDoorRecord(int id, int page, ZghlStateListener listener) {
        ApiManager.getInstance().getOpenDoorRecord(id, page, listener);

    }

    public void getOpenDoorRecord(String guid, int flat, int page, ZghlStateListener listener) {
        // page and flat swap places on the way to ApiManager, which takes page before flat.
        ApiManager.getInstance().getOpenDoorRecord(guid, page, flat, listener);
    }

    @Deprecated
    public void setHasFace(boolean hasFace) {
        ApiManager.getInstance().setHasFace(hasFace);
    }

    public void faceRegister(String url, ZghlStateListener listener) {
        ApiManager.getInstance().uploadFace(url, listener);

    }

    public boolean hasFace() {
        return ApiManager.getInstance().hasFace();

    }

    public boolean isRoomOwenr() {
        return ApiManager.getInstance().isOwner();
    }

    public void getFaceMsg(ZghlStateListener listener) {
        ApiManager.getInstance().getFaceMsg(listener);
    }

    public void deleteFaceMsg(String faceId, ZghlStateListener listener) {
        ApiManager.getInstance().deleteFaceMsg(faceId, listener);
    }

    public void openDoor(String id, ZghlStateListener listener) {
        // Unlike openDoor(id) above, this goes through sendOpenDoor and reports through the
        // listener.
        ApiManager.getInstance().sendOpenDoor(id, listener);
    }

    public ZghlMqttListener getMqttListener() {
        // DataCallback and MQTTService read the app listener through this. It returns what
        // ApiManager holds, as set through setMqttListener.
        return ApiManager.getInstance().getMqttListener();
    }

}
