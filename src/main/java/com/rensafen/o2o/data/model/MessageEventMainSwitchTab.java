/*
 * Event carrying a main tab index; getMsg and setMsg read and write that same index.
 */
package com.rensafen.o2o.data.model;

/**
 * description: 主fragment切换
 */

public class MessageEventMainSwitchTab {
	private int index;

	public MessageEventMainSwitchTab(int index) {
		this.index = index;
	}

	public int getMsg() {
		return index;
	}

	public void setMsg(int index) {
		this.index = index;
	}
}
