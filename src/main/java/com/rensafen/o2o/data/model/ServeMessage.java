package com.rensafen.o2o.data.model;

/**
 * description: 服务数据信息介绍
 */

public class ServeMessage {
	public String  title    ; /*消息名称*/
	/**
	 * An Object, so it can hold a URL string, a resource id or a File. imgUrlType states which
	 * kind it is.
	 */
	public Object  imgUrl   ; /*图片路径,可以为http,可以为res ,可以为File*/
	/**
	 * Defaults to PATH, so any other source must set this field.
	 */
	public ImgUrlType imgUrlType = ImgUrlType.PATH;  /*了解加载路径类型*/
	public int     type     ; /*唯一标志*/
	public int     id;
	/*是否在我的服务中*/
	public boolean isBelong = false;
	public String img;

	/**
	 * URI means network, FILE means a file, and PATH means local.
	 */
	public enum ImgUrlType{ /*uri网络,file文件,path本地*/
		URI, FILE, PATH
	}
}
