package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

/**
 * Fetches the details of a pushed order from the absolute url given in the push.
 */
public class GetPushMsgDetailService {

	public void get(String url, AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(GetPushMsgDetailService.class,
				"获取推送订单详情：" + url);
		HttpRestClient.normalGet(url, null, callback);
	}
}
