/*
 * Public-field record for one notice entry: type, jump type, link, title, text, images, id and
 * count.
 */
package com.rensafen.o2o.data.model;

public class NoticeReadItem {

	public String infoType;

	public String skipType;

	public String link;

	public String title;

	public String publicDate;

	public int    id;

	public String shortText;

	public int count;

	public String icon;

	public String imgUrl;
}
