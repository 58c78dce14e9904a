package com.dorlevex.asynchttp;

/**
 * The app's HTTP client: loopj android-async-http 1.4.4 under the app's package name.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
