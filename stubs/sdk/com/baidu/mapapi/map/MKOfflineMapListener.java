// Stand-in for the Baidu Map SDK's MKOfflineMapListener: type 0 reports download progress of the city whose id is state.
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
