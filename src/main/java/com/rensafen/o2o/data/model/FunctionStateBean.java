/*
 * Holds app feature switches and payment-channel codes as public fields, each starting at the
 * default written beside it.
 */
package com.rensafen.o2o.data.model;

/**
 * description: 功能启用bean
 */

public class FunctionStateBean {
	/**
	 * UserAccount.clearUserInfo reads this, and it clears the stored ROM key and logs out the
	 * client only when the value is false.
	 */
	public boolean     CLOSE_XIAOWO           = true       ;  /*是否打开智能语音admin*/
	public boolean     IS_SUPPORT_SERVICE     = false      ;  /*我的服务是否启用*/
	public boolean     IS_SUPPORT_CCB_PAY     = false      ;  /*是否在黔微信小程序支付中启用*/
	public boolean     IS_SUPPORT_CCB_PAY_SHOP= false      ;  /*是否在商城中启用*/
	public int         SUPPORT_WX_PAY_TYPE    = 1          ;  /*app微信支付 1.中广核 2传给服务器*/
	/**
	 * No initializer, so it starts false.
	 */
	public boolean     IS_WALLET              ;               /*钱包功能是否开启 该变量启用后在我的服务下的物业/微物业/电费/欠费/燃气/预存/水/便民功能都被关闭*/
	public boolean     IS_SUPPORT_SX_PAY      = false      ;  /*是否在黔微信小程序支付中启用*/
	public boolean     IS_SUPPORT_SX_PAY_SHOP = false      ;  /*是否在商城中启用*/
	public int SHOP_ALIPAY_TL  = 1;                           /*1是只用天联支付,否全部支付*/
	public int SHOP_WECHAT_TL  = 1;                           /*1 天联, 2是自己的*/
	public int SHOP_WECHAT_TL_XCX = 1;
}
