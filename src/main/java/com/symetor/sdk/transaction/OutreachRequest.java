/*
 * Builds and sends a transaction request. Every public field marked @Parameter is read by
 * reflection into a name=value string, which is optionally encrypted, HMAC-signed and posted along
 * with fixed device and security fields. send(listener) first checks SDK verification and that the
 * code set through setTxCode is in the allowed table, then sets the URL and hands off to the base
 * class. sendRequest either reads a bundled simulation asset in cache mode or runs the HTTP call,
 * then lets a fresh response instance parse the result. The MTTC value that saveMTTC stores from
 * one response is read back into the MTTC field of later requests.
 */
package com.symetor.sdk.transaction;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.symetor.sdk.ResultListener;
import com.symetor.sdk.SdkException;
import com.symetor.sdk.SdkManager;
import com.symetor.sdk.core.ConnectionType;
import com.symetor.sdk.core.RequestParams;
import com.symetor.sdk.core.Request2;
import com.symetor.sdk.core.SafeLibUtil;
import com.symetor.sdk.core.SdkLog;
import com.symetor.sdk.core.SdkUtils;
import com.symetor.sdk.core.SecurePrefs;
import com.symetor.sdk.core.SecurePrefsEditor;
import com.symetor.sdk.core.ServerUrls;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OutreachRequest<T extends OutreachResponse> extends Request2<T> {

    private static final String logTag = OutreachRequest.class.getSimpleName();

    /**
     * Whitelist of transaction codes that send(listener) will run. The mapped value fills the %s
     * in urlFormat, so every listed code posts to the path with "00" substituted.
     */
    private static final Map<String, String> allowedTxCodes = new HashMap<String, String>() {
        {
            put("SJSW01", "00");
            put("SJSW02", "00");
            put("SJSW03", "00");
            put("SJSW04", "00");
            put("SJSW05", "00");
            put("SJSW06", "00");
            put("SJSW07", "00");
            put("SJSW17", "00");
            put("SJSW08", "00");
            put("SJSW18", "00");
            put("SJSW09", "00");
            put("SJSW10", "00");
            put("SJSW11", "00");
            put("SJSW21", "00");
            put("SJSW14", "00");
            put("SJSW15", "00");
            put("SJSW32", "00");
            put("SJSW31", "00");
            put("SJSW34", "00");
            put("SJSW35", "00");
        }
    };

    /**
     * 默认请求头
     */
    private static final HashMap<String, String> defaultHeaders = new HashMap<>(6);

    static {
        // Static, so these entries are shared by every instance of every subclass.
        defaultHeaders.put("user-agent",
                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; InfoPath.2)");
        defaultHeaders.put("accept",
                "image/jpeg, application/x-ms-application, image/gif, application/xaml+xml, image/pjpeg, application/x-ms-xbap, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, **/*//*");
        defaultHeaders.put("Proxy-Connection", "Keep_Alive");
        defaultHeaders.put("Accept-Language", "zh-cn,zh;q=0.5");
        defaultHeaders.put("Accept-Encoding", "gzip, deflate");
        defaultHeaders.put("Referer", "http://www.bank.example/cn");
    }

    /**
     * Template completed in send(listener) with the value mapped from the transaction code.
     */
    private String urlFormat = ServerUrls.getIbsUrl()
            + "/CCBIS/B2CMainPlat_%s_OtherApps";

    /**
     * 操作系统编号
     */
    public String sysCode = SdkManager.getInstance().getSafeLib().getSysCode();
    /**
     * 安全版本号
     */
    public String secVersion = SdkManager.getInstance().getSafeLib().getSecVersion();

    /**
     * 设备码
     */
    public String mpCode = SdkManager.getInstance().getSafeLib().getMpCode();
    /**
     * 应用名
     */
    public String appName = SdkManager.getInstance().getSafeLib().getAppName();
    /**
     * 版本名
     */
    public String versionName = "3.0.0.0";
    /**
     * 加密后请求参数
     */
    public String ccbParam = "";
    /**
     * mac
     */
    private String ccbParamHmac;

    /**
     * 编码
     */
    public String charset = "UTF-8";

    @Parameter
    public String CCB_IBSVersion = "V6";

    @Parameter
    public String PT_STYLE = "3";


    /**
     * 渠道类型
     */
    @Parameter
    @FieldCheck(notNull = false)
    public String Chnl_TpCd = "0006";

    /**
     * 语言类型
     */
    @Parameter
    public String PT_LANGUAGE = "CN";

    /**
     * 机构号
     */
    @Parameter
    @FieldCheck(notNull = false)
    public String BRANCHID = "";


    /**
     * 手机编号
     */
    @Parameter
    @FieldCheck(notNull = false)
    public String USERID = "";

    /**
     * 信任密码
     */
    @Parameter
    @FieldCheck(notNull = false)
    public String SKEY = "";


    /**
     * These initializers run once, when the instance is built. A request object that is kept and
     * sent again keeps the old terminal info, MTTC and TX_TIME unless refreshMustParams runs.
     */
    @Parameter
    public String TXN_TERM_INF= getTXN_TERM_INF();

    @Parameter
    public String Cfm_St_Ind = getCfm_St_Ind();

    @Parameter
    public String MobileClientVersion = getMobileClientVersion();

    /**
     * 客户机器详细信息
     */
    @Parameter
    public String DeviceInfo = getDeviceInfo();


    @Parameter
    @FieldCheck(notNull = false)
    public String MTTC = getMTTC();


    /**
     * 交易时间
     */
    @Parameter
    public String TX_TIME = getSysTime();


    /**
     * 交易码
     */
    @Parameter
    public String TXCODE;
    /**
     * 交易码
     */
    private String txCode;

    /**
     * 手机银行监听器
     */
    private ResultListener resultListener;

    private boolean tag = false;

    private String userToken = null;

    private boolean cache = false;

    /**
     * 全局流水号
     */
    @Parameter
    @FieldCheck(notNull = false)
    public String GLOBAL_SKEY = "";

    /**
     * Set only through the four-argument send.
     */
    private String extraParam;

    /**
     * When true, buildCcbParam escapes '#' before signing and also URL-encodes the encrypted
     * output.
     */
    private boolean encodeParams = false;

    /**
     * When false, ccbParam carries the plain parameter string; the HMAC is computed either way.
     */
    protected boolean encrypt = true;

    public OutreachRequest(final Class<T> clazz) {
        super(clazz);
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    private void setTag(boolean tag) {
        this.tag = tag;
    }

    private boolean getTag() {
        return tag;
    }

    private void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    private String getUserToken() {
        return userToken;
    }


    /** 校验SDK状态与交易码，通过后发送请求 **/
    @Override
    public void send(ResultListener<T> listener) {
        // When a listener is given, failures are reported through it with code "700" and a null
        // result; without one they surface as IllegalStateException.
        if (!SdkManager.getInstance().isVerified()) {
            SdkLog.info(logTag, "SDK校验失败, 无法继续执行");
            if (listener != null) {
                listener.onExecuted(null,
                        new SdkException("700", "SDK校验失败, 无法继续执行", null));
                return;
            }
            throw new IllegalStateException("SDK校验失败, 无法继续执行");

        }
        // txCode must already be set, normally by setTxCode, because the reflective scan that also
        // records it only runs later, in sendRequest. A null code fails here as not allowed.
        if (!allowedTxCodes.containsKey(txCode)) {
            SdkLog.info(logTag, "交易不在允许范围内, 无法执行");
            if (listener != null) {
                listener.onExecuted(null,
                        new SdkException("700", "交易不在允许范围内, 无法执行", null));
                return;
            }
            throw new IllegalStateException("交易不在允许范围内, 无法执行");
        }
        // Example: code SJSW01 maps to "00", so the URL ends in B2CMainPlat_00_OtherApps.
        setUrl(String.format(urlFormat, allowedTxCodes.get(txCode)));
        send_with_ebslogin_checking(listener);
    }

    protected void send_with_ebslogin_checking(final ResultListener<T> listener) {
        // Kept so that sendRequest can pass it to the response parser.
        resultListener = listener;
        if (resultListener != null) {
            resultListener.setShowUi(isShowUi());
        }

        SdkLog.debug(logTag, String.format("--------------current class %s before login-----------", this.getClass().getName()));
        // 执行请求
        super.send(listener);
    }

    // 子类如果需要手动将一些Mustparams覆盖掉可以实现此方法
    protected void overrideParams() {
    }

    /**
     * 重新生成必需参数
     */
    protected void refreshMustParams() {
        // Clears the branch, user and key credentials and recomputes the device, version, MTTC and
        // timestamp fields, so a reused instance sends current values.
        BRANCHID = "";
        GLOBAL_SKEY = "";
        USERID = "";
        SKEY = "";
        Cfm_St_Ind = getCfm_St_Ind();
        TXN_TERM_INF = getTXN_TERM_INF();
        MobileClientVersion = getMobileClientVersion();
        DeviceInfo = getDeviceInfo();
        MTTC = getMTTC();
        TX_TIME = getSysTime();
    }

    @Override
    public T send() throws SdkException {
        return sendRequest();
    }

    /**
     * The options are stored on the instance before delegating, so they also apply to any later
     * send on the same object.
     */
    public void send(ResultListener<T> listener, String extraParam, boolean encodeParams, boolean encrypt) {
        this.extraParam = extraParam;
        this.encodeParams = encodeParams;
        this.encrypt = encrypt;
        send(listener);
    }

    private T sendRequest() throws SdkException {

        // Must run first: it fills ccbParam and ccbParamHmac, which the map below reads.
        buildCcbParam();
        HashMap<String, String> mustParams = new HashMap<String, String>();

        mustParams.put("SYS_CODE", sysCode);
        mustParams.put("SEC_VERSION", secVersion);

        mustParams.put("MP_CODE", mpCode);
        mustParams.put("APP_NAME", appName);

        mustParams.put("VERSION_NAME", versionName);

        mustParams.put("GLOBAL_SKEY", GLOBAL_SKEY);

        // TextUtils.isEmpty covers both null and empty, so SKEY is always sent, as an empty value
        // when unset.
        if (!TextUtils.isEmpty(SKEY)) {
            mustParams.put("SKEY", SKEY);
        } else {
            mustParams.put("SKEY", "");
        }

        mustParams.put("ccbParam", ccbParam);
        mustParams.put("ccbParam_Hmac", ccbParamHmac);
        // Subclass hook called after the fixed fields are placed, so it can add or replace
        // entries.
        setAdditionalToRequestParamMap(mustParams);
        HashMap<String, String> headers = defaultHeaders;
        headers.put("Referer", "http://www.bank.example/cn");
        // putAll on getHeaders() comes second, so a per-request header with the same name replaces
        // the default.
        HashMap<String, String> map = new HashMap<>();
        map.putAll(defaultHeaders);
        map.putAll(getHeaders());

        RequestParams params = new RequestParams(true, SdkManager.getInstance().getApplication());

        // 处理超时时间修改
        if (mRequestTimeOutOffset != 0) {
            // A zero offset leaves the RequestParams default untouched.
            params.timeOutOffset = mRequestTimeOutOffset;
        }
        params.setHeaders(map);
        params.setParams(mustParams);
        params.setUrl(getUrl());
        params.setMethod(getMethod());
        params.setCharset(charset);

        // Called last, so a subclass sees every setting above and can change any of them.
        setAdditionalToRequest(params);


        MbsResult mbsResult;
        // Cache mode never touches the network; it serves a bundled asset as a status-200 result.
        // Example: txCode SJSW01 reads txcode/txcode_SJSW01.simu.json.
        if (isCache()) {
            mbsResult = new MbsResult(true);
            mbsResult.setStatusCode(200);

            if (TextUtils.isEmpty(txCode)) {
                throw new IllegalArgumentException("txCode" + txCode + "为空");
            }

            String asset = "txcode/txcode_" + txCode + ".simu.json";
            SdkLog.debug(logTag, "模拟数据=asset/" + asset);

            InputStream is = SdkUtils.openAsset(asset);
            // A missing asset throws an unchecked exception, not SdkException.
            if (is == null) {
                throw new RuntimeException("模拟数据 " + asset + " 不存在");
            }
            try {
                // If reading fails, the error is only printed and the content is left unset.
                mbsResult.setStrContent(SdkUtils.readStream(is, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            // 发送请求
            try {
                // Any failure here, transport errors included, is replaced by a generic
                // SdkException; the cause is only logged.
                mbsResult = params.execute(ConnectionType.CONNECTION_CCBNETBANK);
            } catch (Exception e) {
                SdkLog.error(logTag, "================报文组装出错=========\n"
                        + e.toString());
                throw new SdkException("服务或网络繁忙，请稍后再试。如有疑问，请拨打12345咨询客服。");
            }
        }
        // 返回对应的response
        try {

            // A new instance of the response class parses each result and receives this request,
            // the code and the stored listener.
            return responseClass.newInstance().parseResult(mbsResult, this, txCode, resultListener);

        } catch (Exception e) {
            // SdkException and its subtypes pass through unchanged; anything else is wrapped using
            // only its message.
            if (e instanceof SdkException) {
                throw (SdkException) e;
            }
            throw new SdkException(e.getMessage());
        }

    }

    /**
     * 钱包参数获取
     */
    private void buildCcbParam() {
        // Collects every public @Parameter field of this object into an &-joined string.
        StringBuilder sb = new StringBuilder();
        append(sb, this);

        String plain = sb.toString();
        SdkLog.debug(logTag, "Ebs parameters" + "====================length=" + plain.length());
        // URLEncoder turns '#' into %23, so "0#10#X" becomes "0%2310%23X". This happens before the
        // HMAC, so the MAC covers the escaped text.
        if (this.encodeParams) {
            try {
                // 对“#”特殊处理
                plain = plain.replace("#", URLEncoder.encode("#", "UTF-8"));
            } catch (Exception e) {
                SdkLog.errorWithCause(logTag,
                        "================encode 出错==================", e);
            }
        }
        ccbParam = encrypt ? SafeLibUtil.safeEncrypt(plain) : plain;
        // The HMAC is computed over the plain string even when ccbParam holds the encrypted one.
        ccbParamHmac = SdkManager.getInstance().getSafeLib().computeHmac(plain);

        // Only the encrypted form is URL-encoded here. With encrypt off, the plain string has had
        // only its '#' characters escaped above.
        if (this.encodeParams && encrypt) {
            try {
                ccbParam = URLEncoder.encode(ccbParam, "UTF-8");
                ccbParamHmac = URLEncoder.encode(ccbParamHmac, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sees only public fields, inherited ones included, through getFields, in an order that
     * reflection returns and that Java does not fix. Each emitted pair is preceded by '&' unless
     * the builder is still empty, so the string never starts with a separator. Example: fields
     * A="1" and B="x" give "A=1&B=x".
     */
    protected void append(StringBuilder sb, Object object) {
        Field[] fields = object.getClass().getFields();
        if (fields == null || fields.length == 0) {
            return;
        }

        for (Field f : fields) {
            Parameter pa = f.getAnnotation(Parameter.class);
            if (pa == null) {
                continue;
            }

            boolean isTxCode = false;
            try {
                f.setAccessible(true);

                // A non-blank annotation name is used as it stands, and in that case TXCODE is not
                // recorded into txCode.
                String name = pa.name();
                if (TextUtils.isEmpty(name)) {
                    name = f.getName();
                    isTxCode = "TXCODE".equals(name);
                }

                Object value = f.get(object);
                if (isTxCode) {
                    // note txcode
                    txCode = value.toString();
                }
                // A null value adds "name=" only when the annotation marks the field required;
                // otherwise the field is left out.
                if (value == null) {
                    if (pa.required()) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append(name);
                        sb.append("=");
                    }
                } else {
                    SdkLog.debug(logTag, name + ":=["
                            + value.getClass().getSimpleName() + "]");
                    if (value instanceof List<?>) {
                        List<?> list = (List<?>) value;

                        // Null elements are skipped. Each String element becomes its own pair, so
                        // a list of "a" and "b" gives "name=a&name=b". Other objects are flattened
                        // recursively.
                        for (Object o : list) {
                            if (o == null) {
                                continue;
                            }

                            if (o instanceof String) {

                                String target = (String) o;

                                // 须在encodingChinese之前对数据进行一次encode编码，否则对含有中文的数据会认为已经是编码后的数据而不再进行编码
                                String charset = pa.charset();
                                // With a charset set, the value is URL-encoded first. The result
                                // then holds no CJK characters, so encodingChinese returns it
                                // unchanged.
                                if (charset != null && charset.trim().length() > 0)
                                    target = URLEncoder.encode(target, charset.trim());

                                target = encodingChinese(target, null);
                                if (sb.length() > 0) {
                                    sb.append("&");
                                }
                                sb.append(name);
                                sb.append("=");
                                sb.append(target);
                            } else {
                                append(sb, o);
                            }
                        }
                    } else if (value instanceof Request2<?>) {
                        // A nested request adds its own @Parameter fields to the same flat string,
                        // with no prefix.
                        append(sb, value);
                    } else {
                        String target = null;
                        if (value instanceof String) {
                            target = (String) value;
                        } else {
                            target = value.toString();
                        }

                        // 须在encodingChinese之前对数据进行一次encode编码，否则对含有中文的数据会认为已经是编码后的数据而不再进行编码
                        String charset = pa.charset();
                        if (charset != null && charset.trim().length() > 0)
                            target = URLEncoder.encode(target, charset.trim());
                        target = encodingChinese(target, null);
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append(name);
                        sb.append("=");
                        sb.append(target);
                    }
                }

            } catch (Exception e) {
                // A field that fails is logged and skipped; the remaining fields are still
                // appended.
                SdkLog.errorWithCause(logTag,
                        "Failed to get parameter [" + f.getName() + "]", e);
            }
        }
    }


    private String getTXN_TERM_INF() {

        Application application = SdkManager.getInstance().getApplication();

        // Terminal information from the security library, with "##" appended.
        String imei = SdkManager.getInstance().getSafeLib().getTerminalInfo() + "##";
        return imei;
    }

    /**
     * Example: release "10", manufacturer "Maker" and model "P1" give "0#10#MakerP1". Null parts
     * become empty strings, so both '#' separators are always present.
     */
    private static String getDeviceInfo() {
        // 系统型号
        String SDK_VERSION = android.os.Build.VERSION.RELEASE;
        SDK_VERSION = SDK_VERSION == null ? "" : SDK_VERSION;

        String MODEL = android.os.Build.MANUFACTURER;
        MODEL = MODEL == null ? "" : MODEL;

        MODEL = MODEL + (android.os.Build.MODEL == null ? "" : android.os.Build.MODEL);

        return "0#" + SDK_VERSION + "#" + MODEL;
    }

    /**
     * 获取客户端版本号，为空时返回"#"
     */
    private String getMobileClientVersion() {
        // Falls back to "#" when the version tag is empty or null.
        String versionName = SdkUtils.getVersionTag();
        return (TextUtils.isEmpty(versionName)) ? "#" : versionName;
    }

    /**
     * Receives the decrypted response text. "status" is checked after "SUCCESS" and overrides it.
     * MTTC is stored, encrypted, in the MTTCnew preferences only when the final flag is true and
     * the application is available. Text that is not JSON is logged and ignored.
     */
    void saveMTTC(String mbsResult) {
        try {
            JSONObject json = new JSONObject(mbsResult);
            boolean success = false;
            if (json.has("SUCCESS")) {
                success = json.optBoolean("SUCCESS", false);
            }
            if (json.has("status")) {
                success = json.optBoolean("status", false);
            }
            if (json.has("MTTC") && success) {
                String mttc = json.getString("MTTC");
                SdkLog.debug(logTag, "网银交易返回了 MTTC");
                Application application = SdkManager.getInstance().getApplication();

                if (application != null) {
                    SecurePrefs prefs = new SecurePrefs(application, "MTTCnew", Context.MODE_PRIVATE);
                    SecurePrefsEditor editor = prefs.getEditor();
                    editor.putEncrypted("MTTC", mttc);
                    editor.commit();
                }
            }
        } catch (JSONException e) {
            SdkLog.errorWithCause(logTag, "网银交易没有返回 MTTC 或者该网银交易结果状态为false", e);
        }
    }

    /**
     * Reads back the value written by saveMTTC, or "" when none is stored; it feeds the MTTC
     * parameter of later requests.
     */
    private String getMTTC() {
        SecurePrefs prefs = new SecurePrefs(SdkManager.getInstance().getApplication(), "MTTCnew", Context.MODE_PRIVATE);
        return prefs.getDecrypted("MTTC", "");
    }

    /**
     * A 17-digit local-time stamp, down to milliseconds, in yyyyMMddHHmmssSSS order.
     */
    private String getSysTime() {
        return String.valueOf(new SimpleDateFormat("yyyyMMddHHmmssSSS")
                .format(new Date(System.currentTimeMillis())));
    }

    /**
     * Sets both the private code checked by send(listener) and the public TXCODE parameter,
     * keeping the two equal.
     */
    public void setTxCode(String txCode) {
        this.txCode = txCode;
        TXCODE = txCode;
    }

    /**
     * If any character in the basic CJK range appears, the whole string is URL-encoded once, so
     * reserved ASCII characters are escaped too: "a&中" becomes "a%26" followed by the escapes of
     * 中. Strings without such characters come back unchanged, and null returns "". An unsupported
     * encoding is logged and retried at the next match, and the input is finally returned as it
     * was.
     */
    public  String encodingChinese(String content, String encode) {
        if(content == null) {
            return "";
        }
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(content);
        while (m.find()) {
            try {
               content = URLEncoder.encode(content, TextUtils.isEmpty(encode) ? "UTF-8" : encode);
                break;
            } catch (UnsupportedEncodingException e) {
                SdkLog.debugWithCause(logTag, "unknown encoding", e);
                continue;
            }
        }
        return content;
    }
    private String getCfm_St_Ind() {
        return  "0";
    }
    /**
     * Empty hook; a subclass can override it to adjust RequestParams just before execution.
     */
    protected void setAdditionalToRequest(RequestParams params) {

    }

    /**
     * Empty hook for extra form fields; it is called after the fixed fields have been placed.
     */
    protected void setAdditionalToRequestParamMap(HashMap<String, String> map) {

    }
}
