/*
 * Maps numeric loan type codes to their display names.
 */
package com.bradenia.xfsgloansdk.utils;

public class LoanTypes {

    /**
     * 根据贷款类型值获取其名称
     * @param loanKey
     * @return
     */
    public static String getLoanTypeName(int loanKey) {
        // Any code outside 1 to 6, for example 0 or 7, keeps this default name.
        String name = "消费贷（默认）";
        if (loanKey == 1) {
            name = "消费贷";
        } else if (loanKey == 2) {
            name = "普惠贷";
        } else if (loanKey == 3) {
            name = "车位贷";
        } else if (loanKey == 4) {
            name = "接力贷";
        } else if (loanKey == 5) {
            name = "助业贷";
        } else if (loanKey == 6) {
            name = "二手贷";
        }

        return name;
    }
}
