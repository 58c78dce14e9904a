/*
 * Holds the service host and port constants, the base URLs built from them, and one shared
 * AsyncHttpClient through which every static request helper sends. get, getRoot and the
 * three-argument post prefix a relative path with BASE_URL or ROOT_URL, while normalGet,
 * normalPost and the entity post send to the given URL unchanged. Results reach the caller through
 * the AsyncHttpResponseHandler it passes.
 */
package com.dorlevex.utils;

import android.content.Context;

import com.dorlevex.asynchttp.AsyncHttpClient;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class HttpRestClient {

	public final static  String  IP="service.courier.example";
	public final static  String  PORT="80";
	
	public final static  String  PLATFORMIP="www.courier.example";
	
	public final static  String  LBSPORT="80";
	
	public final static  String  UPDATEIP="up.courier.example";
	public final static  String  UPDATEPORT="80";
	
	
	/**
	 * BASE_URL ends with a slash and paths are appended directly, so get("a/b") requests BASE_URL
	 * followed by "a/b"; a path starting with a slash would give a double slash. DownLoadTask
	 * builds its download URL from this same value.
	 */
	public  static  String BASE_URL = "http://"+IP+":"+PORT+"/app/service/";  //请求地址
	
	public  static  String ROOT_URL = "http://"+IP+":"+PORT+"/";
	
	public  static  String BASE_PAGE_URL = "http://"+IP+":"+PORT+"/app/";   
	
	public  static  String LBS_BASE_URL = "http://"+IP+":"+LBSPORT+"/app/service/";  //lbs
	public  static  String APP_URL = "http://"+IP+":"+PORT+"/";  //app上传
	
	public  static  String PLATEFPRM_URL = "http://"+PLATFORMIP+":"+PORT+"/postermonitor/service/";//平台
	
	public  static  String DOWNLOAD_URL="http://"+UPDATEIP+":"+UPDATEPORT+"/appupdate/";   //APP下载
	
	public  static  String BASE_UPDATE_URL="http://"+UPDATEIP+":"+UPDATEPORT+"/appupdate/service/";  //请求地址
	
	public  static  String EXPRESS_URL= "http://"+IP+":"+PORT+"/waybilltrace/service/";  //请求地址
	
	public  static final  String  PP_VERSION_DESC=" 正式版 ";
	
	/**
	 * The 10-second timeout is set on this shared client, not per request; the post helpers and
	 * the context-taking get do not set it themselves.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(); //创建异步请求的客户端对象

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responstHandler) {
		client.setTimeout(10 * 1000);//设置超时时间为 10秒钟
		client.get(getAbsoluteUrl(url), params, responstHandler); //发送请求
	}
	
	public static void getRoot(String url, RequestParams params,
			AsyncHttpResponseHandler responstHandler) {
		client.setTimeout(10 * 1000);//设置超时时间为 10秒钟
		client.get(getRootUrl(url), params, responstHandler); //发送请求
	}
	

	/**
	 * Unlike the other get, this passes a Context and extra headers and leaves the client's
	 * timeout as it is.
	 */
	public static void get(Context context, String url, RequestParams params,Header[] headers,
			AsyncHttpResponseHandler responseHandler) {

		client.get(context, getAbsoluteUrl(url), headers,params, responseHandler);

	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}
	
	public static void normalPost(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}

	public static void normalGet(String url, RequestParams params,
			AsyncHttpResponseHandler responstHandler) {
		client.setTimeout(10 * 1000);//设置超时时间为 10秒钟
		client.get(url, params, responstHandler); //发送请求
	}
	
	
	public static void post(Context context, String url, HttpEntity entity,
			String contentType, AsyncHttpResponseHandler responseHandler) {

		client.post(context, url, entity, contentType, responseHandler);

	}

	
	//获取绝对路径
	private static String getAbsoluteUrl(String relativeUrl) {
		
		return BASE_URL + relativeUrl;
	}
	
	private static String getRootUrl(String relativeUrl) {
		
		return ROOT_URL + relativeUrl;
	}
}
