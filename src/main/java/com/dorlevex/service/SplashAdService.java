/*
 * Fetches the launch-screen advert from the "ad" endpoint and relays the outcome to the caller's
 * handler. ad builds the query and getNewAd sends it. Finish and success are forwarded to the
 * caller, while a failure is only logged.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.Utils;

public class SplashAdService {

	private RequestParams params=null;
	
	public void ad(AsyncHttpResponseHandler callback){
		AppContext.getInstance().log(SplashAdService.class, "进入下载启动广告服务");
		params=new RequestParams();
		Utils.getSplashLotno(AppContext.getInstance());
		params.put("lotno", "0");
		params.put("did", "0");
		getNewAd(params, callback);
	}
	
	
	
	private void getNewAd(RequestParams params,final AsyncHttpResponseHandler callback){
		// Wraps the caller's handler so each event runs the base behaviour first, then logs.
		// onFailure is not passed on, so after an error the caller sees only onFinish and never
		// onSuccess.
		HttpRestClient.get("ad", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				callback.onFinish();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);	
				AppContext.getInstance().log(SplashAdService.class, "获取广告服务成功："+content);
				callback.onSuccess(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AppContext.getInstance().log(SplashAdService.class, "获取广告服务失败："+content);							
			}
			
		});
	}
}
