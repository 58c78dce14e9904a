/*
 * On each broadcast it receives, reports the location through two services and uploads the network
 * status. The intent is never read, so any broadcast delivered here triggers all three calls.
 */
package com.dorlevex.expresscouriers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevex.service.AddLocationService;
import com.dorlevex.service.AddLocationsProtobufService;
import com.dorlevex.service.NetWorkStatusService;

/**
 * 定时类，上报位置和网络状态
 */
public class AlarmReceiver extends BroadcastReceiver {
	private AddLocationService mAddLocSerice=new AddLocationService();
	private NetWorkStatusService netstatusService=new NetWorkStatusService();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mAddLocSerice.addLocation();
		netstatusService.uploadStatus();
		new AddLocationsProtobufService().addLocation();
	}

}
