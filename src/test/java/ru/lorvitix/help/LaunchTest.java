/*
 * Asks the package manager for this app's launcher activities, as a home screen would, starts each
 * one through a launcher intent, and checks that its list shows every title with no filter
 * applied.
 */
package ru.lorvitix.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Both list screens start from the manifest's launcher entries. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void eachLauncherScreenShowsItsWholeTitleList() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		// Two launcher entries are expected, one for each list screen.
		assertEquals(2, launchers.size());
		for (ResolveInfo launcher : launchers) {
			// The class comes from the manifest's activity name; a name that is not an Activity
			// subclass throws here.
			Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, new Intent(main).setClass(
					RuntimeEnvironment.getApplication(), screen)).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			ListView list = activity.findViewById(screen == FirstActivity.class ? R.id.lister : R.id.lister2);
			// 24 and 130 rows are the full lists; AdsTest taps row 129, the last maintenance
			// title.
			assertEquals(screen == FirstActivity.class ? 24 : 130, list.getAdapter().getCount());
		}
	}
}
