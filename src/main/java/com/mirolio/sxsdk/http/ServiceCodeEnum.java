/*
 * Each constant names one gateway call and carries three values: its numeric id, its service name
 * and its request root key. A screen picks a constant and reads all three from it instead of
 * repeating literals. The ids are not in declaration order, and some root keys repeat.
 */
package com.mirolio.sxsdk.http;

/**
 * The SX gateway's services: the commonId, the service name in msghead and the envelope's root
 * key. The reply comes under its own "...RspMsg" key (see each screen).
 */
public enum ServiceCodeEnum {
    /**
     * The number that UXUNMSGEncrypt.encrypt writes into the envelope's "commonId". These values
     * belong to the gateway, so they must be kept in step with it and not renumbered freely.
     */
    GETPASSVALUE(74, "getPasswordKey", "getPasswordKeyReqMsg"),
    LOGIN(195, "memberLogin", "memberReqMsg"),
    REGISTPHONEEXIST(220, "checkInfoExist", "checkInfoExistReqMsg"),
    REGISTSENDCODE(221, "eCode", "eCodeReqMsg"),
    HUAYIZHUCEUP(224, "memberRegister", "mMemberReqMsg"),
    CHECKBANDINGACCOUNT(226, "checkOpenId", "openIdReqMsg"),
    /**
     * Shares the root key "openIdReqMsg" with CHECKBANDINGACCOUNT; the two differ only in id and
     * service name.
     */
    BANDINGACCOUNT(227, "bindOpenId", "openIdReqMsg"),
    OCRMemberRelAuth(311, "saveOCRMemberRelAuthInfo", "saveOCRMemberRelAuthInfoReqMsg"),
    UODATESMALLLOANINF(701, "applyOrder", "applyOrderReqMsg"),
    SELECTBALANCE(101, "memberBalanceAndOther", "memberbalanceandotherReqMsg"),
    BANKCARDLIST(102, "memberAccList", "memberacclistReqMsg"),
    ADDBANKQUERY(103, "checkIsCanBindCard", "checkIsCanBindCardReqMsg"),
    DELSETBANKTYPE(104, "delMemberAcc", "delmemberaccReqMsg"),
    CHECKCARDISSGIN(105, "unionNoCardQuerySignSeqId", "unionNoCardQuerySignSeqIdReqMsg"),
    BANKCARDSIGSENDCODE(106, "unionNoCardSignMess", "unionNoCardSignMessReqMsg"),
    CHECKSIGNCARDDXCODE(107, "unionNoCardSign", "unionNoCardSignReqMsg"),
    SELECTIDCARD(108, "memberMess", "memberMessReqMsg"),
    CARDBINSELECT(109, "cabinQry", "cabinQryReqMsg"),
    SENDCODE(110, "checkCardAndSendMess", "checkCardAndSendMessReqMsg"),
    TESTBANKCODE(111, "checkCode", "checkCodeReqMsg"),
    QUERYMYCOUPON(112, "cards", "cardsReqMsg"),
    PAYNOINFO(113, "memberBind", "memberBindReqMsg"),
    CHECKISBALANCE(114, "creditBalanceLimit", "creditBalanceLimitReqMsg"),
    PAYSENDCODE(115, "quickPaySendCode", "quickPaySendCodeReqMsg"),
    PAYCODE(116, "plugPay", "plugPayReqMsg"),
    QUERYMODIFYPHONESTATUS(117, "queryModifyPhoneStatus", "queryModifyPhoneStatusReqMsg"),
    NONOTEPAYQUERYZT(118, "memberSmallFreeSet", "memberSmallFreeSetReqMsg"),
    SCHOOLPAYQUERYACTIVITY(119, "checkOrderQualified", "checkOrderQualifiedReqMsg"),
    CHECKPAYCODEORDER(120, "memberAuthCodeQue", "memberAuthCodeQueReqMsg"),
    CREATPAYCODES(121, "memberAuthCodeGen", "memberAuthCodeGenReqMsg");

    /**
     * No two constants here share a commonId, so the id alone picks out a call.
     */
    private final int commonId;
    private final String serviceName;
    /**
     * The root key of the request JSON only; the reply's key is not kept here.
     */
    private final String baseName;

    ServiceCodeEnum(int commonId, String serviceName, String baseName) {
        this.commonId = commonId;
        this.serviceName = serviceName;
        this.baseName = baseName;
    }

    public int getCommonId() {
        return commonId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getBaseName() {
        return baseName;
    }
}
