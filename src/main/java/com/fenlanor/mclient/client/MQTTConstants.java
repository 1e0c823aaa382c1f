/*
 * Command names carried in MQTT messages. MQTTService switches on them and passes them to
 * ZghlMqttListener as the type, and DataCallback uses NEED_RELOGIN to tell the listener the
 * session was logged out.
 */
package com.fenlanor.mclient.client;

public class MQTTConstants {

    /**
     *  sip 准备就绪
     */
    public static final String SIP_ONLINE = "sipOnline";

    /**
     *  有呼叫接入
     */
    public static final String CALL_UP = "callUp";

    /**
     *  挂断呼叫
     */
    public static final String HANG_UP = "hangUp";

    /**
     * 拒绝呼叫
     */
    public static final String REFUSE = "refuse";

    /**
     * 接听
     */
    public static final String ANSWER = "answer";
    /**
     *  fresh.
     * */
    public static final String FRESH = "fresh";
    /**
     * need relogin
     * */
    public static final String NEED_RELOGIN = "need_relogin";
    /**
     * open door success
     * */
    public static final String OPEN_DOOR_SUCCESS = "openDoorSuccess";
}
