package com.dorlevex.file;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens files shipped in assets.
 */
public class MyAssetManager {
	private static AssetManager mAssets = null;
	private static MyAssetManager sInstance = null;

	private MyAssetManager() {
	};

	public static void init(Context context) {
		if (sInstance == null) {
			mAssets = context.getAssets();
			sInstance = new MyAssetManager();
		}
	}

	public static MyAssetManager getInstance() {
		// Callers must run init() first, or this throws.
		if (sInstance == null)
			throw new IllegalArgumentException("Please call init() firstly");

		return sInstance;
	}

	/**
	 * Returns the asset's stream, or null when there is no such asset.
	 */
	public InputStream open(String name) {
		try {
			return mAssets.open(name);
		} catch (IOException e) {
			return null;
		}
	}
}
