/*
 * Shared static list that base activities join on create and leave on destroy.
 */
package com.bradenia.xfsgloansdk.utils;

import android.app.Activity;

import java.util.List;

/**
 * Activity 栈，用于多个Activity的退出
 */

public class ActivityStack {

    public static List<Activity> activities; //全局维护一个Activity栈
}
