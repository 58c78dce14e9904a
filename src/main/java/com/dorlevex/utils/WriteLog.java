package com.dorlevex.utils;

import java.io.FileWriter;
import java.io.IOException;

/**
 * A log file opened for appending.
 */
public class WriteLog {

	private FileWriter writer;

	private WriteLog(FileWriter writer) {
		this.writer = writer;
	}

	public static WriteLog open(String path) throws IOException {
		return new WriteLog(new FileWriter(path, true));
	}
}
