/*
 * Gives process-wide access to one named preferences file at a time. init stores the application
 * context once, open picks the file, and the put and get methods act on the last file opened. A
 * put or get before any open finds no file and throws.
 */
package com.dorlevex.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences singleton. open(name) selects the file that later calls read and write.
 */
public class MySharedPreferences {
	private static Context mContext = null;
	private static MySharedPreferences sInstance = null;
	private SharedPreferences mPreferences = null;

	private MySharedPreferences() {
	};

	public static void init(Context context) {
		if (sInstance == null) {
			// Only the first init counts; later calls keep the first context.
			mContext = context.getApplicationContext();
			sInstance = new MySharedPreferences();
		}
	}

	public static MySharedPreferences getInstance() {
		// Callers must run init() first, or this throws.
		if (sInstance == null)
			throw new IllegalArgumentException("Please call init() firstly");

		return sInstance;
	}

	public void open(String name) {
		mPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void put(String key, boolean value) {
		// commit writes synchronously, and its success result is dropped.
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void put(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key) {
		// Missing keys read as false here and as "" in getString.
		return mPreferences.getBoolean(key, false);
	}

	public String getString(String key) {
		return mPreferences.getString(key, "");
	}
}
