package com.dorlevex.model;

/**
 * Splash advert, parsed by Gson from the "ad" reply: field names are the JSON keys.
 */
public class Ad {

	String downloadurl;
	String lotno;

	public String getDownloadurl() {
		return downloadurl;
	}

	public String getLotno() {
		return lotno;
	}
}
