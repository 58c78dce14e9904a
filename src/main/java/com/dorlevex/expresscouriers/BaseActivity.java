/*
 * Helpers for subclass screens: open another activity with or without a request code, show or hide
 * one shared progress dialog, and show a toast through AppContext.
 */
package com.dorlevex.expresscouriers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

/**
 * Base of most screens: starting screens, a progress dialog and toasts.
 */
public class BaseActivity extends Activity {

	/**
	 * Created by the first openDialog and then reused, so later calls only change its message.
	 */
	private ProgressDialog mProgressDialog = null;

	public void openActivity(Class<?> cls) {
		Intent intent = new Intent().setClass(this, cls);
		startActivity(intent);
	}

	public void openActivity(Class<?> cls, int requestCode) {
		Intent intent = new Intent().setClass(this, cls);
		startActivityForResult(intent, requestCode);
	}

	public void openDialog(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	public void dismissDialog() {
		// Does nothing when no dialog was ever opened or when it is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void showToast(String msg) {
		AppContext.showToast(msg);
	}
}
