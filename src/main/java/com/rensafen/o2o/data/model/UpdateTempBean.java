package com.rensafen.o2o.data.model;

/**
 * description: 临时更新解析
 */

public class UpdateTempBean {
	/**
	 * appupdate : {"type":0,"remark":"修复bug","version":"2.2.1","downloadUrl":"","isClick":false}
	 */
	public UpdateBean appupdate;
}
