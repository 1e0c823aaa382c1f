/*
 * Names the server environments; AppConfig.environment selects one, and isProduction compares it
 * with PRO.
 */
package com.symetor.sdk.core;

public enum RunMode {
    /**
     * 正式环境
     */
    PRO,
    /**
     * 验收测试环境
     */
    UAT,

    PRO_INNER;
}
