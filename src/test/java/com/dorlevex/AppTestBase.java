package com.dorlevex;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MKOfflineMap;

import com.dorlevex.asynchttp.AsyncHttpResponseHandler;
import com.dorlevex.audio.TTS;
import com.dorlevex.expresscouriers.AppContext;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.PPTimer;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.file.MyAssetManager;
import com.dorlevex.file.MyResource;
import com.dorlevex.file.MySharedPreferences;
import com.dorlevex.model.UserInfo;
import com.dorlevex.service.UserLoginService;
import com.dorlevex.service.UserRegisterService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import stubserver.AppStart;
import stubserver.CourierServer;

/**
 * Starts the backend stand-in for each test, points the app at it and resets the static state the app keeps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String NAME = "王小明", STATION = "朝阳站";

	protected CourierServer server;
	protected AppContext app;

	@Before
	public void startServer() throws Exception {
		server = CourierServer.start();
		app = (AppContext) RuntimeEnvironment.getApplication();
		AppStart.pointAppAt(server.root());
		AppContext.userinfo = new UserInfo();
		AppContext.hasLogin = false;
		MainActivity.watched = null;
		MainActivity.myorders = null;
		MainActivity.pushorders = null;
		AppContext.mLocation = null;
		// One process runs every test: the singletons made for an earlier test's app are made anew for this one.
		clear(PPTimer.class, "sInstance");
		clear(TTS.class, "mInstance");
		clear(MySharedPreferences.class, "sInstance");
		clear(MyAssetManager.class, "sInstance");
		Field inited = MyResource.class.getDeclaredField("sInited");
		inited.setAccessible(true);
		inited.set(null, false);
		MySharedPreferences.init(app);
		MyAssetManager.init(app);
		MyResource.init(app);
		// offline maps stay for the process
		Field maps = MKOfflineMap.class.getDeclaredField("mElements");
		maps.setAccessible(true);
		((Map<?, ?>) maps.get(null)).clear();
		Media.install();
		// Android makes a manifest receiver when its broadcast comes, after Application.onCreate; Robolectric made
		// the app's receivers before this test's AppContext, so their DAOs hold no context (or an old one).
		for (ShadowApplication.Wrapper w : new ArrayList<ShadowApplication.Wrapper>(
				shadowOf(app).getRegisteredReceivers())) {
			if (w.broadcastReceiver.getClass().getName().startsWith("com.dorlevex.")) {
				app.unregisterReceiver(w.broadcastReceiver);
				app.registerReceiver(w.broadcastReceiver.getClass().newInstance(), w.intentFilter);
			}
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void clear(Class<?> cls, String field) throws Exception {
		Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** A courier registered through the app's own UserRegisterService (the seed has none). */
	public static void register(String phone, String pwd) throws Exception {
		UserInfo u = new UserInfo();
		u.setUsercode(phone);
		u.setCellphone(phone);
		u.setPassword(pwd);
		u.setAlias(NAME);
		u.setAddress(STATION);
		u.setOrganization("YT");
		u.setRegion("北京市朝阳区");
		final String[] reply = { null };
		new UserRegisterService().register(u, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				reply[0] = content;
			}
		});
		waitFor(() -> reply[0] != null);
	}

	/** Logs in through the app's UserLoginService; true when the server took the password. */
	public static boolean logsIn(String phone, String pwd) throws Exception {
		final Boolean[] ok = { null };
		new UserLoginService().login(phone, pwd, (result, obj) -> ok[0] = result);
		waitFor(() -> ok[0] != null);
		return ok[0];
	}

	/** A registered courier, logged in. */
	public static void courier(String phone, String pwd) throws Exception {
		register(phone, pwd);
		if (!logsIn(phone, pwd)) {
			throw new AssertionError("login failed");
		}
	}

	/** A GPS fix from Android's LocationManager, which the LocationClient stand-in hands on. */
	public static void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		Context c = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (replies of the async HTTP calls land there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until a toast with this text has been shown. */
	public static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	/** The activity the given one started last, as Android would start it. */
	public static Activity next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<Activity> cls = (Class<Activity>) Class.forName(i.getComponent().getClassName());
			return Robolectric.buildActivity(cls, i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result of the finished child screen back to the screen that started it, as Android does. */
	public static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Picks 拍照 in the photo dialog. The camera writes its picture to the file it was given, or, given none, hands
	 * back a thumbnail in "data".
	 */
	public static void takePhoto(Activity a) throws Exception {
		dialogClick(R.id.btn_photo);
		IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent data = null;
		if (out != null) {
			ImageIO.write(picture(640, 480), "jpg", Media.file(out));
		} else {
			data = new Intent().putExtra("data", Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888));
		}
		shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A photo as a camera takes it, each one different. */
	public static BufferedImage picture(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color((int) System.nanoTime()));
		g.fillOval(w / 4, h / 4, w / 2, h / 2);
		return img;
	}

	/** Row i of a list as the screen lays it out. */
	public static View row(View root, int listId, int i) {
		ListView list = (ListView) root.findViewById(listId);
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of a view on the screen. */
	public static String shown(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Stand-in for the platform's media store: each file it is given gets a content Uri (scan_file is how the
	 * platform turns a camera's file Uri into one); the Uri's DATA column names the file and its stream is the file.
	 */
	public static class Media extends ContentProvider {
		static final List<File> files = new ArrayList<File>();

		static void install() {
			files.clear();
			Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		}

		public static Uri add(File f) {
			files.add(f);
			return Uri.parse("content://media/external/images/media/" + files.size());
		}

		public static File file(Uri uri) {
			return files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { file(uri).getPath() });
			return c;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
