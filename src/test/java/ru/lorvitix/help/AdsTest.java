/*
 * Drives both list screens through real item taps and reads each screen's interstitial and banner
 * by reflection. It relies on the stub ad classes to keep their requests and to tie the load state
 * to connectivity. Pacing is checked across screens because RunCounts keeps the count in shared
 * preferences rather than in an activity. The helper tapOpensArticle also consumes the intent each
 * tap starts, so later getNextStartedActivity calls see only what happened after it.
 */
package ru.lorvitix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Interstitial pacing by RunCounts and the non-personalized-ads choice. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static InterstitialAd interstitial(Activity screen) {
		// Reads the private field named interstitial from either screen, so renaming that field in
		// the activities breaks every test here.
		return ReflectionHelpers.getField(screen, "interstitial");
	}

	/** Taps the row as a finger does, and checks that the tapped title's article opens. */
	private static void tapOpensArticle(Activity screen, int position) {
		boolean first = screen instanceof FirstActivity;
		ListView list = screen.findViewById(first ? R.id.lister : R.id.lister2);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent article = shadowOf(screen).getNextStartedActivity();
		assertEquals((first ? ViewActivity.class : ViewActivity2.class).getName(), article.getComponent().getClassName());
		assertEquals(String.valueOf(position), article.getStringExtra("defStrID"));
	}

	@Test
	public void everyThirdTapShowsTheInterstitialAndTheCountCarriesOverToANewScreen() {
		Activity first = Robolectric.setupActivity(FirstActivity.class);
		// A fresh test starts with empty preferences, so these are taps one and two. After them
		// the ad must already be loaded, ready for the third tap.
		tapOpensArticle(first, 4);
		tapOpensArticle(first, 7);
		assertTrue(interstitial(first).isLoaded());

		Activity second = Robolectric.setupActivity(SecondActivity.class);
		// The third tap overall happens on a new screen, so only the stored count can send it
		// through the interstitial. The article must still open, and the stub's show() leaves the
		// ad unloaded.
		tapOpensArticle(second, 13);
		assertFalse(interstitial(second).isLoaded());

		// Taps four and five load the ad again, and tap six on a new FirstActivity uses it. This
		// shows the count carries over in both directions.
		second = Robolectric.setupActivity(SecondActivity.class);
		tapOpensArticle(second, 0);
		tapOpensArticle(second, 129);
		assertTrue(interstitial(second).isLoaded());
		first = Robolectric.setupActivity(FirstActivity.class);
		tapOpensArticle(first, 23);
		assertFalse(interstitial(first).isLoaded());
	}

	/** A row that shows an equal copy of its title, not the very String of the list, opens that title. */
	@Test
	public void rowTextIsMatchedByContentWithAndWithoutTheInterstitial() {
		Activity first = Robolectric.setupActivity(FirstActivity.class);
		ListView list = first.findViewById(R.id.lister);
		for (int position : new int[] {4, 7, 9}) {
			TextView row = (TextView) list.getAdapter().getView(position, null, list);
			// An equal but distinct String: matching the row by reference would fail here, so the
			// screen must compare titles by content.
			row.setText(new String(row.getText().toString()));
			list.performItemClick(row, position, position);
			assertEquals(String.valueOf(position), shadowOf(first).getNextStartedActivity().getStringExtra("defStrID"));
		}
		// Tap 9 was the third, so it went through the interstitial; the stub reports not loaded
		// afterwards, yet each article opened with its own index.
		assertFalse(interstitial(first).isLoaded());
	}

	@Test
	public void anOfflineReloadAfterAClosedInterstitialOpensNoArticle() {
		ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class).setup();
		SecondActivity second = controller.get();
		tapOpensArticle(second, 0);
		tapOpensArticle(second, 1);
		tapOpensArticle(second, 2);
		// Going offline before the restart makes the stub's next loadAd fail and call
		// onAdFailedToLoad with code 2.
		shadowOf((ConnectivityManager) second.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		controller.pause().stop().restart().resume();
		assertFalse(interstitial(second).isLoaded());
		// The taps' intents were already consumed, so an intent here could only come from the
		// failed reload, and none may start.
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void storedNonPersonalizedChoiceAddsNpaToTheBannerAndInterstitialRequests() {
		for (boolean nonPersonalized : new boolean[] {false, true}) {
			// commit() writes synchronously, so the screens created next read the stored choice.
			RuntimeEnvironment.getApplication().getSharedPreferences(RunCounts.PREFERENCES, Context.MODE_PRIVATE)
					.edit().putBoolean(RunCounts.NON_PERSONALIZED_ADS, nonPersonalized).commit();
			for (Class<? extends Activity> screenClass : MenuTest.SCREENS) {
				Activity screen = Robolectric.setupActivity(screenClass);
				for (Object ad : new Object[] {screen.findViewById(R.id.adView), interstitial(screen)}) {
					// The fields request and networkExtras exist only in the stub AdView,
					// InterstitialAd and AdRequest. Both the banner and the interstitial request
					// are checked.
					Map<Class<?>, Bundle> extras = ReflectionHelpers.getField(ReflectionHelpers.getField(ad, "request"), "networkExtras");
					// A personalized request must carry no extras bundle at all.
					assertEquals(nonPersonalized ? 1 : 0, extras.size());
					if (nonPersonalized) {
						assertEquals("1", extras.get(AdMobAdapter.class).getString("npa"));
					}
				}
			}
		}
	}
}
