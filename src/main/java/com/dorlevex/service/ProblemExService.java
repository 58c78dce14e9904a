/*
 * Fetches the list of problem report types from the platform's getExpressReportType endpoint and
 * passes the raw response text to the caller's handler.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

public class ProblemExService {

	public void problem(final AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(ProblemExService.class, "进入获取问题列表服务");
		// The request carries no parameters.
		params = new RequestParams();
		getProblem(params, callback);
	}

	/*
	 * 获取问题件类型列表
	 */
	private void getProblem(RequestParams params,
			final AsyncHttpResponseHandler callback) {
		// Uses normalGet with the full platform URL rather than a relative path. Only success
		// reaches the caller's callback. A failure shows a toast and is logged, and the callback's
		// onFailure and onFinish are not called from here.
		HttpRestClient.normalGet(HttpRestClient.PLATEFPRM_URL
				+ "getExpressReportType", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						callback.onSuccess(content);
						AppContext.getInstance().log(ProblemExService.class,
								"获取问题列表成功：" + content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						AppContext.showToast("获取问题列表失败");
						AppContext.getInstance().log(ProblemExService.class,
								"获取问题列表失败：" + content);
					}
				});
	}

	private RequestParams params = null;
}
