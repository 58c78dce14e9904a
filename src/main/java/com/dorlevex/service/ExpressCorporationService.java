/*
 * Requests the express company list with no parameters and passes a successful response body to
 * the caller's handler. A failure is handled here instead, with a toast saying no company was
 * found and a log entry, and the caller's handler gets no failure call.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

public class ExpressCorporationService {
	
	private RequestParams params = null;

	public void corporation(final AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(ExpressCorporationService.class, "进入获取快递公司列表服务");
		this.params = new RequestParams();
		getExpress(this.params, callback);
	}
	
	private void getExpress(final RequestParams params, final AsyncHttpResponseHandler callback) {
		HttpRestClient.get("corporation", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				callback.onSuccess(content);
				AppContext.getInstance().log(ExpressCorporationService.class, "获取快递公司成功：" + content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AppContext.showToast("没有找到可选的快递公司");
				AppContext.getInstance().log(ExpressCorporationService.class, "获取快递公司失败：" + content);
			}
		});
	}
}
