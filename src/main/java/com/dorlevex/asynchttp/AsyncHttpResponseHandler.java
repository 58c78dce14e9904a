package com.dorlevex.asynchttp;

import android.os.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's response handler: loopj android-async-http 1.4.4 under the app's package name.
 * loopj 1.4.4 reaches a handler from its messages only through a weak reference, and the app's
 * callers keep no other one, so a handler is held here from its start until its finish is handled.
 */
public class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	private static final Set<AsyncHttpResponseHandler> running = new HashSet<AsyncHttpResponseHandler>();

	@Override
	protected void sendMessage(Message msg) {
		if (msg.what == START_MESSAGE) {
			synchronized (running) {
				running.add(this);
			}
		}
		super.sendMessage(msg);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == FINISH_MESSAGE) {
			synchronized (running) {
				running.remove(this);
			}
		}
	}
}
