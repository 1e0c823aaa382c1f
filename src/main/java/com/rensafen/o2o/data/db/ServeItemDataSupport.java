/*
 * One LitePal row holding a single string in its data field.
 */
package com.rensafen.o2o.data.db;

import org.litepal.crud.DataSupport;

public class ServeItemDataSupport extends DataSupport {
	String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
