// Stand-in for the Baidu Map SDK's BMapManager: there is no map engine to start, so init keeps the listener and answers true.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private Context mContext;
	private MKGeneralListener mListener;

	public BMapManager(Context context) {
		mContext = context;
	}

	public boolean init(MKGeneralListener listener) {
		mListener = listener;
		return true;
	}
}
