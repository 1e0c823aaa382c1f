/*
 * Plain data carrier for saving a loan's data and images: public string fields on top of those
 * inherited from UserInfo2, with no logic, so callers must set each value in its final text form
 * before sending.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import com.bradenia.xfsgloansdk.utils.http.UserInfo2;

/**
 * 保存贷款资料及图片请求；图片、联系人和共借人是JSON字符串
 */
public class SaveLoanImageRequest extends UserInfo2 {

    public String loanId;
    /**
     * The three image fields are independent strings; each stays null unless the caller sets it.
     */
    public String idCardImages;
    public String creditImages;
    public String assetImages;
    public String applicationId;
    public String applicantPhone;
    public String applicantAddress;
    public String applicantCity;
    public String applicantJob;
    public String applicantCompany;
    public String loanPurpose;
    public String orderNo;
    public String remark;
    public String reservedText;
    public String reservedText2;
    public String sesameCredit;
    public String createTimeFlag;
    public String createTime;
    public String updateTime;
    public String bankCardNo;
    public String accountNo;
    public String attachments;
    public String coBorrowers;
    public String bankName;
    public String emailAddress;
    public String applicantNo;
    public String channelCode;
    public String sourceCode;
    public String tradeNo;
}
