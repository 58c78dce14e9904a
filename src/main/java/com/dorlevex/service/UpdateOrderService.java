/*
 * Sends courier order changes to the server. updateOrder posts a status change to
 * "expressorder/update", and pickup records a collection with organisation and invoice numbers to
 * "expressorder/take". Both read the userkey from AppContext.userinfo, so it must be filled by a
 * login before either is called. Each private sender wraps the caller's handler: the base callback
 * runs first, then onFinish, onSuccess and onFailure are all forwarded.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

import java.io.File;

public class UpdateOrderService {
	
	/**
	 * Rebuilt on every public call and then handed to the sender, so it only ever holds the latest
	 * request's parameters.
	 */
	private RequestParams params=null;
	File file;
	public UpdateOrderService() {
	}
	
	/**
	 * ordertype is fixed at "0" and reason and remark are sent empty, so only orderno and status
	 * vary between calls.
	 */
	public void updateOrder(String orderno,
			String orderstatus,AsyncHttpResponseHandler callback){
		AppContext.getInstance().log(UpdateOrderService.class, "进入更新订单状态服务");
		params=new RequestParams();
		params.put("key", AppContext.userinfo.getUserkey());
		params.put("orderno", orderno);
		params.put("ordertype", "0");
		params.put("reason", "");
		params.put("remark", "");
		params.put("status", orderstatus);
		updateExpressOrder(params, callback);
	}
	
	public void pickup(String orderno,String orgcode,String invoiceno,
			String orderstatus,AsyncHttpResponseHandler callback){
		params=new RequestParams();
		params.put("key", AppContext.userinfo.getUserkey());
		params.put("orderno", orderno);
		params.put("orgcode", orgcode);
		params.put("invoiceno", invoiceno);
		params.put("ordertype", "0");
		params.put("reason", "");
		params.put("remark", "");
		params.put("status", orderstatus);
		pickup(params, callback);
	}
	/**
	 * The public pickup resolves to this overload because its arguments are (RequestParams,
	 * handler). It logs with the same success and failure messages as updateExpressOrder.
	 */
	private void pickup(RequestParams params,final AsyncHttpResponseHandler callback){
		HttpRestClient.get("expressorder/take", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				callback.onFinish();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);	
				AppContext.getInstance().log(UpdateOrderService.class, "更新订单状态成功："+content);
				callback.onSuccess(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);		
				// The caller is told of the failure before the entry is logged.
				callback.onFailure(error, content);
				AppContext.getInstance().log(UpdateOrderService.class, "更新订单状态失败："+content);							
			}
			
		});
	}
	private void updateExpressOrder(RequestParams params,final AsyncHttpResponseHandler callback){
		HttpRestClient.get("expressorder/update", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
				callback.onFinish();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);	
				AppContext.getInstance().log(UpdateOrderService.class, "更新订单状态成功："+content);
				callback.onSuccess(content);
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);		
				callback.onFailure(error, content);
				AppContext.getInstance().log(UpdateOrderService.class, "更新订单状态失败："+content);							
			}
			
		});
	}
}
