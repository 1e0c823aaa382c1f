package com.rensafen.o2o.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * description: 公用 pay bean
 */

public class CommonPayResultBean {
	/**
	 * payDate : {"appid":"2","merchantNo":"2","noncestr":"2","openId":"343465345","openid":"3245345","orderNo":"232435","orderStr":"3243645","package":"3螺栓","partnerid":"25436435","payInfo":"35436845","prepayid":"54324","sign":"24354365","timestamp":"34543654","weChatAPPInfo":"23445365"}
	 */

	public PayData payDate;

	/**
	 * Carries the fields for both WeChat and Alipay payments. Only those that apply to the chosen
	 * channel are filled.
	 */
	public class PayData {
		/**
		 * appid : 2
		 * merchantNo : 2
		 * noncestr : 2
		 * openId : 343465345
		 * openid : 3245345
		 * orderNo : 232435
		 * orderStr : 3243645
		 * package : 3螺栓
		 * partnerid : 25436435
		 * payInfo : 35436845
		 * prepayid : 54324
		 * sign : 24354365
		 * timestamp : 34543654
		 * weChatAPPInfo : 23445365
		 */
		public String         appid        ;               /* 微信id*/
		public String         merchantNo   ;               /* 商户号*/
		public String         noncestr     ;               /* 微信*/
		public String         openId       ;               /* 微信*/
		/**
		 * openId and openid are two different JSON keys. Both must stay as separate fields.
		 */
		public String         openid       ;               /* 微信*/
		public String         orderNo      ;               /* 订单id*/
		public String         orderStr     ;               /* ali订单string*/
		/**
		 * "package" is a Java keyword, so the field takes another name and the annotation maps the
		 * JSON key.
		 */
		@SerializedName("package")
		public String         xPackage     ;                   /*微信*/
		public String         partnerid    ;               /*微信*/
		public String         payInfo      ;               /*建设上w*/
		public String         prepayid     ;               /* 微信*/
		public String         sign         ;               /* 微信*/
		/**
		 * Kept as a String, exactly as received.
		 */
		public String         timestamp    ;               /* 微信*/
		public String         weChatAPPInfo;               /*微信*/
	}
}
