/*
 * Plain pair of a display name and its code.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

public class NameCode {
    public String name;
    public String code;
}
