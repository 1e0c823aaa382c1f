/*
 * Holds one bank row: code returns as BANK_ID, bank as BANK_NAME.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

public class BankBean {

    public int code;
    public String bank;
    public String bankUrl;

}
