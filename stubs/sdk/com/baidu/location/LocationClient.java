// Stand-in for the Baidu LocSDK's LocationClient: hands on to Android's LocationManager (GPS provider) and turns
// each android.location.Location into a BDLocation (city and address from android.location.Geocoder where it answers).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context mContext;
	private LocationManager mLocationManager;
	private LocationClientOption mOption = new LocationClientOption();
	private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private LocationListener mGpsListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		mContext = context;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	/**
	 * Asks only Android's GPS provider for updates, while Baidu's client also locates by network.
	 */
	public void start() {
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mOption.scanSpan, 0,
				mGpsListener, Looper.getMainLooper());
	}

	public void requestLocation() {
		final Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (last != null) {
			mHandler.post(new Runnable() {
				public void run() {
					deliver(last);
				}
			});
		}
	}

	private void deliver(Location location) {
		BDLocation bd = new BDLocation();
		// Every fix is typed as GPS here, whereas Baidu's SDK also reports network and offline
		// fixes.
		bd.setLocType(BDLocation.TypeGpsLocation);
		bd.setLatitude(location.getLatitude());
		bd.setLongitude(location.getLongitude());
		bd.setSpeed(location.getSpeed());
		bd.setDerect(location.getBearing());
		bd.setAltitude(location.getAltitude());
		bd.setRadius(location.getAccuracy());
		String city = null;
		try {
			List<Address> found = new Geocoder(mContext).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (found != null && found.size() > 0) {
				Address a = found.get(0);
				city = a.getLocality();
				if (a.getMaxAddressLineIndex() >= 0) {
					bd.setAddrStr(a.getAddressLine(0));
				}
			}
		} catch (IOException e) {
		}
		// An unknown city reads as the text "null": the callers test getCity() against "null".
		bd.setCity(String.valueOf(city));
		for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
			l.onReceiveLocation(bd);
		}
	}
}
