/*
 * Holds server base addresses and derived endpoint URLs as static fields. Static initializers run
 * in textual order, so each derived value copies its base as it stands when the class loads.
 */
package com.symetor.sdk.core;

public class ServerUrls {

    private static String mbsUrl    = "http://203.0.113.3:7001";
    private static String ibsUrl    = "https://ibs.bank.example";
    private static String lifeUrl   = "http://life.bank.example";
    private static String wapUrl    = "http://wap.bank.example";
    private static String imageUrl  = "http://image3.bank.example";
    private static String ipBaseUrl = "http://203.0.113.4";

    private static String mobileUrl = "http://m.bank.example";

    private static String advServerUrl = "http://203.0.113.6/advall";

    private static String trendServerUrl   = "http://203.0.113.5:9999";
    private static String newsUrl          = "http://www.bank.example/cn/home/news/xjfwml_new_4mobile.html";
    private static String ipServerUrl      = "http://203.0.113.2:93";
    private static String imageCdnUrl      = "http://image3.bank.example";
    private static String paymentUrl       = "http://payment.cloud.bank.example";
    /**
     * Public and mutable, unlike most of the addresses here, which stay private.
     */
    public static  String serverIp         = "203.0.113.1";
    public static  int    serverPort       = 6113;
    /**
     * Copies ipServerUrl at class load, so reassigning ipServerUrl later does not change it.
     */
    private static final String defaultIpUrl = ipServerUrl;
    private static String secureIpUrl      = "https://203.0.113.7";
    public static  String homeUrl          = "http://www.bank.example";
    public static  String advUrl           = "http://adv.bank.example/advall";
    /**
     * Built from wapUrl at class load, so a later change to wapUrl does not reach it.
     */
    public static  String marketTrendUrl   = wapUrl + "/mbs_web/invest_metal_marketTrendList.do";

    /**
     * These four are derived from homeUrl when the class loads. Because they are final,
     * reassigning homeUrl afterwards leaves them on the old host.
     */
    public static final String recommendListUrl   = homeUrl + "/cn/mobile/applist/recommendAndroid.json";
    public static final String recommendPrefixUrl = homeUrl + "/cn/mobile/applist/recommendAndroid_";
    public static final String blacklistUrl       = homeUrl + "/cn/mobile/applist/blacklistAndroid.json";
    public static final String whitelistUrl       = homeUrl + "/cn/mobile/applist/whiteAndroid.json";

    /**
     * The only accessor here for one of the private addresses.
     */
    public static String getIbsUrl() {
        return ibsUrl;
    }
}
