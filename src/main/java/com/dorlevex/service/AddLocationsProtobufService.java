/*
 * Uploads the logged-in user's stored track as one protobuf message. getProtobufPositions reads
 * the records PositionDAO.GetData returns for 0 and the user key into posList. It turns each
 * record into a GPSLocation.msg with converted coordinates and a start and end time, inside a
 * GPSLocationList carrying the key and current time. The background task posts these bytes to the
 * AddLocationsProtobuf endpoint. Only on a result of "1" does updatePosState set state 1 on every
 * record in posList. toJsonString and getPositions build the same points as a JSON array.
 */
package com.dorlevex.service;

import android.os.AsyncTask;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.bigdata.location.protobuf.GPSLocation;
import com.bigdata.location.protobuf.GPSLocationList;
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
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量发送轨迹+Protobuffer
 * 
 */
public class AddLocationsProtobufService {
	/**
	 * One AsyncTask per service object, so addLocation can start a single upload; a second execute
	 * on the same task makes Android throw IllegalStateException.
	 */
	private AsyncTask<Void, Void, Void> task = new addLocTask();
	/**
	 * Replaced by every GetData call, so updatePosState writes back whichever list was loaded
	 * last.
	 */
	private List<Position> posList = new ArrayList<Position>();
	private PositionDAO posDao = new PositionDAO(AppContext.getInstance());
	/**
	 * Three minutes in milliseconds: 1000 * 60 * 3 = 180000.
	 */
	private final long timespan = 1000*60*3;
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
		// data is set only after every put succeeds, so a JSONException returns the empty string.
		String data = "";
		JSONObject jsonObj = new JSONObject();
		try {
			Log.e("myloc",TransferUtils.getTime(loc.getDatetime()/1000));
			// key 用户key
			jsonObj.put("key", AppContext.userinfo.getUserkey());
			// type
			jsonObj.put("type", 1);
			// lat 纬度
			GeoPoint gp = TransferUtils.CoordTransfer(loc.getLon(),
					loc.getLat());
			// Coordinates are converted with longitude passed first, altitude is always 0, and
			// loctype is the fixed string "61" for every record.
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
				Log.e("error", "上传错误");
			}
			jsonObj.put("userid", AppContext.baiduid);
			Log.e("上传位置", jsonObj.toString());
			AppContext.getInstance().log(AddLocationsProtobufService.class,
					"上传位置--" + jsonObj.toString());
			data = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	private String getPositions() {
		// Builds the array by string concatenation, keeping the first record, every fifth and the
		// last; with 7 records positions 1, 5 and 7 give "[r1,r5,r7]".
		String jsonlist = "[";
		posList = posDao.GetData(0, AppContext.userinfo.getUserkey());
		Log.e("addloc", "上传点个数：" + posList.size());
		if (posList != null) {
			int i = 1;
			for (Position loc : posList) {
				// The last record is always kept and is the only one that skips the comma, so the
				// array never ends in a trailing comma.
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
	 * 根据本地位置数据生成protobuf 轨迹打包
	 */
	private byte[] getProtobufPositions() {
		GPSLocation.msg loc = null;
		Log.e("data","进入数据转换");
		// The list header carries the user key, ET as the current time in milliseconds, and ST as
		// 0.
		GPSLocationList.msgList.Builder loclist = GPSLocationList.msgList.newBuilder();
		loclist.setKEY(AppContext.userinfo.getUserkey());
		loclist.setET(System.currentTimeMillis());
		loclist.setST(0);

		posList = posDao.GetData(0, AppContext.userinfo.getUserkey());
		Log.e("addloc", "上传点个数：" + posList.size());
		if (posList != null) {
			int i = 1;
			for (Position pos : posList) {
				long star,time;
				// Records of a network fix are always packed, with no time filter.
				if(pos.getDirction() == BDLocation.TypeNetWorkLocation)
				{
					// 起始时间取自描述字段，无法解析时用定位时间
					try{
						star = Long.parseLong(pos.getDescription());
					}catch(Exception e){
						star=pos.getDatetime();
					}
					// Both branches build the same message: A and D are 0, LT takes getDirction,
					// T1 the start time, T2 the record time, X and Y the converted longitude and
					// latitude as floats, and V the speed.
					GeoPoint gp = TransferUtils.CoordTransfer(pos.getLon(), pos.getLat());
					loc = GPSLocation.msg.newBuilder()
						.setA(0)
						.setD(0)
						.setLT(pos.getDirction())
						.setT1(star)
						.setT2(pos.getDatetime())
						.setKEY(pos.getKey())
						.setX((float) gp.getLon())
						.setY((float) gp.getLat())
						.setV((float) pos.getSpeed())
						.build();
					loclist.addLIST(loc);
				}
				else 
				{
					try{
						star = Long.parseLong(pos.getDescription());
					}catch(Exception e){
						star=pos.getDatetime();
					}
					// time is how far the record time lies after the start; when the description
					// cannot be parsed, start equals the record time, so time is 0.
					time = pos.getDatetime()-star;
					// i % 1 is 0 for every i, so this test holds for each record and every
					// non-network record is packed; the timespan clause never changes the outcome.
					if (i == 1 || i % 1 == 0||i==posList.size()||time > timespan) {
						GeoPoint gp = TransferUtils.CoordTransfer(pos.getLon(), pos.getLat());
						loc = GPSLocation.msg.newBuilder()
							.setA(0)
							.setD(0)
							.setLT(pos.getDirction())
							.setT1(star)
							.setT2(pos.getDatetime())
							.setKEY(pos.getKey())
							.setX((float) gp.getLon())
							.setY((float) gp.getLat())
							.setV((float) pos.getSpeed())
							.build();
						loclist.addLIST(loc);
					}
				}
				
				i++;
			}

		}
		// With no records packed, the message still holds KEY, ET and ST, so it serializes to a
		// header-only byte array.
		if(loclist.build()==null)
			return null;
		Log.e("data","数据转换完毕");
		// build() runs again here and makes a second message from the same builder state, equal to
		// the one checked above.
		return loclist.build().toByteArray();
	}

	/**
	 * Sets state 1 on each record in posList and saves it with one Update call per record.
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
					// This task never reads the fix requested here; the body comes only from
					// stored records.
					AppContext.getInstance().requestLocation();
					// 将位置信息上传
					HttpClient service = new DefaultHttpClient();
					HttpPost request = new HttpPost();
					request.setURI(URI.create(HttpRestClient.LBS_BASE_URL
							+ "AddLocationsProtobuf" + "?key="
							+ AppContext.userinfo.getUserkey()
							));
					// 封装位置信息
					if(getProtobufPositions()!=null)
					{
						// Each getProtobufPositions call queries the DAO again and rebuilds the
						// message, and it is called three times in this block; posList ends as the
						// list from the last call, whose bytes are the ones sent.
						int i =getProtobufPositions().length;
						Log.e("data", "上传信息的大小："+i);
						request.setEntity(new ByteArrayEntity(getProtobufPositions()));
						HttpResponse response = service.execute(request);
						String responseString = EntityUtils.toString(response
								.getEntity());
						// The client is used once, so its connections are closed now.
						service.getConnectionManager().shutdown();
						Log.e("data", "key="
								+ AppContext.userinfo.getUserkey());
						try {
							// 对返回结果做转换
							JSONObject json = new JSONObject(responseString);
							// Records are updated only on result "1"; on any other reply or a
							// parse error they keep their state.
							if (json.getString("result").equals("1")) {
								Log.e("data", "位置上传成功" + responseString);
								System.out.println("位置上传成功" + responseString);
								updatePosState();
								AppContext.getInstance().log(
										AddLocationsProtobufService.class,
										"位置上传成功" + responseString);
							} else {
								System.out.println("上传失败："
										+ json.getString("data"));
								Log.e("data", "上传失败" + responseString);
								AppContext.getInstance().log(
										AddLocationsProtobufService.class,
										"上传失败："
												+ json.getString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("位置上传失败" + e);
							Log.e("data", "位置上传失败" + e);
							AppContext.getInstance().log(
									AddLocationsProtobufService.class,
									"位置上传失败" + e);
						}
					}
				}
			} catch (IOException e) {
				// Network failures end here, with the records left in their stored state and
				// nothing passed to the caller.
				e.printStackTrace();
				System.out.println("位置上传失败" + e.toString());
				Log.e("data", "位置上传失败" + e.toString());
			}
			return null;
		}
	}

}
