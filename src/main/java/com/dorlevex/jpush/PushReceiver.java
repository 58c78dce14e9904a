/*
 * Handles two JPush broadcasts. A new registration ID is saved through Utils and copied to
 * AppContext.baiduid, and a custom message's text is passed to MainActivity.watched. Any other
 * action is ignored.
 */
package com.dorlevex.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.utils.Utils;

/**
 * 接收推送：自定义消息交给MainActivity.watched，注册ID保存到本地
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
			Utils.saveUserPushInfo(context, regId, "");
			AppContext.baiduid = regId;
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// With no watcher set, the message is dropped.
			if (MainActivity.watched != null) {
				MainActivity.watched.setData(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			}
		}
	}
}
