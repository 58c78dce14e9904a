/*
 * Drives the app's account screens in Robolectric against a stub courier server: the splash
 * picture download and cache, saved server URLs applied at start, login and auto-login, password
 * retrieval by SMS code, password change, and the my-account page with its head photo upload, base
 * info and logout. Each test launches or builds activities and types into fields and presses
 * buttons through base-class helpers. It then waits for a toast, a finishing activity or records
 * on the server. To make requests fail, tests call unreachable(), which rewrites the static
 * HttpRestClient.BASE_URL. Some tests later point it back with AppStart.pointAppAt and check that
 * the old password still logs in.
 */
package com.dorlevex.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.dorlevex.AppTestBase;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.BaseInfoActivity;
import com.dorlevex.expresscouriers.LoginActivity;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.MyAccountActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.expresscouriers.ResetPosswordActivity;
import com.dorlevex.expresscouriers.RetrievePasswordActivity;
import com.dorlevex.expresscouriers.SplashActivity;
import com.dorlevex.model.UserInfo;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import stubserver.AppStart;
import stubserver.CourierServer;

/** Start (splash picture, saved server config), login, forgotten and changed password, my account. */
public class AccountJobsTest extends AppTestBase {

	/**
	 * One phone and password shared by every test here, passed to register or courier before a
	 * flow.
	 */
	static final String PHONE = "13812345678", PWD = "abc123";

	// ---- start ----

	@Test
	public void splashPictureIsFetchedThenShownFromCacheAtNextStart() throws Exception {
		// Nothing is cached on the first start, so the root view must not have a bitmap background
		// yet.
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertFalse(root(first).getBackground() instanceof BitmapDrawable);
		// Fetches the same picture straight from the stub server, so the test knows the bytes the
		// app should cache.
		InputStream in = new URL(server.root() + "app/ad/1.jpg").openStream();
		final byte[] ad = in.readAllBytes();
		in.close();
		final File cached = new File(app.getCacheDir(), "startup.jpg");
		// The app downloads in the background; waiting until the file reaches the full length
		// keeps the test from comparing a half-written file.
		waitFor(() -> cached.length() == ad.length);
		assertArrayEquals(ad, Files.readAllBytes(cached.toPath()));
		// A second start must pick up startup.jpg from the cache dir and set it as the root
		// background.
		SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(root(next).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void startAppliesTheSavedServerConfig() throws Exception {
		String marker = server.root() + "marker/";
		// All seven slots hold one marker URL, so both client URLs must equal it after start,
		// whichever slots feed them.
		Utils.saveConfigInfo(app, new String[] { marker, marker, marker, marker, marker, marker, marker });
		// Calling onCreate again reruns the start-up config load on the existing application
		// object.
		app.onCreate();
		assertEquals(marker, HttpRestClient.BASE_URL);
		assertEquals(marker, HttpRestClient.EXPRESS_URL);
		// The client URLs are static and outlive the test, so they are pointed back at the stub
		// server.
		AppStart.pointAppAt(server.root());
	}

	// ---- login ----

	@Test
	public void loginFromMoreTabOpensMyAccountAndShowsTheCourier() throws Exception {
		// The controller is kept so main can be paused and resumed around the login screen.
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		register(PHONE, PWD);
		click(main, R.id.more);
		click(main, R.id.account);
		Activity login = next(main);
		// Pausing main mimics it going behind the login screen, so the later resume runs its
		// refresh.
		mc.pause();
		fill(login, R.id.et_user, PHONE, R.id.et_pwd, PWD, R.id.btn_login);
		waitFor(() -> login.isFinishing());
		// After a successful login, index 3 of the saved user info holds the phone.
		assertEquals(PHONE, Utils.getUserInfo(app)[3]);
		back(main, login);
		mc.resume();
		// On resume after a login, main starts MyAccountActivity.
		assertTrue(next(main) instanceof MyAccountActivity);
		assertEquals(PHONE, shown(main, R.id.tv_phoneno));
		assertEquals(NAME, shown(main, R.id.tv_account));
	}

	@Test
	public void wrongPasswordShowsTheServerErrorAndStoresNothing() throws Exception {
		LoginActivity login = launch(LoginActivity.class, null);
		register(PHONE, PWD);
		fill(login, R.id.et_user, PHONE, R.id.et_pwd, "wrong1", R.id.btn_login);
		// The toast shows the server's own error text for a wrong password.
		waitForToast("登录失败  密码错误");
		assertFalse(login.isFinishing());
		// Empty values in the global user, the saved info and the user code show that the failed
		// login left no session behind.
		assertEquals("", AppContext.userinfo.getCellphone());
		assertEquals("", Utils.getUserInfo(app)[0]);
		assertEquals("", Utils.getUserCode(app));
	}

	@Test
	public void loginShowsAFailedRequest() throws Exception {
		LoginActivity login = launch(LoginActivity.class, null);
		register(PHONE, PWD);
		// Called after register so that registration still reaches the server; only the login
		// request fails.
		unreachable();
		fill(login, R.id.et_user, PHONE, R.id.et_pwd, PWD, R.id.btn_login);
		// The progress dialog closing marks the end of the failed request; only the presence of a
		// toast is checked, not its text.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void autoLoginLogsInAtTheNextStart() throws Exception {
		register(PHONE, PWD);
		LoginActivity login = launch(LoginActivity.class, null);
		// Ticks the auto-login box before logging in, so the credentials are saved for the next
		// start.
		click(login, R.id.check_auto_login);
		fill(login, R.id.et_user, PHONE, R.id.et_pwd, PWD, R.id.btn_login);
		waitFor(() -> login.isFinishing());
		// Clears the in-memory session so that only the saved auto-login data can log in again.
		AppContext.hasLogin = false;
		AppContext.userinfo = new UserInfo();
		// Rerunning onCreate stands in for the next start; hasLogin becomes true once the
		// background login has answered.
		app.onCreate();
		waitFor(() -> AppContext.hasLogin);
		assertEquals(PHONE, AppContext.userinfo.getCellphone());
	}

	// ---- forgotten password ----

	@Test
	public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
		register(PHONE, PWD);
		ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = lc.get();
		click(login, R.id.forgetpsw);
		// next(login) is the retrieve screen opened by the forgot-password link.
		Activity retrieve = retrieveWithCode(next(login));
		type(retrieve, R.id.et_newpwd, "new456");
		click(retrieve, R.id.btn_ok);
		waitForToast("重置密码成功，请用新密码登陆!");
		assertTrue(retrieve.isFinishing());
		// After the reset, the server must refuse the old password.
		assertFalse(logsIn(PHONE, PWD));
		// Pausing and resuming lets the login screen pick up the new password left by the retrieve
		// screen, as the et_pwd check proves.
		lc.pause().resume();
		assertEquals("new456", shown(login, R.id.et_pwd));
		click(login, R.id.btn_login);
		waitFor(() -> login.isFinishing());
		assertEquals(PHONE, AppContext.userinfo.getCellphone());
	}

	@Test
	public void retrieveRefusesAnUnregisteredPhone() throws Exception {
		Activity retrieve = launch(RetrievePasswordActivity.class, null);
		type(retrieve, R.id.et_phone, PHONE);
		waitForToast("你的手机尚未注册,请先注册！");
		// The code button stays disabled because the server rejected the phone.
		assertFalse(retrieve.findViewById(R.id.btn_register_refresh).isEnabled());
	}

	@Test
	public void retrieveRefusesAWrongCode() throws Exception {
		register(PHONE, PWD);
		Activity retrieve = retrieveWithCode(launch(RetrievePasswordActivity.class, null));
		// Appending a digit gives a code that can never equal the one sent.
		fill(retrieve, R.id.et_register_code, server.smsCode(PHONE) + "0", R.id.et_newpwd, "new456", R.id.btn_ok);
		waitForToast("验证码错误");
		assertTrue(logsIn(PHONE, PWD));
	}

	@Test
	public void retrieveRefusesAnEmptyCode() throws Exception {
		register(PHONE, PWD);
		Activity retrieve = launch(RetrievePasswordActivity.class, null);
		type(retrieve, R.id.et_phone, PHONE);
		// The code button is enabled but never pressed, so the code field stays empty.
		waitFor(() -> retrieve.findViewById(R.id.btn_register_refresh).isEnabled());
		type(retrieve, R.id.et_newpwd, "new456");
		click(retrieve, R.id.btn_ok);
		waitForToast("验证码错误");
		assertTrue(logsIn(PHONE, PWD));
	}

	@Test
	public void retrieveShowsAFailedRequest() throws Exception {
		register(PHONE, PWD);
		Activity retrieve = retrieveWithCode(launch(RetrievePasswordActivity.class, null));
		type(retrieve, R.id.et_newpwd, "new456");
		unreachable();
		click(retrieve, R.id.btn_ok);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(retrieve.isFinishing());
		// Points the client back at the server, so the check below sees that the password was not
		// changed.
		AppStart.pointAppAt(server.root());
		assertTrue(logsIn(PHONE, PWD));
	}

	@Test
	public void retrieveAsksForANewPassword() throws Exception {
		register(PHONE, PWD);
		Activity retrieve = retrieveWithCode(launch(RetrievePasswordActivity.class, null));
		// No new password is typed, so the screen must ask for one and stay open.
		click(retrieve, R.id.btn_ok);
		waitForToast("请输入新密码");
		assertFalse(retrieve.isFinishing());
	}

	/** Types the phone, asks for the SMS code once the phone checks out, and types the code read. */
	private Activity retrieveWithCode(Activity retrieve) throws Exception {
		type(retrieve, R.id.et_phone, PHONE);
		// The code button enables only after the phone check answers; waiting keeps the test from
		// clicking a disabled button.
		waitFor(() -> retrieve.findViewById(R.id.btn_register_refresh).isEnabled());
		click(retrieve, R.id.btn_register_refresh);
		// readSms blocks until the server has issued a code for this phone.
		type(retrieve, R.id.et_register_code, readSms(server, PHONE));
		return retrieve;
	}

	// ---- change password ----

	@Test
	public void changedPasswordLogsIn() throws Exception {
		courier(PHONE, PWD);
		Activity reset = launch(ResetPosswordActivity.class, null);
		// The old password goes in the first field and the new one in the second.
		fill(reset, R.id.et_oldpwd, PWD, R.id.et_resetpwd, "new789", R.id.btn_ok);
		waitForToast("设置成功!");
		// Only the new password is tried, so the test shows that the change reached the server.
		assertTrue(logsIn(PHONE, "new789"));
	}

	@Test
	public void changePasswordRefusesAWrongOldPassword() throws Exception {
		courier(PHONE, PWD);
		Activity reset = launch(ResetPosswordActivity.class, null);
		fill(reset, R.id.et_oldpwd, "nope00", R.id.et_resetpwd, "new789", R.id.btn_ok);
		waitForToast("原密码错误");
		assertTrue(logsIn(PHONE, PWD));
	}

	@Test
	public void changePasswordShowsAFailedRequest() throws Exception {
		courier(PHONE, PWD);
		Activity reset = launch(ResetPosswordActivity.class, null);
		unreachable();
		fill(reset, R.id.et_oldpwd, PWD, R.id.et_resetpwd, "new789", R.id.btn_ok);
		// Waits for any toast, because the failure text is not fixed.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertFalse(reset.isFinishing());
		AppStart.pointAppAt(server.root());
		assertTrue(logsIn(PHONE, PWD));
	}

	// ---- my account ----

	@Test
	public void headPhotoFromTheCameraIsCroppedUploadedAndShown() throws Exception {
		courier(PHONE, PWD);
		MyAccountActivity account = launch(MyAccountActivity.class, null);
		// Tapping the head opens the source choice, which takePhoto answers with a camera result.
		click(account, R.id.iv_head);
		takePhoto(account);
		Activity crop = next(account);
		click(crop, R.id.btn_ok);
		// back returns the crop screen's result to the account screen, which then starts the
		// upload.
		back(account, crop);
		waitForToast("上传成功!");
		// The upload record holds the code the server gave the stored file; the userimg call must
		// then set that code as img.
		String code = server.records("upload").get(0);
		assertTrue(server.records("userimg").get(0).contains("\"img\":\"" + code + "\""));
		File head = new File(AppContext.LocalFilePath + "PPSK/head.jpg");
		// The local head.jpg and the file stored on the server must be the same bytes.
		assertArrayEquals(Files.readAllBytes(head.toPath()), server.file(code));
		ImageView shown = (ImageView) launch(MyAccountActivity.class, null).findViewById(R.id.iv_head);
		// A fresh account screen loads the saved head, which is 200 pixels wide after the crop.
		assertEquals(200, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cancelledCropUploadsNothing() throws Exception {
		courier(PHONE, PWD);
		File head = new File(AppContext.LocalFilePath + "PPSK/head.jpg");
		// Keeps any head file an earlier test left behind, or null, to prove the cancel changed
		// nothing on disk.
		byte[] before = head.exists() ? Files.readAllBytes(head.toPath()) : null;
		MyAccountActivity account = launch(MyAccountActivity.class, null);
		click(account, R.id.iv_head);
		takePhoto(account);
		Activity crop = next(account);
		crop.onBackPressed();
		back(account, crop);
		// There is no event to wait for, so the test sleeps to give any stray upload time to reach
		// the server.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.records("upload").isEmpty());
		assertArrayEquals(before, head.exists() ? Files.readAllBytes(head.toPath()) : null);
	}

	@Test
	public void headPhotoFromAGalleryWithoutAPathStartsNoCrop() throws Exception {
		MyAccountActivity account = launch(MyAccountActivity.class, null);
		click(account, R.id.iv_head);
		// Choosing the gallery option starts a picker activity, answered on the next line.
		dialogClick(R.id.btn_file);
		// Returns a documents URI whose provider gives no DATA path for the picture.
		shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(document(app, "head")));
		shadowOf(Looper.getMainLooper()).idle();
		// No crop screen is started, and the account screen stays open.
		assertNull(shadowOf(account).getNextStartedActivity());
		assertFalse(account.isFinishing());
	}

	@Test
	public void baseInfoShowsTheCourier() throws Exception {
		courier(PHONE, PWD);
		Activity account = launch(MyAccountActivity.class, null);
		click(account, R.id.account_info);
		Activity info = next(account);
		assertTrue(info instanceof BaseInfoActivity);
		assertEquals(NAME, shown(info, R.id.tv_name));
		assertEquals(PHONE, shown(info, R.id.tv_telephone));
		// The express company name is checked against a fixed string, the only field not drawn
		// from the test's constants.
		assertEquals("圆通速递", shown(info, R.id.tv_expressname));
		assertEquals(STATION, shown(info, R.id.tv_express_station));
	}

	@Test
	public void logoutClearsTheCourierAndOpensLogin() throws Exception {
		courier(PHONE, PWD);
		Activity account = launch(MyAccountActivity.class, null);
		click(account, R.id.btn_exit);
		// Logout opens the login screen and closes the account screen.
		assertTrue(next(account) instanceof LoginActivity);
		assertTrue(account.isFinishing());
		assertEquals("", AppContext.userinfo.getCellphone());
		assertEquals("", Utils.getUserInfo(app)[0]);
		assertEquals("", Utils.getUserInfo(app)[1]);
	}

	// ---- helpers ----

	/** Points the service calls at a path the server does not know, so each request fails. */
	static void unreachable() {
		// ROOT_URL plus a path the server does not know; tests that need the server again call
		// AppStart.pointAppAt.
		HttpRestClient.BASE_URL = HttpRestClient.ROOT_URL + "nowhere/";
	}

	/** A documents provider: its pictures open as streams, but it gives no DATA path. */
	public static class Docs extends Media {
		/**
		 * Every query, whatever it asks for, returns one row whose DATA column is null, so looking
		 * up a file path yields nothing.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { null });
			return c;
		}
	}

	/** A picture from the documents provider, as a picker hands it back. */
	static Uri document(Context context, String name) throws Exception {
		// Writes an 800×500 JPEG under the external files dir. It then registers Docs for the
		// media-documents authority. The returned document URI ends with the last segment of the
		// URI that Media.add gives for the file.
		File f = new File(context.getExternalFilesDir(null), "Documents/" + name + ".jpg");
		f.getParentFile().mkdirs();
		ImageIO.write(picture(800, 500), "jpg", f);
		Robolectric.setupContentProvider(Docs.class, "com.android.providers.media.documents");
		return Uri.parse("content://com.android.providers.media.documents/document/" + Media.add(f).getLastPathSegment());
	}

	/** The SMS code as the person reads it from the phone, a moment after the server sent it. */
	static String readSms(CourierServer server, String phone) throws Exception {
		// Waits for the code to appear, then runs ten rounds of a 50 ms sleep and a main-looper
		// idle, about half a second, so the app's main-thread work settles before the code is
		// typed.
		waitFor(() -> server.smsCode(phone) != null);
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return server.smsCode(phone);
	}

	/** Types the two fields and presses the button. */
	static void fill(Activity a, int field1, String text1, int field2, String text2, int button) {
		// Both fields are filled before the click, so the button handler reads both values.
		type(a, field1, text1);
		type(a, field2, text2);
		click(a, button);
	}

	/**
	 * Builds the row view for pos straight from the adapter and clicks it with that position's id,
	 * so it works before the list has laid out any rows. It then runs the main-looper work that
	 * the click posted.
	 */
	static void tapRow(AdapterView<?> list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The first child of the content frame is the activity's own layout root, whose background
	 * carries the splash picture.
	 */
	private static View root(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}
}
