/*
 * Takes a new courier through registration, from the login screen's register button to the phone,
 * SMS code, password and more-info screens, then back to login. On the more-info screen a company
 * is picked from a list that loads asynchronously, an area from an expandable list, and two photos
 * go through UploadActivity before submitting. The server's register record is then checked field
 * by field, and the resumed login screen, prefilled with the phone number, logs in. photos() and
 * pick() feed camera and gallery results back through Robolectric's result delivery. Shorter tests
 * check each screen's refusals: a wrong number, a registered phone, a wrong code, mismatched
 * passwords, a duplicate registration and a failed code request.
 */
package com.dorlevex.jobs;

import static com.dorlevex.jobs.AccountJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dorlevex.AppTestBase;
import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.ExpressListActivity;
import com.dorlevex.expresscouriers.LoginActivity;
import com.dorlevex.expresscouriers.PhoneActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.expresscouriers.RegisterNoticeActivity;
import com.dorlevex.expresscouriers.RegisterActivity;
import com.dorlevex.expresscouriers.RegisterMoreActivity;
import com.dorlevex.expresscouriers.SetPasswordActivity;
import com.dorlevex.expresscouriers.UploadActivity;
import com.dorlevex.service.UserRegisterService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Registration: phone, SMS code, password, more info (company, area, photos), then login. */
public class RegistrationTest extends AppTestBase {

	/**
	 * The phone number registered here; the server records its usercode as this number with "1"
	 * added.
	 */
	static final String NEW = "13912345678";

	@Test
	public void newCourierRegistersThroughTheScreensThenLogsIn() throws Exception {
		// The controller is kept so that login can be paused during registration and resumed at
		// the end to show the prefilled user.
		ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = lc.get();
		click(login, R.id.btn_register);
		lc.pause();
		Activity phone = next(login);
		click(phone, R.id.select_history_adress_tile);
		Activity notice = next(phone);
		assertTrue(notice instanceof RegisterNoticeActivity);
		notice.onBackPressed();
		back(phone, notice);
		type(phone, R.id.et_regist_phone, NEW);
		assertTrue(phone.findViewById(R.id.btn_ok).isEnabled());
		click(phone, R.id.btn_ok);
		// The phone check goes to the server, so the code screen starts only after the answer
		// arrives.
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		Activity code = next(phone);
		click(code, R.id.btn_register_refresh);
		// Refresh asks the server for a code, and the code is read from the SMS the server
		// recorded.
		type(code, R.id.et_register_code, readSms(server, NEW));
		click(code, R.id.btn_ok);
		Activity pwd = next(code);
		fill(pwd, R.id.et_oldpwd, "pw1234", R.id.et_resetpwd, "pw1234", R.id.btn_ok);
		Activity more = next(pwd);

		click(more, R.id.btn_register_express);
		Activity express = next(more);
		ListView companies = (ListView) express.findViewById(R.id.list_express);
		// The company list loads asynchronously, so the test waits for an adapter before tapping
		// row 0.
		waitFor(() -> companies.getAdapter() != null);
		tapRow(companies, 0);
		back(more, express);
		assertEquals("圆通速递", shown(more, R.id.register_express));
		// kept in PPSC.db3: the next time the list is there at once
		Activity again = Robolectric.buildActivity(ExpressListActivity.class).setup().get();
		assertEquals(3, ((ListView) again.findViewById(R.id.list_express)).getAdapter().getCount());

		click(more, R.id.btn_register_area);
		Activity city = next(more);
		ExpandableListView areas = (ExpandableListView) city.findViewById(R.id.expendlist);
		tapRow(areas, 0); // 北京市
		tapRow(areas, areas.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2))); // 广东省
		// The flat position comes from a packed position so that it stays right whichever groups
		// are expanded; child 0 of group 0 gives the area shown.
		tapRow(areas, areas.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
		back(more, city);
		assertEquals("北京市东城区", shown(more, R.id.register_area));

		photos(more);
		type(more, R.id.et_register_name, "李四");
		type(more, R.id.et_register_cardno, "110101199001011234");
		type(more, R.id.et_register_expressnet, "东城站");
		assertTrue(more.findViewById(R.id.btn_submit).isEnabled());
		click(more, R.id.btn_submit);
		waitForToast("注册成功!");
		// Reads the first register record as JSON; idcardimg must equal the upload records joined
		// with commas, in upload order.
		JsonObject user = JsonParser.parseString(server.records("register").get(0)).getAsJsonObject();
		assertEquals(NEW + "1", user.get("usercode").getAsString());
		assertEquals("pw1234", user.get("password").getAsString());
		assertEquals("YT", user.get("organization").getAsString());
		assertEquals("北京市东城区", user.get("region").getAsString());
		assertEquals("东城站", user.get("address").getAsString());
		assertEquals("李四", user.get("alias").getAsString());
		assertEquals("110101199001011234", user.get("idcard").getAsString());
		assertEquals(String.join(",", server.records("upload")), user.get("idcardimg").getAsString());

		lc.resume();
		// Resuming the login screen shows the new phone as the user.
		assertEquals(NEW, shown(login, R.id.et_user));
		click(login, R.id.btn_login);
		waitFor(() -> login.isFinishing());
		assertEquals("李四", AppContext.userinfo.getAlias());
	}

	/** UploadActivity: the ID photo from the camera, the courier photo from the gallery, both uploaded. */
	private void photos(Activity more) throws Exception {
		click(more, R.id.btn_register_upload);
		Activity upload = next(more);
		click(upload, R.id.imagePhoto);
		takePhoto(upload);
		click(upload, R.id.btn_upload_idphoto);
		waitFor(() -> shown(upload, R.id.btn_upload_idphoto).equals("上传成功"));
		File badge = new File(app.getExternalFilesDir(null), "DCIM/badge.jpg");
		badge.getParentFile().mkdirs();
		// Writes an 800x500 JPEG where the gallery will find it; the picker result hands it back
		// as a media Uri.
		ImageIO.write(picture(800, 500), "jpg", badge);
		click(upload, R.id.img_courierphoto);
		dialogClick(R.id.btn_file);
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Media.add(badge)));
		click(upload, R.id.btn_upload_courierphoto);
		waitFor(() -> shown(upload, R.id.btn_upload_courierphoto).equals("上传成功"));
		// Both uploads must report success before the photos are confirmed and the screen returns
		// to more.
		click(upload, R.id.btn_photo_ok);
		back(more, upload);
	}

	@Test
	public void galleryPicturesWithoutAPathEnableNoUpload() throws Exception {
		Activity upload = launch(UploadActivity.class, null);
		// Document Uris with no file path leave both upload buttons disabled.
		pick(upload, R.id.imagePhoto, document(app, "id"));
		pick(upload, R.id.img_courierphoto, document(app, "badge"));
		assertFalse(upload.findViewById(R.id.btn_upload_idphoto).isEnabled());
		assertFalse(upload.findViewById(R.id.btn_upload_courierphoto).isEnabled());
	}

	@Test
	public void cameraAfterGalleryLeavesTheGalleryPicturesAlone() throws Exception {
		Activity upload = launch(UploadActivity.class, null);
		File id = new File(app.getExternalFilesDir(null), "DCIM/id.jpg");
		File badge = new File(app.getExternalFilesDir(null), "DCIM/badge.jpg");
		id.getParentFile().mkdirs();
		ImageIO.write(picture(800, 500), "jpg", id);
		ImageIO.write(picture(800, 500), "jpg", badge);
		byte[] idBytes = Files.readAllBytes(id.toPath()), badgeBytes = Files.readAllBytes(badge.toPath());
		// Gallery files are picked first; the camera photos taken later must not overwrite them,
		// which the byte comparison checks.
		pick(upload, R.id.imagePhoto, Media.add(id));
		pick(upload, R.id.img_courierphoto, Media.add(badge));
		click(upload, R.id.imagePhoto);
		takePhoto(upload);
		click(upload, R.id.img_courierphoto);
		takePhoto(upload);
		assertArrayEquals(idBytes, Files.readAllBytes(id.toPath()));
		assertArrayEquals(badgeBytes, Files.readAllBytes(badge.toPath()));
	}

	/** Picks 从相册选择 in the photo dialog of the given picture, and the picker hands back this Uri. */
	private static void pick(Activity upload, int picture, Uri uri) {
		click(upload, picture);
		dialogClick(R.id.btn_file);
		// The gallery button starts the picker, and the test answers that started intent with the
		// given Uri.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(uri));
	}

	@Test
	public void phoneRefusesAWrongNumber() throws Exception {
		Activity phone = launch(PhoneActivity.class, null);
		// A number starting with 2 is rejected while it is typed, and the OK button stays
		// disabled.
		type(phone, R.id.et_regist_phone, "23912345678");
		waitForToast("手机号码输入错误!");
		assertFalse(phone.findViewById(R.id.btn_ok).isEnabled());
	}

	@Test
	public void phoneTellsARegisteredCourierToLogIn() throws Exception {
		register(NEW, "pw1234");
		Activity phone = launch(PhoneActivity.class, null);
		type(phone, R.id.et_regist_phone, NEW);
		click(phone, R.id.btn_ok);
		waitForToast("你的手机已经注册,请直接登录");
		// A registered phone closes this screen with a log-in toast and starts no next step.
		assertTrue(phone.isFinishing());
		assertNull(shadowOf(phone).getNextStartedActivity());
	}

	@Test
	public void codeRefusesAWrongCode() throws Exception {
		Activity code = launch(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("phoneno", NEW));
		click(code, R.id.btn_register_refresh);
		// Adding a digit to the real code makes it wrong, and no next screen starts.
		type(code, R.id.et_register_code, readSms(server, NEW) + "0");
		click(code, R.id.btn_ok);
		waitForToast("验证码错误！");
		assertNull(shadowOf(code).getNextStartedActivity());
	}

	@Test
	public void codeRequestFailureReachesTheScreensHandler() throws Exception {
		// With the server unreachable, the failure reaches the handler's onFailure with a non-null
		// error.
		unreachable();
		final Throwable[] failed = { null };
		new UserRegisterService().getSMSCode(NEW, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				failed[0] = error;
			}
		});
		waitFor(() -> failed[0] != null);
	}

	@Test
	public void passwordRefusesTwoDifferentOnes() throws Exception {
		Activity pwd = launch(SetPasswordActivity.class, new Intent(app, SetPasswordActivity.class).putExtra("phoneno", NEW));
		// The two passwords differ in the last character, so the screen refuses them and stays.
		fill(pwd, R.id.et_oldpwd, "pw1234", R.id.et_resetpwd, "pw1235", R.id.btn_ok);
		waitForToast("前后两次输入的密码不一致,请重新输入密码");
		assertNull(shadowOf(pwd).getNextStartedActivity());
	}

	@Test
	public void registerRefusesAPhoneAlreadyRegistered() throws Exception {
		register(NEW, "pw1234");
		Activity more = launch(RegisterMoreActivity.class, new Intent(app, RegisterMoreActivity.class)
				.putExtra("phoneno", NEW).putExtra("password", "pw9999"));
		photos(more);
		click(more, R.id.btn_submit);
		waitForToast("注册失败,请重试!");
		assertFalse(more.isFinishing());
		assertTrue(logsIn(NEW, "pw1234"));
	}
}
