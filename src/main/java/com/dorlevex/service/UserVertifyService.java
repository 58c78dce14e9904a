/*
 * Checks whether a phone number is still free to register by querying "user/usercodeverify" with
 * the number plus TYPE. The reply is mapped onto a ServiceCallback flag and message.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过登陆用户名和终端类型获取用户详细信息
 */
public class UserVertifyService {
	
	private static String TYPE="1";
	private RequestParams params=null;
	
	public void vertify(String phone,final ServiceCallback callback){
		AppContext.getInstance().log(UserVertifyService.class, "进入获取用户信息服务："+phone);
		params=new RequestParams();
		// Uses the same TYPE suffix as the callback login and register, so "alice" is checked as
		// "alice1".
		params.put("usercode", phone+TYPE);
		userVertify(params, callback);
	}

	private void userVertify(RequestParams params,final ServiceCallback callback){
		HttpRestClient.get("user/usercodeverify",params,new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				AppContext.getInstance().log(UserVertifyService.class, "获取用户信息成功："+content);
				try {
					JSONObject json=new JSONObject(content);
					int result=json.getInt("result");
					//如果返回结果是成功,则说明手机账号还未注册
					if(result==0){
						callback.response(true,null);
					}else{
						// Any non-zero result reports false with the server's "error" text. A
						// reply without "error" throws, and the catch reports the exception text
						// instead.
						callback.response(false,json.getString("error"));							
					}
				} catch (JSONException e) {
					callback.response(false,e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);		
				// The callback runs first, then a toast warns the user to check the network, then
				// the failure is logged.
				callback.response(false,error.toString());	
				AppContext.showToast("验证超时,请检查网络状态");
				AppContext.getInstance().log(UserVertifyService.class, "获取用户信息失败："+content);							
			}
		});
	}
}
