/*
 * Types a query into the screen's own search view, waits for the list filter, then taps the
 * searched title and follows the started intent into the article screen. One helper serves both
 * screens, given the list id, a lower-case query, the title, the article activity and the title's
 * full-list index.
 */
package ru.lorvitix.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A search in the action bar filters a screen's titles, and a tap on a filtered row opens the
 * article of that title's index in the full list.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	@Test
	public void searchedGeneralTitleOpensItsArticle() {
		assertSearchOpensArticle(FirstActivity.class, R.id.lister, "шлем", "Велосипедный шлем", ViewActivity.class, 12);
	}

	@Test
	public void searchedMaintenanceTitleOpensItsArticle() {
		assertSearchOpensArticle(SecondActivity.class, R.id.lister2, "тор", "Тормоза", ViewActivity2.class, 13);
	}

	private void assertSearchOpensArticle(Class<? extends Activity> screenClass, int listId, String query,
			String title, Class<? extends Activity> articleClass, int index) {
		Activity screen = Robolectric.setupActivity(screenClass);
		MenuBuilder menu = new MenuBuilder(screen);
		// The menu is built by hand and passed to onCreateOptionsMenu, since no action bar
		// inflates it here; false sets the query without submitting it.
		screen.onCreateOptionsMenu(menu);
		((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(query, false);
		// The filter delivers its result through the main looper, so idling it lets the adapter
		// hold the filtered rows.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = screen.findViewById(listId);
		ListAdapter rows = list.getAdapter();
		int position = -1;
		for (int i = 0; i < rows.getCount(); i++) {
			assertTrue(rows.getItem(i).toString().toLowerCase().contains(query));
			if (rows.getItem(i).equals(title)) {
				position = i;
			}
		}
		// The title must sit before its full-list index, so the article opens right only if the
		// screen maps the filtered position back. For example, "шлем" leaves "Велосипедный шлем"
		// above its index 12.
		assertTrue(position >= 0 && position < index);
		list.performItemClick(rows.getView(position, null, list), position, position);

		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(articleClass.getName(), started.getComponent().getClassName());
		assertEquals(String.valueOf(index), started.getStringExtra("defStrID"));
		Activity article = Robolectric.buildActivity(articleClass, started).setup().get();
		assertEquals(title, ((TextView) article.findViewById(R.id.article)).getText().toString());
	}
}
