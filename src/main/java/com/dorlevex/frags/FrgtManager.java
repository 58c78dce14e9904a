/*
 * Static helpers over the activity's support fragment manager. Each call runs its own transaction,
 * so switching screens means hiding one fragment and showing another.
 */
package com.dorlevex.frags;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dorlevex.expresscouriers.R;

/**
 * Adds, hides and shows the main screen's fragments in the container R.id.content of
 * activity_main.
 */
public class FrgtManager {

	public static void addFragment(FragmentActivity activity, Fragment fragment, String tag) {
		// commit schedules the transaction, so findFragmentByTag may not see the fragment until
		// the transaction has run.
		activity.getSupportFragmentManager().beginTransaction()
				.add(R.id.content, fragment, tag).commit();
	}

	public static void hideFragment(FragmentActivity activity, Fragment fragment) {
		// Hiding keeps the fragment added, with its state, and showFragment makes it visible
		// again.
		activity.getSupportFragmentManager().beginTransaction().hide(fragment).commit();
	}

	public static void showFragment(FragmentActivity activity, Fragment fragment) {
		activity.getSupportFragmentManager().beginTransaction().show(fragment).commit();
	}

	public static Fragment findFragmentByTag(FragmentActivity activity, String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}
}
