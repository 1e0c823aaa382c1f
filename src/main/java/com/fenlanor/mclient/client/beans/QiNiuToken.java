/*
 * Two public strings with plain getters and no logic; both are null until set.
 */
package com.fenlanor.mclient.client.beans;

/**
 * An upload token and the file name it is issued for.
 */
public class QiNiuToken {
    public String fileName;
    public String token;

    public String getFileName() {
        return fileName;
    }

    public String getToken() {
        return token;
    }
}
