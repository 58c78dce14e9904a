/*
 * Uploads locally stored network-status records to the server, then marks them as uploaded.
 * uploadStatus loads records through NetStatusDAO into the netstatusList field and turns them into
 * a JSON array string. It sends that string with the user key to networkStatusServlet. On a
 * successful reply, updateUploadState flags every record in the same list. Because the list is an
 * instance field, the success step flags whatever netstatusList holds when the reply arrives.
 */
package com.dorlevex.service;

import android.util.Log;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.dao.NetStatusDAO;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.model.NetWorkStatus;
import com.dorlevex.utils.HttpRestClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkStatusService {

	public void uploadStatus() {
		AppContext.getInstance().log(NetWorkStatusService.class, "上传网络状态服务");
		// Each call builds fresh RequestParams, and the json value is read from the DAO at this
		// moment, so records stored afterwards are not part of this upload.
		params = new RequestParams();
		params.put("key", AppContext.userinfo.getUserkey());
		params.put("cmd", "add");
		params.put("json", getNetStatus());
		upload(params);
	}

	private void upload(RequestParams params) {
		HttpRestClient.get("networkStatusServlet", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						AppContext.getInstance().log(
								NetWorkStatusService.class, "上传网络状态成功："
										+ content);
						// Only a successful reply flags the records; on failure they stay as they
						// were and are sent again by a later upload if Find(0) still returns them.
						updateUploadState();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						AppContext.getInstance().log(
								NetWorkStatusService.class, "上传网络状态失败："
										+ content);
					}
				});
	}

	/**
	 * Builds one object with startDate, endDate and status; on JSONException it returns the empty
	 * string instead of an object.
	 */
	private String toJsonString(NetWorkStatus netstatus) {
		JSONObject jsonObj = new JSONObject();
		String json = "";
		try {
			jsonObj.put("startDate", netstatus.getStime());
			jsonObj.put("endDate", netstatus.getEtime());
			jsonObj.put("status", netstatus.getIstatus());
			AppContext.getInstance().log(NetWorkStatusService.class,
					"上传状态--" + jsonObj.toString());
			json = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private String getNetStatus() {
		String jsonlist = "[";
		// The result is kept in the field so that updateUploadState can flag exactly these records
		// once the upload succeeds.
		netstatusList = netstatusDao.Find(0);
		Log.e("addstatus", "上传状态个数：" + netstatusList.size());
		if (netstatusList != null) {
			int i = 1;
			for (NetWorkStatus netstatus : netstatusList) {
				jsonlist += toJsonString(netstatus);
				// A comma follows every item but the last. With three records, i is 1 and 2 for
				// the first two, which get commas, and 3 for the last, which does not, giving
				// [a,b,c]. No records give [].
				if (i < netstatusList.size()) {
					jsonlist += ",";
				}
				i++;
			}
		}
		jsonlist += "]";
		return jsonlist;
	}

	private void updateUploadState() {
		if (netstatusList != null) {
			for (NetWorkStatus netstatus : netstatusList) {
				// Sets iupdate to 1 and writes each record back through the DAO one at a time.
				netstatus.setIupdate(1);
				netstatusDao.Update(netstatus);
			}
		}
	}

	private List<NetWorkStatus> netstatusList = new ArrayList<NetWorkStatus>();
	private NetStatusDAO netstatusDao = new NetStatusDAO(AppContext
			.getInstance());
	private RequestParams params = null;
}
