/*
 * Downloads a file on its own thread with FileDownloader, shows progress in a custom notification,
 * and opens the package installer once the byte count reaches the reported file size.
 * startDownLoad takes the file name from the URL's last path segment and saves into
 * AppContext.VoiceCachePath. The worker thread posts PROCESSING or FAILURE messages to a Handler
 * bound to the thread that created this object, which builds the RemoteViews when first needed and
 * updates notification id 0. filesize is written by the worker before the download starts and is
 * read by both the progress listener and the handler.
 */
package com.dorlevex.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorlevex.download.DownloadProgressListener;
import com.dorlevex.download.FileDownloader;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.R;

import java.io.File;
import java.io.IOException;

public class MulitUpdateAppTask {

	private Context context;
	private static final int PROCESSING = 1;
	private static final int FAILURE = -1;

	/**
	 * Static, so it outlives instances: the first message ever handled builds it with that
	 * download's filesize as the bar maximum, and later instances reuse it.
	 */
	private static RemoteViews contentView;

	private NotificationManager manager;
	private Notification notification;
	private int filesize;
	private int progress;
	private int current_progress;
	private String filename;
	private DownloadTask task;

	public MulitUpdateAppTask(Context context) {
		this.context = context;
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, "下载进度条...",
				System.currentTimeMillis());

	}

	public void startDownLoad(String url) {
		File savDir = new File(AppContext.VoiceCachePath);
		filename = url.substring(url.lastIndexOf('/') + 1);
		download(url, savDir);

	}

	// 安装应用
	public void installApk(String apkname) {
		// The file is set to mode 644 first so the installer activity can read it from app
		// storage; if chmod cannot be run or is interrupted, no install is started.
		if (chmod("644", apkname)) {
			File file = new File(apkname);
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}

	}

	// 改权限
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

	// 清空自定义通知栏
	private void clearNotification() {
		manager.cancel(0);
	}

	// 点取消
	private void exit() {
		if (task != null)
			task.exit();
	}

	private void download(final String path, final File savDir) {
		task = new DownloadTask(path, savDir);
		new Thread(task).start();

	}


	private Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			if (contentView == null) {
				contentView = new RemoteViews(AppUtils.getPackageName(),R.layout.notify_view);
				contentView.setProgressBar(R.id.pb, filesize, 0, false);

				notification.icon = R.drawable.ic_launcher;
				notification.tickerText = "下载进度";
				notification.contentView = contentView;
				manager.notify(0, notification);
			}
			switch (msg.what) {
			case FAILURE:
				contentView.setTextViewText(R.id.tv, "下载失败");
				notification.contentView = contentView;
				manager.notify(0, notification);
				break;

			case PROCESSING: // 更新进度
				// The percentage uses float division, so 512 of 2048 bytes gives 25; the view is
				// refreshed only when that whole percent changes, which caps notification updates
				// at about one hundred per download.
				progress = msg.getData().getInt("size");// 设置进度
				float num = (float) progress / (float) filesize;
				int result = (int) (num * 100); // 计算进度
				if (current_progress != result) {
					Log.e("current_progress", String.valueOf(current_progress));
					current_progress = result;
					contentView.setProgressBar(R.id.pb, filesize, progress,
							false);
					String strprogress = "下载进度" + result + "%";
					contentView.setTextViewText(R.id.tv, strprogress);
					notification.contentView = contentView;
					manager.notify(0, notification);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private final class DownloadTask implements Runnable {
		private String path;
		private File saveDir;
		private FileDownloader loader;

		public DownloadTask(String path, File saveDir) {
			this.path = path;
			this.saveDir = saveDir;
		}

		/**
		 * 退出下载
		 */
		public void exit() {
			if (loader != null)
				loader.exit();
		}

		DownloadProgressListener downloadProgressListener = new DownloadProgressListener() {
			@Override
			public void onDownloadSize(int size) {
				Message msg = new Message();
				msg.what = PROCESSING;
				msg.getData().putInt("size", size);
				// Completion is detected by exact equality with the size from getFileSize; if the
				// saved file is missing at that point, a FAILURE message is sent instead of the
				// final progress.
				if (size == filesize) {
					// 下载完成后安装
					String file = saveDir.getPath() + "/" + filename;
					File f = new File(file);
					if (f.exists()) {

						installApk(saveDir.getPath() + "/" + filename);
						handler.sendMessage(msg);
					} else {
						handler.sendMessage(handler
								.obtainMessage(FAILURE));
					}
				} else {
					handler.sendMessage(msg);
				}

			}
		};

		public void run() {
			try {

				// FileDownloader is created with a thread count of 1; any exception from creating
				// it, reading the size or downloading becomes a FAILURE message.
				loader = new FileDownloader(context, path, saveDir, 1);
				filesize = loader.getFileSize();

				loader.download(downloadProgressListener);

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(FAILURE));
				// 下载失败
			}
		}
	}
}
