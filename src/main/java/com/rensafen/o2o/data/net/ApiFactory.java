/*
 * Hands out ApiService instances for the network layer. Four getters each build their own client
 * on first use and cache the result in a static field. reset() clears all four, so the next getter
 * calls rebuild them. All of these lock on the same string literal, so building and resetting
 * never overlap. createApi() is separate: each call builds a new, uncached Retrofit service on
 * AppConstants.WEB_BASE_URL with a 10-second connect timeout and a header-adding interceptor.
 */
package com.rensafen.o2o.data.net;

import com.rensafen.o2o.common.constant.AppConstants;
import com.rensafen.o2o.data.model.UserAccount;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api总工厂
 */
public class ApiFactory {

    private static ApiService primaryApi = null;
    private static ApiService secondaryApi = null;
    private static ApiService tertiaryApi = null;
    private static ApiService quaternaryApi = null;

    public static ApiService getPrimaryApi() {
        // String literals are interned, so this and the other blocks lock one JVM-wide object. Any
        // other code that synchronizes on an equal literal shares this lock too.
        synchronized ("ApiFactory") {
            if (primaryApi == null) {
                LoggingApiClient primaryApiClient = new LoggingApiClient();
                primaryApi = primaryApiClient.getApiService();
            }
            return primaryApi;
        }
    }

    public static ApiService getSecondaryApi() {
        synchronized ("ApiFactory") {
            if (secondaryApi == null) {
                PlainApiClient secondaryApiClient = new PlainApiClient();
                secondaryApi = secondaryApiClient.getApiService();
            }
            return secondaryApi;
        }
    }

    public static ApiService getTertiaryApi() {
        synchronized ("ApiFactory") {
            if (tertiaryApi == null) {
                ConverterApiClient tertiaryApiClient = new ConverterApiClient();
                tertiaryApi = tertiaryApiClient.getApiService();
            }
            return tertiaryApi;
        }
    }

    public static ApiService getQuaternaryApi() {
        synchronized ("ApiFactory") {
            if (quaternaryApi == null) {
                // Cached in its own field, apart from secondaryApi, so the two getters never
                // return the same instance.
                SecondaryApiClient secondaryApiClient = new SecondaryApiClient();
                quaternaryApi = secondaryApiClient.getApiService();
            }
            return quaternaryApi;
        }
    }

    /**
     * Drops the clients built so far, so the next getter builds them on AppConstants' base URLs as
     * they are then.
     */
    public static void reset() {
        synchronized ("ApiFactory") {
            // Only the cached references are cleared; callers already holding a service keep the
            // one they have.
            primaryApi = secondaryApi = tertiaryApi = quaternaryApi = null;
        }
    }

    public static ApiService createApi() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder
                //设置超时
                .connectTimeout(10, TimeUnit.SECONDS);
        // Runs on every request sent through this client and reads the login state at send time,
        // not build time. A login after createApi() therefore still adds the token header.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                //如果没登录
                if (!UserAccount.isLogin()) {
                    return chain.proceed(originalRequest.newBuilder()
                            .addHeader("v", AppConstants.EMPTY_VALUE)
                            .build());
                } else {
                    return chain.proceed(originalRequest.newBuilder()
                            .addHeader("token", UserAccount.getToken())
                            .addHeader("v", AppConstants.EMPTY_VALUE)
                            .build());
                }
            }
        });

        // Gson converts response bodies into model objects, and the RxJava adapter lets ApiService
        // methods return RxJava types. The base URL is read only once, here, so a later change
        // needs a new createApi() call.
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(AppConstants.WEB_BASE_URL).build();

        return retrofit.create(ApiService.class);

    }

}
