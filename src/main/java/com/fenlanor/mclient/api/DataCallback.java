/*
 * Turns an OkGo string response into ZghlStateListener calls. Transport failures go to onError
 * with the HTTP code, and a parsed body is handled according to its own code field. Code 200 is
 * success, 1006 ends the session through ZghlMClient, and any other code is reported as an error.
 */
package com.fenlanor.mclient.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.fenlanor.mclient.client.MQTTConstants;
import com.fenlanor.mclient.client.ZghlMClient;
import com.fenlanor.mclient.client.ZghlStateListener;
import com.fenlanor.mclient.client.beans.OkHttpResult;
import com.fenlanor.mclient.client.utils.LogUtil;

public class DataCallback extends StringCallback {

    /**
     * Optional. With the no-argument constructor it stays null, and results are only logged, apart
     * from the 1006 logout.
     */
    private ZghlStateListener listener;

    public DataCallback() {
    }

    public DataCallback(ZghlStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        if (listener != null) {
            listener.onError(response.code(), response.getException().getMessage());
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        LogUtil.e("DataCallBack", " onSuccess ");
        OkHttpResult result;
        // A body that parses to null is reported as code -1 with "UN_ERROR".
        result = JSON.parseObject(response.body(), OkHttpResult.class);

        if (result == null) {
            if (listener != null) {
                listener.onError(-1, "UN_ERROR");
            }
            return;
        }
        boolean success = result.getCode() == 200;
        if (!success) {
            LogUtil.e("DataCallBack", " onSuccess " + result.getCode());
            // code 1006: log out and pass the message to the MQTT listener as need_relogin
            if (result.getCode() == 1006) {
                ZghlMClient.getInstance().logout();
                if (ZghlMClient.getInstance().getMqttListener() != null) {
                    ZghlMClient.getInstance().getMqttListener()
                            .onReceiveMessage(MQTTConstants.NEED_RELOGIN, "" + result.getMsg());
                }
            } else {
                if (listener != null) {
                    // Prefixing "" means a null msg reaches the listener as the text "null".
                    listener.onError(result.getCode(),  "" + result.getMsg());
                }
            }
        } else {
            if (listener != null) {
                LogUtil.e("DataCallBack", " onSuccess 200");
                // Picks data first, then msg, and otherwise empty; for example, data "" and msg
                // "ok" deliver "ok".
                String res = "";
                if (!TextUtils.isEmpty(result.getData())) {
                    res = result.getData();
                } else if (!TextUtils.isEmpty(result.getMsg())) {
                    res = result.getMsg();
                }
                listener.onSuccess(result.getCode(), res);
            }
        }
    }
}
