/*
 * Builds a new map of shared request parameters on each call: a token only while logged in, a
 * fixed source, a cellId read from stored preferences, and a v field.
 */
package com.rensafen.o2o.data.net;

import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.model.UserAccount;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    public static Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>();
        if (UserAccount.isLogin()) {
            params.put("token", UserAccount.getToken());
        }
        params.put("source", "3");
        int cid = SpUtils.getInt(AppConstants.CID_KEY);
        // A stored value of -1 is treated as unset, so the temporary key is tried next; if that is
        // also -1, cellId is sent as an empty string, while a stored 42 becomes "42".
        if (cid == -1) {
            int temp = SpUtils.getInt(AppConstants.CID_TEMP_KEY);
            params.put("cellId", temp == -1 ? "" : "" + temp);
        } else {
            params.put("cellId", "" + cid);
        }
        params.put("v", AppConstants.EMPTY_VALUE);
        return params;
    }
}
