/*
 * Lists five network conditions. ordinal() and compareTo follow this declaration order.
 */
package com.fenlanor.mclient.client.utils;

public enum NetworkState {
    /************** 无网络 **************/
    NONE,
    /************** 网络不可用 **************/
    UNAVAILABLE,
    /************** WIFI **************/
    WIFI,
    /************** 互联网 **************/
    ISP,
    /************** 糟糕网络 **************/
    TERRIBLE
}
