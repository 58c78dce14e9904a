package com.dorlevex.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlevex.AppTestBase;
import com.dorlevex.expresscouriers.AboutActivity;
import com.dorlevex.expresscouriers.AppHelpActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.utils.UpdateAppTask;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@Config(shadows = ReportTaskJobsTest.CityGeocoder.class)
public class AboutTest extends AppTestBase {

	@Test
	public void updateDownloadedAndHandedToInstaller() throws Exception {
		AboutActivity a = about();
		assertEquals("版本 1.0 正式版 ", shown(a, R.id.version));
		assertEquals("版本 1.0", shown(a, R.id.tv_curversion));
		AlertDialog dialog = dialogOf(a, R.id.app_update, "有新版本更新");
		assertEquals("修复已知问题\n优化接单速度", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("应用程序正在下载...");
		// getNextStartedActivity removes the intent it returns, so the first one found is kept in
		// this array and not asked for again.
		final Intent[] install = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				if (install[0] == null) {
					install[0] = shadowOf(app).getNextStartedActivity();
				}
				// Done only when the installer has been started and the notification shows the
				// full percentage.
				return install[0] != null && "下载进度100%".equals(progress());
			}
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals("PPSK_9.9.apk", apk.getName());
		InputStream served = new URL(server.root() + "appupdate/PPSK_9.9.apk").openStream();
		// The saved file must match, byte for byte, what the server serves at that path.
		assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		served.close();
	}

	@Test
	public void updateTaskProgressOfABigFileEndsAt100() throws Exception {
		// A 22 MiB body, large enough that the progress is worked out over tens of millions of
		// bytes; the last value reported must still be 100.
		final byte[] apk = new byte[22 * 1024 * 1024];
		// Port 0 lets the system pick a free port, which is read back when the url is built.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		http.start();
		final List<Integer> shown = new ArrayList<Integer>();
		// Calls doInBackground directly, so the download runs to the end on the test thread, and
		// records each progress value delivered.
		class Task extends UpdateAppTask {
			Task() {
				super(app);
			}

			void run(String url) {
				doInBackground(url);
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				shown.add(values[0]);
			}
		}
		new Task().run("http://127.0.0.1:" + http.getAddress().getPort() + "/PPSDC.apk");
		http.stop(0);
		// Progress updates are posted to the main looper, so it is run before the last value is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(100), shown.get(shown.size() - 1));
	}

	@Test
	public void updateCheckFindsNoneNewer() throws Exception {
		// the app installed is the version the server offers
		InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/seed.json"), "UTF-8");
		// The version name that the seed data offers, read from its "version" object.
		String offered = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("version").get("name").getAsString();
		in.close();
		// Installed and offered versions are made equal, so the check must report no update and
		// open no dialog.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = offered;
		AboutActivity a = about();
		click(a, R.id.app_update);
		waitForToast("当前已经是最新版本");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void offlineMapOfCurrentCityDownloaded() throws Exception {
		ReportTaskJobsTest.fix(39.9087, 116.46, "北京市", "北京市朝阳区建国路88号");
		AboutActivity a = about();
		assertEquals("离线地图[北京市]", shown(a, R.id.tv_cityname));
		// Before the download the city's map shows zero size and a not-downloaded mark.
		assertEquals("0K[未下载]", shown(a, R.id.tv_curstate));
		dialogOf(a, R.id.offline_map, "离线地图下载").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("正在下载离线地图：北京市");
		final TextView state = (TextView) a.findViewById(R.id.tv_curstate);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.getText().toString().equals("下载已完成");
			}
		});
		// The base setup clears the offline map list only between tests, so a second About screen
		// in the same test must see the downloaded map.
		a.finish();
		// the map stays on the phone: About opened again finds it
		assertEquals("已下载", shown(about(), R.id.tv_curstate));
	}

	@Test
	public void helpOpensHelpPage() throws Exception {
		AboutActivity a = about();
		click(a, R.id.app_help);
		AppHelpActivity help = (AppHelpActivity) next(a);
		assertEquals("帮助", shown(help, R.id.tv_title));
		WebView web = (WebView) help.findViewById(R.id.webView);
		// The help page is loaded from the server root, so it follows the server the app is
		// pointed at.
		assertEquals(server.root() + "app/help.jsp", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void servicePhoneCalled() throws Exception {
		AboutActivity a = about();
		click(a, R.id.service_phone);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	AboutActivity about() {
		return launch(AboutActivity.class, new Intent(app, AboutActivity.class).putExtra("type", ""));
	}

	/** Taps the row and returns the dialog it opened, checking its title. */
	static AlertDialog dialogOf(AboutActivity a, int row, String title) throws Exception {
		click(a, row);
		// The dialog may appear only after an asynchronous reply, as for the update check, so the
		// test polls for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	/** The text of the download notification, as the status bar shows it. */
	String progress() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		// Null until the download has posted notification 0 with a custom view.
		if (n == null || n.contentView == null) {
			return null;
		}
		// The remote views are inflated into a throwaway parent so the text of its tv view can be
		// read.
		return ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv)).getText().toString();
	}
}
