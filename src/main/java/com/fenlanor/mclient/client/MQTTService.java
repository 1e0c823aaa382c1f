/*
 * Android service that keeps the MQTT link alive and routes incoming commands. onCreate registers
 * the service as MqttManager's message listener, connects, and schedules a check that reconnects
 * every 30 seconds. onStartCommand also connects and, on API 26 and later, runs the service in the
 * foreground. Each message is matched on its command: call-up and hang-up are answered to the
 * sender and reported to the app's ZghlMqttListener, sipOnline is echoed back, and other commands
 * are passed on by name. Call-up details are stored through ZghlMClient.
 */
package com.fenlanor.mclient.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.fenlanor.mclient.client.beans.MQBackPY;
import com.fenlanor.mclient.client.beans.MQFromPY;
import com.fenlanor.mclient.client.beans.MqttData;
import com.fenlanor.mclient.client.utils.LogUtil;
import com.fenlanor.mclient.mqtt.MqttManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MQTTService extends Service implements MqttManager.MqttMessageListener{
    public final static String TAG = MQTTService.class.getSimpleName();
    /**
     * Set true in onCreate and false in onDestroy, so other code can see whether the service is
     * alive.
     */
    public static boolean isServiceRunning;

    /**
     * One thread per service instance. onDestroy shuts it down, so the reconnect check runs only
     * while the service lives.
     */
    private ScheduledExecutorService pool = Executors.newScheduledThreadPool(1);

    private static MQTTService mMQTTService;
    /**
     * Returns the instance that onCreate stored. Before any onCreate has run, it creates a new
     * object itself.
     */
    public static final synchronized MQTTService getInstance() {
        if (null == mMQTTService)
            mMQTTService = new MQTTService();
        return mMQTTService;
    }

    private void saveCallUpInfo(MqttData itDg) {
        // Converts the untyped payload to MQFromPY by writing it to JSON and parsing it back. The
        // reply reuses the incoming timestamp.
        String msg = JSON.toJSONString(itDg.getM());
        MQFromPY mqtt = JSON.parseObject(msg, MQFromPY.class);
        MQBackPY mqttBack = new MQBackPY("a", mqtt.getTimestamp());
        MqttManager.getInstance().sendMessage(itDg.getF(), "answer", mqttBack);
        ZghlMClient.getInstance().saveCallUpInfo(mqtt);
    }

    public void connectMqtt() {
        if (!MqttManager.getInstance().connected) {
            LogUtil.e("-->checkMQTT:", getClass().getSimpleName() + " connectMqtt " +
                    MqttManager.getInstance().connected);
            MqttManager.getInstance().connect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e("-->checkMQTT:", getClass().getSimpleName() + " Service onCreate");
        mMQTTService = this;
        MqttManager.getInstance().setMessageListener(this);
        connectMqtt();
        isServiceRunning = true;
        // The first check runs after 1 second, then every 30 seconds. connectMqtt does nothing
        // while already connected.
        pool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "MQTTService MQTT:" + MqttManager.getInstance().connected);
                connectMqtt();
            }
        }, 1000, 30000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isServiceRunning = false;
        pool.shutdown();
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // false keeps the notification posted after the service leaves the foreground.
            stopForeground(false);
        }
    }

    @Override
    public void onMqttMessage(MqttData itDg) {
        // With no app listener the message is dropped entirely, so a call-up is neither answered
        // nor saved.
        if (ZghlMClient.getInstance().getMqttListener() == null) return;
        switch (itDg.getC()) {
            case MQTTConstants.CALL_UP:
                saveCallUpInfo(itDg);
                ZghlMClient.getInstance().getMqttListener().onReceiveMessage(MQTTConstants.CALL_UP, "");
                break;
            case MQTTConstants.HANG_UP:
                String msg = JSON.toJSONString(itDg.getM());
                MQFromPY mqtt = JSON.parseObject(msg, MQFromPY.class);
                MQBackPY mqttBack = new MQBackPY("a", mqtt.getTimestamp());
                MqttManager.getInstance().sendMessage(itDg.getF(), "answer", mqttBack);
                ZghlMClient.getInstance().getMqttListener().onReceiveMessage(MQTTConstants.HANG_UP, "");
                break;
            case MQTTConstants.SIP_ONLINE:
                // Sends the received payload back to the sender under the same command. The app
                // listener is not told.
                MqttManager.getInstance().sendMessage(itDg.getF(), MQTTConstants.SIP_ONLINE,
                        itDg.getM());
                break;
            case MQTTConstants.OPEN_DOOR_SUCCESS:
                // The message argument here is the sender field getF, not the payload.
                ZghlMClient.getInstance().getMqttListener().onReceiveMessage(MQTTConstants.OPEN_DOOR_SUCCESS,
                        itDg.getF());
                break;
            default:
                ZghlMClient.getInstance().getMqttListener().onReceiveMessage(itDg.getC(), "");
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connectMqtt();
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            // ongoing foreground notification with title "", text, time and priority 3
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setContentTitle("").setContentText("service is running")
                    .setWhen(System.currentTimeMillis()).setPriority(3)
                    .setOngoing(true);
            // startId doubles as the notification id. START_STICKY asks the system to recreate the
            // service after it is killed.
            startForeground(startId, builder.build());
            return START_STICKY;
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
