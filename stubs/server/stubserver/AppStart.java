package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevex.AppTestBase;
import com.dorlevex.expresscouriers.SplashActivity;
import com.dorlevex.utils.HttpRestClient;
import com.dorlevex.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: runs the app in Robolectric (its Android host here) against the backend stand-in, as a phone would
 * start it, and prints each screen it reaches with the text on it. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		CourierServer server = CourierServer.start();
		pointAppAt(server.root());
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(screen);
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Activity next = AppTestBase.next(screen);
			if (next != null) {
				screen = next;
				print(screen);
			}
		}
		server.stop();
	}

	/** Points the app at the server: its own setting (Preference_config_info) and the public URLs. */
	public static void pointAppAt(String root) {
		HttpRestClient.BASE_URL = root + "app/service/";
		HttpRestClient.LBS_BASE_URL = root + "app/service/";
		HttpRestClient.APP_URL = root;
		HttpRestClient.PLATEFPRM_URL = root + "postermonitor/service/";
		HttpRestClient.EXPRESS_URL = root + "waybilltrace/service/";
		HttpRestClient.ROOT_URL = root;
		HttpRestClient.BASE_PAGE_URL = root + "app/";
		HttpRestClient.DOWNLOAD_URL = root + "appupdate/";
		HttpRestClient.BASE_UPDATE_URL = root + "appupdate/service/";
		Utils.saveConfigInfo(RuntimeEnvironment.getApplication(), new String[] { HttpRestClient.BASE_URL,
				HttpRestClient.APP_URL, HttpRestClient.LBS_BASE_URL, HttpRestClient.PLATEFPRM_URL,
				HttpRestClient.EXPRESS_URL, HttpRestClient.DOWNLOAD_URL, HttpRestClient.BASE_UPDATE_URL });
	}

	private static void print(Activity a) {
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		System.out.println("== " + a.getClass().getSimpleName() + ":" + sb);
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" [").append(((TextView) v).getText()).append("]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
