/*
 * Handles sign-up in two steps. getSMSCode asks "user/smscheck" to send a code to a phone number
 * and stores the code from the reply in mSMSCode. register then sends the whole UserInfo profile
 * to "user/register". getCode returns the stored code, which stays empty until a smscheck reply
 * with result 1 arrives.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.model.UserInfo;
import com.dorlevex.utils.HttpRestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegisterService {
	
	private static String TYPE="1";
	private RequestParams params=null;
	/**
	 * Replaced only by a reply with result 1. A later reply with another result leaves the earlier
	 * code in place.
	 */
	private String mSMSCode="";
	
	public void getSMSCode(String phone,AsyncHttpResponseHandler callback){
		AppContext.getInstance().log(UserRegisterService.class, "进入用户注册服务： "+phone);
		params=new RequestParams();
		params.put("cellphone", phone);
		getSMScode(params,callback);
	}
	
	public String getCode(){
		return mSMSCode;
	}
	

	public void register(UserInfo userinfo,AsyncHttpResponseHandler callback){
		params=new RequestParams();
		// TYPE is appended as in the callback login, so registering "alice" creates "alice1".
		params.put("usercode", userinfo.getUsercode()+TYPE);
		params.put("password", userinfo.getPassword());
		params.put("type", TYPE);
		params.put("cellphone", userinfo.getCellphone());
		params.put("address", userinfo.getAddress());
		params.put("alias", userinfo.getAlias());
		params.put("email", userinfo.getEmail());
		params.put("idcard", userinfo.getIdcard());
		params.put("idcardimg", userinfo.getIdcardimg());
		params.put("organization", userinfo.getOrganization());
		params.put("region", userinfo.getRegion());
		params.put("remark", userinfo.getRemark());
		params.put("zip", userinfo.getZip());
		userRegister(params, callback);
	}
	
	private void userRegister(RequestParams params,AsyncHttpResponseHandler callback){
		// The caller's handler is passed straight through and receives the raw reply, with no
		// parsing or logging.
		HttpRestClient.get("user/register",params,callback);
	}
	
	private void getSMScode(RequestParams params,final AsyncHttpResponseHandler callback){
		HttpRestClient.get("user/smscheck",params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json=new JSONObject(content);
					int result=json.getInt("result");
					// Both result branches reach the caller as onSuccess with the raw body, so the
					// caller must check "result" itself. Only a body that cannot be parsed becomes
					// onFailure.
					if(result==1){
						mSMSCode=json.getString("data");
						AppContext.getInstance().log(UserRegisterService.class, "获取验证码成功");
						callback.onSuccess(content);
					} else {
						callback.onSuccess(content);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFailure(e, content);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				callback.onFailure(error, content);
			}
			
		});
	}
}
