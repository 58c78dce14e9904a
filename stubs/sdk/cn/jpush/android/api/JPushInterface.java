// Stand-in for the JPush SDK's JPushInterface: setDebugMode does nothing; init registers the device once per app
// process, with an id made and kept on the device, and hands it to the app's receiver by the registration broadcast,
// as the SDK does. It names the broadcast actions and extras JPush uses to hand a custom message or that id on.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	private static Context registered;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		Context app = context.getApplicationContext();
		if (app == registered) {
			return;
		}
		registered = app;
		SharedPreferences sp = app.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		String id = sp.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registration_id", id).commit();
		}
		app.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, id));
	}
}
