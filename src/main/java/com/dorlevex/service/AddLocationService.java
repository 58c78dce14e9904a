/*
 * Sends the device's current fix to the LBS server. The background task checks that a user is
 * logged in and asks AppContext for a location. It posts that location as a JSON body to the
 * addlocation endpoint, with key, lat and lng also in the query string. It then logs whether the
 * reply's result field equals "1". Nothing is returned to the caller, and every failure ends in a
 * log line.
 */
package com.dorlevex.service;

import android.os.AsyncTask;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.GeoPoint;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.TransferUtils;

import java.io.IOException;
import java.net.URI;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传位置。
 */
public class AddLocationService {
	/**
	 * One AsyncTask per service object, so addLocation can start a single upload; Android throws
	 * IllegalStateException if execute is called again on the same task.
	 */
	private AsyncTask<Void, Void, Void> task = new addLocTask();

	/**
	 * Returns at once; the upload runs on the task's background thread.
	 */
	public void addLocation() {
		task.execute();
	}

	/**
	 * 封装需要上传的位置信息
	 * 
	 * @param loc
	 * @return 位置信息的JSON串，出错时为空串
	 */
	private String toJsonString(BDLocation loc) {
		// data is set only after every put succeeds, so a JSONException makes the method return
		// the empty string.
		String data = "";
		JSONObject jsonObj = new JSONObject();
		try {
			// key 用户key
			jsonObj.put("key", AppContext.userinfo.getUserkey());
			// type
			jsonObj.put("type", 1);
			// lat 纬度
			GeoPoint gp = TransferUtils.CoordTransfer(loc.getLongitude(),
					loc.getLatitude());
			// The body carries the point converted by TransferUtils.CoordTransfer, which takes
			// longitude first, while the query string built in the task uses the raw BDLocation
			// values.
			jsonObj.put("lat", gp.getLat());
			// lng 经度
			jsonObj.put("lng", gp.getLon());
			// alt 高度
			jsonObj.put("alt", loc.getAltitude());
			// speed 速度
			jsonObj.put("speed", loc.getSpeed());
			// direction 方向
			jsonObj.put("direction", 0);
			// idatetime is the moment the JSON is built, not a time read from the BDLocation.
			Calendar dt = java.util.Calendar.getInstance();
			Long time = dt.getTimeInMillis();// 获取当前毫秒数
			// idatetime 定位时间
			jsonObj.put("idatetime", time);
			// loctype 定位类型
			jsonObj.put("loctype", loc.getLocType());
			// locacc
			jsonObj.put("locacc", time);
			// userid 用户id
			if (AppContext.baiduid.equals("1")) {
				// A baiduid of "1" is only logged; the record is still built and sent with that
				// id.
				Log.e("error", "上传错误");
			}
			jsonObj.put("userid", AppContext.baiduid);
			AppContext.getInstance().log(AddLocationService.class,
					"上传位置--" + jsonObj.toString());
			data = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	class addLocTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			System.out.println("doInBackground");
			try {
				// 如果baiduid 为空或者key为空表示没有登录的情况下不上传位置
				if (!AppContext.baiduid.equals("")
						&& !AppContext.userinfo.getUserkey().equals("")) {
					// getCurrentLoction is read straight after the request, so loc is whatever fix
					// AppContext holds at that moment; null skips the upload entirely.
					AppContext.getInstance().requestLocation();
					BDLocation loc = AppContext.getInstance().getCurrentLoction();
					if (loc != null) {
						// 将位置信息上传
						HttpClient service = new DefaultHttpClient();
						HttpPost request = new HttpPost();
						request.setURI(URI.create(HttpRestClient.LBS_BASE_URL
								+ "addlocation" + "?key="
								+ AppContext.userinfo.getUserkey() + "&lat="
								+ loc.getLatitude() + "&lng="
								+ loc.getLongitude()));
						// 封装位置信息
						request.setEntity(new StringEntity(toJsonString(loc)));
						// execute blocks this background thread until the reply arrives; a network
						// failure throws IOException into the outer catch.
						HttpResponse response = service.execute(request);
						String responseString = EntityUtils.toString(response
								.getEntity());
						// The client is used once, so its connections are closed now.
						service.getConnectionManager().shutdown();
						System.out
								.println("位置上传" + HttpRestClient.LBS_BASE_URL
										+ "addlocation" + "?key="
										+ AppContext.userinfo.getUserkey()
										+ "&lat=" + loc.getLatitude() + "&lng="
										+ loc.getLongitude());
						try {
							// 对返回结果做转换
							JSONObject json = new JSONObject(responseString);
							// Only a result of "1" counts as success, and any other value logs the
							// server's data field; a reply that is not JSON or lacks these fields
							// throws JSONException, caught below.
							if (json.getString("result").equals("1")) {
								Log.e("位置上传：", "位置上传成功" + responseString);
								AppContext.getInstance().log(
										AddLocationService.class,
										"位置上传成功" + responseString);
							} else {
								Log.e("位置上传：",
										"位置上传失败" + json.getString("data"));
								AppContext	.getInstance().log(
										AddLocationService.class,
										"上传失败：" + json.getString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("位置上传失败" + e);
							AppContext.getInstance().log(
									AddLocationService.class, "位置上传失败" + e);
						}

					}
				}

			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("位置上传失败" + e.toString());
			}
			return null;
		}
	}

}
