/*
 * Runs a real getUserInfo call through the Rx chain the app uses, with the server answering code
 * -2, and checks the outcome: the subscriber's onError gets a fixed re-login message, the account
 * is signed out, and two screens are started. The request is subscribed on the io scheduler and
 * observed on the main thread, so the test waits for the error list to fill instead of checking at
 * once.
 */
package com.rensafen.o2o.ui.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rensafen.o2o.AppRun;
import com.rensafen.o2o.data.model.UserAccount;
import com.rensafen.o2o.data.model.UserInfo;
import com.rensafen.o2o.data.net.ApiFactory;
import com.rensafen.o2o.data.net.CommonParams;
import com.rensafen.o2o.data.net.HttpSubscriber;
import com.rensafen.o2o.data.net.model.HttpResult;
import com.rensafen.o2o.data.net.model.HttpResultFunc;
import com.rensafen.o2o.ui.module.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** An expired token (code -2): HttpResultFunc, ApiException, then HttpSubscriber signs out and opens Main with Login. */
public class ReLoginTest extends AppRun {

    @Test
    public void codeMinus2SignsOutAndOpensLoginOverMain() throws Exception {
        reply("user/getUser", "{\"code\":-2,\"msg\":\"token expired\",\"data\":{}}");
        signIn(USER);
        final List<String> errors = new ArrayList<>();
        // HttpResultFunc sits after observeOn, so turning the -2 answer into an error happens on
        // the main thread.
        ApiFactory.getPrimaryApi().getUserInfo(CommonParams.buildCommonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<UserInfo>())
                .subscribe(new HttpSubscriber<HttpResult<UserInfo>>() {
                    @Override
                    public void onResponse(HttpResult<UserInfo> result) {
                    }

                    @Override
                    public void onError(String msg) {
                        errors.add(msg);
                    }
                });
        await(() -> !errors.isEmpty());
        // The server's msg "token expired" is not passed on; onError receives 请重新登录 instead,
        // exactly once.
        assertEquals("[请重新登录]", errors.toString());
        // Sign-out does not come from the test's own callbacks, which only record the message.
        assertFalse(UserAccount.isLogin());
        Application app = RuntimeEnvironment.getApplication();
        // the last started is on top: Login, with Main under it
        Intent top = shadowOf(app).getNextStartedActivity();
        Intent under = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), under.getComponent().getClassName());
    }
}
