/*
 * Schedules a repeating wake-up broadcast to AlarmReceiver with action "TimerTask" through
 * AlarmManager, first firing 3 seconds after start() and then every DELAY, and stop() cancels it.
 * One lazily created instance holds the hasStart flag, so a second start() or stop() does nothing
 * until the other is called.
 */
package com.dorlevex.expresscouriers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PPTimer {
	/**
	 * 10 * 60 * 1000 = 600000 ms, the repeat interval passed to setRepeating.
	 */
	private static final int DELAY = 10 * 60 * 1000;
	private static PPTimer sInstance = null;
	private AlarmManager mAlarmManager = null;
	private boolean hasStart = false;
	
	private PPTimer() {
		mAlarmManager = (AlarmManager) AppContext.getInstance().getSystemService(Context.ALARM_SERVICE);
	}
	
	public static PPTimer getInstance() {
		if (null == sInstance) {
			sInstance = new PPTimer();
		}
		
		return sInstance;
	}
	
	public void start() {
		if (!hasStart) {
			Intent intent = new Intent(AppContext.getInstance(), AlarmReceiver.class);
			intent.setAction("TimerTask");
			int requestCode = 0;
			PendingIntent pendIntent = PendingIntent.getBroadcast(AppContext.getInstance(),
					requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			long triggerAtTime = SystemClock.elapsedRealtime() + 3 * 1000;
			mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					triggerAtTime, DELAY, pendIntent);
			hasStart = true;
		}
	}
	
	public void stop() {
		if (hasStart) {
			Intent intent = new Intent(AppContext.getInstance(), AlarmReceiver.class);
			intent.setAction("TimerTask");
			int requestCode = 0;
			// The intent is rebuilt with the same component, action and request code so this
			// PendingIntent matches the one start() registered; changing any of them in only one
			// method would leave the alarm running.
			PendingIntent pendIntent = PendingIntent.getBroadcast(AppContext.getInstance(),
					requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mAlarmManager.cancel(pendIntent);
			
			hasStart = false;
		}
	}
}
