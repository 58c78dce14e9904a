/*
 * Tells "user/status" that the logged-in user is going offline by sending the user's key with
 * status 3. The wrapper forwards onFinish and onSuccess to the caller. A failure is only logged,
 * so the caller sees just onFinish after an error.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

public class UserStatusService {

	private RequestParams params=null;
	
	/**
	 * Reads userkey from AppContext.userinfo, so it must run while that record is still filled.
	 */
	public void setexit(AsyncHttpResponseHandler callback){
		AppContext.getInstance().log(UserStatusService.class, "进入更改用户在线状态服务");
		params=new RequestParams();
		params.put("key", AppContext.userinfo.getUserkey());
		params.put("status", String.valueOf(3));
		sendUserExit(params, callback);	
	}
	

	private void sendUserExit(RequestParams params,final AsyncHttpResponseHandler callback){
		HttpRestClient.get("user/status", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				callback.onFinish();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);	
				AppContext.getInstance().log(UserStatusService.class, "更改用户在线状态服务成功："+content);
				callback.onSuccess(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);		
				AppContext.getInstance().log(UserStatusService.class, "更改用户在线状态服务失败："+content);							
			}
			
		});
	}
}
