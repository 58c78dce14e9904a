/*
 * Checks that SplashActivity, once the main looper has run for three seconds, starts MainActivity,
 * and that its layout contains the four tab views.
 */
package com.dorlevex.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorlevex.AppTestBase;
import com.dorlevex.expresscouriers.MainActivity;
import com.dorlevex.expresscouriers.R;
import com.dorlevex.expresscouriers.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestBase {

	@Test
	public void splashOpensMainWithFourTabs() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Runs the main-looper work that falls due within three seconds, which must include the
		// splash's start of the next screen before next() can find it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity main = next(splash);
		assertTrue(main instanceof MainActivity);
		assertNotNull(main.findViewById(R.id.orders));
		assertNotNull(main.findViewById(R.id.pickup));
		assertNotNull(main.findViewById(R.id.news));
		assertNotNull(main.findViewById(R.id.more));
	}
}
