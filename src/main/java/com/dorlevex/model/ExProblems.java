package com.dorlevex.model;

/**
 * Problem-parcel type, parsed by Gson from the getExpressReportType reply.
 */
public class ExProblems {

	String strkey;
	String strvalue;

	public String getStrkey() {
		return strkey;
	}

	public String getStrvalue() {
		return strvalue;
	}
}
