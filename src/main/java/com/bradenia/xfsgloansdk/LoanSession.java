/*
 * Holds the logged-in loan user that UserInfo2 copies request parameters from.
 */
package com.bradenia.xfsgloansdk;

import com.bradenia.xfsgloansdk.utils.http.UserInfo2;

/**
 * 贷款模块当前登录用户
 */
public class LoanSession {

    public static UserInfo2 user; //登录用户信息
}
