/*
 * Receives a request's outcome: the response text, or the failure that stopped it.
 */
package com.torrazo.yueduxing.network;

/**
 * 请求结果回调，在主线程调用
 */
public interface ResultCallback {

    void onSuccess(String body);

    void onError(Throwable e);
}
