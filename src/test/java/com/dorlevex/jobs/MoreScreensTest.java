/*
 * Checks the More screens against the stub server: the news tab and its pull-to-refresh, the
 * my-evaluations list and its load failure, the WebView URLs of the rank and score pages, and the
 * invite QR link and share intent. It also checks the input rules of bulk SMS. Tests launch
 * activities, adding a type extra where the screen needs one. They then read list rows, loaded
 * URLs, the QR bitmap decoded with ZXing, started intents or the shadow SmsManager's last message.
 */
package com.dorlevex.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorlevex.AppTestBase;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.InviteActivity;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.MyEvalutionActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.expresscouriers.RankListActivity;
import com.dorlevex.expresscouriers.ScoreListActivity;
import com.dorlevex.expresscouriers.SmsActivity;
import com.dorlevex.utils.HttpRestClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;

/** News, my evaluations, the rank and score pages, invite and bulk SMS. */
public class MoreScreensTest extends AppTestBase {

	private static final String PHONE = "13912345678";

	/**
	 * The type extra picks the invite kind in InviteActivity; the other screens get an empty one.
	 */
	private static Intent intent(String type) {
		return new Intent().putExtra("type", type);
	}

	// ---- news ----

	@Test
	public void newsTabShowsNewsNewestFirstAndPullReloadsIt() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.news);
		final ListView list = (ListView) main.findViewById(R.id.list_news);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		assertEquals("安全提醒", text(list.getChildAt(0), R.id.tv_from));
		assertEquals("取件时请核对寄件人身份,禁止收寄违禁品。", text(list.getChildAt(0), R.id.tv_address));
		assertEquals("系统升级通知", text(list.getChildAt(1), R.id.tv_from));

		final ListAdapter before = list.getAdapter();
		long t = SystemClock.uptimeMillis();
		// A down at y 10, a move to y 800 and an up, all at one timestamp, drag the list far
		// enough down to start its refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 800, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 800, 0));
		// the server offers no way to add news: the refresh shows by the list being rebuilt from a new reply
		waitFor(() -> list.getAdapter() != before && list.getChildCount() == 2);
		assertEquals("安全提醒", text(list.getChildAt(0), R.id.tv_from));
	}

	// ---- my evaluations ----

	@Test
	public void myEvaluationsShowScoreStarsTimeAndRemark() throws Exception {
		courier(PHONE, "123456");
		MyEvalutionActivity a = launch(MyEvalutionActivity.class, new Intent());
		final ListView list = (ListView) a.findViewById(R.id.list_history_score);
		waitFor(() -> list.getAdapter() != null);
		// the one from 30 days ago is outside the 10-day window
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("4分", text(row, R.id.tv_item_score));
		assertEquals("态度不错", text(row, R.id.tv_item_praise));
		// A score of 4 is shown with the four-star drawable.
		assertEquals(R.drawable.ic_start_4,
				shadowOf(((ImageView) row.findViewById(R.id.img_item_start)).getDrawable()).getCreatedFromResId());
		long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(row, R.id.tv_item_time)).getTime();
		// The shown time must lie about 600 minutes before now, with one minute of slack for clock
		// drift during the test.
		assertTrue(Math.abs(System.currentTimeMillis() - 600 * 60000L - shown) < 60000);
		row = list.getAdapter().getView(1, null, list);
		assertEquals("5分", text(row, R.id.tv_item_score));
		assertEquals("取件很快,服务好", text(row, R.id.tv_item_praise));
	}

	@Test
	public void myEvaluationsThatFailToLoadCloseTheDialog() throws Exception {
		courier(PHONE, "123456");
		// An unknown path makes the evaluations request fail.
		HttpRestClient.BASE_URL = server.root() + "gone/";
		MyEvalutionActivity a = launch(MyEvalutionActivity.class, new Intent());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A failed load never sets an adapter on the list.
		assertNull(((ListView) a.findViewById(R.id.list_history_score)).getAdapter());
	}

	// ---- rank list, my score ----

	/** The URL the activity's WebView loaded. */
	private static String loaded(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void rankListLoadsTheRankPageOfThisCourier() throws Exception {
		courier(PHONE, "123456");
		RankListActivity a = launch(RankListActivity.class, intent(""));
		// The rank page URL carries this courier's key as its query.
		assertEquals(server.root() + "app/herolist.jsp?key=" + AppContext.userinfo.getUserkey(), loaded(a));
	}

	@Test
	public void myScoreLoadsThisCouriersCreditPage() throws Exception {
		courier(PHONE, "123456");
		ScoreListActivity a = launch(ScoreListActivity.class, new Intent());
		// The credit page is addressed by usercode, here the phone with 1 appended.
		assertEquals(server.root() + "ppsuda/credit/credit_history.jsp?usercode=" + PHONE + "1", loaded(a));
	}

	// ---- invite ----

	private void invite(String type, String tp, int content) throws Exception {
		InviteActivity a = launch(InviteActivity.class, intent(type));
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
		// Copies the ARGB pixels for ZXing; PURE_BARCODE tells the reader that the image holds
		// only the code.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		assertTrue(link, link.startsWith(server.root() + "appupdate/download.do?"));
		// tp follows the invite type (PPSK for peer, PPSC for user), and uid is the courier's
		// usercode.
		assertTrue(link, link.contains("tp=" + tp) && link.contains("uid=" + PHONE + "1"));

		click(a, R.id.btn_share);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent, whose text is the invite message followed by the
		// link.
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(a.getString(content) + link, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void inviteDrawsTheDownloadLinkAsQrAndSharesIt() throws Exception {
		courier(PHONE, "123456");
		invite("peer", "PPSK", R.string.invite_peer_content);
		invite("user", "PPSC", R.string.invite_user_content);
	}

	// ---- bulk SMS ----

	private SmsActivity sms(String content, String numbers) {
		// Clears the last sent message first, so that a null afterwards means nothing was sent in
		// this test.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		SmsActivity a = launch(SmsActivity.class, intent(""));
		type(a, R.id.et_sms_content, content);
		type(a, R.id.et_sms_nos, numbers);
		click(a, R.id.btn_submit);
		return a;
	}

	@Test
	public void smsSendsTheContentToTheCheckedNumbers() {
		// A full-width comma, a comma, a newline and a repeated number are all in one input.
		sms("您的快递已到,请下楼取件", "13900000002 ， 13900000001,\n13900000002");
		// numbers are sorted and sent one by one: the last one went to the highest
		ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000002", last.getDestinationAddress());
		assertEquals("您的快递已到,请下楼取件", last.getText());
	}

	@Test
	public void smsWithoutContentAsksForIt() {
		sms("", "13900000001");
		assertTrue(ShadowToast.showedToast("请输入短信内容"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void smsWithoutNumbersAsksForThem() {
		sms("您的快递已到", "");
		assertTrue(ShadowToast.showedToast("请输入手机号"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void smsWithMalformedNumberSaysSo() {
		// The second number has only ten digits.
		sms("您的快递已到", "13900000001,1390000000");
		assertTrue(ShadowToast.showedToast("输入手机号格式不正确"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void smsWithTwoNumbersRunTogetherSaysSo() {
		// Twenty-two digits with no separator are read as one number that is too long.
		sms("您的快递已到", "1390000000113900000002");
		assertTrue(ShadowToast.showedToast("输入手机号格式不正确"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
