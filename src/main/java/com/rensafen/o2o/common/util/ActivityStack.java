/*
 * Static helpers over a shared activity list plus fragment shortcuts. The two top-of-stack lookups
 * read the public activities list and treat its last element as the top. They return false or null
 * when the list is null or empty. The fragment helpers add or replace a fragment in a container
 * and commit straight away.
 */
package com.rensafen.o2o.common.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.List;

public class ActivityStack {
    public static List<Activity> activities;

    /**
     * 判断栈顶 Activity 是否为指定类
     *
     * @return 栈顶 Activity 属于该类时返回 true
     */
    public static boolean isTopActivity(Class<?> cls) {
        if (activities != null && activities.size() > 0) {
            Activity activity = activities.get(activities.size() - 1);
            // Compares exact classes, so an instance of a subclass of cls does not match.
            return activity.getClass() == cls;
        }
        return false;
    }

    public static Activity getTopActivity() {
        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public static void addFragment(FragmentManager fragmentManager,
                                   Fragment fragment, int frameId) {
        // A null manager or fragment fails here, before any transaction begins.
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add leaves fragments already in the container in place, while replaceFragment below
        // removes them first.
        transaction.add(frameId, fragment);
        // commit schedules the transaction on the main thread rather than running it
        // synchronously.
        transaction.commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager,
                                       Fragment fragment, int frameId) {
        $Gson$Preconditions.checkNotNull(fragmentManager);
        $Gson$Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commit();
    }

}
