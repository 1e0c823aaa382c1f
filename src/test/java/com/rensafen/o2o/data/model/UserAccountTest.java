/*
 * Checks that a saved user survives a restart of UserAccount. The test sets and saves a user, then
 * loads a second copy of the class and reads the user back through reflection. It then clears the
 * account and checks that a freshly loaded copy sees no login. The After step nulls the static
 * user so that every test starts signed out.
 */
package com.rensafen.o2o.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class UserAccountTest {
    @After
    public void logOut() {
        UserAccount.setUserInfo(null);
    }

    @Test
    public void theSavedUserComesBackAfterARestartUntilLogout() throws Exception {
        UserAccount.setUserInfo(new Gson().fromJson("{\"alias\":\"a5\",\"user\":{\"token\":\"t5\",\"bindCellId\":8}}", UserInfo.class));
        UserAccount.saveUserInfo();

        Class<?> restarted = reload();
        // Reflection is needed because the reloaded class is a different Class object from the
        // imported UserAccount, so its static methods cannot be called directly.
        assertTrue((Boolean) restarted.getMethod("isLogin").invoke(null));
        assertEquals("t5", restarted.getMethod("getToken").invoke(null));
        UserInfo restored = (UserInfo) restarted.getMethod("getUserInfo").invoke(null);
        assertEquals("a5", restored.getAlias());
        assertEquals(8, restored.getUser().getBindCellId());

        UserAccount.clearUserInfo();
        assertFalse(UserAccount.isLogin());
        assertFalse((Boolean) reload().getMethod("isLogin").invoke(null));
    }

    /** Loads UserAccount anew, as a restarted app does, so that its static block reads the store again. */
    private static Class<?> reload() throws Exception {
        final String name = UserAccount.class.getName();
        ClassLoader parent = UserAccount.class.getClassLoader();
        final byte[] bytes;
        try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
            bytes = in.readAllBytes();
        }
        return new ClassLoader(parent) {
            @Override
            protected synchronized Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                // Only UserAccount is defined anew from its own bytes; every other class, UserInfo
                // included, comes from the parent loader, which is why the cast to UserInfo above
                // works.
                if (!n.equals(name)) return super.loadClass(n, resolve);
                Class<?> c = findLoadedClass(n);
                // The cached class is returned on repeat requests, because defineClass throws if
                // the same name is defined twice in one loader.
                return c != null ? c : defineClass(n, bytes, 0, bytes.length);
            }
        }.loadClass(name);
    }
}
