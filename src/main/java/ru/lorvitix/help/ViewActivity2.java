/*
 * Reuses ViewActivity and only swaps the array; the constructor runs before onCreate reads
 * articles.
 */
package ru.lorvitix.help;

/**
 * Shows the article of a maintenance title: "defStrID" is the title's index in SecondActivity's
 * lv_arr, and so in R.array.articles2.
 */
public class ViewActivity2 extends ViewActivity {

	public ViewActivity2() {
		articles = R.array.articles2;
	}
}
