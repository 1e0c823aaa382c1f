/*
 * Sends HTTP GET and POST requests through HttpURLConnection and turns each outcome into an
 * HttpResponse, reporting failures as numeric status codes plus a message body instead of
 * throwing. Both request methods follow one path: openConnection chooses a direct or port-80 HTTP
 * proxy connection from the active network, HTTPS connections get a context from initSslContext,
 * applyTimeouts sets headers and timeouts, readStream collects the body and fillResponseHeaders
 * copies the status and two headers. Static state is shared by every call: sslHandshakeFailed, set
 * by the first handshake failure, switches later contexts to platform default trust and allows a
 * retry with a rewritten URL while fallbackEnabled is true. All string constants are built once in
 * the static initializer through decode.
 */
package cn.jiguang.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.jiguang.log.Logger;
import cn.jiguang.util.CustomTrustManager;
import cn.jiguang.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.Proxy.Type;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;

public class HttpClientUtils {
    /**
     * Charset used both to decode response bytes into the body string and to URL-encode parameter
     * values in encodeParams.
     */
    public static final String charsetName;
    public static final String proxyHost;
    /**
     * Holds 32 entries, indices 0 to 31, filled in the static initializer and used for log tags,
     * messages, header names, URL prefixes and the SSL protocol name.
     */
    private static final String[] lookupStrings;
    private static final SimpleDateFormat dateFormat;
    /**
     * Public and mutable; when false, a handshake failure is only reported as 3005 and the
     * URL-rewriting retry is never attempted.
     */
    public static boolean fallbackEnabled = true;
    /**
     * Starts false and is only ever set to true, so once any request fails its handshake, every
     * later HTTPS call in the process uses the default-trust branch of initSslContext.
     */
    private static boolean sslHandshakeFailed;
    /**
     * Rebuilt by initSslContext on each HTTPS request and shared by all callers.
     */
    private static SSLContext sslContext;
    /**
     * Assigned only in the custom-trust branch of initSslContext, so after sslHandshakeFailed
     * turns true it keeps the instance from an earlier call, or stays null if none was ever made.
     */
    private static TrustManager trustManager;

    /**
     * Returns null only for a null request; every other outcome, including failures, comes back as
     * an HttpResponse whose status is either the server's code or one of the 2998 to 3007 codes
     * set in the catch blocks.
     */
    public static HttpResponse doGet(Context context, HttpRequest requestInfo) {
        if (requestInfo == null) {
            return null;
        }

        // Created before connecting so that the catch blocks always have an object to fill with an
        // error code.
        HttpResponse response = new HttpResponse(requestInfo.getUrl());
        HttpURLConnection connection = null;

        try {
            connection = openConnection(context, requestInfo.getUrl());
            // Plain HTTP connections skip the SSL setup entirely; the socket factory and verifier
            // must be set before the connection is opened by the first stream or response-code
            // call.
            if (connection instanceof HttpsURLConnection) {
                initSslContext();
                if (sslContext != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                if (trustManager != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier((HostnameVerifier) trustManager);
                }
            }
            // No request method is set here, so HttpURLConnection sends its default GET.
            applyTimeouts(requestInfo, connection);

            // When the body is not wanted, the request is still sent because fillResponseHeaders
            // calls getResponseCode.
            if (requestInfo.shouldReadResponse()) {
                byte[] responseData = readStream(connection.getInputStream());
                if (responseData != null) {
                    response.setResponseBody(new String(responseData, charsetName));
                }
            }

            // Runs after the body is read; for an error status getInputStream throws first, so the
            // server's code is lost and the IOException branch sets 2998 instead.
            fillResponseHeaders(connection, response);
            // The finally block still disconnects before this value reaches the caller.
            return response;
        } catch (MalformedURLException e) {
            Logger.warn(lookupStrings[11], lookupStrings[9] + e.getMessage());
            response.setStatusCode(3004);
            response.setResponseBody(lookupStrings[14]);
        } catch (IOException e) {
            // 2998 is the default for any IOException and is overwritten by the more specific
            // cases below; for example a SocketTimeoutException ends as 3001 with message 13.
            response.setStatusCode(2998);
            response.setResponseBody(lookupStrings[7]);
            if (e instanceof SocketTimeoutException) {
                response.setStatusCode(3001);
                response.setResponseBody(lookupStrings[13]);
            } else if (e instanceof UnknownHostException) {
                response.setStatusCode(3003);
                response.setResponseBody(lookupStrings[8]);
            } else if (e instanceof SSLHandshakeException) {
                response.setStatusCode(3005);
                response.setResponseBody(lookupStrings[17]);
                // after an earlier handshake failure, retry once with the rewritten URL
                if (sslHandshakeFailed && fallbackEnabled && requestInfo.getUrl().startsWith(lookupStrings[5])) {
                    Logger.debug(lookupStrings[11], lookupStrings[23]);
                    // The rewrite is stored on the caller's request object, so the caller sees the
                    // changed URL afterwards.
                    requestInfo.setUrl(replaceUrlPrefix(requestInfo.getUrl()));
                    HttpResponse fallbackResponse = doGet(context, requestInfo);
                    return fallbackResponse;
                }
                // Setting the flag here makes the next initSslContext call use platform default
                // trust instead of the custom trust manager.
                sslHandshakeFailed = true;
            }

            Logger.warn(lookupStrings[11], lookupStrings[6] + e.getMessage());
        } catch (StackOverflowError e) {
            Logger.warn(lookupStrings[11], lookupStrings[12]);
            response.setStatusCode(3007);
            response.setResponseBody(lookupStrings[12]);
        } catch (Exception e) {
            Logger.warn(lookupStrings[11], lookupStrings[10] + e.getMessage());
            response.setStatusCode(3006);
            response.setResponseBody(lookupStrings[16] + e.getMessage());
        } finally {
            // Disconnects on every path, including the early return from the try block and the
            // fallback return.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * Returns null or empty input unchanged, and also returns the input unchanged when it does not
     * start with prefix 24 or when anything inside throws.
     */
    private static String replaceUrlPrefix(String originalUrl) {
        if (TextUtils.isEmpty(originalUrl)) {
            return originalUrl;
        }

        try {
            String prefix = lookupStrings[24];
            if (originalUrl.startsWith(prefix)) {
                // The first five characters of the URL are dropped and replaced by prefix 25,
                // whatever the length of prefix 24.
                return lookupStrings[25] + originalUrl.substring(5);
            }
        } catch (Exception e) {
            Logger.debug(lookupStrings[11], lookupStrings[26] + e.getMessage());
        }

        return originalUrl;
    }

    /**
     * Returns an empty string for null or empty maps; entries appear in the map's iteration order.
     */
    public static String encodeParams(Map<String, String> params) {
        StringBuilder encoded = new StringBuilder("");
        if (params != null && params.size() > 0) {
            Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
            try {
                while (iterator.hasNext()) {
                    Entry<String, String> entry = iterator.next();
                    encoded.append(entry.getKey());
                    encoded.append("");
                    // Only the value is URL-encoded; the key is appended as given.
                    encoded.append(URLEncoder.encode(entry.getValue(), charsetName));
                    if (iterator.hasNext()) {
                        encoded.append("");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return encoded.toString();
    }

    /**
     * A malformed URL throws MalformedURLException before any network inspection, which the
     * request methods report as 3004.
     */
    public static HttpURLConnection openConnection(Context context, String urlString) throws IOException {
        URL url = new URL(urlString);

        if (context != null) {
            try {
                // A result of 0 is PackageManager.PERMISSION_GRANTED; without that permission the
                // network is never inspected and a direct connection is used.
                if (context.getPackageManager().checkPermission(lookupStrings[0], context.getPackageName()) == 0) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(lookupStrings[2]);
                    NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                    // only on non-Wi-Fi networks
                    if (activeNetworkInfo != null && activeNetworkInfo.getType() != 1) {
                        String networkExtraInfo = activeNetworkInfo.getExtraInfo();
                        if (networkExtraInfo != null) {
                            if (networkExtraInfo.equals(lookupStrings[3]) || networkExtraInfo.equals(lookupStrings[4]) || networkExtraInfo.equals(lookupStrings[1])) {
                                // The proxy is used only when the network's extra info exactly
                                // matches one of entries 1, 3 or 4; any other value falls through
                                // to a direct connection.
                                InetSocketAddress socketAddress = new InetSocketAddress(proxyHost, 80);
                                Proxy proxy = new Proxy(Type.HTTP, socketAddress);
                                return (HttpURLConnection) url.openConnection(proxy);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // fall back to a direct connection
            }
        }

        // Reached when the context is null, the permission is missing, the network is Wi-Fi or
        // unmatched, or detection threw.
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Errors are logged and not rethrown, so the caller goes on with whatever sslContext and
     * trustManager hold afterwards.
     */
    public static void initSslContext() {
        try {
            // Passing null trust managers makes the context use the platform's default trust
            // managers.
            if (sslHandshakeFailed) {
                sslContext = SSLContext.getInstance(lookupStrings[30]);
                sslContext.init(null, null, new SecureRandom());
            } else {
                // The same CustomTrustManager instance is kept in trustManager, which the request
                // methods later cast to HostnameVerifier.
                TrustManager[] trustManagers = new TrustManager[]{new CustomTrustManager()};
                trustManager = trustManagers[0];
                sslContext = SSLContext.getInstance(lookupStrings[30]);
                sslContext.init(null, trustManagers, null);
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.warn(lookupStrings[11], lookupStrings[28] + e.getMessage());
        } catch (KeyManagementException e) {
            Logger.warn(lookupStrings[11], lookupStrings[27] + e.getMessage());
        } catch (Exception e) {
            Logger.warn(lookupStrings[11], lookupStrings[29] + e.getMessage());
        }
    }

    /**
     * Besides the timeouts, this also applies the request headers, and both must happen before the
     * connection is opened.
     */
    private static void applyTimeouts(HttpRequest requestInfo, HttpURLConnection connection) {
        if (requestInfo == null || connection == null) {
            return;
        }

        applyHeaders(requestInfo.getHeaders(), connection);
        // Negative values are skipped because HttpURLConnection rejects them; 0 is passed through
        // and means no timeout.
        if (requestInfo.getConnectTimeout() >= 0) {
            connection.setConnectTimeout(requestInfo.getConnectTimeout());
        }
        if (requestInfo.getReadTimeout() >= 0) {
            connection.setReadTimeout(requestInfo.getReadTimeout());
        }
    }

    /**
     * getResponseCode sends the request if it has not been sent yet, so this can throw
     * IOException, which the callers catch.
     */
    private static void fillResponseHeaders(HttpURLConnection connection, HttpResponse response) throws IOException {
        if (connection == null) {
            return;
        }

        response.setStatusCode(connection.getResponseCode());
        // A header missing from the response gives null here, and that null is stored on the
        // response as is.
        String firstHeaderValue = connection.getHeaderField(lookupStrings[22]);
        response.setHeader(lookupStrings[21], firstHeaderValue);
        String secondHeaderValue = connection.getHeaderField(lookupStrings[20]);
        response.setHeader(lookupStrings[19], secondHeaderValue);
    }

    /**
     * Entries with an empty key are skipped; a repeated key replaces the earlier request property.
     */
    public static void applyHeaders(Map<String, String> headers, HttpURLConnection connection) {
        if (headers == null || headers.size() == 0 || connection == null) {
            return;
        }

        for (Entry<String, String> header : headers.entrySet()) {
            String headerKey = header.getKey();
            if (!StringUtils.isEmpty(headerKey)) {
                connection.setRequestProperty(headerKey, header.getValue());
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until end of stream; for example a 2500-byte body arrives as 1024,
     * 1024 and 452 bytes, then read returns -1.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        while (true) {
            int bytesRead = inputStream.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            outputStream.write(buffer, 0, bytesRead);
        }

        // The stream is closed only after a full read; if read throws, the exception leaves the
        // method first.
        inputStream.close();
        return outputStream.toByteArray();
    }

    /**
     * Shares doGet's connection setup, error codes and SSL fallback, and additionally writes the
     * request body.
     */
    public static HttpResponse doPost(Context context, HttpRequest requestInfo) {
        if (requestInfo == null) {
            return null;
        }

        HttpResponse response = new HttpResponse(requestInfo.getUrl());
        HttpURLConnection connection = null;

        try {
            connection = openConnection(context, requestInfo.getUrl());
            if (connection instanceof HttpsURLConnection) {
                initSslContext();
                if (sslContext != null) {
                    ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
                }
                if (trustManager != null) {
                    ((HttpsURLConnection) connection).setHostnameVerifier((HostnameVerifier) trustManager);
                }
            }

            applyTimeouts(requestInfo, connection);
            // The method and output flag must be set before getOutputStream, which opens the
            // connection.
            connection.setRequestMethod(lookupStrings[18]);
            connection.setDoOutput(true);
            connection.setDoInput(true);

            // With a null body nothing is written, and the request is still sent by the later
            // response read.
            byte[] bodyData = requestInfo.getBody();
            if (bodyData != null) {
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(bodyData);
            }

            if (requestInfo.shouldReadResponse()) {
                byte[] responseData = readStream(connection.getInputStream());
                if (responseData != null) {
                    response.setResponseBody(new String(responseData, charsetName));
                }
            }

            // Unlike doGet there is no return inside the try; the response is returned after the
            // finally block disconnects.
            fillResponseHeaders(connection, response);
        } catch (MalformedURLException e) {
            Logger.warn(lookupStrings[11], lookupStrings[9] + e.getMessage());
            response.setStatusCode(3004);
            response.setResponseBody(lookupStrings[14]);
        } catch (IOException e) {
            response.setStatusCode(2998);
            response.setResponseBody(lookupStrings[7]);
            if (e instanceof SocketTimeoutException) {
                response.setStatusCode(3001);
                response.setResponseBody(lookupStrings[13]);
            } else if (e instanceof UnknownHostException) {
                response.setStatusCode(3003);
                response.setResponseBody(lookupStrings[8]);
            } else if (e instanceof SSLHandshakeException) {
                response.setStatusCode(3005);
                response.setResponseBody(lookupStrings[17]);
                // after an earlier handshake failure, retry once with the rewritten URL
                if (sslHandshakeFailed && fallbackEnabled && requestInfo.getUrl().startsWith(lookupStrings[5])) {
                    Logger.debug(lookupStrings[11], lookupStrings[15]);
                    requestInfo.setUrl(replaceUrlPrefix(requestInfo.getUrl()));
                    // Retries through doPost so the same body and headers are sent to the
                    // rewritten URL.
                    HttpResponse fallbackResponse = doPost(context, requestInfo);
                    return fallbackResponse;
                }
                sslHandshakeFailed = true;
            }

            Logger.warn(lookupStrings[11], lookupStrings[6] + e.getMessage());
        } catch (StackOverflowError e) {
            Logger.warn(lookupStrings[11], lookupStrings[12]);
            response.setStatusCode(3007);
            response.setResponseBody(lookupStrings[12]);
        } catch (Exception e) {
            Logger.warn(lookupStrings[11], lookupStrings[10] + e.getMessage());
            response.setStatusCode(3006);
            response.setResponseBody(lookupStrings[16] + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    // XOR-decodes an obfuscated string constant
    private static String decode(String s) {
        // Each character is XORed with a key that cycles by position modulo 5: remainder 1 uses
        // 30, 2 uses 43, 3 uses 4, and 0 or 4 use 108; for example position 6 has remainder 1 and
        // is XORed with 30.
        char[] chars = s.toCharArray();
        int len = chars.length;
        int offset = 0;
        boolean firstByte = true;

        // The firstByte flag makes the loop body run at least once before the length test applies.
        while (firstByte || len > offset) {
            chars[offset] = (char) (chars[offset] ^ (offset % 5 == 1 ? 30
                    : (offset % 5 == 2) ? 43 : (offset % 5 == 3) ? 4 : 108));
            ++offset;
            firstByte = false;
        }

        s = new String(chars);
        // Interning makes equal decoded strings share one instance.
        return s.intern();
    }

    static {
        // Both constants are decoded before lookupStrings because the static fields are final and
        // must be assigned exactly once here.
        proxyHost = decode("");
        charsetName = decode("");
        // The array is built in the order its indices are used elsewhere; adding or removing an
        // entry shifts every index after it.
        lookupStrings = new String[]{
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
        // Entry 31 supplies the date pattern, and the English locale keeps month and day names
        // fixed regardless of device settings.
        dateFormat = new SimpleDateFormat(lookupStrings[31], Locale.ENGLISH);
    }
}
