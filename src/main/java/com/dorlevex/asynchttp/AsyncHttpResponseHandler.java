package com.dorlevex.asynchttp;

/**
 * The app's response handler: loopj android-async-http 1.4.4 under the app's package name.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
