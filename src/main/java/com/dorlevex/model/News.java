package com.dorlevex.model;

/**
 * System message, parsed by Gson from the news reply. idatetime is in milliseconds.
 */
public class News {

	String title;
	String content;
	long idatetime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getIdatetime() {
		return idatetime;
	}
}
