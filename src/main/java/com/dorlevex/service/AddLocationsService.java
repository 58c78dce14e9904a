/*
 * Uploads the logged-in user's stored track as a JSON array in one POST to the addlocations
 * endpoint. The background task gets the body from getPositions. getPositions reads records from
 * PositionDAO into posList and serializes a sample of them through toJsonString. When the reply's
 * result is "1", updatePosState sets state 1 on every record in posList, including records left
 * out of the array.
 */
package com.dorlevex.service;

import android.os.AsyncTask;
import android.util.Log;

import com.dorlevex.dao.PositionDAO;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.model.Position;
import com.dorlevex.utils.GeoPoint;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.TransferUtils;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量发送轨迹
 */
public class AddLocationsService {
	/**
	 * One AsyncTask per service object, so addLocation can start a single upload; Android throws
	 * IllegalStateException on a second execute of the same task.
	 */
	private AsyncTask<Void, Void, Void> task = new addLocTask();
	/**
	 * Filled by getPositions and read by updatePosState, so the body must be built before records
	 * are updated.
	 */
	private List<Position> posList = new ArrayList<Position>();
	private PositionDAO posDao = new PositionDAO(AppContext.getInstance());

	public void addLocation() {
		task.execute();
	}

	/**
	 * 封装需要上传的位置信息
	 * 
	 * @param loc
	 * @return 位置信息的JSON串，出错时为空串
	 */
	private String toJsonString(Position loc) {
		// data is assigned only after every put succeeds, so on a JSONException the record adds
		// nothing but the empty string to the array.
		String data = "";
		JSONObject jsonObj = new JSONObject();
		try {
			// Logs the record time after dividing its milliseconds by 1000 for
			// TransferUtils.getTime.
			Log.e("myloc",TransferUtils.getTime(loc.getDatetime()/1000));
			// key 用户key
			jsonObj.put("key", AppContext.userinfo.getUserkey());
			// type
			jsonObj.put("type", 1);
			// lat 纬度
			GeoPoint gp = TransferUtils.CoordTransfer(loc.getLon(),
					loc.getLat());
			// The point is converted with longitude passed first, altitude is always 0, loctype is
			// the fixed "61", and locacc carries the record's description.
			jsonObj.put("lat", gp.getLat());
			// lng 经度
			jsonObj.put("lng", gp.getLon());
			// alt 高度
			jsonObj.put("alt", 0);
			// speed 速度
			jsonObj.put("speed", loc.getSpeed());
			// direction 方向
			jsonObj.put("direction", loc.getDirction());
			// idatetime 定位时间
			jsonObj.put("idatetime", loc.getDatetime());
			// loctype 定位类型
			jsonObj.put("loctype", "61");
			// locacc,上次状态时间
			jsonObj.put("locacc", loc.getDescription());
			// userid 用户id
			if (AppContext.baiduid.equals("1")) {
				// A baiduid of "1" is only logged; the record still goes out with that id.
				Log.e("error", "上传错误");
			}
			jsonObj.put("userid", AppContext.baiduid);
			Log.e("上传位置", jsonObj.toString());
			AppContext.getInstance().log(AddLocationsService.class,
					"上传位置--" + jsonObj.toString());
			data = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	private String getPositions() {
		// Keeps the first record, every fifth and the last; with 12 records positions 1, 5, 10 and
		// 12 give "[r1,r5,r10,r12]", and only the last skips its comma.
		String jsonlist = "[";
		posList = posDao.GetData(0, AppContext.userinfo.getUserkey());
		Log.e("addloc", "上传点个数：" + posList.size());
		if (posList != null) {
			int i = 1;
			for (Position loc : posList) {
				if (i == 1 || i % 5 == 0||i==posList.size()) {
					jsonlist += toJsonString(loc);
					if (i < posList.size())
						jsonlist += ",";
				}
				i++;
			}

		}
		return jsonlist + "]";
	}

	/**
	 * Sets state 1 on each record in posList and saves it through one Update call per record.
	 */
	private void updatePosState() {
		if (posList != null) {
			for (Position position : posList) {
				position.setState(1);
				posDao.Update(position);
			}
		}
	}

	class addLocTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			System.out.println("doInBackground");
			try {
				// 如果baiduid 为空或者key为空表示没有登录的情况下不上传位置
				if (!AppContext.baiduid.equals("")
						&& !AppContext.userinfo.getUserkey().equals("")) {
					// The fix requested here is not read by this task; the body comes from stored
					// records only.
					AppContext.getInstance().requestLocation();
					// 将位置信息上传
					HttpClient service = new DefaultHttpClient();
					HttpPost request = new HttpPost();
					request.setURI(URI.create(HttpRestClient.LBS_BASE_URL
							+ "addlocations" + "?key="
							+ AppContext.userinfo.getUserkey()
							));
					// 封装位置信息
					request.setEntity(new StringEntity(getPositions()));
					// getPositions ran while the entity was built, so posList holds exactly the
					// records read for this body when the reply is handled.
					HttpResponse response = service.execute(request);
					String responseString = EntityUtils.toString(response
							.getEntity());
					// The client is used once, so its connections are closed now.
					service.getConnectionManager().shutdown();
					try {
						// 对返回结果做转换
						JSONObject json = new JSONObject(responseString);
						// Only a result of "1" updates the records; any other reply or a parse
						// error leaves them in their stored state.
						if (json.getString("result").equals("1")) {
							System.out.println("位置上传成功" + responseString);
							updatePosState();
							AppContext.getInstance().log(
									AddLocationsService.class,
									"位置上传成功" + responseString);
						} else {
							System.out.println("上传失败："
									+ json.getString("data"));
							AppContext.getInstance().log(
									AddLocationsService.class,
									"上传失败："
											+ json.getString("data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("位置上传失败" + e);
						AppContext.getInstance().log(
								AddLocationsService.class, "位置上传失败" + e);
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
