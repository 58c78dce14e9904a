/*
 * Logs a courier in against "user/login". The callback form appends TYPE to the entered name. On
 * result 1 it copies the returned profile into AppContext.userinfo and saves it with
 * Utils.saveUserInfo before reporting success, and the other services read the stored userkey for
 * their requests. The callback-less form sends the name unchanged and only logs the outcome.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginService {
	
	/**
	 * Terminal type code: it is sent as "type", and the callback login appends it to usercode.
	 */
	private static String TYPE="1";
	private RequestParams params=null;
	
	public void login(String user,String pwd,final ServiceCallback callback){
		AppContext.getInstance().log(UserLoginService.class, "进入获取用户登陆服务："+user);
		params=new RequestParams();
		// Appending TYPE turns an entered "alice" into "alice1".
		params.put("usercode", user+TYPE);
		params.put("password", pwd);
		params.put("type", TYPE);
		params.put("logtype", "1");
		userlogin(params, callback);
	}
	
	public void login(String user,String pwd){
		AppContext.getInstance().log(UserLoginService.class, "进入获取用户登陆服务："+user);
		params=new RequestParams();
		// The name is sent as given, without TYPE appended, unlike the callback overload.
		params.put("usercode", user);
		params.put("password", pwd);
		params.put("type", TYPE);
		params.put("logtype", "1");
		userlogin(params);
	}
	
	private void userlogin(RequestParams params){
		HttpRestClient.get("user/login",params,new AsyncHttpResponseHandler(){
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
					if(result==1){
						AppContext.getInstance().log(UserLoginService.class, "登陆成功");
					}else{
						// getString("error") throws if the key is absent, and the catch then only
						// prints the stack trace.
						AppContext.getInstance().log(UserLoginService.class, "登录失败  "+json.getString("error"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				AppContext.getInstance().log(UserLoginService.class, "登录失败： "+content);
			}
			
		});
	}
	
	private void userlogin(RequestParams params,final ServiceCallback callback){
		HttpRestClient.get("user/login",params,new AsyncHttpResponseHandler(){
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
					if(result==1){
						// "data" is read as a string and parsed again. All six fields must be
						// present, because a missing one throws before any userinfo setter runs,
						// and the catch then reports false.
						String data=json.getString("data");
						JSONObject json1=new JSONObject(data);
						String usercode=json1.getString("usercode");
						String userkey=json1.getString("userkey");
						String organization=json1.getString("organization");
						String cellphone=json1.getString("cellphone");
						String name=json1.getString("alias");
						String station=json1.getString("address");
						
						// userinfo is filled before saving and before the callback, so the
						// caller's success handler already sees the new userkey.
						AppContext.userinfo.setUsercode(usercode);
						AppContext.userinfo.setUserkey(userkey);
						AppContext.userinfo.setOrganization(organization);
						AppContext.userinfo.setCellphone(cellphone);
						AppContext.userinfo.setAlias(name);
						AppContext.userinfo.setAddress(station);
						
						Utils.saveUserInfo(AppContext.getInstance(),
								usercode, userkey, organization,
								cellphone, name, station);
						
						callback.response(true, null);
						AppContext.getInstance().log(UserLoginService.class, "登陆成功");
					}else{
						// Any result other than 1 reports false, with the server's "error" text
						// appended to the failure message.
						callback.response(false, "登录失败  "+json.getString("error"));
						AppContext.getInstance().log(UserLoginService.class, "登录失败  "+json.getString("error"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.response(false, e.toString());
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				callback.response(false, error.toString());
				AppContext.getInstance().log(UserLoginService.class, "登录失败： "+content);
			}
			
		});
	}
	

}
