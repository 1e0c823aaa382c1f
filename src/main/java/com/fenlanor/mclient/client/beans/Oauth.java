/*
 * Token record holding an access token, its type, a host and an expiry. Values arrive only through
 * setters after the default constructor.
 */
package com.fenlanor.mclient.client.beans;

public class Oauth {
    private String access_token;
    /**
     * A primitive long, so an unset expiry reads as 0 rather than null. The unit is not defined
     * here.
     */
    private long expires;
    private String host;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public long getExpires() {
        return expires;
    }

    public String getHost() {
        return host;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
