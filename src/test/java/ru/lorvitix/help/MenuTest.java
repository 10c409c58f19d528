/*
 * Opens each list screen, builds its options menu by hand and selects an item the way the action
 * bar would. It then checks the intent the screen starts or the dialog it shows. Every test runs
 * for both classes in SCREENS, which AdsTest also uses. The select helper idles the main looper so
 * that posted work finishes before the checks.
 */
package ru.lorvitix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** The menu items of both list screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static final List<Class<? extends Activity>> SCREENS = Arrays.asList(FirstActivity.class, SecondActivity.class);

	/** Selects the item of the screen's own options menu, as the action bar does. */
	private Activity select(Activity screen, int itemId) {
		MenuBuilder menu = new MenuBuilder(screen);
		screen.onCreateOptionsMenu(menu);
		// The result must be true, meaning the screen handled the item itself.
		assertTrue(screen.onOptionsItemSelected(menu.findItem(itemId)));
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void shareOffersTheSubjectFollowedByTheStoreLink() {
		for (Class<? extends Activity> screenClass : SCREENS) {
			Activity screen = select(Robolectric.setupActivity(screenClass), R.id.menu_share);
			Intent chooser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals(screen.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			// The store link is appended with no separator, which is why the next assertion
			// requires the subject to end with a space.
			assertEquals(screen.getString(R.string.share_subject)
					+ "https://play.google.com/store/apps/details?id=ru.lorvitix.help",
					share.getStringExtra(Intent.EXTRA_TEXT));
			assertTrue(screen.getString(R.string.share_subject).endsWith(" "));
		}
	}

	@Test
	public void paidOpensTheMarketSearchForThePaidVersion() {
		for (Class<? extends Activity> screenClass : SCREENS) {
			Intent paid = shadowOf(select(Robolectric.setupActivity(screenClass), R.id.menu_paid)).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, paid.getAction());
			assertEquals("market://search?q=pname:ru.lorvitix.help.paid", paid.getDataString());
		}
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheWebsiteAndTheReviewPage() throws Exception {
		for (Class<? extends Activity> screenClass : SCREENS) {
			Activity screen = select(Robolectric.setupActivity(screenClass), R.id.menu_about);
			AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(about.isShowing());
			assertEquals(screen.getString(R.string.about_title), shadowOf(about).getTitle().toString());
			// The version comes from the package manager, so the dialog text follows the manifest,
			// which must give 1.0.
			String versionName = screen.getPackageManager().getPackageInfo(screen.getPackageName(), 0).versionName;
			assertEquals("1.0", versionName);
			assertEquals(versionName, ((TextView) about.findViewById(R.id.version)).getText().toString());

			about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent website = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, website.getAction());
			// Only the scheme is checked, so the website address can change without breaking this
			// test.
			assertEquals("https", website.getData().getScheme());

			// A button click dismisses the dialog, so the item is selected again before the
			// negative button is tried.
			select(screen, R.id.menu_about);
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("market://details?id=ru.lorvitix.help", shadowOf(screen).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void exitGoesHomeAndLeavesTheScreenOpen() {
		for (Class<? extends Activity> screenClass : SCREENS) {
			Activity screen = select(Robolectric.setupActivity(screenClass), R.id.menu_exit);
			Intent home = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_MAIN, home.getAction());
			assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
			// Exit starts the home screen but must not finish the activity, so the screen stays
			// alive behind it.
			assertFalse(screen.isFinishing());
		}
	}
}
