package com.dorlevex.expresscouriers;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the registration notice; leaving it (back) returns to the caller, which marks it read.
 */
public class RegisterNoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_notice);
	}
}
