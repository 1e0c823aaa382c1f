package com.fenlanor.mclient.client;

/**
 * Receives MQTT command types from MQTTService; for a call-up msg is "", for openDoorSuccess it is
 * the sender.
 */
public interface ZghlMqttListener {

    void onReceiveMessage(String type, String msg);

    /**
     * mqtt 连接是否成功
     *
     * @param code false 失败
     *             true 成功
     */
    void onConnectionStateChange(boolean code, String message);

}
