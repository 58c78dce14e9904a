/*
 * Submits user feedback as a JSON body posted to the feedback endpoint and shows the outcome in a
 * toast. As an AsyncTask it is run with the feedback text as its first argument. doInBackground
 * posts on a worker thread and maps the outcome to 1 or 0, and onPostExecute, on the UI thread,
 * picks the toast from that number.
 */
package com.dorlevex.service;

import android.os.AsyncTask;

import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.HttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackService extends AsyncTask<String, Integer, Integer> {

	public boolean feedback(String content) {
		AppContext.getInstance().log(FeedBackService.class, "提交反馈");
		String post = generateJson(content);
		boolean issuccess = false;
		try {
			// Success needs both a completed post and a reply whose result is 1; a network or
			// parse error leaves issuccess false.
			String strRes = HttpUtils.readContentFromPost(HttpRestClient.BASE_URL + "feedback", post);
			try {
				JSONObject json = new JSONObject(strRes);
				int result = json.getInt("result");
				if (result == 1) {
					issuccess = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return issuccess;
	}

	public String generateJson(String content) {

		try {
			// The content is URL-encoded before it goes into the JSON; if encoding fails, the raw
			// text is used.
			content = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			
			e1.printStackTrace();
		}

		JSONObject jsonObj = new JSONObject();
		String result = "";
		try {
			jsonObj.put("appname","PPSK");
			jsonObj.put("name", AppContext.userinfo.getUsercode());
			jsonObj.put("cellphone", AppContext.userinfo.getCellphone());
			jsonObj.put("email", "");
			jsonObj.put("content", content);
			result = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected Integer doInBackground(String... args) {
		boolean isfeed = feedback(args[0]);
		if (isfeed) {
			return 1;
		} else {
			return 0;
		}
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (result == 0) {
			AppContext.showToast("提交失败");
			AppContext.getInstance().log(FeedBackService.class, "提交反馈——失败");
		} else {
			AppContext.showToast("感谢您的支持，您的反馈已提交");
			AppContext.getInstance().log(FeedBackService.class, "提交反馈——成功");
		}
	}

}
