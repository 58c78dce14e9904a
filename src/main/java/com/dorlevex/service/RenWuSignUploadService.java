/*
 * Uploads a file for one bill number in a background AsyncTask and reports the outcome through a
 * ServiceCallback. fileUpload stores the file name, bill number and callback in fields and starts
 * UploadFileTask, which reads those fields when it runs. The task builds the signupload URL with
 * user key, user code, bill number and status 10, and posts the file bytes as the request body.
 * onPostExecute then calls the callback on the main thread with true or false and filecode.
 */
package com.dorlevex.service;

import android.os.AsyncTask;
import android.util.Log;

import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RenWuSignUploadService {

	public void fileUpload(String filename, String billno,
			ServiceCallback callback) {
		mCallback = callback;
		mFileName = filename;
		mBillno = billno;
		AppContext.getInstance()
				.log(RenWuSignUploadService.class, "进入文件上传服务");
		new UploadFileTask().execute();
	}

	/**
	 * Reads the whole file in 1000-byte chunks. For example, a 2500-byte file takes reads of 1000,
	 * 1000 and 500 before read returns -1. Returns null for a null file or on any IOException,
	 * which includes a missing file.
	 */
	public static byte[] getBytesFromFile(File f) {
		if (f == null) {
			return null;
		}
		try {
			FileInputStream stream = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = stream.read(b)) != -1)
				out.write(b, 0, n);
			stream.close();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
		}
		return null;
	}

	class UploadFileTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... arg0) {
			String post_URL = HttpRestClient.ROOT_URL
					+ "postermonitor/service/t4customer/signupload";
			post_URL += "?userkey=" + AppContext.userinfo.getUserkey()
					+ "&usercode=" + AppContext.userinfo.getUsercode()
					+ "&billno=" + mBillno + "&status=10";
			int flag = 0;
			// With no file name, no request is made and the task still reports success, with
			// filecode left as it was.
			if (mFileName != null && !mFileName.equals("")) {
				File file = new File(mFileName);
				try {
					String content = HttpUtils.readContentFromPost(post_URL,
							getBytesFromFile(file));
					JSONObject json;
					try {
						json = new JSONObject(content);
						String status = json.getString("result");
						// Only a JSON reply whose result is the string "1" counts as success. A
						// non-JSON reply, a missing key or any other result leaves flag at 0.
						if (status.equals("1")) {
							flag = 1;
							Log.e("upload", content);
							filecode = "1";
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				flag = 1;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				// onPostExecute runs on the main thread, so the callback may update the UI
				// directly.
				mCallback.response(true, filecode);
				AppContext.getInstance().log(RenWuSignUploadService.class,
						"文件上传服务——文件上传成功");
			} else {
				AppContext.showToast("照片上传失败！");
				AppContext.getInstance().log(RenWuSignUploadService.class,
						"文件上传服务——照片上传失败");
				mCallback.response(false, filecode);
			}
		}

	}

	File file;
	String mFileName;
	ServiceCallback mCallback;
	String mBillno;
	String filecode = "";
}
