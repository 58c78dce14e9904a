/*
 * Submits a problem report built from a ReportInfo to the platform's saveExpressReport endpoint
 * and reports through ServiceCallback whether the server accepted it. report copies the fields
 * into request parameters, and saveReport sends them with normalGet. The result field of the JSON
 * reply decides the callback value.
 */
package com.dorlevex.service;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.asynchttp.RequestParams;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.model.ReportInfo;
import com.dorlevex.utils.HttpRestClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveExpressReportService {

	public void report(ReportInfo info, final ServiceCallback callback) {
		AppContext.getInstance().log(SaveExpressReportService.class,
				"进入上传问题件服务");
		params = new RequestParams();
		params.put("key", AppContext.userinfo.getUserkey());
		params.put("strkey", info.getStrkey());
		params.put("strvalue", info.getStrvalue());
		params.put("remark", info.getRemark());
		// The report date and coordinates go through String.valueOf, so they are sent as their
		// text form.
		params.put("reportdate", String.valueOf(info.getReportdate()));
		params.put("reportaddress", info.getReportaddress());
		params.put("lng", String.valueOf(info.getLon()));
		params.put("lat", String.valueOf(info.getLat()));
		// imgpath is sent exactly as ReportInfo holds it; this service does not upload the image
		// itself.
		params.put("imgpath", info.getImgpath());
		params.put("expresscode", info.getExpresscode());
		saveReport(params, callback);
	}

	/*
	 * 上传问题件，结果为标准JSON
	 */
	private void saveReport(RequestParams params,
			final ServiceCallback callback) {
		HttpRestClient.normalGet(HttpRestClient.PLATEFPRM_URL
				+ "saveExpressReport", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				AppContext.getInstance().log(SaveExpressReportService.class,
						"上传问题件成功：" + content);
				try {
					JSONObject json = new JSONObject(content);
					// A result of 1 means the report was accepted. Any other value passes the
					// reply's error text with false, and malformed JSON passes the exception text
					// with false.
					int result = json.getInt("result");
					if (result == 1) {
						callback.response(true, null);
					} else {
						callback.response(false, json.getString("error"));
					}
				} catch (JSONException e) {
					callback.response(false, e.toString());
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// The callback runs before the toast and log, and receives the throwable's text
				// rather than the response body.
				callback.response(false, error.toString());
				AppContext.showToast("请检查网络状态");
				AppContext.getInstance().log(SaveExpressReportService.class,
						"上传问题件失败：" + content);
			}
		});
	}

	private RequestParams params = null;
}
