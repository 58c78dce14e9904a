/*
 * Requests system messages from the news endpoint, sending the session key with fixed values type
 * 0 and dt 2. A successful body is passed to the caller's handler and logged. A failure is only
 * logged, so the handler gets no failure call.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.file.MySharedPreferences;
import com.dorlevex.utils.HttpRestClient;

public class GetNewsService {
	
	private RequestParams params = null;
	
	/**
	 * 获取系统消息
	 * callback : 回调
	 * */
	public void getNews(final AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(GetNewsService.class, "获取系统消息服务");
		this.params = new RequestParams();
		MySharedPreferences.getInstance().open("LocalInfo");
		this.params.put("key", AppContext.userinfo.getUserkey());
		// type and dt are constants; only the session key changes between users.
		this.params.put("type", "0");
		this.params.put("dt", "2");
		getNewsList(this.params, callback);
	}
	
	private void getNewsList(final RequestParams params, final AsyncHttpResponseHandler callback) {
		HttpRestClient.get("news", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				callback.onSuccess(content);
				AppContext.getInstance().log(GetNewsService.class, "获取系统消息成功：" + content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AppContext.getInstance().log(GetNewsService.class, "获取系统消息失败：" + content);
			}
		});
	}
}
