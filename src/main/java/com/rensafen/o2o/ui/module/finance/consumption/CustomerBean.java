/*
 * Holds a customer manager's numeric id and name as plain public fields.
 */
package com.rensafen.o2o.ui.module.finance.consumption;

/**
 * 客户经理bean
 */
public class CustomerBean {

    public int custMgrId;
    public String name;
}
