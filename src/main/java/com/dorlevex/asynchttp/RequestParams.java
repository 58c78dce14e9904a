package com.dorlevex.asynchttp;

/**
 * The app's request parameters: loopj android-async-http 1.4.4 under the app's package name.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
