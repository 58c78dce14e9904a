/*
 * Callback interface with one method that receives a download size as an int.
 */
package com.dorlevex.download;

/**
 * 下载进度监听器
 */
public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
