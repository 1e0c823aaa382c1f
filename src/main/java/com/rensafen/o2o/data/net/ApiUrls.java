/*
 * Holds a relative request path template with a {mobile} placeholder.
 */
package com.rensafen.o2o.data.net;

public class ApiUrls {
    public static String captchaPath = "captcha/get/{mobile}";
}
