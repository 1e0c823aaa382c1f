/*
 * Serializable envelope for one message: source f, target t, channel c and an arbitrary payload m.
 */
package com.fenlanor.mclient.client.beans;

import java.io.Serializable;

public class MqttData implements Serializable {

	public MqttData() {
	}

	/**
	 * Leaves t at its initializer value "". Field initializers run before every constructor body,
	 * even though they are declared below.
	 */
	public MqttData(String f, String c, Object m) {
		super();
		this.f = f;
		this.c = c;
		this.m = m;
	}


	public MqttData(String f, String t, String c, Object m) {
        this.f = f;
        this.t = t;
        this.c = c;
        this.m = m;
    }

    /**
	 * 消息来源，可为""或者null表示消息来自服务器，不为空时可以为用户ID or
	 * GroupID
	 */
	public String f = "";

	/**
	 * 目标对象，群组或者个人
	 */
	public String t = "";

	/**
	 * 频道，消息的用途类别
	 */
	public String c = "";

	/**
	 * 消息内容，Object类型
	 */
	public Object m = null;

	public String getC() {
		return c;
	}

	public String getF() {
		return f;
	}

	public Object getM() {
		return m;
	}

	public String getT() {
		return t;
	}

	public void setC(String c) {
		this.c = c;
	}

	public void setF(String f) {
		this.f = f;
	}

	public void setM(Object m) {
		this.m = m;
	}

	public void setT(String t) {
		this.t = t;
	}

	/**
	 * Prints the payload through its own toString, unquoted, unlike the three String fields.
	 */
	@Override
	public String toString() {
		return "MqttData{" +
				"f='" + f + '\'' +
				", t='" + t + '\'' +
				", c='" + c + '\'' +
				", m=" + m +
				'}';
	}
}
