/*
 * Sends a grab-order request for one call id, with the session key and response=1, to the
 * call/getexpress endpoint. Success and failure are both logged first and then forwarded to the
 * caller's handler.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.file.MySharedPreferences;
import com.dorlevex.utils.HttpRestClient;

import java.io.File;

public class GetExpressService {
	
	private RequestParams params = null;
	File file;
	
	/**
	 * 抢单功能
	 * callid:订单编号
	 * */
	public void getexpress(String callid, final AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(GetExpressService.class, "进入抢单服务，callid=" + callid);
		// params is reassigned on every call, while the helper uses the object passed in.
		params = new RequestParams();
		MySharedPreferences.getInstance().open("LocalInfo");
		MySharedPreferences.getInstance().getString(
				"Data");
		params.put("key", AppContext.userinfo.getUserkey());
		params.put("callid", callid);
		// response is the fixed string "1"; only callid varies between calls.
		params.put("response", "1");
		getExpress(params,callback);
	}
	
	private void getExpress(final RequestParams params, final AsyncHttpResponseHandler callback) {
		HttpRestClient.get("call/getexpress", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				AppContext.getInstance().log(GetExpressService.class, "抢单成功，订单内容=" + content);
				callback.onSuccess(content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AppContext.getInstance().log(GetExpressService.class, "抢单失败，失败信息=" + content);
				callback.onFailure(error, content);
			}
		});
	}
}
