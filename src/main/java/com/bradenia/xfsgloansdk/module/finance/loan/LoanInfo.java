/*
 * Plain data model for one loan application: applicant details, loan terms, agent contact, channel
 * and product codes, image lists and co-borrowers. Step fragments read and fill it in place
 * through the activity that owns it. LoanStep9Fragment, for instance, writes image lists and
 * joined image URL strings into the CoBorrower entries of coBorrowers.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 贷款实体信息
 */
public class LoanInfo {

    public String applicationNo;                // （申请编号）
    public String applicationId;                // （贷款申请ID/订单ID）
    public String applicantName;                // （借款人姓名）
    public String applicantIdNo;                // （借款人身份证号码）
    public String applicantPhone;               // （借款人手机号码）
    public int applicantAge;                // （借款人年龄）
    public int gender;                     		// （借款人性别）
    public int maritalStatus;                   // （婚姻状况）
    public int educationLevel;                  // （教育程度）
    public String applicantAddress;             // （借款人地址）
    public String applicantCity;
    public String applicantJob;                 // （借款人职业）
    public String applicantCompany;             // （借款人公司）
    public int loanPeriod;                  // （贷款期数）
    public String loanPurpose;                  // （贷款用途）
    public int loanAmount;                  // （贷款金额）
    public String bankName;                     // （开户行名称）
    public String bankCardNo;                   // （银行卡号）
    public String mobileNo;                     // （上传代理人手机号码）
    public String emailAddress;                 // （上传代理人Email）
    public String channelCode;                  // （渠道号）
    public String sourceCode;                   // （贷款产品代码）
    public String tradeNo;                      // （订单号）
    public String orderNo;                      // （随机字符串）
    public String remark;                       // （备注）
    public String reservedText;                 // （预留字段）
    public String reservedText2;                // （预留字段2）
    public String version;                      // （版本号）
    public List<ImageItem> idCardImages;             // （身份证）
    public List<ImageItem> creditImages;             // （个人征信图片）
    public List<ImageItem> assetImages;             // （資產資料图片）
    public List<CoBorrower> coBorrowers;           // （共借人信息）
    public List<NameValue> attachments;            // （其他信息）
    /**
     * Defaults to true, so a new instance counts as agreed until something sets it false.
     */
    public boolean isAgreed = true;      // 协议用户是否同意 false: 不同意 true: 同意
    public String createTime;          // 创建日期信息
    public String updateTime;          // 更新日期信息

    public static class CoBorrower {
        @Expose
        public String name;                 // （姓名）
        @Expose
        public String idNo;                 // （身份证号）
        @Expose
        public String phone;                // （手机号）
        @Expose
        public String address;              // （地址）
        @Expose
        public String region;              // （地区）
        @Expose
        public String company;             // （工作单位）
        @Expose
        public String workAddress;         // （工作单位地址）
        @Expose
        public String job;                 // （职业）
        @Expose
        public String income;              // （年收入）
        @Expose
        public String monthlyIncome;       // （月收入）
        @Expose
        public String spouseName;          // （配偶名称）
        @Expose
        public String spouseIdNo;          // （配偶身份证号）
        @Expose
        public String spousePhone;         // （配偶手机号码）
        @Expose
        public String relation;            // （与借款人关系）
        @Expose
        public String emergencyName;       // （紧急联系人）
        /**
         * Filled by LoanStep9Fragment.validateBorrowers from idCardImages through
         * LoanActivity.joinImages once that list is non-empty; the next two URL fields are filled
         * the same way from their lists.
         */
        @Expose
        public String idCardImageUrl;       // （身份证）
        @Expose
        public String creditImageUrl;       // （个人征信）
        @Expose
        public String assetImageUrl;       // （資產證明）
        /**
         * Replaced wholesale with the list returned by the upload screen; null or empty shows the
         * unchecked icon in step nine and fails validation.
         */
        public List<ImageItem> idCardImages;     // 身份证信息
        public List<ImageItem> creditImages;     // 个人征信信息
        public List<ImageItem> assetImages;      // 資產證明
        public int uploadedIdCardCount = 0;     // 上传身份证数量
        public int uploadedCreditCount = 0;     // 上传个人征信数量
        public int uploadedAssetCount = 0;      // 上传資產證明
        public boolean isComplete = true;
    }

    /**
     * Free-form key/value pair used for the attachments list of extra information.
     */
    public static class NameValue {
        public String key;
        public String value;
    }
}
