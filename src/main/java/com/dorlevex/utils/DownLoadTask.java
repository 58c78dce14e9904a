/*
 * Downloads a voice file on a background thread and then plays it. The first string array passed
 * to execute carries a file key and a place name; the key is fetched from the file/download
 * endpoint under BASE_URL into the voice cache as the key plus ".au". A TTS prompt naming the
 * place is spoken next, and only when it finishes is the cached file played through AudioPlayer.
 * The lifecycle overrides just call through, and the task's result is always null.
 */
package com.dorlevex.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.dorlevex.audio.AudioPlayer;
import com.dorlevex.audio.TTS;
import com.dorlevex.audio.TTSFinishListener;
import com.dorlevex.expresscouriers.AppContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("deprecation")
public class DownLoadTask extends AsyncTask<String[], Integer, Integer> {

	private Context context;
	private String filekey;

	public DownLoadTask(Context context) {

		this.context = context;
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

	@Override
	protected Integer doInBackground(String[]... params) {
		// Only the first array is used; it must hold at least two elements, key then place, or
		// indexing throws before any network I/O starts.
		download(params[0]);
		return null;

	}

	private void download(String[] params) {
		String key = params[0];
		String place=params[1];
		HttpURLConnection con = null;
		BufferedOutputStream bos = null;
		BufferedInputStream bis = null;
		try {
			URL url = new URL(HttpRestClient.BASE_URL+"file/download"+ "?key="+key+"&type=2");
			con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(15000);
			con.setDoInput(true);
			con.setDoOutput(true);
			bis = new BufferedInputStream(con.getInputStream());
			// The directory at AppContext.VoiceCachePath must already exist; a failure anywhere in
			// this try is printed and the spoken prompt is skipped.
			File voiceFile=new File(AppContext.VoiceCachePath +"/"+key+".au");
			FileOutputStream fos = new FileOutputStream(voiceFile);
			bos = new BufferedOutputStream(fos);
			byte[] b = new byte[1024];
			int length;
			while ((length = bis.read(b)) != -1) {
				bos.write(b, 0, length);
				bos.flush();
			}
			// Kept in a field so the TTS callback, which runs after this method has returned, can
			// rebuild the same cache path.
			filekey=key;
			// 先播报提示，播报结束后播放下载的语音
			TTS.getInstance().playSound("在"+place+"有人发快递,请听语音", new TTSFinishListener() {
				@Override
				public void onTtsFinish() {
					AudioPlayer audioplayer = AudioPlayer.getInstance();
					audioplayer.play(AppContext.VoiceCachePath +"/"+filekey+".au");
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null)
					bis.close();
				if (bos != null)
					bos.close();
				if (con != null)
					con.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			AppContext.showToast("Finish");
		}

		@Override
		public void onTick(long millisUntilFinished) {

			AppContext.showToast("Tick");
		}
	}
}
