/*
 * Asks the update server whether a newer app build exists. update sends the installed version,
 * device model, the fixed OS code and the app name to "update.do". The reply is reduced to a
 * yes/no plus text for a ServiceCallback.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.utils.AppUtils;
import com.dorlevex.utils.HttpRestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService {
	
	private final String APPNAME="PPSK";
	private final String OS="2";
	
	private RequestParams params=null;
	
	public UpdateService() {
		
	}
	
	
	public void update(ServiceCallback callback){
		params=new RequestParams();
		params.put("v", AppUtils.getPackageVersion());
		params.put("dtype", AppUtils.getModel());
		params.put("os",OS);
		params.put("appname", APPNAME);
		params.put("cv", AppUtils.getPackageVersion());
		updateApp(params,callback);
	}
	
	private void updateApp(RequestParams params,final ServiceCallback callback){
		// Builds a full URL from BASE_UPDATE_URL and calls normalGet, instead of the relative-path
		// get used by the other services.
		HttpRestClient.normalGet(HttpRestClient.BASE_UPDATE_URL+"update.do", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				super.onFinish();
			}
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);	
				try {
					JSONObject json=new JSONObject(content);
					int result=json.getInt("result");
					// A result of 0 reports false with null text. Any other value, such as 1,
					// reports true with the whole JSON body for the caller to parse. A body that
					// is not JSON, or that has no integer "result", reports false with the
					// exception text.
					if(result==0){
						callback.response(false, null);
					}else{
						callback.response(true, content);
					}
				} catch (JSONException e) {
					callback.response(false, e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);			
				callback.response(false, error.toString());
			}
			
		});
	}
}
