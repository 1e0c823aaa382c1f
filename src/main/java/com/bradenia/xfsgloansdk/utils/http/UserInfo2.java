/*
 * Builds the common request parameters from LoanSession.user when an instance is created; source
 * is always "3", and with no logged-in user the other fields stay null.
 */
package com.bradenia.xfsgloansdk.utils.http;

import com.bradenia.xfsgloansdk.LoanSession;

/**
 * 请求公共参数，从当前登录用户复制
 */

public class UserInfo2 {

    public String version;
    public String token;
    public String accountId;
    public String source;

    public UserInfo2() {
        if (LoanSession.user == null) {
            source = "3";
        } else {
            version = LoanSession.user.version;
            token = LoanSession.user.token;
            accountId = LoanSession.user.accountId;
            source = "3";
        }
    }
}
