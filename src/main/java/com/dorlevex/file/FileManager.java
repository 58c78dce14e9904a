package com.dorlevex.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileManager {
	private static FileManager sInstance = null;

	private FileManager() {
	};

	public static FileManager getInstance() {
		if (sInstance == null)
			sInstance = new FileManager();

		return sInstance;
	}

	/**
	 * Writes the stream to path, creating its folders, and closes the stream. False when there is
	 * no stream or the file cannot be written.
	 */
	public boolean copy(InputStream in, String path) {
		if (in == null)
			return false;
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
