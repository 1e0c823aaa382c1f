/*
 * Holds every value the multi-step loan form gathers: borrower details, loan and payout terms,
 * assets and uploaded images, plus co-borrowers and guarantors as nested lists. LoanStep1Fragment
 * reads it to fill its fields and writes trimmed text and code values back. The int pos fields
 * keep spinner indexes, so selections can be restored when a step is shown again.
 */
package com.rensafen.o2o.ui.module.finance.loan;

import com.google.gson.annotations.Expose;
import com.rensafen.o2o.ui.module.finance.consumption.ImageUploadBean;

import java.util.List;

public class LoanBean {

    //1.借款人信息******************************
    //姓名
    public String loanUserName;
    //证件编号
    public String loanUserId;
    //证件类型
    public String loanUserIdType;
    //借款人联系方式
    public String loanUserMobile;
    //借款人联系地址
    public String loanUserAddr;
    //借款人学历
    public String loanUserEdu;
    //借款人婚否
    public String loanUserMarriage;
    //客户来源
    public  String from;

    //2.借款信息********************************
    //还款方式
    public int loanReturnCycle;
    //借款用途
    public String loanType;
    //预借金额
    public String loanMoney;
    //预借期限
    public String loanTime;
    //信用分
    public String  loanSesameVal;
    //银行卡（下）的户名
    public String cardholderName;
    //银行卡（上）的户名
    public String cardholderId;
    //银行卡（下）的开户行
    public String    loanBankType;
    //银行卡（上）的开户行
    public String loanBankType2;
    //银行卡（下）的卡号
    public String  loanBankNumber;
    //银行卡（上）的卡号
    public String loanBankNumber2;
    //挂靠的电话（下）
    public String dkPhone;
    //挂靠的电话(上)
    public String dfPhone;
    //打款方式(上、下)
    public String dkffType;

    //3.资产状况信息******************************
    //工作单位
    public String loanUserWorkUnit;
    //家庭收入
    public String loanUserIncome;
    //是否公积金
    public boolean ishasFund=true;
    //月缴基数
    public String loanUserPubFundAmt;
    //月缴比例
    public String loanUserPubFundProp;

    //单位电话
    public String loanUserWorkTel;
    //单位地址
    public String  loanUserWorkAddr;
    //芝麻信用分（截图）
    public List<ImageUploadBean> loanUserCreditImgs;
    //身份证正面，反面
    public List<ImageUploadBean> loanUserIdCards;
    //房产证（房产证，结婚证，所有人信息页）
    public List<ImageUploadBean> loanUserAssetImgs;

    //共借人*****************************
    public List<CommonBorrower> loanCommonBorrowers;

    //担保人******************************
    public List<ContractUserBean> contractUsers;

    //************************
    public String urlHead;

    //信息填写过程中Spinner显示位置
    public int posLoanId;
    /**
     * Spinner indexes stored next to the code values: the step-one fragment saves posLoanEdu and
     * posLoanMarriage from its spinners and reselects them in initSpinner(LoanBean).
     */
    public int posLoanEdu;
    public int posLoanMarriage;
    public int posLoanTime;
    public int posLoanCycle;

    /**
     * Guarantor entry: a name and a phone, stored in contractUsers.
     */
    public static class ContractUserBean{
        public String name;
        public String phone;
    }

    public static class CommonBorrower {
        //id类型
        public int idPos = 0;
        //学历
        public int eduPos = 0;
        //婚否
        public int marriagePos = 0;
        @Expose
        //借款人姓名
        public String name;
        //借款人编码
        @Expose
        public String cardNumber;
        //借款人联系方式
        @Expose
        public String phone;
        //借款人证件类型
        @Expose
        public String cardTypeId;
        //工作单位
        @Expose
        public String workUnit;
        //单位地址
        @Expose
        public String unitAddr;
        //单位电话
        @Expose
        public String unitPhone;
        //家庭收入
        @Expose
        public String monthIncome;
        //是否有公积金
        @Expose
        public String hasFund;
        //月缴基数
        @Expose
        public String fundMonthAmt;
        //月缴比例
        @Expose
        public String fundMonthRate;
        //芝麻信用分
        @Expose
        public String sesameCredit;
        //借款人地址
        @Expose
        public String nowPlace;
        //学历
        @Expose
        public String educate;
        //婚否
        @Expose
        public String  maritalStatus;
        //身份证正反面
        @Expose
        public String  imgsfz;
        @Expose
        public String imgzczm;
        @Expose
        public String imggrzxbg;

        /**
         * Defaults to true, like ishasFund in the outer bean; it is separate from the String
         * hasFund.
         */
        public boolean isHasFund=true;
        public List<ImageUploadBean> loanUserIdCards;
        public List<ImageUploadBean> loanUserCreditImgs;
        public List<ImageUploadBean> loanUserAssetImgs;

    }
}
