/*
 * Manages the invoice numbers attached to an order through one endpoint, expressorder/invoice.
 * add, update, remove, get and check each build a fresh parameter set with the session key, the
 * order number and a cmd naming the operation, then call the shared helper. The helper sends a GET
 * and hands the response body on success, or the error on failure, to the caller's handler,
 * logging either way. Which extra fields are sent depends on the cmd.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

public class InvoiceService {
	
	/**
	 * Overwritten on each call; requests already handed to the helper keep their own object.
	 */
	private RequestParams params = null;

	/**
	 * 添加货单号
	 * orderno : 订单号
	 * invoiceno:货单号
	 * callback : 回调
	 * */
	public void add(String orderno, String invoiceno, String orgcode,final AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(InvoiceService.class, "进入添加货单服务");
		this.params = new RequestParams();
		this.params.put("key", AppContext.userinfo.getUserkey());
		this.params.put("orderno", orderno);
		this.params.put("cmd", "add");
		this.params.put("invoiceno", invoiceno);
		// add is the only operation that sends orgcode, and it sends invoicestatus as an empty
		// string. So add("O1", "I1", "C1", cb) sends key, orderno=O1, cmd=add, invoiceno=I1,
		// orgcode=C1 and an empty invoicestatus.
		this.params.put("orgcode", orgcode);
		this.params.put("invoicestatus", "");
		managePackage(this.params, callback);
	}
	
	/**
	 * 更新货单号
	 * orderno : 订单号
	 * invoiceno:货单号
	 * status:货单状态
	 * callback : 回调
	 * */
	public void update(String orderno, String invoiceno, String status,final AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(InvoiceService.class, "进入更新货单服务");
		this.params = new RequestParams();
		this.params.put("key", AppContext.userinfo.getUserkey());
		this.params.put("orderno", orderno);
		this.params.put("cmd", "update");
		// update sends the caller's status as invoicestatus, and no orgcode.
		this.params.put("invoicestatus", status);
		this.params.put("invoiceno", invoiceno);
		managePackage(this.params, callback);
	}
	
	/**
	 * 删除货单号
	 * orderno : 订单号
	 * invoiceno:货单号
	 * callback : 回调
	 * */
	public void remove(String orderno, String invoiceno,final AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(InvoiceService.class, "进入删除货单服务");
		this.params = new RequestParams();
		this.params.put("key", AppContext.userinfo.getUserkey());
		this.params.put("orderno", orderno);
		this.params.put("cmd", "remove");
		this.params.put("invoiceno", invoiceno);
		managePackage(this.params, callback);
	}
	
	/**
	 * 获取所有货单号
	 * orderno : 订单号
	 * callback : 回调
	 * */
	public void get(String orderno,final AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(InvoiceService.class, "进入获取所有货单服务");
		this.params = new RequestParams();
		this.params.put("key", AppContext.userinfo.getUserkey());
		this.params.put("orderno", orderno);
		// get sends only the key, the order number and cmd, with no invoice number.
		this.params.put("cmd", "get");
		managePackage(this.params, callback);
	}
	
	/**
	 * 检查货单是否重复
	 * orderno : 订单号
	 * invoiceno:货单号
	 * callback : 回调
	 * */
	public void check(String orderno, String invoiceno,final AsyncHttpResponseHandler callback) {
		AppContext.getInstance().log(InvoiceService.class, "进入检查货单是否重复服务");
		this.params = new RequestParams();
		this.params.put("key", AppContext.userinfo.getUserkey());
		this.params.put("orderno", orderno);
		this.params.put("invoiceno", invoiceno);
		// check sends the same fields as remove; only the cmd value differs.
		this.params.put("cmd", "check");
		managePackage(this.params, callback);
	}
	
	private void managePackage(final RequestParams params, final AsyncHttpResponseHandler callback) {
		HttpRestClient.get("expressorder/invoice", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// The caller's handler is called before the log entry here; on failure the order
				// is reversed.
				callback.onSuccess(content);
				AppContext.getInstance().log(InvoiceService.class, "货单服务成功：" + content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Failures are logged and handed to the caller's callback.
				callback.onFailure(error, content);
				AppContext.getInstance().log(InvoiceService.class, "货单服务失败：" + content);
			}
		});
	}

}
