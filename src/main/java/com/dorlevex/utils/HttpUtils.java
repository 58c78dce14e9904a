package com.dorlevex.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking POST requests; call them off the main thread.
 */
public class HttpUtils {

	public static String readContentFromPost(String url, String content)
			throws IOException {
		return readContentFromPost(url, content.getBytes("UTF-8"));
	}

	/**
	 * Posts the bytes as the request body and returns the reply as UTF-8 text. A null body sends
	 * an empty request. A non-2xx reply throws an IOException.
	 */
	public static String readContentFromPost(String url, byte[] content)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			OutputStream out = conn.getOutputStream();
			if (content != null) {
				out.write(content);
			}
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
