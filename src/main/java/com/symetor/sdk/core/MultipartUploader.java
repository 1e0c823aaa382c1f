/*
 * Sends files and form fields as one multipart/form-data POST body over an HttpURLConnection.
 * configureConnection sets the method, timeouts and headers from RequestParams and declares the
 * boundary. writeBody then writes every file part, then every form-field part, then the closing
 * delimiter, and closes the streams. Each instance makes one random boundary that its header and
 * all its parts share.
 */
package com.symetor.sdk.core;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MultipartUploader extends HttpTask {
    
    private final static String TAG = "n";

    /**
     * Generated once per instance; for a boundary "abc", delimiter is "--abc\r\n" and
     * closeDelimiter is "--abc--\r\n".
     */
    final private String boundary = UUID.randomUUID().toString();

    final private String prefix = "--";
    
    final private String crlf = "\r\n";

    final private String delimiter = prefix + boundary + crlf;
    
    final private String closeDelimiter = prefix + boundary + prefix + crlf;

    public MultipartUploader ( Context context ) {
        super ( context );
    }

    @Override
    protected void configureConnection ( HttpURLConnection connection, RequestParams params ) throws Exception {
        connection.setRequestMethod ( "POST" );

        connection.setConnectTimeout ( params.connectTimeout );
        connection.setReadTimeout ( params.readTimeout );

        connection.setDoInput ( true );
        connection.setDoOutput ( true );

        connection.setUseCaches ( false );

        HashMap<String, String> headers = params.getHeaders();
        if ( headers != null && headers.size() >= 0 ) {
            // Headers are set before Content-Type, so a Content-Type entry in the map is replaced
            // by the multipart one below.
            for ( String key : headers.keySet() ) {
                connection.setRequestProperty ( key, headers.get ( key ) );
            }
        }
        
        // MIME
        connection.setRequestProperty ( "Content-Type", "multipart/form-data;boundary=" + boundary );
    }

    @Override
    protected void writeBody ( HttpURLConnection connection, RequestParams params, HashMap<String, File> files, OutputStream ops ) throws IOException {

        DataOutputStream outputStream = new DataOutputStream ( ops );

        // Files go before form fields; either map may be null and is then skipped.
        if ( files != null ) {
            writeFiles ( files, outputStream );
        }

        if ( params.getFormFields() != null ) {
            writeFormFields ( outputStream, params );
        }
        
        // Written even when both maps are null, so such a body is just the close delimiter.
        outputStream.write ( closeDelimiter.getBytes() );
        outputStream.flush();
        ops.flush();
        // Closes the stream passed in as well as its wrapper, ending the request body.
        outputStream.close();
        ops.close();
    }

    private void writeFiles ( HashMap<String, File> files, DataOutputStream outputStream ) throws IOException {
        for ( Map.Entry<String, File> entry : files.entrySet() ) {
            
            File file = entry.getValue();
            
            StringBuffer stringBuffer = new StringBuffer();
            
            stringBuffer.append ( delimiter );
            // The key and the file name are put between the double quotes as they are.
            stringBuffer.append ( "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + crlf );
            // For a name the JDK cannot map to a type, guessContentTypeFromName gives null and the
            // text "null" is appended.
            stringBuffer.append ( "Content-Type:" + URLConnection.guessContentTypeFromName ( file.getName() ) );
            // Two CRLFs end the header line and leave the blank line that separates part headers
            // from the file bytes.
            stringBuffer.append ( crlf + crlf );

            outputStream.write ( ( stringBuffer.toString() ).getBytes() );

            Logger.info ( TAG + " :  stringBuffer = " + stringBuffer + ",");
            
            InputStream fis = new FileInputStream ( file );
            // Copies in 1 MiB chunks, writing only len bytes of each read so the last partial
            // chunk adds no stray bytes.
            byte[] buffer = new byte[1024 * 1024];
            int len = -1;
            while ( ( len = fis.read ( buffer ) ) != ( -1 ) ) {
                outputStream.write ( buffer, 0, len );
            }
            fis.close();
            // The CRLF after the file bytes comes before the next delimiter or the close
            // delimiter.
            outputStream.write ( crlf.getBytes() );
        }
    }

    private void writeFormFields ( DataOutputStream outputStream, RequestParams params ) throws IOException {

        Set<Map.Entry<String, String>> formEntrys = params.getFormFields().entrySet();
        for ( Map.Entry<String, String> entry : formEntrys ) {

            StringBuffer stringBuffer = new StringBuffer();
            
            stringBuffer.append ( delimiter );
            stringBuffer.append ( "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" );
            stringBuffer.append ( crlf + crlf );
            // The value is appended as text followed by CRLF; a null value becomes "null".
            stringBuffer.append ( entry.getValue() + crlf );

            // getBytes() encodes the part headers and values in the platform default charset.
            outputStream.write ( ( stringBuffer.toString() ).getBytes() );

            Logger.info ( TAG + " :  stringBuffer = " + stringBuffer + ",");
        }
    }

    @Override
    protected String getUrl(RequestParams params) {
        // The target URL is taken directly from the params.
        return params.getUrl();
    }
}
