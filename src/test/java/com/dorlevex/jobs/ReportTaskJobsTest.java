/*
 * Robolectric tests that drive the courier app's feedback, problem-report and delivery-sign, and
 * task screens through their views, then check the toasts shown and what the test server recorded
 * under each endpoint name. Most tests sign a courier in first, launch a screen with an Intent,
 * and answer the activities it starts (type list, scanner, camera, gallery) with the helpers at
 * the end. The CityGeocoder shadow and the Docs provider read static fields, so fix() and pick()
 * must set those fields before the app asks for an address or a picture.
 */
package com.dorlevex.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevex.AppTestBase;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.ProblemsExUploadActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.expresscouriers.RenWuActivity;
import com.dorlevex.expresscouriers.RenWuDetailActivity;
import com.dorlevex.expresscouriers.SuggestActivity;
import com.dorlevex.model.RenWuOrder;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.view.CustomListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Installs CityGeocoder for every test here, so any Geocoder the app creates, including the one
 * LocationClient builds for each fix, answers with the address that fix() stored.
 */
@Config(shadows = ReportTaskJobsTest.CityGeocoder.class)
public class ReportTaskJobsTest extends AppTestBase {

	// ---- suggestion ----

	@Test
	public void suggestionReachesServer() throws Exception {
		// The courier must be signed in before commit, or SuggestActivity refuses with the login
		// toast checked in the next test.
		courier("13800138000", "pass1234");
		SuggestActivity s = launch(SuggestActivity.class, new Intent(app, SuggestActivity.class).putExtra("type", ""));
		type(s, R.id.suggest, "希望增加夜间模式");
		click(s, R.id.commit);
		assertTrue(s.isFinishing());
		waitForToast("感谢您的支持，您的反馈已提交");
		JSONObject f = new JSONObject(server.records("feedback").get(0));
		// The content reaches the server URL-encoded, so it is decoded as UTF-8 before comparing
		// with the typed text.
		assertEquals("希望增加夜间模式", URLDecoder.decode(f.getString("content"), "UTF-8"));
		assertEquals("13800138000", f.getString("cellphone"));
	}

	@Test
	public void suggestionRefusedWithoutLoginOrText() throws Exception {
		// Launched with no courier signed in and no "type" extra, so the first commit below meets
		// the login check.
		SuggestActivity s = launch(SuggestActivity.class, new Intent(app, SuggestActivity.class));
		type(s, R.id.suggest, "希望增加夜间模式");
		click(s, R.id.commit);
		// The login check runs even when text is present; after signing in, the empty text gives
		// the second refusal.
		assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
		courier("13800138000", "pass1234");
		type(s, R.id.suggest, "");
		click(s, R.id.commit);
		assertEquals("意见或建议描述不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(s.isFinishing());
		// Neither refusal finished the screen or sent anything to the feedback endpoint.
		assertTrue(server.records("feedback").isEmpty());
	}

	// ---- problem report and delivery sign ----

	@Test
	public void problemReportStoredWithTypeNumberPhotoAndFix() throws Exception {
		courier("13800138000", "pass1234");
		// Stores the geocoder's answer before the fix arrives, so the report below carries this
		// address along with the 39.9087/116.46 coordinates.
		fix(39.9087, 116.46, "北京市", "北京市朝阳区建国路88号");
		// report() passes the text of the string resource as the "type" extra, which picks the
		// problem-report or the sign variant of the screen.
		ProblemsExUploadActivity p = report(R.string.report);
		click(p, R.id.btn_problem_type);
		final Activity types = next(p);
		final ListView list = (ListView) types.findViewById(R.id.list_problem);
		// The type list fills its adapter asynchronously, so the click below waits until the
		// adapter is set.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// Position 1 of the list; the assertions below show that it carries key "2" and the text
		// 收件人拒收.
		shadowOf(list).performItemClick(1);
		// Returns from the type list to the report screen so the chosen type is delivered to it.
		back(p, types);
		assertEquals("收件人拒收", shown(p, R.id.et_problem_type));
		click(p, R.id.btnscan);
		scan(p, "YT880000123");
		assertEquals("YT880000123", shown(p, R.id.et_exprss_no));
		click(p, R.id.imagePhoto);
		takePhoto(p);
		type(p, R.id.et_problem_content, "收件人不在家");
		click(p, R.id.commit);
		waitForToast("上传成功!");
		assertEquals("上传成功", shown(p, R.id.commit));
		JSONObject r = new JSONObject(server.records("report").get(0));
		assertEquals("2", r.getString("strkey"));
		assertEquals("收件人拒收", r.getString("strvalue"));
		assertEquals("YT880000123", r.getString("expresscode"));
		assertEquals("收件人不在家", r.getString("remark"));
		// The report names the photo by the name the upload endpoint recorded, and the server
		// keeps a file under that name.
		assertEquals(server.records("upload").get(0), r.getString("imgpath"));
		assertNotNull(server.file(r.getString("imgpath")));
		assertEquals("北京市朝阳区建国路88号", r.getString("reportaddress"));
		assertEquals(39.9087, r.getDouble("lat"), 1e-6);
		assertEquals(116.46, r.getDouble("lng"), 1e-6);
		// The report is keyed by the signed-in courier's user key.
		assertEquals(AppContext.userinfo.getUserkey(), r.getString("key"));
	}

	@Test
	public void deliverySignStoredWithoutPhoto() throws Exception {
		courier("13800138000", "pass1234");
		// The sign variant presets its problem type and disables the type chooser, so no type is
		// picked here.
		ProblemsExUploadActivity p = report(R.string.sign);
		assertEquals("签收上报", shown(p, R.id.tv_title));
		assertEquals("派件签收", shown(p, R.id.et_problem_type));
		assertFalse(p.findViewById(R.id.btn_problem_type).isEnabled());
		click(p, R.id.btnscan);
		scan(p, "YT880000124");
		click(p, R.id.commit);
		waitForToast("上传成功!");
		JSONObject r = new JSONObject(server.records("report").get(0));
		assertEquals("YT880000124", r.getString("expresscode"));
		// Without a photo, the report goes out with an empty imgpath and no upload request is
		// made.
		assertEquals("", r.getString("imgpath"));
		assertTrue(server.records("upload").isEmpty());
	}

	@Test
	public void reportRefusedWithoutTypeOrNumber() throws Exception {
		courier("13800138000", "pass1234");
		ProblemsExUploadActivity p = report(R.string.report);
		// The bill number is typed by hand rather than scanned.
		type(p, R.id.et_exprss_no, "YT880000125");
		click(p, R.id.commit);
		// The type check comes before the number check; the sign variant has its type preset, so
		// it reaches the number check instead.
		assertEquals("请先选择问题件类型！", ShadowToast.getTextOfLatestToast());
		ProblemsExUploadActivity s = report(R.string.sign);
		click(s, R.id.commit);
		assertEquals("请先输入问题件单号！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.records("report").isEmpty());
	}

	@Test
	public void reportThatFailsToSaveOrUploadClosesItsDialog() throws Exception {
		courier("13800138000", "pass1234");
		// Points the platform URL at a path the test server does not serve. The first commit has
		// no photo and fails while saving the report. The second has a photo and fails at the
		// photo upload, so the photo upload also goes through this URL.
		HttpRestClient.PLATEFPRM_URL = server.root() + "gone/";
		ProblemsExUploadActivity p = report(R.string.sign);
		type(p, R.id.et_exprss_no, "YT880000126");
		click(p, R.id.commit);
		waitForToast("请检查网络状态");
		// The latest dialog is the one the commit opened, and it must be dismissed on failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(p, R.id.imagePhoto);
		takePhoto(p);
		click(p, R.id.commit);
		waitForToast("照片上传失败！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void cancelledCameraLeavesNoPhoto() throws Exception {
		courier("13800138000", "pass1234");
		RenWuDetailActivity d = detail();
		click(d, R.id.imagePhoto);
		// A cancelled camera returns no picture, so the detail screen still has no photo to sign
		// with.
		cancelCamera(d);
		click(d, R.id.btn_order_sign);
		assertEquals("请先进行拍照！", ShadowToast.getTextOfLatestToast());
		ProblemsExUploadActivity p = report(R.string.sign);
		type(p, R.id.et_exprss_no, "YT880000127");
		click(p, R.id.imagePhoto);
		cancelCamera(p);
		click(p, R.id.commit);
		waitForToast("上传成功!");
		// The sign report still goes out after a cancelled camera, just without a photo and with
		// no upload to either endpoint.
		assertEquals("", new JSONObject(server.records("report").get(0)).getString("imgpath"));
		assertTrue(server.records("upload").isEmpty());
		assertTrue(server.records("signupload").isEmpty());
	}

	@Test
	public void galleryPictureWithoutMediaColumnIsLeftOut() throws Exception {
		courier("13800138000", "pass1234");
		RenWuDetailActivity d = detail();
		// The provider's only row holds just the display-name column, so the picture has no media
		// path column at all.
		pick(d, "_display_name");
		click(d, R.id.btn_order_sign);
		assertEquals("请先进行拍照！", ShadowToast.getTextOfLatestToast());
		// nor does the problem report's gallery pick break down on it
		pick(report(R.string.sign), "_display_name");
	}

	@Test
	public void galleryPictureWithoutMediaPathIsLeftOut() throws Exception {
		courier("13800138000", "pass1234");
		RenWuDetailActivity d = detail();
		// Here the DATA column exists but its value is null, which must also leave the picture
		// out.
		pick(d, MediaStore.Images.Media.DATA);
		click(d, R.id.btn_order_sign);
		assertEquals("请先进行拍照！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.records("signupload").isEmpty());
	}

	// ---- tasks ----

	@Test
	public void scannedTasksListedInPagesOfTen() throws Exception {
		courier("13800138000", "pass1234");
		RenWuActivity a = launch(RenWuActivity.class, new Intent(app, RenWuActivity.class).putExtra("type", ""));
		final CustomListView list = (CustomListView) a.findViewById(R.id.listorder);
		// The list starts with one task, and the added tasks stay hidden until a refresh.
		waitRows(list, 1);
		for (int i = 2; i <= 11; i++) {
			final int added = i - 1;
			click(a, R.id.btn_add);
			// i runs from 2 to 11, so the codes are T2002 to T2011; each loop waits until the
			// server holds i-1 tasks.
			scan(a, String.format("T20%02d", i));
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return server.records("task").size() == added;
				}
			});
		}
		waitForToast("添加成功");
		// Ten adds have not changed the displayed list, because nothing has refreshed it yet.
		assertEquals(1, rows(list));
		// pull to refresh: drag the list down past its header and let go
		long t = SystemClock.uptimeMillis();
		// All three events share downTime t; the move goes from y 10 to y 900, far enough past the
		// header to trigger a refresh on release.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 900, 0));
		// The refresh loads a first page of ten of the eleven tasks.
		waitRows(list, 10);
		assertEquals("运单号：T2001", text(row(list, R.id.listorder, 1), R.id.tv_order_number));
		assertEquals("状态：9", text(row(list, R.id.listorder, 10), R.id.tv_order_state));
		// Row positions start at 1 after the header, so position 11 is the footer that follows the
		// ten loaded rows.
		View footer = row(list, R.id.listorder, 11);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more).getVisibility());
		// Loading more brings in the eleventh task, T2011; with nothing left to load, the footer
		// hides its load_more view.
		footer.performClick();
		waitRows(list, 11);
		assertEquals("运单号：T2011", text(row(list, R.id.listorder, 11), R.id.tv_order_number));
		assertEquals(View.GONE, row(list, R.id.listorder, 12).findViewById(R.id.load_more).getVisibility());
	}

	@Test
	public void taskDetailSignedWithPhoto() throws Exception {
		courier("13800138000", "pass1234");
		RenWuActivity a = launch(RenWuActivity.class, new Intent(app, RenWuActivity.class));
		CustomListView list = (CustomListView) a.findViewById(R.id.listorder);
		waitRows(list, 1);
		shadowOf(list).performItemClick(1);
		final RenWuDetailActivity d = (RenWuDetailActivity) next(a);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(d, R.id.tv_order_info).startsWith("订单编号：T2001");
			}
		});
		assertTrue(shown(d, R.id.tv_order_info).contains("收件人姓名：陈静"));
		click(d, R.id.imagePhoto);
		takePhoto(d);
		click(d, R.id.btn_order_sign);
		waitForToast("上传文件成功!");
		assertEquals("已签收", shown(d, R.id.btn_order_sign));
		// The sign record pairs the bill number with the id the server gave the uploaded file,
		// which the server still holds.
		assertEquals("T2001=F000001", server.records("signupload").get(0));
		assertNotNull(server.file("F000001"));
		// opened again, the detail shows the task signed as the server keeps it
		final RenWuDetailActivity again = launch(RenWuDetailActivity.class, d.getIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !again.findViewById(R.id.btn_order_sign).isEnabled();
			}
		});
		assertEquals("已签收", shown(again, R.id.btn_order_sign));
	}

	@Test
	public void taskSignThatFailsToUploadClosesItsDialog() throws Exception {
		courier("13800138000", "pass1234");
		RenWuDetailActivity d = detail();
		// The detail must finish loading before ROOT_URL is redirected below, so that only the
		// sign upload fails and not the order lookup.
		waitFor(() -> shown(d, R.id.tv_order_info).startsWith("订单编号：T2001"));
		click(d, R.id.imagePhoto);
		takePhoto(d);
		HttpRestClient.ROOT_URL = server.root() + "gone/";
		click(d, R.id.btn_order_sign);
		waitForToast("上传文件失败!");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// After the failure the sign button stays enabled, so the courier can try again.
		assertTrue(d.findViewById(R.id.btn_order_sign).isEnabled());
	}

	@Test
	public void taskScanOfUnknownBillAndSignWithoutPhotoRefused() throws Exception {
		courier("13800138000", "pass1234");
		RenWuActivity a = launch(RenWuActivity.class, new Intent(app, RenWuActivity.class));
		click(a, R.id.btn_add);
		scan(a, "T9999");
		waitForToast("添加失败");
		// showedToast searches every toast shown so far, which finds the server's reason even
		// though 添加失败 came after it.
		assertTrue(ShadowToast.showedToast("运单号不存在"));
		CustomListView list = (CustomListView) a.findViewById(R.id.listorder);
		// The unknown bill added nothing, so the list still holds only the starting task.
		waitRows(list, 1);
		shadowOf(list).performItemClick(1);
		RenWuDetailActivity d = (RenWuDetailActivity) next(a);
		click(d, R.id.btn_order_sign);
		assertEquals("请先进行拍照！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.records("signupload").isEmpty());
	}

	// ---- helpers ----

	RenWuDetailActivity detail() {
		// Only the bill number is set on the order handed to the detail screen in the "orderinfo"
		// extra.
		RenWuOrder o = new RenWuOrder();
		o.setBillno("T2001");
		return launch(RenWuDetailActivity.class, new Intent(app, RenWuDetailActivity.class).putExtra("orderinfo", o));
	}

	/** Picks 拍照 in the photo dialog and leaves the camera without a picture. */
	static void cancelCamera(Activity a) {
		// Chooses the camera in the photo dialog, answers the activity started for a result with
		// RESULT_CANCELED and no data, then runs the main-looper work that the answer posted.
		dialogClick(R.id.btn_photo);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a picture in the photo dialog's gallery from a document provider whose row has only this column, empty. */
	void pick(Activity a, String column) throws Exception {
		// Writes a real 640x480 JPEG under the app's external files dir, so the picture has bytes
		// to serve.
		File f = new File(app.getExternalFilesDir(null), "DCIM/doc.jpg");
		f.getParentFile().mkdirs();
		ImageIO.write(picture(640, 480), "jpg", f);
		// Set before the provider is registered, because Robolectric creates the Docs instance and
		// query() reads this static field.
		Docs.column = column;
		Robolectric.setupContentProvider(Docs.class, "docs");
		click(a, R.id.imagePhoto);
		dialogClick(R.id.btn_file);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://docs/" + Media.add(f).getLastPathSegment())));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A document provider: it hands out the picture's bytes, but no media path. */
	public static class Docs extends Media {
		/**
		 * The single column that query() reports; pick() sets it before each registration.
		 */
		static String column;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the projection, selection and order, and returns one row whose only cell is
			// null.
			MatrixCursor c = new MatrixCursor(new String[] { column });
			c.addRow(new Object[] { null });
			return c;
		}
	}

	ProblemsExUploadActivity report(int type) {
		return launch(ProblemsExUploadActivity.class,
				new Intent(app, ProblemsExUploadActivity.class).putExtra("type", app.getString(type)));
	}

	/** A GPS fix through the LocationManager; the geocoder answers the city and address for it. */
	static void fix(double lat, double lng, String city, String address) {
		Address a = new Address(java.util.Locale.CHINA);
		a.setLocality(city);
		a.setAddressLine(0, address);
		CityGeocoder.found = a;
		fix(lat, lng);
	}

	/** The scanner stand-in started by the last click: types the code and presses its button. */
	static void scan(Activity from, String code) {
		// The scanner screen's content root holds one form whose first child is the code field and
		// whose second child is the confirm button.
		Activity capture = next(from);
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		// back() hands the scanner's result to the activity that started it.
		back(from, capture);
	}

	static int rows(ListView list) {
		// Counts only the wrapped adapter's rows, leaving out the list's header and footer views.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static void waitRows(final ListView list, final int n) throws Exception {
		// Polls until the count is exactly n, so extra rows would keep it waiting rather than
		// pass.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		});
	}

	/** The host's geocoder, answering the address the test gives for any fix. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Null until fix() sets it; while it is null, every lookup answers an empty list.
		 */
		static Address found;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			List<Address> list = new ArrayList<Address>();
			if (found != null) {
				list.add(found);
			}
			return list;
		}
	}
}
