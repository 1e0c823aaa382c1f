package com.rensafen.o2o.data.model;

/**
 * description: 更新接口bean
 */

public class UpdateBean {
	/**
	 * type : 0
	 * remark : 修复bug
	 * version : 2.2.1
	 * downloadUrl :
	 * isClick : false
	 */
	public int     type       ;
	/**
	 * Gson fills these fields from the appupdate object.
	 */
	public String  remark     ;
	public String  version    ;
	public String  downloadUrl;

	/**
	 * Defaults to false when the key is absent.
	 */
	public boolean isClick    ;
}
