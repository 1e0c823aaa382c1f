package com.rensafen.o2o.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class ApiFactoryTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = new Backend(dir.getRoot());
        AppConstants.WEB_BASE_URL = backend.url();
        ApiFactory.reset();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void postsTheCommonParamsAndReadsTheEnvelope() throws Exception {
        backend.reply("user/getUser", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"alias\":\"a7\",\"user\":{\"token\":\"t7\",\"mobile\":\"13800000007\"}}}");

        HttpResult<UserInfo> result = ApiFactory.getPrimaryApi().getUserInfo(CommonParams.buildCommonParams())
                .map(new HttpResultFunc<UserInfo>()).toBlocking().single();

        assertEquals(0, result.getCode());
        assertEquals("ok", result.getMsg());
        assertEquals("t7", result.getData().getUser().getToken());
        assertEquals("13800000007", result.getData().getUser().getMobile());
        assertTrue(backend.requests.get(0), backend.requests.get(0).matches("user/getUser \\{.*\"source\":\"3\".*"));
    }

    @Test
    public void codeMinus2IsAnApiException() throws Exception {
        backend.reply("user/getUser", "{\"code\":-2,\"msg\":\"token expired\",\"data\":{}}");
        try {
            ApiFactory.getPrimaryApi().getUserInfo(CommonParams.buildCommonParams())
                    .map(new HttpResultFunc<UserInfo>()).toBlocking().single();
            fail();
        } catch (ApiException e) {
            assertEquals(-2, e.getCode());
        }
    }
}
