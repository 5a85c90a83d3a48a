package com.vise.xsnow.http.callback;

/**
 * Stand-in for the ViseHttp library's ACallback: the answer of one request, delivered on the main
 * thread. T (the subclass's type argument) is the type the JSON body is parsed into; String gets
 * the raw body.
 */
public abstract class ACallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFail(int errCode, String errMsg);
}
