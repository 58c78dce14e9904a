/*
 * Checks how pushed calls become orders: push() delivers a JPush custom message as a broadcast to
 * the app and idles the main looper, while call() also waits for a new "Tts" log entry, meaning
 * the call was announced. Results are read from the call list rows, from speech through said()
 * over the "Tts" log, from playback through the played list filled by the provider that
 * hearPlayedFiles() installs, and from the server's records. OrderScreensTest imports these static
 * helpers and shares played, so each class reinstalls the provider in its @Before. Later tests
 * drive the AudioPlayer and TTS singletons directly, and grab answers that arrive after the call
 * list has changed.
 */
package com.dorlevex.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorlevex.AppTestBase;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.audio.AudioPlayer;
import com.dorlevex.audio.TTS;
import com.dorlevex.dao.OrderDAO;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.service.GetExpressService;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.TransferUtils;
import com.dorlevex.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.CourierServer;

/** A pushed call reaches the order list and is announced, a call is grabbed, the courier goes on and off duty. */
public class PushOrderJobsTest extends AppTestBase {

	/** What the app asked the media player to play. */
	static final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();

	@Before
	public void mediaFiles() {
		hearPlayedFiles();
	}

	/**
	 * Clears played and then installs the provider, so sources noted by an earlier test never
	 * count.
	 */
	static void hearPlayedFiles() {
		played.clear();
		// The media framework takes every source the app plays and notes it
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			// Every source is noted and answered with a 1000 ms duration and no preparation delay;
			// the copy-on-write list lets waitFor read it while entries are added.
			played.add(ds);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	/** A pushed call, announced before the courier acts on it. */
	static void call(CourierServer server, String callid) throws Exception {
		// The count is taken before the push so that the wait looks for a new announcement, not an
		// existing one.
		final int before = ShadowLog.getLogsForTag("Tts").size();
		push(server.pushPayload(callid));
		waitFor(() -> ShadowLog.getLogsForTag("Tts").size() > before);
	}

	/** Sends a custom message as the push service does: a broadcast to the app's receiver. */
	static void push(String message) {
		Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		i.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		// Idling runs the receiver and the UI updates it posts, so callers can read the rows as
		// soon as this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View decor(Activity a) {
		return a.getWindow().getDecorView();
	}

	/**
	 * Matches whole messages only; a sentence that merely contains the text does not count.
	 */
	static boolean said(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tts")) {
			if (item.msg.equals(text)) {
				return true;
			}
		}
		return false;
	}

	static String voice(String key) {
		// For example, voice("V1002") is VoiceCachePath followed by "/V1002.au".
		return AppContext.VoiceCachePath + "/" + key + ".au";
	}

	@Test
	public void pushedCallIsListedWithDistanceAnnouncedAndAcknowledged() throws Exception {
		courier("13800000001", "123456");
		GeoPoint call = TransferUtils.CoordToBd(new GeoPoint(39908700, 116460000));
		// The courier's fix is the call's converted position turned back into degrees, so the row
		// shows the call as within 100 metres.
		fix(call.getLatitudeE6() / 1E6, call.getLongitudeE6() / 1E6);
		MainActivity main = launch(MainActivity.class, null);
		push(server.pushPayload("C1001"));
		View row = row(decor(main), R.id.list_caller, 0);
		assertEquals("建国路88号现代城A座", text(row, R.id.tv_packageinfo));
		assertEquals("刚刚,距离100米内", text(row, R.id.tv_time));
		assertEquals("接单", text(row, R.id.btn_dealorder));
		waitFor(() -> said("在建国路88号现代城A座有人发快递"));
		// Every pushed call is acknowledged to the server with its callid.
		waitFor(() -> server.records("pushfeedback").size() == 1);
		assertTrue(server.records("pushfeedback").get(0).contains("\"callid\":\"C1001\""));
	}

	@Test
	public void pushedCallWithVoiceDownloadsAndPlaysIt() throws Exception {
		courier("13800000001", "123456");
		MainActivity main = launch(MainActivity.class, null);
		push(server.pushPayload("C1002"));
		assertTrue(text(row(decor(main), R.id.list_caller, 0), R.id.tv_packageinfo).contains("望京街10号"));
		// The voice is downloaded into the cache, played, and stored byte for byte as the server
		// sent it, and the announcement asks the courier to listen.
		waitFor(() -> played.contains(DataSource.toDataSource(voice("V1002"))));
		assertArrayEquals(server.file("V1002"), Files.readAllBytes(new File(voice("V1002")).toPath()));
		waitFor(() -> said("在望京街10号有人发快递,请听语音"));
	}

	@Test
	public void takenAndCancelledPushesMarkTheListedCalls() throws Exception {
		courier("13800000001", "123456");
		MainActivity main = launch(MainActivity.class, null);
		push(server.pushPayload("C1001"));
		push(server.pushPayload("C1003"));
		// Type 2 with result 0 and type 4 with result 1 both carry the callid in "error", and each
		// marks its listed call as taken and disables the grab button.
		push("{\"type\":2,\"result\":0,\"error\":\"C1001\"}");
		push("{\"type\":4,\"result\":1,\"error\":\"C1003\"}");
		View root = decor(main);
		for (int i = 0; i < 2; i++) {
			Button grab = (Button) row(root, R.id.list_caller, i).findViewById(R.id.btn_dealorder);
			assertEquals("已被接单", grab.getText().toString());
			assertFalse(grab.isEnabled());
		}
	}

	@Test
	public void noticePushShowsTheNoticeDialog() throws Exception {
		launch(MainActivity.class, null);
		// Type 5 shows its data as the message of a dialog titled "notice".
		push("{\"type\":5,\"data\":\"今晚十点后暂停接单\"}");
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("通知", shadowOf(notice).getTitle().toString());
		assertEquals("今晚十点后暂停接单", shadowOf(notice).getMessage().toString());
	}

	@Test
	public void pushBeforeLoginIsAcknowledgedButNotListed() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		push(server.pushPayload("C1001"));
		waitFor(() -> server.records("pushfeedback").size() == 1);
		// With no courier logged in, the list stays empty and the no-order image is shown.
		assertEquals(0, ((ListView) main.findViewById(R.id.list_caller)).getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_noorder).getVisibility());
	}

	@Test
	public void grabbedCallBecomesMyOrder() throws Exception {
		courier("13800000001", "123456");
		MainActivity main = launch(MainActivity.class, null);
		call(server, "C1001");
		row(decor(main), R.id.list_caller, 0).findViewById(R.id.btn_dealorder).performClick();
		waitForToast("接单成功");
		waitFor(() -> said("接单成功"));
		// A grab leaves the server's history at status 0 and stores the order locally with status
		// "0", so it appears in the pick-up tab.
		assertEquals("[0]", server.records("order:D1001").toString());
		assertEquals("0", new OrderDAO(app).Find("D1001").getOrderstatus());
		click(main, R.id.pickup);
		View mine = row(decor(main), R.id.list_pickup, 0);
		assertEquals("订单编号D1001", text(mine, R.id.tv_order_number));
	}

	@Test
	public void callTakenByAnotherCourierFailsToGrab() throws Exception {
		courier("13800000002", "123456");
		final boolean[] taken = { false };
		// Another courier grabs C1001 first through the service itself; the wait makes sure that
		// grab succeeded before the second courier tries.
		new GetExpressService().getexpress("C1001", new AsyncHttpResponseHandler() {
			public void onSuccess(String content) {
				taken[0] = true;
			}
		});
		waitFor(() -> taken[0]);
		courier("13800000001", "123456");
		MainActivity main = launch(MainActivity.class, null);
		call(server, "C1001");
		row(decor(main), R.id.list_caller, 0).findViewById(R.id.btn_dealorder).performClick();
		waitForToast("接单失败");
		// The refused grab marks the row as taken, says so aloud and stores nothing locally.
		assertEquals("已被接单", text(row(decor(main), R.id.list_caller, 0), R.id.btn_dealorder));
		waitFor(() -> said("已被接单"));
		assertNull(new OrderDAO(app).Find("D1001"));
	}

	@Test
	public void grabAnsweredWithAnHttpErrorFails() throws Exception {
		courier("13800000001", "123456");
		MainActivity main = launch(MainActivity.class, null);
		call(server, "C1001");
		HttpRestClient.BASE_URL = server.root() + "gone/";
		row(decor(main), R.id.list_caller, 0).findViewById(R.id.btn_dealorder).performClick();
		waitForToast("接单失败");
		// An HTTP error looks like a taken call on the row, and nothing is stored.
		assertEquals("已被接单", text(row(decor(main), R.id.list_caller, 0), R.id.btn_dealorder));
		assertNull(new OrderDAO(app).Find("D1001"));
	}

	@Test
	public void offAndOnDutyButtonsSaveTheStateAndSwapTheList() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		click(main, R.id.btn_offline);
		// Going off duty saves the state and swaps the call list for the start-work view.
		assertFalse(Utils.getWorkState(app));
		assertEquals(View.VISIBLE, main.findViewById(R.id.startwork).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.list_caller).getVisibility());
		click(main, R.id.btn_online);
		assertTrue(Utils.getWorkState(app));
		assertEquals(View.GONE, main.findViewById(R.id.startwork).getVisibility());
		// Back on duty with no calls, the no-order image is shown.
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_noorder).getVisibility());
	}

	// ---- sound and speech ----

	@Test
	public void playerPlaysAgainAfterStop() throws Exception {
		// Like the media framework, players refuse calls once released; the shared player is made anew here.
		ShadowMediaPlayer.setCreateListener(
				(p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		Field shared = AudioPlayer.class.getDeclaredField("mInstance");
		shared.setAccessible(true);
		// The singleton is cleared so that getInstance makes a new player under the create
		// listener; with EMULATE a released player would refuse the second play.
		shared.set(null, null);
		AudioPlayer player = AudioPlayer.getInstance();
		player.play(voice("V1001"));
		player.stop();
		player.play(voice("V1002"));
		assertTrue(played.contains(DataSource.toDataSource(voice("V1002"))));
	}

	@Test
	public void durationReleasesThePlayerItMakes() {
		final List<ShadowMediaPlayer> made = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
		// The provider's 1000 ms duration comes back as 1; exactly one player is made for it, and
		// it ends in the END state.
		assertEquals(1, AudioPlayer.getDuration(app, voice("V1002")));
		assertEquals(1, made.size());
		assertEquals(ShadowMediaPlayer.State.END, made.get(0).getState());
	}

	@Test
	public void sentenceHandedInWhileSpeakingIsSpokenThenItsListenerRuns() throws Exception {
		final CountDownLatch speaking = new CountDownLatch(1), go = new CountDownLatch(1);
		final boolean[] heard = { false };
		TTS tts = TTS.getInstance();
		// The first sentence's listener holds the TTS busy until go is counted down, so the second
		// sentence is handed in while speech is still running.
		tts.playSound("取件完成", () -> {
			speaking.countDown();
			try {
				go.await();
			} catch (InterruptedException e) {
			}
		});
		assertTrue(speaking.await(5, TimeUnit.SECONDS));
		tts.playSound("签收完成", () -> heard[0] = said("签收完成"));
		go.countDown();
		// The second listener must see its own sentence already spoken, so it runs only after that
		// sentence is said.
		waitFor(() -> heard[0]);
	}

	@Test
	public void grabAnsweredAfterItsRowWasReusedLeavesTheOtherCall() throws Exception {
		courier("13800000001", "123456");
		MainActivity main = launch(MainActivity.class, null);
		call(server, "C1001");
		call(server, "C1003");
		ListView list = (ListView) main.findViewById(R.id.list_caller);
		// a row as the list makes it for C1003; the list is scrolled before the answer comes and
		// hands the row's view to C1001
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btn_dealorder).performClick();
		// Rebinding the same view to position 1 (C1001) before the answer arrives checks that the
		// answer goes to C1003, not to whatever the view now shows.
		list.getAdapter().getView(1, row, list);
		waitForToast("接单成功");
		assertEquals("[0]", server.records("order:D1003").toString());
		// Only D1003 reaches the server, and the reused row keeps C1001's grab button untouched.
		assertEquals("接单", text(row, R.id.btn_dealorder));
	}

	@Test
	public void grabAnsweredAfterANewCallCameMarksTheGrabbedCall() throws Exception {
		courier("13800000001", "123456");
		MainActivity main = launch(MainActivity.class, null);
		call(server, "C1001");
		ListView list = (ListView) main.findViewById(R.id.list_caller);
		// The row is bound to C1001 while it is still at index 0.
		View row = list.getAdapter().getView(0, null, list);
		// the next call is put first before the tap on the row bound to the older one is answered
		call(server, "C1003");
		row.findViewById(R.id.btn_dealorder).performClick();
		waitForToast("接单成功");
		// After C1003 is put first, C1001 sits at index 1; the answer must mark that entry and
		// leave index 0 as it was.
		assertEquals("C1001", MainActivity.pushorders.get(1).getcallId());
		assertEquals("接单成功", MainActivity.pushorders.get(1).getOrderstate());
		assertEquals("接单", MainActivity.pushorders.get(0).getOrderstate());
	}
}
