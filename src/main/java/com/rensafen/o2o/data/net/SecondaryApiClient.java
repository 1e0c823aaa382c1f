/*
 * Builds a Retrofit ApiService for the API base URL that parses responses with Gson and exposes
 * calls as RxJava types, with a 25-second connect timeout. An OkHttp interceptor rebuilds each
 * request with a v header and, if a user is logged in at send time, that user's token header.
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

public class SecondaryApiClient {

	private ApiService apiService;

	public SecondaryApiClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(25, TimeUnit.SECONDS);
		//common headers
		Interceptor headerInterceptor = new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				// The branch is evaluated per call; when logged out only v is added, so the
				// request carries no token at all.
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
		Retrofit retrofit = new Retrofit.Builder()
				.client(builder.build())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrl(AppConstants.API_BASE_URL)
				.build();
		// Each instance builds its own OkHttpClient, so separate instances share no connection
		// pool or dispatcher.
		apiService = retrofit.create(ApiService.class);
	}

	public ApiService getApiService() {
		return apiService;
	}


}
