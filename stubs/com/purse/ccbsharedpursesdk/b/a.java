// Stand-in for the CCB shared-purse SDK's result listener (com.purse.ccbsharedpursesdk, shipped obfuscated; not served): a JSON result with SUCCESS and ERRMSG.
package com.purse.ccbsharedpursesdk.b;

public interface a {
    void sendMessage(String strMessage);
}
