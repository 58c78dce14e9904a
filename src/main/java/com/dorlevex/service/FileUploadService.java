/*
 * Uploads a file's bytes in a background AsyncTask by posting them to the file upload endpoint,
 * then hands the file code from the reply to a ServiceCallback. fileUpload stores the file name
 * and callback in fields and starts a task, which copies them when it is created. The task reads
 * the whole file into memory and posts it, treating a reply whose result is "1" as success. Back
 * on the UI thread it either calls back with the code or shows a failure toast.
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

public class FileUploadService {
	String mFileName;
	ServiceCallback mCallback;
	File file;

	/**
	 * Each task takes its own copy of the file name and callback when it is made, so a second
	 * call before the first finishes does not change what the first task reads.
	 */
	public void fileUpload(String filename, ServiceCallback callback) {
		mCallback = callback;
		mFileName = filename;
		AppContext.getInstance().log(FileUploadService.class, "进入文件上传服务");
		new UploadFileTask().execute();
	}

	/**
	 * Reads the file in 1000-byte chunks into a growing buffer and returns all its bytes. Returns
	 * null for a null file or on any IOException.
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
		String mFileName = FileUploadService.this.mFileName;
		ServiceCallback mCallback = FileUploadService.this.mCallback;
		/**
		 * Set from the reply's data field only on success, and passed as the callback's second
		 * argument.
		 */
		String filecode = "";

		@Override
		protected Integer doInBackground(String... args) {
			boolean isfeed = false;
			int result = 0;
			String post_URL = HttpRestClient.BASE_URL + "file/upload";
			post_URL = post_URL + "?key=YOUR_UPLOAD_KEY&type="
					+ String.valueOf(4);
			File file = new File(mFileName);
			String content = "";
			try {
				content = HttpUtils.readContentFromPost(post_URL,
						FileUploadService.getBytesFromFile(file));
				JSONObject json;
				try {
					json = new JSONObject(content);
					if (json.getString("result").equals("1")) {
						Log.e("upload", content);
						filecode = json.getString("data");
						isfeed = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (isfeed) {
				result = 1;
			} else {
				result = 0;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				AppContext.showToast("照片上传失败！");
				AppContext.getInstance().log(FileUploadService.class, "文件上传服务——照片上传失败");
			} else {
				mCallback.response(true, filecode);
				AppContext.getInstance().log(FileUploadService.class, "文件上传服务——文件上传成功");
			}
		}

	}

}
