/*
 * Keeps a tap counter and a boolean ad choice in one private preferences file. Every method
 * reopens that file by name, so all instances and both screens read and write the same values.
 */
package ru.lorvitix.help;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the taps on both list screens and decides which tap shows the interstitial. The count and
 * the non-personalized-ads choice are kept in the app's SharedPreferences, so they last across
 * restarts and both screens share them.
 */
public class RunCounts {

	/** Every this many taps, the tap goes through the interstitial. */
	static final int INTERSTITIAL_EVERY = 3;

	static final String PREFERENCES = "RunCounts";
	static final String CHECK_AUTO_COUNT = "checkAutoCount";
	static final String NON_PERSONALIZED_ADS = "nonPersonalizedAds";

	public void increaseCheckAutoCount(Context context) {
		SharedPreferences preferences = getPreferences(context);
		// apply() updates the in-memory copy at once and writes to disk later, so a read made
		// straight after it already sees the new count.
		preferences.edit().putInt(CHECK_AUTO_COUNT, preferences.getInt(CHECK_AUTO_COUNT, 0) + 1).apply();
	}

	public boolean isShowInterstitial(Context context) {
		// A stored count of 0, 1, 2 or 3 gives true, false, false, true. A missing count reads as
		// 0, so this is true before the first tap.
		return getPreferences(context).getInt(CHECK_AUTO_COUNT, 0) % INTERSTITIAL_EVERY == 0;
	}

	public boolean isNonPersonalizedAds(Context context) {
		return getPreferences(context).getBoolean(NON_PERSONALIZED_ADS, false);
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
