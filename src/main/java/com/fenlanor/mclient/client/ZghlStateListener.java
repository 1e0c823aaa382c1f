/*
 * Result callback for SDK requests. DataCallback passes the server code with data or msg on
 * success, and an error code (-1 when the body is unparsed) with text on failure.
 */
package com.fenlanor.mclient.client;

public interface ZghlStateListener {

    void onSuccess(int code, String message);
    void onError(int code, String message);

}
