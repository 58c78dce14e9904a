/*
 * Downloads one image in the background and writes it to a fixed startup.jpg file under
 * AppContext.VoiceCachePath. The first URL passed to execute is streamed in 1 KB chunks. Streams
 * and the connection are closed in finally. The task always yields null, and its lifecycle
 * overrides only call through to AsyncTask.
 */
package com.dorlevex.service;

import android.content.Context;
import android.os.AsyncTask;

import com.dorlevex.expresscouriers.AppContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 广告更新
 */
public class AdService extends AsyncTask<String[], Integer, Integer> {
	private Context context;
	private String filepath;
	
	public AdService(Context context){
		this.context = context;
	}
	
	@Override
	protected Integer doInBackground(String[]... params) {
		// Only the first argument array is read, and download uses just its element 0 as the image
		// URL.
		download(params[0]);
		return null;
	}

	/**
	 * 下载单个广告
	 * @param params
	 */
	private void download(String[] params) {
		HttpURLConnection urlConn = null;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
				filepath = params[0];
				URL fileUrl = new URL(filepath);
				urlConn = (HttpURLConnection) fileUrl.openConnection();
				// Connecting may take up to 5 s and each read may wait up to 15 s; a timeout is an
				// exception and lands in the catch below.
				urlConn.setConnectTimeout(5000);
				urlConn.setReadTimeout(15000);
				urlConn.setDoInput(true);
				urlConn.setDoOutput(true);
				bis = new BufferedInputStream(urlConn.getInputStream());
				// The name is fixed, so each download overwrites the last picture;
				// FileOutputStream truncates an existing file.
				File file = new File(AppContext.VoiceCachePath + "/" + "startup" + ".jpg" );
				FileOutputStream fos =  new FileOutputStream(file);
				bos = new BufferedOutputStream(fos);
				int i = 0;
				byte[] buffer = new byte[1024];
				// read returns -1 at end of stream, and only the i bytes actually read are
				// written, so a short final chunk adds no padding.
				while ((i = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, i);
					bos.flush();
				}
		} catch (Exception e) {
			// Failures are only printed, and the caller gets no signal. A picture cut off midway is
			// removed, so the splash keeps the layout's background.
			e.printStackTrace();
			if (bos != null)
				new File(AppContext.VoiceCachePath + "/" + "startup" + ".jpg").delete();
		} finally {
			// Closing bos also closes the FileOutputStream it wraps.
			try {
				if (bis != null)
					bis.close();
				if (bos != null)
					bos.close();
				if(urlConn!=null)
					urlConn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
