/*
 * Runs the primary API's getUserInfo against AppRun's backend. A reply set with reply() is mapped
 * through HttpResultFunc into an HttpResult envelope. A code of -2 instead surfaces from the
 * blocking call as an ApiException that carries that code.
 */
package com.rensafen.o2o.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;

import org.junit.Test;
import org.litepal.LitePalApplication;
import org.robolectric.annotation.Config;

@Config(application = LitePalApplication.class)
public class ApiFactoryTest extends AppRun {
    @Test
    public void postsTheCommonParamsAndReadsTheEnvelope() throws Exception {
        reply("user/getUser", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"alias\":\"a7\",\"user\":{\"token\":\"t7\",\"mobile\":\"13800000007\"}}}");

        HttpResult<UserInfo> result = ApiFactory.getPrimaryApi().getUserInfo(CommonParams.buildCommonParams())
                .map(new HttpResultFunc<UserInfo>()).toBlocking().single();

        assertEquals(0, result.getCode());
        assertEquals("ok", result.getMsg());
        assertEquals("t7", result.getData().getUser().getToken());
        assertEquals("13800000007", result.getData().getUser().getMobile());
        // The recorded request must be a JSON object body that carries source "3" from the common
        // params; the request text doubles as the failure message.
        assertTrue(last("user/getUser"), last("user/getUser").matches("\\{.*\"source\":\"3\".*"));
    }

    @Test
    public void codeMinus2IsAnApiException() throws Exception {
        reply("user/getUser", "{\"code\":-2,\"msg\":\"token expired\",\"data\":{}}");
        try {
            ApiFactory.getPrimaryApi().getUserInfo(CommonParams.buildCommonParams())
                    .map(new HttpResultFunc<UserInfo>()).toBlocking().single();
            // Reached only if single() returned normally, which fails the test.
            fail();
        } catch (ApiException e) {
            assertEquals(-2, e.getCode());
        }
    }
}
