/*
 * Request body extending UserInfo2 whose product code defaults to a fixed value.
 */
package com.bradenia.xfsgloansdk.module.finance.loan;

import com.bradenia.xfsgloansdk.utils.http.UserInfo2;

public class ProductRequest extends UserInfo2 {

    public String productCode = "J0000008";

}
