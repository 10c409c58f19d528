/*
 * Shows one article: the index passed in the starting intent picks an entry of the string array
 * held in articles, which a subclass may replace before onCreate reads it.
 */
package ru.lorvitix.help;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the article of a general title: "defStrID" is the title's index in FirstActivity's lv_arr,
 * and so in R.array.articles.
 */
public class ViewActivity extends AppCompatActivity {

	int articles = R.array.articles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view);
		// The index arrives as a string. A missing extra or a non-number throws here, and an index
		// past the array's end throws at the lookup below.
		int id = Integer.parseInt(getIntent().getExtras().getString("defStrID"));
		TextView article = findViewById(R.id.article);
		article.setText(getResources().getStringArray(articles)[id]);
	}
}
