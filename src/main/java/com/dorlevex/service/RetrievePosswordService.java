/*
 * Resets a user's password by sending the user code and new password to user/resetpassword, then
 * turns the JSON reply into a ServiceCallback result.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.utils.HttpRestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePosswordService {
	public static void retrievePwd(String usercode, String newpwd,
			final ServiceCallback callback) {
		RequestParams params = new RequestParams();
		// The code sends usercode with "1" appended, not the value exactly as given.
		params.put("usercode", usercode + "1");
		params.put("newpassword", newpwd);
		HttpRestClient.get("user/resetpassword", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject json = new JSONObject(content);
							int result = json.getInt("result");
							if (result == 1) {
								callback.response(true, null);
							} else {
								callback.response(false, json.getString("error"));
							}
						} catch (JSONException e) {
							callback.response(false, e.toString());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Network and HTTP failures report the throwable's text, not the response
						// body.
						callback.response(false, error.toString());
					}

				});
	}
}
