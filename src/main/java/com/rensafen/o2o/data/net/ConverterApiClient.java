/*
 * Builds a Retrofit ApiService whose responses come back as raw strings and whose request bodies
 * go out as JSON text, both through JsonConverterFactory. An OkHttp interceptor adds a v header to
 * every request and, while the user is logged in, a token header read at send time. Calls are
 * exposed as RxJava types against the web base URL, with a 25-second connect timeout.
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

public class ConverterApiClient {

	private ApiService apiService;

	public ConverterApiClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(25, TimeUnit.SECONDS);
		//common headers
		Interceptor headerInterceptor = new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				// Login state is checked on each request, so a later login or logout takes effect
				// without rebuilding this client.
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
				.addConverterFactory(JsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.baseUrl(AppConstants.WEB_BASE_URL)
				.build();
		apiService = retrofit.create(ApiService.class);
	}

	public ApiService getApiService() {
		return apiService;
	}


}
