// Stand-in for the Baidu Map SDK's MKGeneralListener: network and key-permission errors of the map engine.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
