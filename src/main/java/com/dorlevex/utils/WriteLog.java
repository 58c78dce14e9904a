package com.dorlevex.utils;

import java.io.FileWriter;
import java.io.IOException;

/**
 * A log file, created for appending when it is missing; nothing is held open.
 */
public class WriteLog {

	public static WriteLog open(String path) throws IOException {
		new FileWriter(path, true).close();
		return new WriteLog();
	}
}
