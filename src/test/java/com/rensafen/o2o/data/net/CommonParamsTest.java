/*
 * Checks the map that CommonParams.buildCommonParams builds from the account and the shared
 * preferences. A token appears only after sign-in, and source is "3". cellId comes from the stored
 * cell ids.
 */
package com.rensafen.o2o.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.common.util.SpUtils;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class CommonParamsTest {
    @After
    public void logOut() {
        UserAccount.setUserInfo(null);
    }

    @Test
    public void withoutLoginNoTokenAndNoCell() {
        Map<String, String> params = CommonParams.buildCommonParams();
        assertFalse(params.containsKey("token"));
        assertEquals("3", params.get("source"));
        // With no cell stored, the cellId entry is present but empty, not missing.
        assertEquals("", params.get("cellId"));
        assertEquals(AppConstants.EMPTY_VALUE, params.get("v"));
    }

    @Test
    public void withLoginTheTokenAndTheChosenCell() {
        UserAccount.setUserInfo(new Gson().fromJson("{\"user\":{\"token\":\"t9\"}}", UserInfo.class));
        // With only the temporary cell id stored, that id is used. Once CID_KEY is also set, to
        // 34, its value wins over the temporary 12.
        SpUtils.putInt(AppConstants.CID_TEMP_KEY, 12);
        assertEquals("t9", CommonParams.buildCommonParams().get("token"));
        assertEquals("12", CommonParams.buildCommonParams().get("cellId"));
        SpUtils.putInt(AppConstants.CID_KEY, 34);
        assertEquals("34", CommonParams.buildCommonParams().get("cellId"));
    }
}
