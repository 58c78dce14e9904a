/*
 * Changes the logged-in user's password through "user/resetpassword", using the userkey held in
 * AppContext.userinfo. The outcome reaches a ServiceCallback as a success flag plus a message.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UserResetPwdService {

	private RequestParams params=null;
	
	public void resetPwd(String oldpwd,String newPwd,final ServiceCallback callback){
		params=new RequestParams();
		params.put("oldpassword", oldpwd);
		params.put("newpassword", newPwd);
		params.put("key", AppContext.userinfo.getUserkey());
		resetPassword(params, callback);
	}
	
	private void resetPassword(RequestParams params,final ServiceCallback callback){
		HttpRestClient.get("user/resetpassword",params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json=new JSONObject(content);
					int result=json.getInt("result");
					if(result==1){
						callback.response(true,null);
					}else{
						// json.get passes the "error" value as an Object, which may not be a
						// String. If the key is missing, the catch reports false with the
						// exception text instead.
						callback.response(false,json.get("error"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.response(false, e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				callback.response(false, error.toString());
			}
		});
	}
}
