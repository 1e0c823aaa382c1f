/*
 * Wraps the app's server API, the MQTT call channel and the Qiniu uploads behind one shared
 * instance, and caches what the server returns in the SpUtils key-value store so later calls can
 * read it without a request. Login saves the user, MQTT and SIP details, sets the bearer token on
 * HttpManager and starts the MQTT service. fetchRooms and refreshMainData fill the default-room
 * keys that the getters and the def_room_uid based helpers read, so those helpers only have a
 * value after one of them has succeeded. Multi-step operations run as chained callbacks: fetch an
 * upload token, upload to Qiniu, then post the resulting file name to the server. The OAuth token
 * is kept in the same store and survives logout.
 */
package com.fenlanor.mclient.api;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenlanor.mclient.client.MQTTService;
import com.fenlanor.mclient.client.ZghlMqttListener;
import com.fenlanor.mclient.client.ZghlStateListener;
import com.fenlanor.mclient.client.beans.AllRooms;
import com.fenlanor.mclient.client.beans.CallUpInfo;
import com.fenlanor.mclient.client.beans.FreshMainData;
import com.fenlanor.mclient.client.beans.HttpDataType;
import com.fenlanor.mclient.client.beans.LoginInfo;
import com.fenlanor.mclient.client.beans.MQFromPY;
import com.fenlanor.mclient.client.beans.MqttData;
import com.fenlanor.mclient.client.beans.Oauth;
import com.fenlanor.mclient.client.beans.QiNiuToken;
import com.fenlanor.mclient.client.beans.RoomInfo;
import com.fenlanor.mclient.client.beans.SipInfo;
import com.fenlanor.mclient.client.utils.LogUtil;
import com.fenlanor.mclient.client.utils.NetDataFormat;
import com.fenlanor.mclient.client.utils.UtilsLib;
import com.fenlanor.mclient.http.HttpManager;
import com.fenlanor.mclient.mqtt.MqttManager;
import com.fenlanor.mclient.util.DeviceUtils2;
import com.fenlanor.mclient.util.PhoneUtils;
import com.fenlanor.mclient.util.QiNiuUploader;
import com.fenlanor.mclient.util.SpUtils;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApiManager {

    /**
     * Created lazily by getInstance on first use; every method in the class reaches shared state
     * through this one object or through SpUtils.
     */
    private static ApiManager instance;
    /**
     * Only stored and handed back here, through setMqttListener and getMqttListener; nothing in
     * this class calls it.
     */
    private ZghlMqttListener mqttListener;


    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building an instance.
     */
    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * 处理登录返回数据
     */
    private void handleLoginResult(int got, String result, ZghlStateListener mListener) {
        // connectMqttService returns early unless this flag is true, so it is set before the MQTT
        // service is started below. It is written before the result is parsed, so a parse failure
        // still leaves it true.
        SpUtils.put("sp_islogin", true);
        LoginInfo loginInfo = NetDataFormat.getDataByT(LoginInfo.class, result);
        // A body that NetDataFormat cannot turn into LoginInfo is reported as -1 with "UN_ERROR",
        // and none of the user, MQTT or SIP keys are written.
        if (loginInfo == null) {
            mListener.onError(-1, "UN_ERROR");
            return;
        }
        SpUtils.put("uid", loginInfo.getUser().getUid());
        SpUtils.put("user_phone", loginInfo.getUser().getUser_phone());
        SpUtils.put("user_realname", loginInfo.getUser().getUser_realname());
        SpUtils.put("user_nickname", loginInfo.getUser().getUser_nickname());
        SpUtils.put("login_token", loginInfo.getToken());
        SpUtils.put("mqtt_ip", loginInfo.getMqtt().getIp());
        SpUtils.put("mqtt_port", loginInfo.getMqtt().getPort());
        SpUtils.put("mqtt_username", loginInfo.getMqtt().getUsername());
        SpUtils.put("mqtt_password", loginInfo.getMqtt().getPassword());

        // The whole SIP object is also stored as JSON under sip_sip, so that getSipInfo can
        // rebuild it later; the separate fields are kept for callers that read single values.
        SpUtils.put("sip_sip", JSON.toJSONString(loginInfo.getSip()));
        SpUtils.put("sip_ip", loginInfo.getSip().getIp());
        SpUtils.put("sip_port", loginInfo.getSip().getPort());
        SpUtils.put("sip_password", loginInfo.getSip().getPassword());

        // The token is read back from the store. It gets the "Bearer " prefix only when it is
        // non-empty, so an empty token reaches HttpManager as an empty string rather than as a
        // bare "Bearer ".
        String token = (String) SpUtils.get("login_token", "");
        if (!TextUtils.isEmpty(token)) {
            token = "Bearer " + token;
        }
        HttpManager.getInstance().setLoginToken(token);
        // This runs after sp_islogin has been set, so the guard in connectMqttService passes and
        // the service is started or reconnected.
        connectMqttService();
        // The caller gets the HTTP code and the literal "OK", not the login body; anything it
        // needs from the body has to be read from the store.
        mListener.onSuccess(got, "OK");
    }

    public void setMqttListener(ZghlMqttListener mqttListener) {
        this.mqttListener = mqttListener;
    }

    /**
     * 处理收到的mqtt消息
     *
     * @param msg
     */
    public void handleMqttData(String msg) {
        // The m member is written back to JSON and parsed again to turn it into MQFromPY, whatever
        // type MqttData holds it as. The call info that results overwrites the one saved before,
        // so only the most recent message is kept.
        MqttData mqttData = JSON.parseObject(msg, MqttData.class);
        MQFromPY mqFromPY = JSON.parseObject(JSON.toJSONString(mqttData.getM()), MQFromPY.class);
        getInstance().saveCallUpInfo(mqFromPY);
    }

    /**
     * The parameter value is stored as has_face as given, and hasFace reads it back.
     */
    public void setHasFace(boolean isClear) {
        SpUtils.put("has_face", isClear);
    }

    /**
     * 获取区域
     *
     * @param region_id 城市id
     */
    public void getAreas(int region_id, ZghlStateListener mListener) {
        // The region id goes into the query string as the only parameter; the body is passed to
        // the listener unchanged.
        String url = ApiUrls.projectsUrl + "?region_id=" + region_id;
        HttpManager.getInstance().get("getAreas", url, null, new DataCallback(mListener));
    }

    /**
     * 获取所有城市
     */
    public void getCitys(ZghlStateListener mListener) {
        HttpManager.getInstance().get("getCitys", ApiUrls.regionUrl, null, new DataCallback(mListener));
    }

    public void searchCommunity(final String project_name, int page, ZghlStateListener mListener) {
        // Results come back in pages of 20, and page is passed through to the server as given.
        String url = ApiUrls.projectSearchUrl + "?project_name=" + project_name + "&page=" + page + "&size=20";
        HttpManager.getInstance().get("searchCommunity", url, null, new DataCallback(mListener));
    }

    /**
     * 获取楼栋列表
     *
     * @param project_id 小区id
     */
    public void getBuildings(String project_id, ZghlStateListener mListener) {
        String url = ApiUrls.buildingUrl + "?project_id=" + project_id;
        HttpManager.getInstance().get("getBuildings", url, null, new DataCallback(mListener));
    }

    /**
     * 获取楼栋房间列表
     *
     * @param building_id 楼栋id
     */
    public void getRooms(String building_id, ZghlStateListener mListener) {
        String url = ApiUrls.buildingRoomUrl + "?building_id=" + building_id;
        HttpManager.getInstance().get("getRooms", url, null, new DataCallback(mListener));
    }

    /**
     * 获取当前账号下的门禁列表
     */
    public void getAllKeys(ZghlStateListener mListener) {
        // Returns the raw gate list. refreshNormalKeys and refreshMainData are the calls that
        // cache a gate list locally.
        HttpManager.getInstance().get("getAllKeys", ApiUrls.allGatesUrl, null, new DataCallback(mListener));
    }

    /**
     * 删除门禁记录
     */
    public void deleteKey(final String key, ZghlStateListener mListener) {
        // A PUT to the gate URL with the key as the last path segment; no body parameters are
        // sent.
        HttpManager.getInstance().put("deleteKey", ApiUrls.gateUrl + "/" + key, null, new DataCallback(mListener));
    }

    /**
     * 获取七牛token
     *
     * @param size 获取七牛token的数量
     */
    public void getQiNiuToken(int size, DataCallback mListener) {
        // The count goes out as the query parameter size. uploadIdCards asks for one token per
        // file to upload.
        Map<String, String> map = new HashMap<>();
        map.put("size", size + "");
        HttpManager.getInstance().get("getQiNiuToken", ApiUrls.qiniuTokensUrl, map, mListener);

    }

    /**
     * 上传身份证后申请钥匙
     */
    public void uploadIdCards(String project_id, String building_id, String room_id, String realName, String identity, String remark, final String[] params, final ZghlStateListener mListener) {
        //进行上传七牛
        final Map<String, String> detailParams = new HashMap<>();
        // ID-card applications use record type "1"; applyKeysForUser goes through
        // applyKeysWithDetails with type "2".
        detailParams.put("record_type", "1");
        detailParams.put("record_identity", identity);
        detailParams.put("user_realname", realName);
        detailParams.put("project_id", project_id);
        detailParams.put("building_id", building_id);
        detailParams.put("room_id", room_id);
        detailParams.put("record_remark", remark);

        // A one-element array is used so the anonymous upload callbacks can increment a counter
        // captured from this method. The same counter is shared by every upload in this call.
        final int[] num = {0};
        // One token is requested per file path in params; each token carries the remote file name
        // that its upload will use.
        getQiNiuToken(params.length, new DataCallback(new ZghlStateListener() {


            @Override
            public void onError(int got, String detail) {
                if (mListener != null) {
                    mListener.onError(got, detail);
                }
            }

            @Override
            public void onSuccess(int got, String detail) {

                // The empty anonymous subclass of HttpDataType keeps the generic type
                // List<QiNiuToken> available for parsing.
                final List<QiNiuToken> qiNiuTokens = NetDataFormat.getDataByT(new HttpDataType<List<QiNiuToken>>() {

                }, detail);
                // A missing or empty token list is reported as "DATA_ERROR" with the HTTP code,
                // and nothing is uploaded.
                if (qiNiuTokens == null || qiNiuTokens.size() <= 0) {
                    if (mListener != null) {
                        mListener.onError(got, "DATA_ERROR");
                    }
                    return;
                }

                // Token i is paired with params[i] by index, and the token's file name becomes the
                // remote key of that upload.
                for (int i = 0; i < qiNiuTokens.size(); i++) {
                    QiNiuUploader.getInstance().upload(params[i],
                            qiNiuTokens.get(i).getFileName(),
                            qiNiuTokens.get(i).getToken(), new RequestCallback() {
                                @Override
                                public void onResult(String filename, ResponseInfo iqResp, JSONObject response) {
                                    LogUtil.e("qiniu", " 上传图片到七牛OK " + num[0]);

                                    // Each successful upload raises the counter, and the
                                    // application is posted once it reaches 3. With three paths,
                                    // the callbacks can finish in any order; after the third
                                    // success the file names of tokens 0, 1 and 2 go into the a, b
                                    // and c fields in token order, not in completion order.
                                    if (iqResp.isOK()) {
                                        num[0]++;
                                        if (num[0] >= 3) {
                                            //三张图片全部上传成功后进行离线申请开锁
                                            detailParams.put("record_id_card_a", qiNiuTokens.get(0).getFileName());
                                            detailParams.put("record_id_card_b", qiNiuTokens.get(1).getFileName());
                                            detailParams.put("record_id_card_c", qiNiuTokens.get(2).getFileName());
                                            //申请离线钥匙
                                            applyKeys(detailParams, mListener);
                                        }
                                    } else {
                                        // A failed upload reports the Qiniu status code and
                                        // response text to the caller at once and does not raise
                                        // the counter.
                                        if (mListener != null) {
                                            mListener.onError(iqResp.statusCode, iqResp.toString() + (response != null ? response.toString() : ""));
                                        }
                                    }
                                }
                            });
                }
            }
        }));
    }

    private void applyKeys(Map<String, String> detailParams, ZghlStateListener mListener) {
        // Posts the map as form parameters. Both the ID-card path and the typed application path
        // end here.
        HttpManager.getInstance().post("applyKeys", ApiUrls.applyRoomRecordUrl, detailParams, new DataCallback(mListener));
    }

    /**
     * 以当前用户的真实姓名申请类型为"2"的钥匙
     */
    public void applyKeysForUser(String project_id, String building_id, String room_id, String identity, String remark, final ZghlStateListener mListener) {
        // The real name stored at login is used; before any login it is the empty default.
        String realName = (String) SpUtils.get("user_realname", "");
        getInstance().applyKeysWithDetails("2", project_id, building_id, room_id, realName, identity, remark, mListener);
    }

    /**
     * 申请某一类型钥匙
     */
    public void applyKeysWithDetails(String record_type, String project_id, String building_id, String room_id, String realName, String record_identity, String remark, final ZghlStateListener mListener) {
        // The same fields as uploadIdCards but without the ID-card image names, and with the
        // record type chosen by the caller.
        Map<String, String> detailParams = new HashMap<>();
        detailParams.put("record_type", record_type);
        detailParams.put("record_identity", record_identity);
        detailParams.put("user_realname", realName);
        detailParams.put("project_id",project_id);
        detailParams.put("building_id",building_id);
        detailParams.put("room_id",room_id);
        detailParams.put("record_remark",remark);
        applyKeys( detailParams,  mListener);
    }

    /**
     * 获取申请钥匙（离线）的信息
     *
     * @param page 页码
     */
    public void getApplyKeysRecord(int page, ZghlStateListener mListener) {
        // Application records come back in pages of 10.
        String url = ApiUrls.roomRecordUrl + "?page=" + page + "&size=10";
        HttpManager.getInstance().get("applyKeysRecord", url, null, new DataCallback(mListener));
    }

    /**
     * 获取临时密码
     *
     * @param def_ur_uid 用户房间关系id
     */
    public void getTempPassword(String def_ur_uid, ZghlStateListener mListener) {
        // The relation uid is appended straight onto passwordUrl with no separator added.
        String url = ApiUrls.passwordUrl + def_ur_uid;
        HttpManager.getInstance().get("getTempPassword", url, null, new DataCallback(mListener));
    }

    /**
     * 获取用户和房间的关系
     */
    public void fetchRooms(final ZghlStateListener mListener) {
        // Only the first page of up to 50 room relations is fetched, so a default room beyond that
        // page is never found.
        String url = ApiUrls.roomUrl + "?page=1&size=50";
        HttpManager.getInstance().get("getRooms", url, null, new DataCallback(new ZghlStateListener() {
            @Override
            public void onSuccess(int got, String detail) {
                AllRooms allRooms = NetDataFormat.getDataByT(new HttpDataType<AllRooms>() {
                }, detail);
                // The first room whose default flag is "Y" is saved and the scan stops. If no room
                // is marked, saveDefaultRoom is not called and any previously saved default stays
                // in place. The caller still gets the raw body either way.
                if (allRooms != null && allRooms.getData() != null && allRooms.getData().size() > 0) {
                    int roomCount = allRooms.getData().size();
                    for (int i = 0; i < roomCount; i++) {
                        RoomInfo roomInfo = allRooms.getData().get(i);
                        if ("Y".equals(roomInfo.getUr_default_room())) {
                            saveDefaultRoom(roomInfo);
                            break;
                        }
                    }
                }
                if (mListener != null) {
                    mListener.onSuccess(got, detail);
                }
            }

            @Override
            public void onError(int got, String detail) {
                if (mListener != null) {
                    mListener.onError(got, detail);
                }
            }
        }));
    }

    /**
     * 获取当前呼叫信息
     */
    public CallUpInfo getCallUpInfo() {
        // Rebuilt from the JSON that saveCallUpInfo last wrote for an incoming MQTT message.
        CallUpInfo info = NetDataFormat.getDataByT(CallUpInfo.class, (String) SpUtils.get("mqtt_call_up_info", ""));
        return info;
    }

    /**
     * 刷新门禁数据
     */
    public void refreshNormalKeys(final ZghlStateListener mListener) {
        HttpManager.getInstance().get("refreshNormalKeys", ApiUrls.normalGateUrl, null, new DataCallback(new ZghlStateListener() {

            @Override
            public void onSuccess(int got, String detail) {
                // The raw response body is cached under key_normal, which getNormalKey returns.
                // refreshMainData writes the same key.
                SpUtils.put("key_normal", detail);
                if (mListener != null) {
                    mListener.onSuccess(got, detail);
                }

            }

            @Override
            public void onError(int got, String detail) {
                if (mListener != null) {
                    mListener.onError(got, detail);
                }
            }
        }));
    }

    /**
     * 保存呼叫拨打的信息
     */
    public void saveCallUpInfo(MQFromPY mqFromPY) {
        // The six fields are copied from the MQTT message in this order; the JSON overwrites the
        // previously saved call.
        CallUpInfo info = new CallUpInfo(mqFromPY.getSip(), mqFromPY.getUrl(), mqFromPY.getGuid(), mqFromPY.getMySip(), mqFromPY.getComm(), mqFromPY.getName());
        SpUtils.put("mqtt_call_up_info", JSON.toJSONString(info));
    }

    /**
     * 保存默认房间信息
     */
    public void saveDefaultRoom(RoomInfo roomInfo) {
        // refreshMainData passes the room from the server, which may be null. In that case all six
        // default-room keys are removed, so hasDefaultRoom returns false and the getters fall back
        // to their empty defaults.
        if (roomInfo == null) {
            // 没有默认房间时清除已保存的房间信息
            SpUtils.remove("def_room_uid");
            SpUtils.remove("def_room_dnd");
            SpUtils.remove("def_room_name");
            SpUtils.remove("def_room_transfer_phone");
            SpUtils.remove("def_room");
            SpUtils.remove("def_room_identity");
            return;
        }
        // def_room_uid is the key that the SMS, transfer-phone, temp-password and open-record
        // helpers read for the current default room.
        SpUtils.put("def_room_uid", roomInfo.getUid());
        SpUtils.put("def_room_dnd", roomInfo.getUr_dnd());
        SpUtils.put("def_room_name", roomInfo.getProject_name());
        SpUtils.put("def_room_transfer_phone", roomInfo.getUr_transfer_phone());
        SpUtils.put("def_room", JSON.toJSONString(roomInfo));
        SpUtils.put("def_room_identity", roomInfo.getUr_identity());
    }

    public boolean isOwner() {
        String defRoomRole = (String) SpUtils.get("def_room_identity", "");
        // Only an identity of "1" counts as owner; with no default room saved the empty default
        // gives false.
        return TextUtils.equals(defRoomRole, "1") ? true : false;
    }

    /**
     * 刷新主页数据
     */
    public void refreshMainData(final ZghlStateListener mListener) {
        // A single request refreshes the gate list, the face flag, the default room and the list
        // of all gate ids in one pass.
        HttpManager.getInstance().get("freshMainData", ApiUrls.freshDataUrl, null, new DataCallback(new ZghlStateListener() {

            @Override
            public void onError(int got, String detail) {
                if (mListener != null) {
                    mListener.onError(got, detail);
                }
            }

            @Override
            public void onSuccess(int got, String detail) {
                // Parsed directly with fastjson instead of NetDataFormat, so the whole body is
                // treated as FreshMainData.
                FreshMainData freshMainData = JSON.parseObject(detail, FreshMainData.class);
                if (freshMainData != null) {
                    SpUtils.put("key_normal", JSON.toJSON(freshMainData.getNormal()));
                    // A set_face value of exactly 1 means a face is registered; any other value
                    // stores false.
                    SpUtils.put("has_face", freshMainData.getSet_face() == 1 ? true : false);
                    saveDefaultRoom(freshMainData.getRoom());
                    // Stores the id list that scanQrCode searches to decide whether a scanned gate
                    // can be accepted without a network check.
                    SpUtils.put("acs_id_all", JSON.toJSONString(freshMainData.getAll()));
                    if (mListener != null) {
                        mListener.onSuccess(got, (String) JSON.toJSON(freshMainData.getNormal()));
                    }
                } else {
                    if (mListener != null) {
                        mListener.onError(got, "UN_ERROR");
                    }
                }
            }
        }));
    }


    /**
     * Whatever refreshNormalKeys or refreshMainData last cached; empty before either has run.
     */
    public String getNormalKey() {
        return (String) SpUtils.get("key_normal", "");
    }

    public void setDefRoom(String uid, final ZghlStateListener mListener) {
        String url = ApiUrls.defRoomUrl + uid;
        // Sent as a DELETE to defRoomUrl with the uid appended, with no body parameters.
        HttpManager.getInstance().delete("setDefRoom", url, null, new DataCallback(new ZghlStateListener() {
            @Override
            public void onError(int got, String detail) {
                if (mListener != null) {
                    mListener.onError(got, detail);
                }
            }

            @Override
            public void onSuccess(int got, String detail) {
                // After the server change, rooms are fetched again with no listener so the cached
                // default room is updated. The caller is notified at once, without waiting for
                // that fetch to finish.
                fetchRooms(null);
                if (mListener != null) {
                    mListener.onSuccess(got, detail);
                }
            }
        }));
    }

    /**
     * The full default room as JSON, written by saveDefaultRoom; empty when there is no default
     * room.
     */
    public String getDefaultRoom() {
        return (String) SpUtils.get("def_room", "");
    }

    /**
     * Returns the stored value as a String; saveDefaultRoom writes it from getUr_dnd.
     */
    public String getDefaultRoomDnd() {
        return (String) SpUtils.get("def_room_dnd", "");
    }

    public String getDefaultRoomName() {
        return (String) SpUtils.get("def_room_name", "");
    }

    /**
     * The whole dnds value goes as one form field and is passed through unparsed.
     */
    public void updateRoomsAlarmState(String dnds, final ZghlStateListener mListener) {
        Map<String, String> detailParams = new HashMap<>();
        detailParams.put("dnds", dnds);
        HttpManager.getInstance().post("upDateRoomsAlarmState", ApiUrls.dndUrl, detailParams, new DataCallback(mListener));
    }

    /**
     * Takes the stored phone number from index 7 to the end and appends the code PhoneUtils
     * derives from the full number; an 11-digit number gives its last four digits followed by that
     * code. The stored number must be at least 7 characters long, otherwise substring throws, and
     * that includes the empty default before login.
     */
    public String getPhoneSuffixCode() {
        String phoneNumber = (String) SpUtils.get("user_phone", "");
        String phoneSuffix = phoneNumber.substring(7, phoneNumber.length());
        String phonePreCode = PhoneUtils.getPhoneCode(phoneNumber);
        return phoneSuffix + phonePreCode;
    }

    public String getDefaultRoomTransferPhone() {
        return (String) SpUtils.get("def_room_transfer_phone", "");
    }

    /**
     * @param account 登录账号（手机号）
     */
    public void login(final String account, final ZghlStateListener mListener) {
        Map<String, String> pMap = new HashMap<>();
        // Spaces are stripped from the account before it is sent. The device serial is sent as the
        // client guid, together with fixed app-version and platform values.
        pMap.put("phone", account.replaceAll(" ", ""));
        pMap.put("code", "1234");
        pMap.put("client_guid", Build.SERIAL);
        pMap.put("client_app_version", "2");
        pMap.put("client_platform", "ANDROID");
        pMap.put("client_mobile", Build.BRAND + "_" + DeviceUtils2.getDeviceName());
        HttpManager.getInstance().post("login", ApiUrls.loginUrl, pMap, new DataCallback(new ZghlStateListener() {

            @Override
            public void onSuccess(int got, String detail) {
                handleLoginResult(got, detail, mListener);
            }

            @Override
            public void onError(int got, String detail) {
                // mListener is called here and in handleLoginResult without a null check, so login
                // needs a non-null listener.
                mListener.onError(got, detail);
            }
        }));
    }

    /**
     * 解析门禁二维码，本地没有对应门禁时进行二次鉴权
     */
    public String scanQrCode(String result, final ZghlStateListener mListener) {
        // Only text that starts with "XW:" is accepted. Anything else, including null, gives
        // onError(-1, "") and an empty return value.
        if (result == null || !result.startsWith("XW:")) {
            if (mListener != null) {
                mListener.onError(-1, "");
            }
            return "";
        }

        // The part after the three-character prefix is decoded to bytes by DeviceUtils2 and turned
        // into a String with the platform default charset.
        byte[] b = DeviceUtils2.decodeToBytes(result.substring(3, result.length()));
        String sResult = new String(b);
        // The decrypted text is split at index 8: the first eight characters become proName and
        // the rest becomes the gate guid. For example, decrypted text "ABCDEFGH12ab" gives proName
        // "ABCDEFGH" and guid "12ab".
        if (sResult != null && sResult.length() > 8) {
            String aesKey = DeviceUtils2.decrypt(sResult);
            LogUtil.e("result", aesKey);
            String guid = aesKey.substring(8, aesKey.length());
            LogUtil.e("id form QR", guid);

            boolean isAcs = false;
            // The guid is compared without regard to case against the ids that refreshMainData
            // cached. With no cached list, every scan falls through to the network check.
            String all_acs_id = (String) SpUtils.get("acs_id_all", "");
            if (!TextUtils.isEmpty(all_acs_id)) {
                List<String> idList = JSON.parseArray(all_acs_id, String.class);
                if (idList != null && idList.size() > 0) {
                    for (int i = 0; i < idList.size(); i++) {
                        LogUtil.e("id form mylist", idList.get(i));
                        if (TextUtils.equals(guid.toLowerCase(), idList.get(i).toLowerCase())) {
                            isAcs = true;
                            break;
                        }
                    }
                }
            }
            String proName = aesKey.substring(0, 8);
            // A local match reports 200 with proName and returns proName right away. Otherwise
            // "no_local_data" is returned at once, and the result arrives later through the
            // listener, but only when a listener was supplied.
            if (isAcs) {
                if (mListener != null) {
                    mListener.onSuccess(200, proName);
                }
                return proName;
            } else {
                if (mListener != null) {
                    //上传到二次鉴权
                    checkGuidByNet(guid, proName, mListener);
                }
                return "no_local_data";
            }
        } else {
            if (mListener != null) {
                mListener.onError(-1, "");
            }
            return "";
        }
    }

    /**
     * 二次鉴权
     */
    private void checkGuidByNet(String guid, final String proName, final ZghlStateListener listener) {
        // The guid is appended straight onto scanOpenUrl as the last part of the URL.
        String url = ApiUrls.scanOpenUrl + guid;
        HttpManager.getInstance().get("checkGuidByNet", url, null, new DataCallback(new ZghlStateListener() {
            @Override
            public void onError(int got, String detail) {
                if (listener != null) {
                    // Network failures are reported as -2, so callers can tell them apart from the
                    // -1 that scanQrCode uses for an unreadable code. The HTTP code is dropped.
                    listener.onError(-2, detail);
                }
            }

            @Override
            public void onSuccess(int got, String detail) {
                if (listener != null) {
                    // On success the caller gets the proName decoded from the QR code, not the
                    // server body.
                    listener.onSuccess(got, proName);
                }
            }
        }));
    }

    public void changeNormalKeys(String old_gate_uid, String new_gate_uid, final ZghlStateListener mlistener) {
        Map<String, String> detailParams = new HashMap<>();
        detailParams.put("old_uid",old_gate_uid);
        detailParams.put("new_uid",new_gate_uid);
        // Sent as a DELETE carrying both gate uids as parameters.
        HttpManager.getInstance().delete("changeNormalKeys", ApiUrls.updateGateUrl, detailParams, new DataCallback(mlistener));
    }

    public void getFaceQiNiuToken(DataCallback mListener) {
        // Asks for a single face-upload token; uploadFace parses the body as one QiNiuToken.
        HttpManager.getInstance().get("getFaceQiNiuToken", ApiUrls.faceTokenUrl, null, mListener);
    }

    public void sendFreeSms(String def_ur_uid, String phone, ZghlStateListener mListener) {
        Map<String, String> detailParams = new HashMap<>();
        detailParams.put("uid", def_ur_uid);
        detailParams.put("phone", phone);
        // Shares the room given by its relation uid with the phone number, sent as form parameters
        // uid and phone.
        HttpManager.getInstance().post("sendFreeSMS", ApiUrls.shareUrl, detailParams, new DataCallback(mListener));
    }

    public void sendDefaultRoomSms(String phone, ZghlStateListener mListener) {
        // With no default room saved, the empty default uid is sent.
        sendFreeSms((String) SpUtils.get("def_room_uid", ""), phone, mListener);
    }

    public void updateTransferPhone(String def_ur_uid, final String phone, final ZghlStateListener mListener) {
        // The relation uid and the phone number form the last two path segments of a DELETE
        // request.
        String url = ApiUrls.transferUrl + def_ur_uid + "/" + phone;
        HttpManager.getInstance().delete("upDateTransferPhone", url, null, new DataCallback(new ZghlStateListener() {
            @Override
            public void onSuccess(int got, String detail) {
                // The local copy is updated only after the server accepts the change, so the
                // cached transfer phone follows the server.
                saveTransferPhone(phone);

                if (mListener != null) {
                    mListener.onSuccess(got, detail);
                }
            }

            @Override
            public void onError(int got, String detail) {
                if (mListener != null) {
                    mListener.onError(got, detail);
                }
            }
        }));
    }

    public void saveTransferPhone(String phone) {
        SpUtils.put("def_room_transfer_phone", phone);

    }

    public void updateDefaultRoomTransferPhone(final String phone, ZghlStateListener mListener) {
        String def_ur_uid = (String) SpUtils.get("def_room_uid", "");
        updateTransferPhone(def_ur_uid, phone, mListener);
    }

    public void getDefaultRoomTempPassword(ZghlStateListener listener) {
        String def_ur_uid = (String) SpUtils.get("def_room_uid", "");
        getTempPassword(def_ur_uid, listener);
    }

    public void openDoor(String mqtt_guid) {
        // Sends the open request with no listener, so the caller gets no result back.
        sendOpenDoor(mqtt_guid, null);
    }

    public void logout() {
        // These three values are read before the store is cleared and written back afterwards, so
        // the OAuth token and the API host survive logout while login, room and MQTT data are
        // wiped.
        long expires = (long) SpUtils.get("oauth_expires", 0l);
        String token = (String) SpUtils.get("oauth_token", "");
        String base_url = (String) SpUtils.get("base_url", "");

        SpUtils.clear();
        // The MQTT service is stopped and the connection closed after the store has been cleared,
        // so sp_islogin is already gone and connectMqttService will not start them again until the
        // next login.
        UtilsLib.getInstance().stopService(new Intent(UtilsLib.getInstance(), MQTTService.class));
        MqttManager.getInstance().disconnect(true);

        SpUtils.put("oauth_expires", expires);
        SpUtils.put("oauth_token", token);
        SpUtils.put("base_url", base_url);

    }

    public void refuseCall(String mqtt_guid) {
        // Sends the "refuse" command for the given call guid through the MQTT connection, with an
        // empty payload.
        MqttManager.getInstance().sendMessage(mqtt_guid, "refuse", "");
    }

    public void getFaceMsg(final ZghlStateListener mListener) {
        // Passes the face data through unchanged; unlike registerFace and deleteFaceMsg, it does
        // not update has_face.
        HttpManager.getInstance().get("getFaceMsg", ApiUrls.faceUrl, null, new DataCallback(new ZghlStateListener() {

            @Override
            public void onError(int got, String detail) {
                if (mListener != null) {
                    mListener.onError(got, detail);
                }
            }

            @Override
            public void onSuccess(int got, String detail) {
                if (mListener != null) {
                    mListener.onSuccess(got, detail);
                }
            }
        }));
    }

    public void sendOpenDoor(String mqtt_guid, final ZghlStateListener mListener) {
        Map<String, String> detailParams = new HashMap<>();
        detailParams.put("guid", mqtt_guid);
        // The guid is sent as a form field in a POST to the open-gate URL.
        HttpManager.getInstance().post("openDoor", ApiUrls.openGateUrl, detailParams, new DataCallback(mListener));
    }

    public boolean hasDefaultRoom() {
        // True only while saveDefaultRoom has stored a non-empty uid; a null room from
        // refreshMainData clears it.
        return !TextUtils.isEmpty((String) SpUtils.get("def_room_uid", ""));
    }

    public void getOpenDoorRecord(String def_ur_uid, int page, int size, ZghlStateListener mListener) {

        // page and size are turned into strings and sent as request parameters together with the
        // relation uid.
        Map<String, String> detailParams = new HashMap<>();
        detailParams.put("uid", def_ur_uid);
        detailParams.put("page", page+"");
        detailParams.put("size", size+"");
        HttpManager.getInstance().get("getOpenDoorRecord", ApiUrls.recordUrl, detailParams, new DataCallback(mListener));

    }

    public void getOpenDoorRecord(int page, int size, ZghlStateListener listener) {
        // Uses the default room's uid, which is empty when there is no default room.
        String def_ur_uid = (String) SpUtils.get("def_room_uid", "");
        getOpenDoorRecord(def_ur_uid, page, size, listener);
    }

    /**
     * The default token endpoint used by authorize; it is public and not final, so other code can
     * replace it before authorize is called.
     */
    public static String OAUTH_URL = "https://openapi.doorcloud.example/openapi/v1/oauth/token";

    public void authorize(String app_id, String secret, final ZghlStateListener mListener) {
        // must is false, so a token that is still valid in the store is reused with no request.
        getInstance().fetchOauthToken(app_id, secret, OAUTH_URL, false, mListener);
    }


    public boolean isOauthValid() {
        long expires = (long) SpUtils.get("oauth_expires", 0l);
        String token = (String) SpUtils.get("oauth_token", "");
        String base_url = (String) SpUtils.get("base_url", "");

        // expires is compared with the current time in seconds, so the stored expiry must be in
        // epoch seconds. For example, at 5,000,000 ms the current time is 5,000 s, so expires
        // 4,999 is treated as expired. A token and a host must both be present as well.
        return ((System.currentTimeMillis() / 1000) < expires) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(base_url);
    }

    public SipInfo getSipInfo() {
        // Rebuilt from the SIP JSON that handleLoginResult stored under sip_sip.
        SipInfo sipInfo = NetDataFormat.getDataByT(SipInfo.class, (String) SpUtils.get("sip_sip", ""));
        return sipInfo;
    }

    public void fetchOauthToken(String app_id, String secret, String oauth_url, boolean must, final ZghlStateListener listener) {
        // must set to true skips the cache check and always requests a new token.
        if ((!must) && getInstance().isOauthValid()) {
            if (listener != null) {
                listener.onSuccess(200, "OK");
            }
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Client-credentials grant: the app id and secret go as form fields to the given
        // oauth_url.
        map.put("grant_type", "client_credentials");
        map.put("app_id", app_id);
        map.put("app_secret", secret);

        HttpManager.getInstance().post("getOauthorization", oauth_url, map, new DataCallback(new ZghlStateListener() {
            @Override
            public void onError(int got, String detail) {
                if (listener != null) {
                    listener.onError(got, detail);
                }
            }

            @Override
            public void onSuccess(int got, String detail) {
                Oauth oauth = NetDataFormat.getDataByT(Oauth.class, detail);
                if (oauth != null) {
                    // The expiry, the token and the host are stored for isOauthValid and for
                    // logout to preserve, and the token is set on HttpManager as a bearer header,
                    // separate from the login token.
                    SpUtils.put("oauth_expires", oauth.getExpires());
                    SpUtils.put("oauth_token", oauth.getAccess_token());
                    SpUtils.put("base_url", oauth.getHost());

                    HttpManager.getInstance().setOauthToken("Bearer " + oauth.getAccess_token());
                    if (listener != null) {
                        listener.onSuccess(got, "OK");
                        return;
                    }

                } else {
                    if (listener != null) {
                        // A body that cannot be parsed into Oauth is reported as -1 with
                        // "UN_ERROR", and the stored token is left as it was.
                        listener.onError(-1, "UN_ERROR");
                        return;
                    }
                }
            }
        }));
    }

    public void connectMqttService() {
        // Nothing happens until a login has set sp_islogin, and logout clears the flag along with
        // the rest of the store.
        boolean isLogin = (boolean) SpUtils.get("sp_islogin", false);
        if (!isLogin) {
            return;
        }

        if (!MQTTService.isServiceRunning) {
            LogUtil.e("-->checkMQTT:", getClass().getSimpleName() + " try startService " + MQTTService.isServiceRunning);
            // From Android 8.0 (API 26), a service that is to run in the foreground is started
            // with startForegroundService, which the platform requires when the app may be in the
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                UtilsLib.getInstance().startForegroundService(new Intent(UtilsLib.getInstance(), MQTTService.class));
            } else {

                UtilsLib.getInstance().startService(new Intent(UtilsLib.getInstance(), MQTTService.class));
            }
        } else {
            // When the service is already running, it is only asked to connect again rather than
            // started a second time.
            LogUtil.e("-->checkMQTT:", getClass().getSimpleName() + " connectMqtt " + MqttManager.getInstance().connected);
            MQTTService.getInstance().connectMqtt();
        }
    }

    public ZghlMqttListener getMqttListener() {
        return mqttListener;
    }

    public void uploadFace(final String filepath, final ZghlStateListener mListener) {
        // Three steps chained through callbacks: get a single face token, upload the file under
        // the token's name, then register that name with the server.
        getFaceQiNiuToken(new DataCallback(new ZghlStateListener() {
            @Override
            public void onError(int got, String detail) {
                if (mListener != null) {
                    mListener.onError(got, detail);
                }
            }

            @Override
            public void onSuccess(int got, String detail) {
                final QiNiuToken qiNiuToken = NetDataFormat.getDataByT(QiNiuToken.class, detail);
                // A body that cannot be parsed into a token is reported as "DATA_ERROR" and no
                // upload is made.
                if (qiNiuToken == null) {
                    if (mListener != null) {
                        mListener.onError(got, "DATA_ERROR");                    }
                    return;
                }


                File sourceFile = new File(filepath);
                // The base name is the text before the first dot in the file name, and it is
                // replaced in the path by the token's file name; "/x/photo.jpg" with token name
                // "abc" becomes "/x/abc.jpg". The local file is renamed before the upload.
                String sourceFileName = sourceFile.getName().split("\\.")[0];
                File target = new File(filepath.replace(sourceFileName, qiNiuToken.getFileName()));

                sourceFile.renameTo(target);

                QiNiuUploader.getInstance().upload(target.getPath(), qiNiuToken.getFileName(),
                        qiNiuToken.getToken(), new RequestCallback() {
                            @Override
                            public void onResult(String filename, ResponseInfo iqResp, JSONObject response) {
                                // On success, the file name that the uploader passes back is what
                                // gets registered. On failure, the message is built from the Qiniu
                                // response info and the response JSON when present.
                                if (iqResp.isOK()) {
                                    registerFace(filename,mListener);
                                } else {
                                    String token_msg = "qiniu upload unknow error ";
                                    if(iqResp!=null){
                                        token_msg = iqResp.toString()+" ";
                                    }
                                    if(response!=null){
                                        token_msg+=(response.toString());
                                    }
                                    if (mListener != null) {
                                        mListener.onError(iqResp.statusCode, token_msg);
                                    }
                                }
                            }
                        });


            }
        }));

    }

    /**
     * Posts the uploaded image name and, once the server accepts it, records has_face as true
     * before notifying the caller.
     */
    private void registerFace(String face_image,final ZghlStateListener mListener) {
        Map<String, String> detailParams = new HashMap<>();
        detailParams.put("face_image", face_image);
        HttpManager.getInstance().post("faceRegister2", ApiUrls.faceRegisterUrl, detailParams, new DataCallback(new ZghlStateListener() {
                    @Override
                    public void onSuccess(int got, String detail) {
                        setHasFace(true);
                        if (mListener != null) {
                            mListener.onSuccess(got,detail);
                        }
                    }
                    @Override
                    public void onError(int got, String detail) {
                        if (mListener != null) {
                            mListener.onError(got,detail);
                        }
                    }
                })
        );
    }

    public void deleteFaceMsg(String uid, final ZghlStateListener mListener) {
        // A PUT to the face URL with the uid appended; on success has_face is set to false before
        // the caller is notified.
        HttpManager.getInstance().put("deleteFaceMsg", ApiUrls.faceUrl + "/" + uid, null, new DataCallback(new ZghlStateListener() {
            @Override
            public void onError(int got, String detail) {
                if (mListener != null) {
                    mListener.onError(got, detail);
                }
            }

            @Override
            public void onSuccess(int got, String detail) {
                setHasFace(false);
                if(mListener!=null){
                    mListener.onSuccess(got,detail);
                }
            }
        }));
    }

    /**
     * 本月最后一天的结束时间
     * @return
     */
    public String getMonthEndTime(){
        // Adds one month and then sets the day to 0, which the lenient Calendar rolls back to the
        // last day of the month before, that is, the last day of the current month. For example,
        // the 31st of a 31-day month followed by a 30-day month first clamps to the 30th of the
        // next month, and day 0 then gives the 31st again. The time is fixed text " 23:59".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.MONTH, 1);
        ca.set(Calendar.DAY_OF_MONTH, 0);
        return format.format(ca.getTime()) + " 23:59";
    }

    public boolean hasFace() {
        // False until setHasFace, refreshMainData, registerFace or deleteFaceMsg has written the
        // flag.
        return (boolean) SpUtils.get("has_face", false);
    }
}
