package com.dorlevex.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into saveDir under the URL's last path segment. The connection is opened by the
 * constructor so the file size is known before download() starts. The download runs on the
 * calling thread in one piece; threads is accepted but not used.
 */
public class FileDownloader {
	private HttpURLConnection conn;
	private File saveFile;
	private int fileSize;
	private volatile boolean exit = false;

	public FileDownloader(Context context, String downloadUrl, File saveDir,
			int threads) throws IOException {
		conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(10 * 1000);
		conn.connect();
		fileSize = conn.getContentLength();
		saveDir.mkdirs();
		saveFile = new File(saveDir,
				downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * Streams the reply to the file, reporting the bytes written so far after each block. Returns
	 * early, with a partial file, once exit() is called.
	 */
	public void download(DownloadProgressListener listener) throws Exception {
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(saveFile);
		try {
			byte[] buf = new byte[8192];
			int total = 0;
			int n;
			while (!exit && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				total += n;
				listener.onDownloadSize(total);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
	}

	public void exit() {
		exit = true;
	}
}
