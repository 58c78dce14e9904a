/*
 * Exercises MainActivity's background work in Robolectric. This covers the alarm-driven timer that
 * uploads location, network status and the recorded track, and the connectivity receiver that
 * records status rows and toggles a tip. It also covers track filtering by distance, the ongoing
 * notification while away, the exit menu item, the GPS-off prompt and app-level location
 * listeners. GPS fixes are fed in through fix, and time is advanced on the paused main looper, so
 * scheduled track work runs on the test thread. Server records show what the app sent, and the
 * DAOs show what it stored locally.
 */
package com.dorlevex.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dorlevex.AppTestBase;
import com.dorlevex.dao.NetStatusDAO;
import com.dorlevex.dao.PositionDAO;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.model.NetWorkStatus;
import com.dorlevex.model.Position;
import com.dorlevex.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

/** The timer, network status, track recording, notification, exit and GPS jobs of MainActivity. */
public class BackgroundJobsTest extends AppTestBase {

	/**
	 * A step of 0.0001 degrees latitude is about 11 m, which falls inside the range the track
	 * keeps.
	 */
	private static final double LAT = 39.9087, LNG = 116.4600;
	private AlarmManager alarms;

	/**
	 * Fetches the AlarmManager before each test so its shadow can list and fire the timer.
	 */
	@Before
	public void alarms() {
		alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	@Test
	public void timerUploadsFixNetworkStatusAndTrack() throws Exception {
		launchMain();
		// logged in from the More tab, after the start
		final String key = login();
		network(true);
		move(LAT, LNG);
		move(LAT + 0.0001, LNG);
		// Fires the next scheduled alarm by hand instead of waiting for its interval.
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		final PositionDAO track = new PositionDAO(app);
		final NetStatusDAO status = new NetStatusDAO(app);
		// Each upload must arrive exactly once, no track row may be left with flag 0, and no
		// status row may still be in state 0.
		waitFor(() -> server.records("addlocation").size() == 1 && server.records("networkstatus").size() == 1
				&& server.records("protobuf").size() == 1 && track.GetData(0, key).isEmpty()
				&& status.Find(0).isEmpty());
		JSONObject loc = new JSONObject(server.records("addlocation").get(0));
		// the id push registration gave this device at the start
		assertFalse(AppContext.baiduid.isEmpty());
		// The location upload sends the push id as userid, the same id saved in the push info.
		assertEquals(AppContext.baiduid, loc.getString("userid"));
		assertEquals(AppContext.baiduid, Utils.getUserPushInfo(app)[0]);
		assertEquals(key, loc.getString("key"));
		JSONArray rows = new JSONArray(server.records("networkstatus").get(0));
		assertEquals(2, rows.getJSONObject(0).getInt("status"));
		JSONObject sent = new JSONObject(server.records("protobuf").get(0));
		assertEquals(key, sent.getString("KEY"));
		// The single kept track point is sent, then stored under flag 1 instead of being deleted,
		// as the last check shows.
		assertEquals(1, sent.getJSONArray("LIST").length());
		assertEquals(1, track.GetData(1, key).size());
	}

	@Test
	public void timerWithoutLoginSendsNoLocation() throws Exception {
		launchMain();
		move(LAT, LNG);
		move(LAT + 0.0001, LNG);
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
		// AsyncTasks run one after another: this one ends after the app's two uploads.
		final AsyncTask<Void, Void, Void> after = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}
		}.execute();
		waitFor(() -> after.getStatus() == AsyncTask.Status.FINISHED && server.records("networkstatus").size() == 1);
		assertTrue(server.records("addlocation").isEmpty());
		assertTrue(server.records("protobuf").isEmpty());
		// Without a login the key is empty, and the point stays unsent under flag 0.
		assertEquals(1, new PositionDAO(app).GetData(0, "").size());
	}

	@Test
	public void connectivityChangeClosesStatusRowAndTogglesTip() throws Exception {
		View tip = launchMain().findViewById(R.id.networktips);
		network(false);
		assertEquals(View.VISIBLE, tip.getVisibility());
		network(true);
		assertEquals(View.GONE, tip.getVisibility());
		List<NetWorkStatus> rows = new NetStatusDAO(app).Find(0);
		// Two changes after launch leave three rows, and only the last, still open, has status 0.
		assertEquals(3, rows.size());
		assertEquals(1, rows.get(0).getIstatus());
		assertEquals(2, rows.get(1).getIstatus());
		assertEquals(0, rows.get(2).getIstatus());
	}

	@Test
	public void trackKeepsMovesBetweenHalfMetreAnd100m() throws Exception {
		String key = login();
		launchMain();
		PositionDAO track = new PositionDAO(app);
		move(LAT, LNG);
		// The first fix only sets the starting point; nothing is kept.
		assertEquals(0, track.GetData(0, key).size());
		move(LAT + 0.0001, LNG);
		List<Position> kept = track.GetData(0, key);
		assertEquals(1, kept.size());
		assertEquals(LAT + 0.0001, kept.get(0).getLat(), 1e-6);
		// 0.000001 degrees from the last kept point is about 0.11 m, under half a metre. The next
		// fix moves 0.01 degrees, about 1.1 km, over 100 m, so both are dropped.
		move(LAT + 0.000101, LNG);
		move(LAT + 0.0101, LNG);
		assertEquals(1, track.GetData(0, key).size());
	}

	@Test
	public void leavingShowsOngoingNotificationAndReturningClearsIt() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class)).setup();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Stopping main posts notification id 0 with the waiting text, flagged as ongoing.
		c.pause().stop();
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("正在等待接单", shadowOf(n).getContentText().toString());
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		c.restart().resume();
		// Coming back to the front cancels it, leaving no notifications.
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void exitSendsStatusStopsTimerAndFinishes() throws Exception {
		String key = login();
		MainActivity main = launchMain();
		// One alarm is scheduled while main runs, so the empty list at the end shows that exit
		// cancelled it.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		SecurityManager before = System.getSecurityManager();
		// System.exit would end the JVM, so NoExit turns it into an ExitCalled exception.
		// waitFor(() -> false) never succeeds on its own, so the test leaves it only when that
		// exception is thrown, and the finally block puts the old manager back.
		System.setSecurityManager(new NoExit());
		try {
			main.openOptionsMenu();
			main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.action_settings));
			waitFor(() -> false);
		} catch (ExitCalled e) {
			// the app called System.exit(0) after finishing
		} finally {
			System.setSecurityManager(before);
		}
		JSONObject sent = new JSONObject(server.records("status").get(0));
		assertEquals(key, sent.getString("key"));
		// Exit reports status "3" for this courier's key.
		assertEquals("3", sent.getString("status"));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
		assertTrue(main.isFinishing());
	}

	@Test
	public void gpsOffOffersLocationSettings() {
		// GPS is switched off before launch so main shows its settings prompt.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(
				LocationManager.GPS_PROVIDER, false);
		MainActivity main = launchMain();
		AlertDialog ask = null;
		// Several dialogs may be shown; the prompt is the one whose message equals the gpssetting
		// string.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog
					&& main.getString(R.string.gpssetting).equals(shadowOf((AlertDialog) d).getMessage().toString())) {
				ask = (AlertDialog) d;
			}
		}
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void destroyedMainRecordsNoMoreTrack() throws Exception {
		String key = login();
		// Main goes through its full lifecycle to destroy before any fix arrives.
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().pause().stop()
				.destroy();
		move(LAT, LNG);
		move(LAT + 0.0001, LNG);
		// With main destroyed, even a move in the kept range records nothing.
		assertTrue(new PositionDAO(app).GetData(0, key).isEmpty());
	}

	@Test
	public void appLocationListenersGetTheNewFix() {
		final BDLocation[] got = { null };
		app.registAppLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				got[0] = location;
			}

			public void onReceivePoi(BDLocation poi) {
			}
		});
		fix(LAT, LNG);
		assertEquals(LAT, got[0].getLatitude(), 1e-6);
	}

	private MainActivity launchMain() {
		return launch(MainActivity.class, new Intent(app, MainActivity.class));
	}

	/** A courier registered and logged in; its key. */
	private String login() throws Exception {
		// A fixed phone, separate from the other test files, so its key identifies this courier in
		// the DAO and upload checks.
		courier("13700000001", "pw1234");
		return AppContext.userinfo.getUserkey();
	}

	/** A GPS fix as the provider delivers it (every 10 s, the scan span), then two rounds of the 5-s track task. */
	private void move(double lat, double lng) {
		fix(lat, lng);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	/** Sets the active network (or none) and sends CONNECTIVITY_CHANGE as the system does. */
	private void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected Wi-Fi when up, no active network when down.
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		// The broadcast is sent by hand, because setting the shadow state alone does not notify
		// the app's receiver.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A SecurityException subtype, so the test can tell the exit apart from any other security
	 * failure.
	 */
	static class ExitCalled extends SecurityException {
	}

	/** Lets everything but System.exit, which would end the test JVM. */
	static class NoExit extends SecurityManager {
		/**
		 * Both permission checks allow everything, so exit is the only call refused.
		 */
		public void checkPermission(Permission perm) {
		}

		public void checkPermission(Permission perm, Object context) {
		}

		public void checkExit(int status) {
			throw new ExitCalled();
		}
	}
}
