/*
 * Sends order requests for the current user to the postermonitor t4customer service and relays
 * each reply to the caller. Every public method puts the user key and user code into fresh
 * RequestParams, adds its own fields, and hands off to a private method that calls
 * HttpRestClient.getRoot with a wrapping handler. addRenWu and signRenWu both go to updatestatus
 * and differ only in the status they send. detailRenWu and listRenWu both go to
 * getcurierorderlist, the first with billnos and the second with paging values. The wrappers
 * forward onFinish, onSuccess and onFailure, so the caller sees every outcome.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

public class RenWuService {
	public void addRenWu(String billno, AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(RenWuService.class,
				"进入 任务添加服务，扫描Id=" + billno);
		params = new RequestParams();
		params.put("userkey", AppContext.userinfo.getUserkey());
		params.put("usercode", AppContext.userinfo.getUsercode());
		// billno is passed through as given under the key billnos.
		params.put("billnos", billno);
		// The add request sends status "9"; signRenWu sends "10" to the same endpoint.
		params.put("status", "9");
		add(params, callback);
	}

	public void signRenWu(String billno, AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(RenWuService.class,
				"进入 任务添加服务，扫描Id=" + billno);
		params = new RequestParams();
		params.put("userkey", AppContext.userinfo.getUserkey());
		params.put("usercode", AppContext.userinfo.getUsercode());
		params.put("billnos", billno);
		params.put("status", "10");
		sign(params, callback);
	}

	public void detailRenWu(String billno, AsyncHttpResponseHandler callback) {
		params = new RequestParams();
		params.put("userkey", AppContext.userinfo.getUserkey());
		params.put("usercode", AppContext.userinfo.getUsercode());
		params.put("billnos", billno);
		// This call goes to the private detailRenWu overload, because its argument is a
		// RequestParams and not a String.
		detailRenWu(params, callback);
	}

	public void listRenWu(String curpage, String pagesize,
			AsyncHttpResponseHandler callback) {
		params = new RequestParams();
		params.put("userkey", AppContext.userinfo.getUserkey());
		params.put("usercode", AppContext.userinfo.getUsercode());
		// curpage and pagesize are sent exactly as the caller gives them, with no range check
		// here.
		params.put("curpage", curpage);
		params.put("pagesize", pagesize);
		list(params, callback);
	}

	private void detailRenWu(RequestParams params,
			final AsyncHttpResponseHandler callback) {
		// Same endpoint as list; the request differs only in carrying billnos instead of curpage
		// and pagesize.
		HttpRestClient.getRoot("postermonitor/service/t4customer/getcurierorderlist",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						// Forwarding onFinish lets the caller end a waiting state whether the
						// request succeeded or failed.
						callback.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						callback.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						callback.onFailure(error, content);
					}
				});
	}

	private void list(RequestParams params, final AsyncHttpResponseHandler callback) {
		HttpRestClient.getRoot("postermonitor/service/t4customer/getcurierorderlist",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						callback.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						callback.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						callback.onFailure(error, content);
					}
				});
	}

	private void sign(RequestParams params,
			final AsyncHttpResponseHandler callback) {
		// sign and add send the same request shape; only the status value their callers put in
		// params differs.
		HttpRestClient.getRoot("postermonitor/service/t4customer/updatestatus",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						callback.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// The reply is logged before the caller's onSuccess runs, so the log holds
						// it even if the callback throws.
						AppContext.getInstance().log(RenWuService.class,
								"抢单成功，订单内容=" + content);
						callback.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						AppContext.getInstance().log(RenWuService.class,
								"抢单失败，失败信息=" + content);
						callback.onFailure(error, content);
					}
				});
	}

	private void add(RequestParams params,
			final AsyncHttpResponseHandler callback) {
		HttpRestClient.getRoot("postermonitor/service/t4customer/updatestatus",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
						callback.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						AppContext.getInstance().log(RenWuService.class,
								"抢单成功，订单内容=" + content);
						callback.onSuccess(content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						AppContext.getInstance().log(RenWuService.class,
								"抢单失败，失败信息=" + content);
						callback.onFailure(error, content);
					}
				});
	}

	private RequestParams params = null;
}
