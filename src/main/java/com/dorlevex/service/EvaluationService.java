/*
 * Lists a courier's evaluations or adds an evaluation for an order, sending both through one
 * private GET helper to the same evaluation endpoint, told apart by the cmd value. Each public
 * method builds a new RequestParams with the session key from AppContext.userinfo, stores it in
 * the params field and passes it on. The helper forwards success and failure to the caller's
 * handler and logs each.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.TransferUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EvaluationService {

	/**
	 * Replaced on every public call; the helper reads the object passed to it, not this field.
	 */
	private RequestParams params = null;

	/**
	 * 获取快递员的评价列表
	 * courierkey:快递员
	 * callback : 回调
	 * */
	public void getEvaluationList(String courierkey, final AsyncHttpResponseHandler callback) {
		this.params = new RequestParams();
		this.params.put("key", AppContext.userinfo.getUserkey());
		this.params.put("cmd", "getlist");
		// The window's start comes from TransferUtils.getLongTime(-10) and its end is the current
		// epoch time in milliseconds; both are sent as decimal strings.
		long starttime = TransferUtils.getLongTime(-10);
		long endtime = System.currentTimeMillis();

		this.params.put("fdt", String.valueOf(starttime));
		this.params.put("edt", String.valueOf(endtime));
		this.params.put("usercode", courierkey);
		orderEvaluation(this.params,callback);
	}
	
	/**
	 * 对快递的评价
	 * orderno:订单编号
	 * remark:评价内容
	 * v1、v2:评分
	 * callback : 回调
	 * */
	public void evaluation(String orderno, String remark, int v1,int v2,
			final AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(EvaluationService.class, "进入订单评价服务");
		this.params = new RequestParams();
		this.params.put("key", AppContext.userinfo.getUserkey());
		this.params.put("cmd", "add");
		this.params.put("orderno", orderno);
		this.params.put("type", String.valueOf(0));
		try {
			// The remark is URL-encoded before it is put; if encoding throws, the raw text is sent
			// instead.
			remark = URLEncoder.encode(remark, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.params.put("remark", remark);
		this.params.put("v1", String.valueOf(v1));
		this.params.put("v2", String.valueOf(v2));
		// Only v1 and v2 come from the caller, and v3 to v5 are fixed at "5": evaluation("A1",
		// "ok", 4, 3, cb) sends v1=4, v2=3 and v3=v4=v5=5.
		this.params.put("v3", "5");
		this.params.put("v4", "5");
		this.params.put("v5", "5");
		orderEvaluation(this.params, callback);
	}

	private void orderEvaluation(final RequestParams params,
			final AsyncHttpResponseHandler callback) {
		HttpRestClient.get("expressorder/evaluation", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						callback.onSuccess(content);
						AppContext.getInstance().log(EvaluationService.class, "订单评价成功：" + content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// A failed request is logged and handed on to the caller's callback.
						super.onFailure(error, content);
						AppContext.getInstance().log(EvaluationService.class, "订单评价失败：" + content);
						callback.onFailure(error, content);
					}
				});
	}
}
