/*
 * Builds a Retrofit ApiService against the web base URL that parses JSON with Gson and returns
 * RxJava types, with a 25-second connect timeout. Two OkHttp application interceptors run in the
 * order they were added: the first adds a v header and, for a logged-in user, a token header; the
 * second is an HttpLoggingInterceptor. Because logging comes after the header step, the logged
 * request already carries the added headers.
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
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoggingApiClient {
    private ApiService apiService;

    public LoggingApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(25, TimeUnit.SECONDS);
        //common headers
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Login is checked on every request, so the headers follow the current session
                // rather than the state at construction.
                if (!UserAccount.isLogin()) {
                    Request.Builder newBuilder = request.newBuilder()
                            .addHeader("v", AppConstants.EMPTY_VALUE);
                    request = newBuilder.build();
                } else {
                    Request.Builder newBuilder = request.newBuilder()
                            .addHeader("token", UserAccount.getToken())
                            .addHeader("v", AppConstants.EMPTY_VALUE);
                    request = newBuilder.build();
                }
                return chain.proceed(request);
            }
        };
        builder.addInterceptor(headerInterceptor);
        //log
        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.addInterceptor(createLoggingInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(AppConstants.WEB_BASE_URL)
                .build();
        apiService = retrofit.create(ApiService.class);


    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Logs full headers and bodies when AppConstants.isFlagSet is true and nothing otherwise; the
     * flag is read once, when the client is built, so changing it later does not affect this
     * instance.
     */
    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        if (AppConstants.isFlagSet) {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        }
        return httpLoggingInterceptor;
    }
}
