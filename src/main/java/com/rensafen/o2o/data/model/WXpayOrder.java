/*
 * Holds the WeChat Pay order result, nested under the weixin key. Its strings are the values a
 * WeChat SDK payment request takes (app id, partner id, prepay id, nonce, timestamp, package and
 * sign), passed on unchanged.
 */
package com.rensafen.o2o.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单结果
 */
public class WXpayOrder {
    private WeixinBean weixin;

    public WeixinBean getWeixin() {
        return weixin;
    }

    public static class WeixinBean {
        private String appid;
        private String noncestr;
        /**
         * The field is named packageX because package is a Java keyword, and this annotation maps
         * it back to the JSON key "package".
         */
        @SerializedName("package")
        private String packageX;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
