/*
 * Shared form state for the four-step loan application. ConsumptionLoanActivity creates one
 * instance and passes it to each step fragment's utilData. Its checkData, commitData and
 * commitImageUrl methods read the fields to build their request parameters.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

import java.util.List;

public class ConsumptionDataBean {

    public String custMgrId;
    public String loanMoney;
    public String loanTime;
    public int returnCycle;

    public int sex;
    public String name;
    public String phoneNum;
    public String idCard;

    /**
     * On submit, each image list is sent as a JSON array of its img values. A null or empty list
     * is sent as an empty string.
     */
    public List<ImageUploadBean> idCards;
    public List<ImageUploadBean> personalCreditImgs;
    public List<ImageUploadBean> provementIncomeImgs;
    public List<ImageUploadBean> provementAssetImgs;
    public List<ImageUploadBean> provementOtherImgs;
    public List<ImageUploadBean> provementMarriageImgs;
    public List<ImageUploadBean> provementHousehold;


    public String putBank;
    public String putBankNo;
    public ImageUploadBean idCardBackImgs, idCardAheadImgs;

    public List<CommonLoanBean> commonBeans;


}
