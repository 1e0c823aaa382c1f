/*
 * Subclassed anonymously so that NetDataFormat can read T through getGenericSuperclass.
 */
package com.fenlanor.mclient.client.beans;

public abstract class HttpDataType<T> {
    public HttpDataType() {
    }
}
