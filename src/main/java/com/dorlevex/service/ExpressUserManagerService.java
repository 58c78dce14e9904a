/*
 * Updates the courier's avatar by sending the image code, the session key and cmd=updateimg to the
 * platform's ExpressUserManager.do. The JSON reply is then reduced to a ServiceCallback result. A
 * reply whose result is 1 means success. Any other reply, an unparsable body or a network failure
 * reports false with a message.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressUserManagerService {
	
	private RequestParams params = null;

	/**
	 * 更新快递员的头像
	 * img : 图片编号
	 * callback : 回调
	 * */
	public void update(String img,final ServiceCallback callback) {
		AppContext.getInstance().log(ExpressUserManagerService.class, "进入用户管理服务");
		this.params = new RequestParams();
		this.params.put("key", AppContext.userinfo.getUserkey());
		this.params.put("cmd", "updateimg");
		this.params.put("img", img);
		updateImg(this.params, callback);
	}
	
	private void updateImg(final RequestParams params, final ServiceCallback callback) {
		// Uses normalGet with a full URL built from PLATEFPRM_URL, not the relative get used by
		// most of the other services.
		HttpRestClient.normalGet(HttpRestClient.PLATEFPRM_URL + "ExpressUserManager.do", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				AppContext.getInstance().log(ExpressUserManagerService.class, "更新头像成功：" + content);
				try {
					JSONObject json = new JSONObject(content);
					int result = json.getInt("result");
					if (result == 1) {
						callback.response(true, null);
					}else {
						// For {"result":0,"error":"busy"} the callback gets (false, "busy"). If
						// "error" is absent, getString throws and the catch below reports the
						// exception text instead.
						callback.response(false, json.getString("error"));
					}
				} catch (JSONException e) {
					callback.response(false, e.toString());
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				callback.response(false, error.toString());
				AppContext.getInstance().log(ExpressUserManagerService.class, "更新头像失败：" + content);
			}
		});
	}
}
