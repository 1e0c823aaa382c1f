/*
 * Record for one extra person, serialized by Gson into the otherStr upload parameter.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

public class CommonLoanBean {
    public String custName;
    public String mobile;
    public String code;
    public String idCard;
    public boolean isVerify = false;
}
