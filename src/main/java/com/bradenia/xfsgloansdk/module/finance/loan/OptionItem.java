/*
 * Plain option with a display label and an integer type.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

public class OptionItem {
    public String label;
    public int type;
}
