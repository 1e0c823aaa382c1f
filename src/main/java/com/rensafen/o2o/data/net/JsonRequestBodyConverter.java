/*
 * Wraps a String as an OkHttp request body labeled application/json in UTF-8, by encoding the text
 * into an Okio buffer and taking its bytes.
 */
package com.rensafen.o2o.data.net;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class JsonRequestBodyConverter implements Converter<String,RequestBody> {

    private static final MediaType JSON_MEDIA_TYPE = MediaType
            .parse("application/json; charset=UTF-8");
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    @Override
    public RequestBody convert(String value) throws IOException {
       return  toRequestBody(value);
    }
    JsonRequestBodyConverter() {
    }

    public RequestBody toRequestBody(String value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8_CHARSET);
        writer.write(value);
        // Closing the writer flushes its encoded bytes into the buffer; reading the buffer before
        // this step could miss characters still held inside the writer.
        writer.close();
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
