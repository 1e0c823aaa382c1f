/*
 * Response holder adding request id, status, timestamp, message and string data to UserInfo2.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import com.bradenia.xfsgloansdk.utils.http.UserInfo2;

public class ApiResult extends UserInfo2 {

    public String requestId;
    public String status;
    public String timestamp;
    public String data;
    public String message;

}
