/*
 * Drives the courier's order screens under Robolectric: the pick-up list, the order detail,
 * printing, my orders and the map. Each check follows real taps and compares the views, the local
 * order database, the server's recorded requests and the log output. Most tests start from
 * grabbed(), which pushes calls, grabs each one from the call list and then relaunches
 * MainActivity so the pick-up tab is built from the database. detail() and scan() open a pick-up
 * row or feed a waybill number back through the scanner result. bd(), at(), center() and markers()
 * read where the map puts its markers and its centre. Media playback is noted in the shared played
 * list from PushOrderJobsTest, which mediaFiles() resets before each test.
 */
package com.dorlevex.jobs;

import static com.dorlevex.jobs.PushOrderJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorlevex.AppTestBase;
import com.dorlevex.dao.OrderDAO;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.MyOrderActivity;
import com.dorlevex.expresscouriers.OrderDetailActivity;
import com.dorlevex.expresscouriers.OrderPrintActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.model.Order;
import com.dorlevex.push.PushUtils;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.TransferUtils;
import com.dorlevex.utils.Utils;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The pick-up list, the order detail, printing, my orders and the map. */
public class OrderScreensTest extends AppTestBase {

	/**
	 * Runs before each test so that played holds only this test's playback, because the list is
	 * static and shared with PushOrderJobsTest.
	 */
	@Before
	public void mediaFiles() {
		hearPlayedFiles();
	}

	/** A courier who grabbed these calls from the order list; then the app opened again (lists from the database). */
	private MainActivity grabbed(String... callids) throws Exception {
		// Sets up the courier before any push, since a push that arrives before login is
		// acknowledged but never listed.
		courier("13800000001", "123456");
		MainActivity main = launch(MainActivity.class, null);
		// Each call is pushed and waited on until it is announced, and then row 0 is grabbed; a
		// new call is put first in the list, so row 0 is always the call just pushed.
		for (String id : callids) {
			call(server, id);
			final View row = row(decor(main), R.id.list_caller, 0);
			row.findViewById(R.id.btn_dealorder).performClick();
			// Waits for the server to accept the grab; relaunching earlier could build a pick-up
			// list that lacks the order.
			waitFor(() -> text(row, R.id.btn_dealorder).equals("接单成功"));
		}
		// The second launch shows the pick-up tab read from the database, not the in-memory call
		// list.
		return launch(MainActivity.class, null);
	}

	/** Opens row i of the pick-up tab. */
	private Activity detail(MainActivity main, int i) {
		// The tab must be switched first so that the pick-up fragment's list is the one shown and
		// clicked.
		click(main, R.id.pickup);
		ListView list = (ListView) main.getPickUpFrgt().getView().findViewById(R.id.list_pickup);
		// Clicks position i with id 0, and next() returns the activity this click started.
		list.performItemClick(row(list, R.id.list_pickup, i), i, 0);
		return next(main);
	}

	/** Where the map shows an order stored at lat/lng. */
	private static String bd(double lat, double lng) {
		// Turns degrees into the map's E6 integers (truncated by the int cast) and runs them
		// through the same CoordToBd conversion, so expected strings match converted map points
		// rather than raw ones.
		return at(TransferUtils.CoordToBd(new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6))));
	}

	/**
	 * Formats a point as "latE6,lngE6"; for example, 39.95 and 116.40 stored as E6 give
	 * "39950000,116400000".
	 */
	private static String at(GeoPoint p) {
		return p.getLatitudeE6() + "," + p.getLongitudeE6();
	}

	/** The centre the app gave the map, where the map's controller keeps it. */
	private static GeoPoint center(MapView map) throws Exception {
		// The centre is read by reflection from the controller's private "center" field, because
		// nothing else here exposes the value the app set.
		Field f = MapController.class.getDeclaredField("center");
		f.setAccessible(true);
		return (GeoPoint) f.get(map.getController());
	}

	/**
	 * Returns the first ItemizedOverlay on the map, or null when there is none;
	 * leavingTheDetailReleasesItsMap relies on that null.
	 */
	private static ItemizedOverlay<?> markers(MapView map) {
		for (Object o : map.getOverlays()) {
			if (o instanceof ItemizedOverlay) {
				return (ItemizedOverlay<?>) o;
			}
		}
		return null;
	}

	/**
	 * Collects, in log order, every message logged under the printer tag; each entry is one label
	 * element such as "barcode x,y value" or "text x,y value".
	 */
	private static List<String> printed() {
		List<String> label = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JQ_PRINTER")) {
			label.add(item.msg);
		}
		return label;
	}

	private Activity unknownOrderDetail() {
		// Order D9999 is built from JSON and opened straight from the intent extra, so it is never
		// added to the database and the server has no such order.
		Order o = PushUtils.getOrder("{\"orderno\":\"D9999\",\"fromType\":\"10\"}");
		o.setOrderstatus("0");
		return launch(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class).putExtra("orderinfo", o));
	}

	/** Taps 取件 on row i of the pick-up tab, and the scanner hands back this waybill number. */
	private static void scan(MainActivity main, int i, String code) {
		click(main, R.id.pickup);
		View ok = row(decor(main), R.id.list_pickup, i).findViewById(R.id.btn_ok);
		// The take button is shown only for open orders, so the test confirms it is visible before
		// tapping it.
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		// The tap must start CaptureActivity for a result; its own intent is then answered with
		// RESULT_OK and the waybill in the "result" extra.
		IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
		shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", code));
		// Idles the main looper so that work posted while handling the result runs before the
		// caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickUpListShowsOpenOrdersAndOpensTheDetail() throws Exception {
		// Two grabbed calls are listed newest first: D1002 is in row 0 and D1001 is in row 1.
		MainActivity main = grabbed("C1001", "C1002");
		click(main, R.id.pickup);
		View first = row(decor(main), R.id.list_pickup, 0);
		assertEquals("订单编号D1002", text(first, R.id.tv_order_number));
		assertEquals("取件地址:望京街10号", text(first, R.id.tv_address));
		assertEquals("订单编号D1001", text(row(decor(main), R.id.list_pickup, 1), R.id.tv_order_number));
		assertEquals("订单D1002", shown(detail(main, 0), R.id.tv_title));
	}

	@Test
	public void detailShowsTheOrderAndItsMarker() throws Exception {
		Activity detail = detail(grabbed("C1002"), 0);
		// The order info is one block of lines, so each field is checked as a substring ending in
		// a newline.
		String info = shown(detail, R.id.tv_order_info);
		assertTrue(info, info.contains("订单号：D1002\n") && info.contains("收件地址：南京西路1266号\n")
				&& info.contains("运单号：YT880000001\n") && info.contains("收件人：王芳\n") && info.contains("物品数量：2\n"));
		assertEquals("发件人：13900000002", shown(detail, R.id.tv_cphone));
		assertEquals("取件地址：望京街10号", shown(detail, R.id.tv_tvcaddress));
		MapView map = (MapView) detail.findViewById(R.id.bmapView);
		// The marker and the map centre both sit at the converted position of the pick-up address.
		assertEquals(bd(39.9965, 116.4708), at(markers(map).getItem(0).getPoint()));
		assertEquals(bd(39.9965, 116.4708), at(center(map)));
	}

	@Test
	public void takeThenSignLeavesThePickUpList() throws Exception {
		MainActivity main = grabbed("C1001");
		final Activity detail = detail(main, 0);
		// Taking the order makes the sign button appear; on the server the order's status history
		// becomes 0 then 4, and the pick-up is announced.
		click(detail, R.id.order_over);
		waitFor(() -> detail.findViewById(R.id.btn_order_sign).getVisibility() == View.VISIBLE);
		assertEquals("[0, 4]", server.records("order:D1001").toString());
		waitFor(() -> said("取件完成"));
		click(detail, R.id.btn_order_sign);
		waitFor(() -> shown(detail, R.id.btn_order_sign).equals("已签收"));
		// Signing adds status 21 to the server's history.
		assertEquals("[0, 4, 21]", server.records("order:D1001").toString());
		// Switching tabs away and back rebuilds the pick-up list, which is now empty because the
		// order is signed.
		click(main, R.id.orders);
		click(main, R.id.pickup);
		assertEquals(0, ((ListView) main.getPickUpFrgt().getView().findViewById(R.id.list_pickup)).getCount());
	}

	@Test
	public void cancelWithACachedReason() throws Exception {
		MainActivity main = grabbed("C1001");
		// Cancel reasons are cached after login, and the reason dialog needs them, so the test
		// waits until the cache is non-empty.
		waitFor(() -> Utils.getCancelReason(app).length() > 0);
		final Activity detail = detail(main, 0);
		click(detail, R.id.btn_order_cancel);
		AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系不上客户", reasons.getListView().getAdapter().getItem(1));
		shadowOf(reasons).clickOnItem(1);
		reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !detail.findViewById(R.id.btn_order_cancel).isEnabled());
		// The server records -13 as the cancel status, while the local copy keeps -12 with the
		// chosen reason as its remark.
		assertEquals("[0, -13]", server.records("order:D1001").toString());
		Order kept = new OrderDAO(app).Find("D1001");
		assertEquals("-12", kept.getOrderstatus());
		assertEquals("联系不上客户", kept.getRemark());
	}

	@Test
	public void callTheSenderAndListenToTheVoice() throws Exception {
		Activity detail = detail(grabbed("C1002"), 0);
		click(detail, R.id.btn_call);
		// The call button starts ACTION_CALL with a tel: URI for the sender's phone.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
		DataSource clip = DataSource.toDataSource(voice("V1002"));
		// Opening the detail plays the order's voice on its own; the test waits for that play and
		// clears played, so the listen button is shown to play the clip again.
		waitFor(() -> played.contains(clip));
		played.clear();
		click(detail, R.id.btn_listen);
		assertTrue(played.contains(clip));
	}

	@Test
	public void takeOfAnOrderTheServerDoesNotKnowFails() throws Exception {
		// The server does not know D9999, so the status update fails with a toast.
		click(unknownOrderDetail(), R.id.order_over);
		waitForToast("更新状态失败");
	}

	@Test
	public void takeAnsweredWithAnHttpErrorAsksToCheckTheNetwork() throws Exception {
		Activity detail = unknownOrderDetail();
		// Points the client at a path the server does not serve, so the request ends in an HTTP
		// error, not a refusal.
		HttpRestClient.BASE_URL = server.root() + "gone/";
		click(detail, R.id.order_over);
		waitForToast("请检查网络是否连接");
	}

	@Test
	public void printSendsTheLabelToThePrinter() throws Exception {
		Activity detail = detail(grabbed("C1002"), 0);
		// The print form is filled from the order: the waybill number, the sender, both addresses
		// and the goods.
		click(detail, R.id.btn_order_print);
		Activity print = next(detail);
		View form = decor(print);
		assertEquals("YT880000001", text(form, R.id.tv_order_num));
		assertEquals("小米服饰店", text(form, R.id.et_send_name));
		assertEquals("13900000002", text(form, R.id.et_send_phone));
		assertEquals("望京街10号", text(form, R.id.et_send_address));
		assertEquals("南京西路1266号", text(form, R.id.et_receive_address));
		assertEquals("衣服两件", text(form, R.id.et_goods_desc));
		assertEquals("2", text(form, R.id.et_goods_sum));
		// The typed receiver name has a space, and the label prints it without the space.
		type(print, R.id.et_receive_name, "王 芳芳");
		click(print, R.id.btn_order_print);
		List<String> label = printed();
		// Each element is matched with its exact "kind x,y text" entry, so a move on the label
		// breaks the test.
		assertTrue(label.toString(), label.contains("barcode 136,16 YT880000001") && label.contains("text 72,104 南京西路1266号")
				&& label.contains("text 72,152 王芳芳 13900000012") && label.contains("text 160,184 望京街10号")
				&& label.contains("text 136,288 2"));
	}

	@Test
	public void myOrdersListsFinishedOrdersNewestFirst() throws Exception {
		// D1003 stays at status 0, while D1001 and D1002 are set to 4 and 21 in the database.
		grabbed("C1001", "C1002", "C1003");
		OrderDAO dao = new OrderDAO(app);
		String[][] done = { { "D1001", "4" }, { "D1002", "21" } };
		for (String[] d : done) {
			Order o = dao.Find(d[0]);
			o.setOrderstatus(d[1]);
			dao.Update(o);
		}
		Activity mine = launch(MyOrderActivity.class, null);
		ListView list = (ListView) mine.findViewById(R.id.list_pickup);
		View first = row(list, R.id.list_pickup, 0);
		// Only the orders with status 4 or 21 are listed, D1002 before D1001, and the detail
		// opened from the first row shows it as signed.
		assertEquals(2, list.getCount());
		assertEquals("D1002", text(first, R.id.tv_order_number));
		assertEquals("D1001", text(row(list, R.id.list_pickup, 1), R.id.tv_order_number));
		list.performItemClick(first, 0, 0);
		assertEquals("已签收", shown(next(mine), R.id.btn_order_sign));
	}

	@Test
	public void mapListMarksOpenOrdersAndATapShowsThePopup() throws Exception {
		MainActivity main = grabbed("C1001", "C1002");
		click(main, R.id.pickup);
		main.getPickUpFrgt().getView().findViewById(R.id.btn_map).performClick();
		Activity mapScreen = next(main);
		ItemizedOverlay<?> markers = markers((MapView) mapScreen.findViewById(R.id.bmapView));
		// The markers follow the pick-up list order: D1002, then D1001.
		assertEquals(bd(39.9965, 116.4708), at(markers.getItem(0).getPoint()));
		assertEquals(bd(39.9087, 116.4600), at(markers.getItem(1).getPoint()));
		try {
			// A third item must not exist; getItem(2) throwing IndexOutOfBoundsException proves
			// there is one marker for each open order.
			markers.getItem(2);
			fail("one marker per open order");
		} catch (IndexOutOfBoundsException e) {
		}
		// onTap(int) is not public, so the tap on marker 0 is made by reflection.
		Method onTap = ItemizedOverlay.class.getDeclaredMethod("onTap", int.class);
		onTap.setAccessible(true);
		onTap.invoke(markers, 0);
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("D1002", text(popup, R.id.tvorderno));
		// The popup shows the minutes left, and either 59 or 60 is accepted in case a minute ticks
		// over while the test runs.
		assertTrue(text(popup, R.id.tvtimeout).matches("剩(59|60)分钟"));
		popup.findViewById(R.id.callerdetail).performClick();
		// The popup's detail link opens the detail of the order it shows.
		assertEquals("订单D1002", shown(next(mapScreen), R.id.tv_title));
	}

	@Test
	public void mapOfAPushedCallAndLocateRecentres() throws Exception {
		courier("13800000001", "123456");
		MainActivity main = launch(MainActivity.class, null);
		// This call is only pushed, not grabbed; its map button shows where it is and centres
		// there.
		push(server.pushPayload("C1001"));
		row(decor(main), R.id.list_caller, 0).findViewById(R.id.btn_showinmap).performClick();
		Activity mapScreen = next(main);
		MapView map = (MapView) mapScreen.findViewById(R.id.bmapView);
		assertEquals(bd(39.9087, 116.4600), at(markers(map).getItem(0).getPoint()));
		assertEquals(bd(39.9087, 116.4600), at(center(map)));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.95);
		here.setLongitude(116.40);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// A last known GPS fix is planted; the locate button centres on it unconverted, so
		// 39.95/116.40 gives exactly 39950000,116400000.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		click(mapScreen, R.id.btn_loc);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("39950000,116400000", at(center(map)));
	}

	@Test
	public void pickUpFromTheListScansTheWaybill() throws Exception {
		MainActivity main = grabbed("C1001");
		scan(main, 0, "YT900000001");
		// Scanning from the list sets the local status to 4, sends status 4 to the server and adds
		// one invoice carrying the scanned waybill.
		waitFor(() -> "4".equals(new OrderDAO(app).Find("D1001").getOrderstatus()));
		assertEquals("[0, 4]", server.records("order:D1001").toString());
		waitFor(() -> server.records("invoice").size() == 1);
		assertTrue(server.records("invoice").get(0).contains("\"invoiceno\":\"YT900000001\""));
		// The row's button then reads as completed.
		assertEquals("已完成", text(row(decor(main), R.id.list_pickup, 0), R.id.btn_ok));
	}

	@Test
	public void pickUpFromTheListRefusedByTheServerClosesTheProgress() throws Exception {
		courier("13800000001", "123456");
		// The order is added straight to the database with the current time and the courier's key,
		// so it is listed as open even though the server has no D9999.
		Order o = PushUtils.getOrder("{\"orderno\":\"D9999\",\"fromType\":\"10\",\"updatetime\":"
				+ System.currentTimeMillis() + "}");
		o.setKey(AppContext.userinfo.getUserkey());
		o.setOrderstatus("0");
		new OrderDAO(app).Add(o);
		MainActivity main = launch(MainActivity.class, null);
		// The progress dialog is private, so it is read by reflection before the scan opens it.
		Field f = MainActivity.class.getDeclaredField("dialog");
		f.setAccessible(true);
		final Dialog progress = (Dialog) f.get(main);
		scan(main, 0, "YT900000002");
		// the invoice is added as the progress opens; the server knows no order D9999
		waitFor(() -> server.records("invoice").size() == 1);
		// After the refusal the progress must close, and the local status stays 0.
		waitFor(() -> !progress.isShowing());
		assertEquals("0", new OrderDAO(app).Find("D9999").getOrderstatus());
	}

	@Test
	public void pickUpFromTheListWithoutTheNetworkAsksToCheckIt() throws Exception {
		MainActivity main = grabbed("C1001");
		// With the HTTP error the courier is asked to check the network, and the local order is
		// left open.
		HttpRestClient.BASE_URL = server.root() + "gone/";
		scan(main, 0, "YT900000003");
		waitForToast("请检查网络是否连接");
		assertEquals("0", new OrderDAO(app).Find("D1001").getOrderstatus());
	}

	@Test
	public void leavingTheDetailReleasesItsMap() {
		Order o = PushUtils.getOrder("{\"orderno\":\"D9999\",\"fromType\":\"10\"}");
		o.setOrderstatus("0");
		// Uses a controller rather than launch so that the test can drive pause, stop and destroy
		// itself.
		ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(app, OrderDetailActivity.class).putExtra("orderinfo", o)).setup();
		MapView map = (MapView) c.get().findViewById(R.id.bmapView);
		assertNotNull(markers(map));
		c.pause().stop().destroy();
		// Destroying the detail clears every overlay from its map.
		assertTrue(map.getOverlays().isEmpty());
	}

	@Test
	public void printOfGoodsTextWithAPercentSignOpens() {
		// fromType 20 takes the sender address from specialrequire; the goods text holds a percent
		// sign, which must appear as typed without stopping the form from opening.
		Order o = PushUtils.getOrder("{\"orderno\":\"D9999\",\"fromType\":\"20\",\"specialrequire\":\"望京街10号\","
				+ "\"gooddesc\":\"纯棉100%\",\"goodsnum\":\"2\"}");
		View form = decor(launch(OrderPrintActivity.class, new Intent(app, OrderPrintActivity.class).putExtra("orderinfo", o)));
		assertEquals("望京街10号", text(form, R.id.et_send_address));
		assertEquals("纯棉100%", text(form, R.id.et_goods_desc));
		assertEquals("2", text(form, R.id.et_goods_sum));
	}

	@Test
	public void markerOfAPushedCallShowsNoOrderPopup() throws Exception {
		MainActivity main = grabbed("C1001");
		// C1003 is pushed after C1001 was grabbed, so row 0 of the call list is C1003, and its
		// marker has no order behind it.
		push(server.pushPayload("C1003"));
		row(decor(main), R.id.list_caller, 0).findViewById(R.id.btn_showinmap).performClick();
		ItemizedOverlay<?> markers = markers((MapView) next(main).findViewById(R.id.bmapView));
		Method onTap = ItemizedOverlay.class.getDeclaredMethod("onTap", int.class);
		onTap.setAccessible(true);
		onTap.invoke(markers, 0);
		// Tapping that marker opens no popup at all.
		assertNull(shadowOf(app).getLatestPopupWindow());
	}
}
