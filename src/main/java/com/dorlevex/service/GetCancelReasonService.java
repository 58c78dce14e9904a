/*
 * Fetches the courier's order-cancel reason list from a fixed config path under BASE_PAGE_URL,
 * with no parameters. A successful body is passed to the caller's handler. A failure is only
 * logged, so the handler gets no call in that case.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

public class GetCancelReasonService {
	
	private RequestParams params = null;

	/**
	 * 获取快递员取消订单原因列表
	 * */
	public void getReasons(final AsyncHttpResponseHandler callback) {
		this.params = new RequestParams();
		getReasonList(this.params, callback);
	}
	
	private void getReasonList(final RequestParams params, final AsyncHttpResponseHandler callback) {
		// normalGet takes the full URL, built here from the page base and the config file path.
		HttpRestClient.normalGet(HttpRestClient.BASE_PAGE_URL
				+ "config/express_order_cancel_status.j", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				callback.onSuccess(content);
				AppContext.getInstance().log(GetCancelReasonService.class, "获取取消取件原因成功：" + content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AppContext.getInstance().log(GetCancelReasonService.class, "获取取消取件原因失败：" + content);
			}
		});
	}
}
