/*
 * Holds one app-wide Resources handle for decoding bitmaps and loading drawables by id. init must
 * run before getInstance, which throws otherwise; only the first init call counts, and later ones
 * are ignored.
 */
package com.dorlevex.file;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class MyResource {
	/**
	 * Held weakly, so each getter needs the Resources object to still be reachable elsewhere.
	 */
	private static WeakReference<Resources> mResource = null;
	private static MyResource sInstance = null;
	private static Boolean sInited = false;

	private MyResource() {
	};

	public static void init(Context context) {

		if (sInited == false) {
			mResource = new WeakReference<Resources>(context.getResources());
			sInstance = new MyResource();
			sInited = true;
		}
	}

	public static MyResource getInstance() {
		if (sInited == false)
			throw new IllegalArgumentException("Please call init() firstly");

		return sInstance;
	}

	public Bitmap getBitmapResoure(int id) {
		return BitmapFactory.decodeResource(mResource.get(), id);
	}

	public Drawable getDrawableResoure(int id) {
		return mResource.get().getDrawable(id);
	}
}
