/*
 * Callback for service results: a success flag plus an optional payload, such as a file code or an
 * error message.
 */
package com.dorlevex.service;

public interface ServiceCallback {
	void response(boolean result, Object obj);
}
