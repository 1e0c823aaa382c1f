/*
 * Inside an Rx chain, the thrown ApiException reaches subscribers as onError and ends the stream.
 */
package com.rensafen.o2o.data.net.model;

import com.rensafen.o2o.data.net.ApiException;

import rx.functions.Func1;

/**
 * 检查HttpResult的返回码，为-2时抛出ApiException，否则原样返回
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, HttpResult<T>> {
    public HttpResultFunc() {
    }

    @Override
    public HttpResult<T> call(HttpResult<T> tHttpResult) {
        // Only -2 is singled out; every other code, including other failure codes, passes
        // downstream unchanged.
        if (tHttpResult.getCode() == -2) {
            //判断为returnCode =-2
            throw new ApiException(-2);
        }
        return tHttpResult;
    }
}
