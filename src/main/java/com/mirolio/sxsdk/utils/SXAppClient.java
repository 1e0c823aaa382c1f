/*
 * Holds all SDK state as static fields, shared by every screen for the whole process. GoSxPlugin
 * fills the host and order fields and the callback. Nothing here resets them between runs.
 */
package com.mirolio.sxsdk.utils;

/**
 * The SDK's session and settings. HTTPURL (the JSON gateway) and httpIp (the base of the H5 pages)
 * are settings: the host points them at its SX server.
 */
public class SXAppClient {
    public static String HTTPURL = "";
    public static String httpIp = "";
    /** The SMALLLOANUPLOADIMG and FINANCIALLOANHTML full URLs sit on the same server. */
    public static String SMALLLOANUPLOADIMG = "";
    public static String FINANCIALLOANHTML = "";

    /**
     * These are relative paths beginning with /h5/, placed after httpIp; SMALLLOANUPLOADIMG and
     * FINANCIALLOANHTML, by contrast, are full URLs.
     */
    public static final String REGISTAGREEMENT = "/h5/registAgreement.html";
    public static final String PAYBKAGREEMENT = "/h5/payBankAgreement.html";
    public static final String FINANCIALHTML = "/h5/financial.html";
    public static final String BALANCECZ = "/h5/balanceRecharge.html";
    public static final String BALANCETX = "/h5/balanceWithdraw.html";
    public static final String ORDERLOG = "/h5/orderLog.html";
    public static final String SUPPORTBANKCARDLIST = "/h5/supportBankList.html";
    public static final String BANKCARDMONEYLIST = "/h5/bankCardLimit.html";
    public static final String SMALLLOANERVERURL = "/h5/smallLoanAgreement.html";

    /** The secure keyboard's licence: none is shipped. */
    public static String passguarkey = "";

    /**
     * Null until GoSxPlugin runs, so users check it first, as ToastshowDialogView does.
     */
    public static PayResultCallback mCallback;

    public static String appid, merchantNo, openid, ftFlag, orderNo, orderMoney, orderName, tuikFlag, scanPayUrl;
    public static String MEMBERNO, TOKENSTR, PHONENO, IDName, IDNo, USERID, CUSTOMERSID, plat_transno, totalassets;
    public static String payrandommoney, RECOMMENDCODE, RECOMMENDFASETYCODE, flagocr, flagocrdate, smallLoan_orderno;
    public static int marriFlagcount;
}
