/*
 * Pairs a code number with its description text for lookups.
 */
package com.rensafen.o2o.ui.module.finance.loan;

public class LoanParam {
	public String code_no;
	public String code_desc;
}
