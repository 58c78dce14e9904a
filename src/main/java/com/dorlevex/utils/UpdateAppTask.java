/*
 * Downloads an APK on the background thread from the first execute argument into
 * AppContext.VoiceCachePath/PPSDC.apk and tracks bytes read against Content-Length as a whole
 * percent. Each percent change publishes progress and calls the handler, which posts or refreshes
 * a RemoteViews progress notification under id 0. After a full copy the file's mode is set to 644
 * and an install intent starts. onPreExecute posts the notification first, and onPostExecute
 * cancels it.
 */
package com.dorlevex.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 类描述：更新程序异步请求类
 */
public class UpdateAppTask extends AsyncTask<String, Integer, Integer> {

	private Notification notification;
	private NotificationManager manager;
	private Context context;

	/**
	 * count holds the Content-Length (-1 when the server sends none), current the bytes read so
	 * far, and currentprogress the last percent published, so a publish happens only when the
	 * percent changes.
	 */
	private int count = 0;
	private int current = 0;
	private int progress = 0, currentprogress = 0;

	public UpdateAppTask(Context context) {
		this.context = context;
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher,
				"下载进度条...", System.currentTimeMillis());
	}

	@Override
	protected Integer doInBackground(String... arg0) {
		// Only the first argument is read, so execute needs at least one URL string; the result is
		// always null.
		this.startDownLoad(arg0[0]);
		return null;
	}

	private void startDownLoad(String path) {
		URL url = null;
		HttpURLConnection conn = null;
		OutputStream os = null;
		try {
			url = new URL(path);
			String filepath = AppContext.VoiceCachePath + "/PPSDC.apk";
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(5000);
			conn.setRequestProperty("Accept-Language", "zh-cn");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.connect();
			count = conn.getContentLength();
			Message msg;
			// Any status other than 200 skips both the copy and the install.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				byte[] b = new byte[1024];
				os = new FileOutputStream(filepath);
				while (true) {
					int len = is.read(b);
					if (len == -1)
						break;
					current += len;
					// without a length (-1 or 0) the progress stays 0; a long product keeps big files right
					progress = count > 0 ? (int) (current * 100L / count) : 0;

					// Example: with count 2,000,000, after 20,480 bytes progress is 2,048,000 /
					// 2,000,000 = 1, so the first publish comes at 1%.
					if (progress != currentprogress) {
						Log.e("progress", progress + "");
						currentprogress = progress;
						this.publishProgress(progress);

						msg = new Message();
						handler.handleMessage(msg);
					}
					os.write(b, 0, len);
				}
				// Reached only when the loop hit end of stream with no IOException.
				installApk(filepath);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs on every path, errors included; a failure while flushing or closing is
				// dropped.
				if (os != null) {
					os.flush();
					os.close();
				}
				if (null != conn)
					conn.disconnect();
			} catch (IOException e) {

			}
		}
	}

	// 安装程序
	public void installApk(String apkname) {
		// chmod returns false only when the command can't start or the wait is interrupted.
		if (this.chmod("644", apkname)) {
			File apkfile = new File(apkname);
			Uri uri = Uri.fromFile(apkfile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is needed because the context need not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	// 设定权限
	private boolean chmod(String permission, String path) {
		try {
			String[] command = { "chmod", permission, path };
			Runtime runtime = Runtime.getRuntime();
			// the installer is started only once the file's mode is set
			Process process = runtime.exec(command);
			process.waitFor();
			process.destroy();
			return true;
		} catch (IOException e) {
			return false;
		} catch (InterruptedException e) {
			return false;
		}
	}

	/**
	 * Static, so it is built once per process and shared by every task; later tasks skip the setup
	 * branch.
	 */
	private static RemoteViews contentView;

	private int times = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (contentView == null) {
				contentView = new RemoteViews(AppUtils.getPackageName(),
						R.layout.notify_view);
				contentView.setProgressBar(R.id.pb, 100, 0, false);
				notification.icon = R.drawable.ic_launcher;
				notification.tickerText = "下载进度";
				notification.contentView = contentView;
				manager.notify(0, notification);
			}

			// times starts at 0 in onPreExecute, so the bar refreshes on calls 0, 5, 10 and so on,
			// plus whenever progress is 100.
			if (times++ % 5 == 0 || progress == 100) {
				contentView.setProgressBar(R.id.pb, 100, progress, false);
				notification.contentView = contentView;
				manager.notify(0, notification);
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onCancelled() {

		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// IO failures are caught in doInBackground, so the notification is also cancelled after a
		// failed download.
		this.clearNotification();
	}

	@Override
	protected void onPreExecute() {
		Message msg = new Message();
		handler.handleMessage(msg);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	private void clearNotification() {
		manager.cancel(0);
	}
}
