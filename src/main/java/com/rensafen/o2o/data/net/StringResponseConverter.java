/*
 * Turns a response body into a String by reading it whole, closing the body afterward whether the
 * read succeeds or throws.
 */
package com.rensafen.o2o.data.net;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class StringResponseConverter implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
        return readBody(value);
    }

    public String readBody(ResponseBody value) throws IOException {
        try {
            String ret = value.string();
            return ret;
        } finally {
            value.close();
        }
    }

}
