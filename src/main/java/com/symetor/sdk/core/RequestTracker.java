/*
 * Tracks in-flight requests that show a loading UI, and serves per-transaction loading and timeout
 * settings from the asset loading_group_list.json. The first getInstance call creates the shared
 * lists, reads shutdown_request.txt and loads the config. Every settings getter calls loadConfig
 * again, so a load that failed is retried. A setting is taken from the first non-default group
 * whose txcodes text contains the transaction code, with a fallback to the default group when no
 * group matches or the value is empty. Transaction codes are read by reflection from a public
 * TXCODE field on each request object.
 */
package com.symetor.sdk.core;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class RequestTracker {
    private static RequestTracker instance;
    /**
     * Kept index-aligned with requests, so the task at position i belongs to the request at
     * position i; removeTask relies on this.
     */
    private static List<DelayedTask> tasks;
    private static List<Request2> requests;
    /**
     * Text of shutdown_request.txt; stays null if reading it fails.
     */
    private static String shutdownRequest;
    //加载框配置
    private static JSONObject loadingGroupList;
    /**
     * These default-group values are filled by loadConfig and hold false, 0 or null until that
     * load succeeds.
     */
    static boolean showCountDown;
    static int delayShowCountDown;
    static int requestTimeout;
    static int loadingDismissTime;
    static String requestTimeoutErrCode;
    static String loadingDismissErrCode;
    static String requestTimeoutErrCodeOld;

    private RequestTracker() {
    }

    public static synchronized RequestTracker getInstance() {
        if (instance == null) {
            instance = new RequestTracker();
            tasks = new ArrayList<>();
            requests = new ArrayList<>();
            try {
                shutdownRequest = SdkUtils.readStream(SdkUtils.openAsset("shutdown_request.txt"), null);
            } catch (Exception e) {
                Logger.error("shutdown_request load failed");
            }

            loadConfig();
        }
        return instance;
    }

    /**
     * Requests without a loading UI or without a transaction code are not tracked, so a later
     * removeTask call for their task does nothing.
     */
    public void addRequest(Request2 request, DelayedTask task) {
        if (!request.isShowUi()) {
            return;
        }
        if (TextUtils.isEmpty(getTxCode(request))) {
            Logger.debug("=============txCode is null================");
            return;
        }
        tasks.add(task);
        requests.add(request);

        Logger.info("==================after add task====================" + tasks.toString());
        Logger.info("==================after add request====================" + requests.toString());
    }

    public void removeTask(DelayedTask task) {
        // indexOf matches by equals, and the same index then removes the paired request.
        int index = tasks.indexOf(task);
        if (-1 == index)
            return;

        tasks.remove(index);
        requests.remove(index);

        Logger.info("==================after remove task====================" + tasks.toString());
        Logger.info("==================after remove request====================" + requests.toString());
    }

    /**
     * Returns null for an empty code; otherwise returns a list in insertion order, which may be
     * empty.
     */
    public List<Request2> findRequests(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        List<Request2> result = new ArrayList<>();
        for (Request2 r : requests) {
            if (!code.equals(getTxCode(r))) {
                continue;
            }
            result.add(r);
        }
        return result;
    }

    /**
     * 获取最新的交易
     */
    public Request2 findLatestRequest(String code) {
        List<Request2> list = findRequests(code);
        if (null == list || 0 == list.size())
            return null;
        Request2 ret = null;
        for (Request2 p2 : list) {
            // The strict comparison keeps the earlier-listed request when send times tie.
            if (null == ret || p2.getSendTime() > ret.getSendTime()) {
                ret = p2;
            }
        }
        return ret;
    }

    /**
     * 通过反射获取请求对象中的txcode属性值
     */
    public String getTxCode(Request2 request) {
        // getFields sees only public fields, inherited ones included. The result is the empty
        // string when no field is named TXCODE in any letter case. It is null when the field's
        // value is null or reading it fails. If several fields match, the last one read wins.
        Field[] fields = request.getClass().getFields();
        if (fields == null || fields.length == 0)
            return null;
        String txcode = "";
        for (Field f : fields) {
            if ("TXCODE".equalsIgnoreCase(f.getName())) {
                f.setAccessible(true);
                txcode = null;
                try {
                    Object value = f.get(request);
                    txcode = value != null ? value.toString() : null;
                } catch (Exception e) {

                }
            }
        }
        return txcode;
    }

    private static void loadConfig() {
        // Loads only while the group list is still unset.
        if (loadingGroupList == null || TextUtils.isEmpty(loadingGroupList.toString())) {
            try {
                // If reading or parsing throws, the catch below logs the error. loadingGroupList
                // is assigned only after parsing succeeds, so a failed parse is retried on the
                // next call. If the file parses but has no default group, the list is already set,
                // so the defaults stay unset and no retry happens.
                loadingGroupList = new JSONObject(SdkUtils.readStream(SdkUtils.openAsset("loading_group_list.json"), null));
                JSONObject jsonObject = loadingGroupList.optJSONObject("default");
                showCountDown = jsonObject.optBoolean("show_count_down");
                delayShowCountDown = jsonObject.optInt("delay_show_count_down");
                requestTimeout = jsonObject.optInt("request_timeout");
                loadingDismissTime = jsonObject.optInt("loading_dismiss_time");
                requestTimeoutErrCode = jsonObject.optString("request_timeout_errCode");
                loadingDismissErrCode = jsonObject.optString("loading_dismiss_errCode");
                requestTimeoutErrCodeOld = jsonObject.optString("request_timeout_errCode_old");

            } catch (Exception e) {
                Logger.error("mLoading_Group_List load failed");
            }
        }
    }

    /**
     * 是否显示倒计时框
     */
    public boolean shouldShowCountDown(String txCode) {
        // Uses the default-group value when txCode is empty or no group supplies a value.
        // Otherwise the group's text is parsed as a boolean, and anything other than true, in any
        // letter case, gives false.
        loadConfig();
        if (TextUtils.isEmpty(txCode)) {
            return showCountDown;
        }
        String value = lookupConfig(txCode, "show_count_down");
        if (TextUtils.isEmpty(value)) {
            //如果没匹配到交易，使用default的配置
            return showCountDown;
        }
        return Boolean.valueOf(value);
    }

    /**
     * 延迟显示倒计时框的时间
     */
    public int getDelayShowCountDown(String txCode) {
        loadConfig();
        if (TextUtils.isEmpty(txCode)) {
            return delayShowCountDown;
        }
        String value = lookupConfig(txCode, "delay_show_count_down");
        if (TextUtils.isEmpty(value)) {
            //如果没匹配到交易，使用default的配置
            return delayShowCountDown;
        }
        // A non-numeric group value makes Integer.valueOf throw NumberFormatException, and the two
        // getters below behave the same way.
        return Integer.valueOf(value);
    }

    /**
     * 请求超时时间
     */
    public int getRequestTimeout(String txCode) {
        loadConfig();
        if (TextUtils.isEmpty(txCode)) {
            return requestTimeout;
        }
        String value = lookupConfig(txCode, "request_timeout");
        if (TextUtils.isEmpty(value)) {
            //如果没匹配到交易，使用default的配置
            return requestTimeout;
        }
        return Integer.valueOf(value);
    }

    /**
     * 加载框消失时间
     */
    public int getLoadingDismissTime(String txCode) {
        loadConfig();
        if (TextUtils.isEmpty(txCode)) {
            return loadingDismissTime;
        }
        String value = lookupConfig(txCode, "loading_dismiss_time");
        if (TextUtils.isEmpty(value)) {
            //如果没匹配到交易，使用default的配置
            return loadingDismissTime;
        }
        return Integer.valueOf(value);
    }

    public String getRequestTimeoutErrCode(String txCode) {
        loadConfig();
        if (TextUtils.isEmpty(txCode)) {
            return requestTimeoutErrCode;
        }
        String value = lookupConfig(txCode, "request_timeout_errCode");
        if (TextUtils.isEmpty(value)) {
            //如果没匹配到交易，使用default的配置
            return requestTimeoutErrCode;
        }
        // Unlike the numeric getters, this returns the group's text unchanged.
        return value;
    }

    public String getLoadingDismissErrCode(String txCode) {
        loadConfig();
        if (TextUtils.isEmpty(txCode)) {
            return loadingDismissErrCode;
        }
        String value = lookupConfig(txCode, "loading_dismiss_errCode");
        if (TextUtils.isEmpty(value)) {
            //如果没匹配到交易，使用default的配置
            return loadingDismissErrCode;
        }
        return value;
    }

    /**
     * Returns the empty string when the config is unset or no group matches. A matching group that
     * lacks the key also yields the empty string, from optString.
     */
    private String lookupConfig(String txCode, String key) {
        if (loadingGroupList == null) {
            return "";
        }
        Iterator<String> keys = loadingGroupList.keys();
        while (keys.hasNext()) {
            String nodeName = keys.next();
            //过滤default
            if (nodeName.equals("default")) {
                continue;
            }
            JSONObject group = loadingGroupList.optJSONObject(nodeName);
            String txcodes = group.optString("txcodes");
            if (TextUtils.isEmpty(txcodes)) {
                continue;
            }
            // This is a substring match: txcodes "A01,A02" matches both txCode "A0" and txCode
            // "A01". The first matching group in the JSON object's key order wins.
            if (txcodes.contains(txCode)) {
                return group.optString(key);
            }
        }
        return "";
    }

}
