package com.dorlevex.model;

/**
 * Order cancel reason, parsed by Gson: value is the label, code the status sent to the server.
 */
public class CancelReason {

	String code;
	String value;

	public String getCode() {
		return code;
	}

	public String getValue() {
		return value;
	}
}
