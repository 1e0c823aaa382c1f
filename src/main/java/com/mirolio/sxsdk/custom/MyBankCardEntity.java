/*
 * A plain holder for one card's text fields, filled through setters and read by list adapters such
 * as PayBankCardListAdapter, which shows getCardName and getCardNumber. Every field starts as
 * null, and nothing here checks or converts a value.
 */
package com.mirolio.sxsdk.custom;

/** A bound bank card as the card lists show it. */
public class MyBankCardEntity {
    /**
     * Every field is a String, isdefault included, so a flag is kept as the text the caller set
     * and not as a boolean.
     */
    private String cardName, cardNumber, cardType, imgUrl, isdefault, seqid, retPhoneNo, pennyMsg;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }

    public String getRetPhoneNo() {
        return retPhoneNo;
    }

    public void setRetPhoneNo(String retPhoneNo) {
        this.retPhoneNo = retPhoneNo;
    }

    public void setPennyMsg(String pennyMsg) {
        this.pennyMsg = pennyMsg;
    }
}
