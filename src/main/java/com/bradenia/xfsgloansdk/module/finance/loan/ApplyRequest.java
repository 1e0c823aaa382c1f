/*
 * Plain data carrier for a loan application: public string fields added to those inherited from
 * UserInfo2, with no behaviour of its own.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import com.bradenia.xfsgloansdk.utils.http.UserInfo2;

/**
 * 贷款申请请求，返回的message是贷款编号
 */
public class ApplyRequest extends UserInfo2 {

    public String applicationId;
    public String applicantAddress;
    public String applicantCity;
    public String loanType;
    public String applicantName;
    public String applicantIdNo;
    public String maritalStatus;
    public String approvalStatus;
}
