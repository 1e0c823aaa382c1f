/*
 * Holds app-wide static settings: service base URLs, an app id, storage key names and a shared
 * FunctionStateBean. The fields are public and not final, so any code can reassign them at
 * runtime, and every reader sees the new value.
 */
package com.rensafen.o2o.common.constant;

import com.rensafen.o2o.data.model.FunctionStateBean;

public class AppConstants {

    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * The first three URLs end with a slash but SHARE_BASE_URL does not, so paths appended to it
     * need their own leading slash.
     */
    public static String WEB_BASE_URL = "https://www.mallapp.example/app/";
    public static String WEB_BASE_URL_BACKUP = "https://wd.mirrorsite.example/app/";
    public static String API_BASE_URL = "https://scapi.mallapp.example/";
    public static String SHARE_BASE_URL = "https://sc.mallapp.example";

    /**
     * Starts false, and nothing in this class sets it.
     */
    public static boolean isFlagSet = false;

    // 首次运行key
    public static String FIRST_RUN_KEY = "sp_first_run";

    // 首次智能语音key
    public static String FIRST_SMART_VOICE_KEY = "sp_first_smart_voice";

    public static String MAIN_HOME_KEY = "SP_MAIN_HOME";

    public static String MAIN_FINANCE_KEY = "SP_MAIN_FINANCE";

    public static String SERVE_TAGS_KEY = "SP_SERVE_TAGS";

    // 用户信息
    public static String USER_INFO_KEY = "SP_USER_INFO";

    // 启动加载图
    public static String LOADER_IMAGE_KEY = "SP_LOADER_IMAGE";

    public static String CID_KEY = "SP_CID";

    public static String CID_TEMP_KEY = "SP_CID_TEMP";

    // 搜索历史key
    public static String SEARCH_HISTORY_KEY = "SP_SEARCH_HISTORY";

    public static String UPTOKEN_DATE_KEY = "SP_UPTOKENDATE";

    // 支付订单id
    public static String PAY_ORDER_ID_KEY = "SP_PAY_ORDER_ID";

    // 支付订单商品信息
    public static String PAY_ORDER_GOODS_KEY = "SP_PAY_ORDER_GOODS";

    // 智能语音聊天记录
    public static String SMART_VOICE_MSGS_KEY = "SP_SMART_VOICE_MSGS";

    // 贷款资料key
    public static String LOAN_KEY = "SP_LOAN";

    // 贷款类型key
    public static String LOAN_TYPE_KEY = "SP_LOAN_TYPE";

    //手机类型
    public static String ROM_KEY = "SP_KEY_ROM";

    // 空字符串
    public static String EMPTY_VALUE = "";

    /**
     * Created once when the class loads and shared by every caller until reassigned.
     */
    public static FunctionStateBean functionState = new FunctionStateBean();
}
