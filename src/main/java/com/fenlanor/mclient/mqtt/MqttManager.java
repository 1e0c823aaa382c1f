/*
 * Keeps one MQTT connection through the fusesource callback API and turns its events into state
 * reports and message callbacks. connect reads host, port, phone and credentials from SpUtils,
 * tears down any earlier connection, builds fresh options and attaches a per-connection listener
 * before connecting. On connect the listener subscribes each prefix plus "/" plus the phone, hands
 * brace-framed JSON payloads whose t field equals the phone to the message listener, and reports
 * state changes to ZghlMClient's listener. The connected, isConnecting and isManualDisconnect
 * flags are shared by all these callbacks; an unexpected disconnect calls connect again unless the
 * disconnect was manual.
 */
package com.fenlanor.mclient.mqtt;

import android.os.Build;
import android.text.TextUtils;

import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.beans.MqttData;
import com.fenlanor.mclient.client.utils.LogUtil;
import com.fenlanor.mclient.util.DeviceUtils2;
import com.fenlanor.mclient.util.SpUtils;

import java.net.URISyntaxException;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.Callback;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

public class MqttManager {
    public static final String TAG = "";
    /**
     * Set true by onConnected and by the connect callback's onSuccess, false on failure or
     * disconnect; publish sends nothing while it is false.
     */
    public boolean connected;
    /**
     * 单例
     */
    private static MqttManager instance;

    /**
     * onDisconnected reconnects only while this is false; connect sets it true during its own
     * teardown and then clears it.
     */
    public boolean isManualDisconnect;

    private String host;
    private String port;
    /**
     * serverUri, username, password and clientId are all refilled by initConfig on each connect
     * attempt.
     */
    private String serverUri = "";
    private String username = "";
    private String clientId = "";
    private String password = "";
    /**
     * Used both as the subscribed topic suffix and as the filter on incoming messages' t field.
     */
    private String phone;
    /**
     * Rebuilt by buildOptions on every connect and cleared by disconnect.
     */
    private MQTT connectOptions;

    /**
     * 当前连接状态
     */
    private boolean isConnecting = false;
    /**
     * MQTT 连接
     */
    private CallbackConnection mqttClient = null;
    /**
     * MQTT 回调
     */
    private Listener callback;
    /**
     * MQTT 连接结果回调
     */
    private Callback<Void> connectListener;
    /**
     * 订阅主题前缀
     */
    public static final String topics[] = {""};

    /**
     * 获取单例
     */
    public static final synchronized MqttManager getInstance() {
        // Lazy creation is safe across threads only because the whole method is synchronized on
        // the class.
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    /**
     * MQTT 回调接口
     */
    private Listener getCallback() {
        // disconnect clears callback, so the next connect builds a new listener tied to the new
        // connection.
        if (callback == null) {
            // each connection gets its own listener: a late event of an earlier connection leaves the current one be
            final CallbackConnection connection = mqttClient;
            callback = new Listener() {
                @Override
                public void onConnected() {
                    LogUtil.e(TAG, "");
                    isConnecting = false;
                    /**
                     * 订阅消息
                     */
                    for (int i = 0; i < topics.length; i++) {
                        // Each prefix becomes prefix + "/" + phone; with the single empty prefix
                        // the topic is "/" followed by the phone.
                        subscribe(topics[i]);
                    }
                    // The subscribe calls are asynchronous, so connected may turn true before any
                    // subscription is confirmed.
                    connected = true;
                    if (ZghlMClient.getInstance().getMqttListener() != null) {
                        ZghlMClient.getInstance().getMqttListener().onConnectionStateChange(connected, "MQTT  listener onConnected");
                    }

                }

                @Override
                public void onFailure(Throwable throwable) {
                    LogUtil.e(TAG, "" + throwable.getMessage());
                    // When mqttClient is null, as after disconnect, the event is still handled;
                    // only a different live connection makes it return.
                    if (mqttClient != null && mqttClient != connection) return;
                    // After reporting the failure, the handler calls disconnect(false), which
                    // keeps isManualDisconnect false so a later onDisconnected reconnects.
                    isConnecting = false;
                    connected = false;
                    if (ZghlMClient.getInstance().getMqttListener() != null) {
                        ZghlMClient.getInstance().getMqttListener().onConnectionStateChange(connected, "MQTT listener onFailure");
                    }

                    /**
                     * 断开
                     */
                    disconnect(false);
                }

                @Override
                public void onPublish(UTF8Buffer topic, Buffer message, Runnable ack) {
                    isConnecting = false;
                    // A null topic returns before ack.run(), so that message is not acknowledged.
                    if (topic == null) {
                        return;
                    } else if (message != null && message.length > 0) {

                        /**
                         * 获取消息
                         */
                        String payload = message.utf8().toString();
                        LogUtil.e(TAG, "" + payload);
                        // Only text starting with "{" and ending with "}" is parsed; a payload
                        // such as "ok" is logged and dropped.
                        if (payload.startsWith("{") && payload.endsWith("}")) {
                            MqttData mqttData = com.alibaba.fastjson.JSON.parseObject(payload, MqttData.class);
                            // TextUtils.equals treats two nulls as equal, so a null phone matches
                            // a message without t.
                            if (mqttData != null && TextUtils.equals(phone, mqttData.getT()) && messageListener != null) {
                                messageListener.onMqttMessage(mqttData);
                            }
                        }
                    }
                    // Acknowledges every message with a topic, including empty, non-JSON or
                    // filtered ones.
                    ack.run();
                }

                @Override
                public void onDisconnected() {
                    LogUtil.e(TAG, "");
                    // Same guard as onFailure, so teardown of an old connection cannot reset the
                    // state of the new one.
                    if (mqttClient != null && mqttClient != connection) return;
                    isConnecting = false;
                    connected = false;
                    if (ZghlMClient.getInstance().getMqttListener() != null) {
                        ZghlMClient.getInstance().getMqttListener().onConnectionStateChange(connected, "MQTT listener onDisconnected");
                    }
                    /**
                     * 启动重连
                     */
                    if (!isManualDisconnect) {
                        // Reconnecting goes through connect, which rechecks the network and
                        // isConnecting and rebuilds options and listener.
                        connect();
                    }
                }
            };
        }
        return callback;
    }

    /**
     * MQTT 连接回调
     */
    private Callback<Void> getConnectListener() {
        // Created once and reused for every connection, since disconnect does not clear it.
        if (connectListener == null) {
            connectListener = new Callback<Void>() {
                @Override
                public void onFailure(Throwable throwable) {
                    LogUtil.e(TAG, "");
                    // A failed connect attempt only reports and clears the flags; it schedules no
                    // retry.
                    connected = false;
                    isConnecting = false;
                    if (ZghlMClient.getInstance().getMqttListener() != null) {
                        ZghlMClient.getInstance().getMqttListener().onConnectionStateChange(connected, "MQTT connect failure");
                    }
                }

                @Override
                public void onSuccess(Void v) {
                    LogUtil.e(TAG, "");
                    // Both this and the listener's onConnected may set connected, so a state
                    // change can be reported twice.
                    connected = true;
                    isConnecting = false;
                    if (ZghlMClient.getInstance().getMqttListener() != null) {
                        ZghlMClient.getInstance().getMqttListener().onConnectionStateChange(connected, "MQTT connect success");
                    }
                }
            };
        }
        return connectListener;
    }


    private void buildOptions() {
        connectOptions = new MQTT();
        // Appending the current millis gives each connect a distinct client id, e.g. serial "abc"
        // becomes "abc" followed by the time.
        connectOptions.setClientId(clientId + System.currentTimeMillis());
        // Keep-alive of 30 seconds.
        connectOptions.setKeepAlive((short) 30);
        // Buffers of 2 MiB, i.e. 2,097,152 bytes each.
        connectOptions.setSendBufferSize(1024 * 1024 * 2);
        connectOptions.setReceiveBufferSize(1024 * 1024 * 2);
        // The library tries the connection once and reconnects at most once; further recovery
        // comes from onDisconnected calling connect.
        connectOptions.setConnectAttemptsMax(1l);
        connectOptions.setReconnectAttemptsMax(1l);

        try {
            // setHost parses the URI; if it throws, the error is only printed and the options are
            // used as they stand.
            connectOptions.setHost(serverUri);
            // connect already rejects empty credentials, so these checks only matter if
            // buildOptions is reached another way.
            if (!TextUtils.isEmpty(username))
                connectOptions.setUserName(username);
            if (!TextUtils.isEmpty(password))
                connectOptions.setPassword(password);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        LogUtil.e("", "isCleanSession  " + connectOptions.isCleanSession() + "  isWillRetain  " + connectOptions.isWillRetain());
    }


    /**
     * mqtt消息接收监听
     */
    public interface MqttMessageListener {
        void onMqttMessage(MqttData data);
    }

    private MqttMessageListener messageListener;

    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    public void setMessageListener(MqttMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * 订阅指定主题消息接收
     *
     * @param topic
     */
    public void subscribe(String topic) {
        // At-most-once delivery, so messages missed while offline are not redelivered.
        Topic[] topics = {
                new Topic(topic + "/" + phone, QoS.AT_MOST_ONCE),
        };
        // Requires a live mqttClient; the listener calls this only from onConnected.
        mqttClient.subscribe(topics, new Callback<byte[]>() {
            @Override
            public void onFailure(Throwable throwable) {
                LogUtil.e(TAG, topic + "/" + phone + "");
            }

            @Override
            public void onSuccess(byte[] val) {
                LogUtil.e(TAG, topic + "/" + phone + "");
            }
        });
    }

    
    /**
     * Wraps the values in an MqttData with the phone, serializes it to JSON and publishes to the
     * first prefix plus topic; with the empty prefix the topic is used as given.
     */
    public synchronized void sendMessage(String topic, String m, Object value) {
        String message = com.alibaba.fastjson.JSON.toJSONString(new MqttData(phone, topic, m, value));
        LogUtil.e("MQTTsendMessage ", message);
        publish(topics[0] + "" + topic, m, new Buffer(message.getBytes()));
    }

    
    public synchronized void publish(String topic, String ack, Buffer message) {
        // While disconnected the message is only logged and dropped, never queued.
        if (!connected || mqttClient == null) {
            LogUtil.e(TAG, "MQTT 未连接 或者 connection == null    isMqttConnected : " + connected);
            return;
        }
        // Sent at most once and not retained, so subscribers joining later do not receive it.
        mqttClient.publish(
                UTF8Buffer.utf8(topic),
                message,
                QoS.AT_MOST_ONCE,
                false,
                new Callback<Void>() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        LogUtil.e(TAG, "" + throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(Void ss) {
                        LogUtil.e(TAG, "");
                    }
                }
        );
    }

    /**
     * 取消订阅自己的主题
     */
    public void unsubscribe() {
        // The unsubscribe topic is the phone text alone, built by string concatenation.
        UTF8Buffer[] topics = {
                new UTF8Buffer("" + phone),
        };
        // Requires a non-null mqttClient; disconnect checks that before calling this.
        mqttClient.unsubscribe(topics, new Callback<Void>() {
            @Override
            public void onFailure(Throwable throwable) {
                LogUtil.e(TAG, "" + phone + "");
            }

            @Override
            public void onSuccess(Void val) {
                LogUtil.e(TAG, "" + phone + "   取消订阅成功");
            }
        });
    }


    /**
     * 是否手动断开
     * 如果不是手动断开 再启动重连
     */
    public void disconnect(boolean manual) {
        // Set before teardown so the flag already holds when the old connection's onDisconnected
        // runs.
        this.isManualDisconnect = manual;
        try {
            if (mqttClient != null) {
                unsubscribe();
                // Passing null gives no completion callback, so teardown does not wait for the
                // broker.
                mqttClient.disconnect(null);
                mqttClient = null;
                // Clearing the listener and options forces connect to rebuild both for the next
                // connection.
                callback = null;
                connectOptions = null;
                LogUtil.e(TAG, "");
            } else {
                LogUtil.e(TAG, "");
            }
            // Flags are reset even when there was no connection.
            connected = false;
            isConnecting = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings are reread on every connect, so changed values take effect on the next attempt.
     */
    public void initConfig() {
        host = (String) SpUtils.get("mqtt_ip","");
        port = (String) SpUtils.get("mqtt_port", "");
        phone = (String) SpUtils.get("user_phone", "");
        username = (String) SpUtils.get("mqtt_username", "");
        password = (String) SpUtils.get("mqtt_password", "");
        serverUri = "tcp://" + host + ":" + port;
        clientId = Build.SERIAL.toLowerCase();
    }

    public void connect() {
        // Without a network it returns without touching isConnecting, and nothing retries here.
        if (!DeviceUtils2.isNetworkAvailable()) {
            LogUtil.e(TAG, "");
            return;
        }
        synchronized (MqttManager.class) {
            // Only one attempt runs at a time; the flag is cleared by the connect callback, the
            // listener, disconnect or an early return.
            if (!isConnecting) {
                //获取连接状态  避免重复连接
                isConnecting = true;
                LogUtil.d(TAG, "MQTT connectMqtt() Connecting status : " + isConnecting);
                initConfig();
                LogUtil.e(TAG, "" + serverUri + "     username :  " + username + "    phone:  " + phone + "    isMqttConnected : " + connected);
                // Any empty setting aborts the attempt and clears isConnecting so a later call can
                // retry.
                if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port) || TextUtils.isEmpty(clientId)
                        || TextUtils.isEmpty(phone) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    isConnecting = false;
                    return;
                }
                // Tears down the previous connection as manual, so its onDisconnected does not
                // start another connect.
                disconnect(true);
                isConnecting = true; // disconnect() cleared it; this connect is still under way
                // Cleared so that an unexpected drop of the new connection triggers reconnection.
                isManualDisconnect = false;
                //开始进行MQTT的连接
                buildOptions();
                // Creates the connection object without connecting yet.
                mqttClient = connectOptions.callbackConnection();
                // The listener must be attached before connect so the onConnected event is not
                // missed.
                mqttClient.listener(getCallback());
                LogUtil.e(TAG, "");
                mqttClient.connect(getConnectListener());
            }
        }
    }
}
