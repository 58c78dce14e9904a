// Stand-in for the Baidu LocSDK's BDLocationListener: receives the fixes a LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
