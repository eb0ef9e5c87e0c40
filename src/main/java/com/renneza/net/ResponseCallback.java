/*
 * Receives the response text of an asynchronous HTTP request, which is empty on failure.
 */
package com.renneza.net;

/***
 * 异步回调
 */
public interface ResponseCallback {

	public void onResult(String response);

}
