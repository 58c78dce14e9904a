/*
 * Tells the server that the push message with a given callid was received, sending the user key,
 * the callid and a fixed type to the pushfeedback endpoint. The reply is only logged, and callers
 * get no result back.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

public class PushFeedbackService {

	public void feedback(String callid) {
		AppContext.getInstance().log(PushFeedbackService.class,
				"进入推送反馈服务，callid=" + callid);
		params = new RequestParams();
		params.put("key", AppContext.userinfo.getUserkey());
		params.put("callid", callid);
		// TYPE is the same "1" on every call.
		params.put("type", TYPE);
		sendPushFeedback(params);
	}

	private void sendPushFeedback(RequestParams params) {
		// Success and failure are both only written to the app log, so a failed feedback request
		// is not retried here.
		HttpRestClient.get("pushfeedback", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						AppContext.getInstance().log(
								PushFeedbackService.class, "推送反馈成功：" + content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						AppContext.getInstance().log(
								PushFeedbackService.class, "推送反馈失败：" + content);
					}
				});
	}

	private RequestParams params = null;
	private final String TYPE = "1";
}
