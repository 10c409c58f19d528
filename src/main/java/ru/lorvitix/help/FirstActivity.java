/*
 * Shows a searchable list of bicycle article titles, and tapping a title opens ViewActivity with
 * that title's index in lv_arr, passed as a string under "defStrID". Interstitial and banner ads
 * are requested with or without the non-personalized flag, as RunCounts decides. A tap bumps a
 * RunCounts counter; when the interstitial is loaded and RunCounts allows it, the ad is shown
 * first and the article opens only after the ad closes or fails. Android calls onCreate before
 * onStart, so the interstitial already exists when onStart requests a fresh ad each time the
 * screen becomes visible.
 */
package ru.lorvitix.help;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class FirstActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

	/**
	 * The list whose adapter is swapped on every search query, so code must not keep old adapter
	 * references.
	 */
	private ListView lv1;
	private InterstitialAd interstitial; //объявление переменной для полноэкранной рекламы

	@Override
	public void onStart() {
		super.onStart();

		// An "npa" value of "1" in the AdMob network extras asks for non-personalized ads;
		// otherwise the request carries no extras.
		boolean nonPersonalizedAds = new RunCounts().isNonPersonalizedAds(FirstActivity.this);
		if (nonPersonalizedAds){
			Bundle networkExtras = new Bundle();
			networkExtras.putString("npa", "1");

			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
					.addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
					.addNetworkExtrasBundle(AdMobAdapter.class, networkExtras)
					.build();
			interstitial.loadAd(adRequest);
		}
		else {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
					.addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
					.build();
			interstitial.loadAd(adRequest);
		}

	}

	/**
	 * Array order is the article id contract: each title's index is what ViewActivity receives,
	 * e.g. "Виды ниппелей" at index 4 sends "4", so reordering or inserting titles changes which
	 * article opens.
	 */
	final String[] lv_arr = { 
			"Какие бывают велосипеды?",
			"Выбор велосипеда",
			"Что еще купить к велосипеду?",
			"Из чего состоит велосипед?",
			"Виды ниппелей",
			"Хранение велосипеда в зимнее время",
			"Перевозка велосипеда в легковом автомобиле",
			"Как провозить велосипед в общественном транспорте",
			"Выбор дисковых тормозов велосипеда",
			"Сравнительный тест 26 против 29",
			"Устройство двухподвеса",
			"Как выбрать шлем для езды на горном велосипеде",
			"Велосипедный шлем",
			"Что нужно купить вместе с первым велосипедом",
			"Советы по обслуживанию велосипеда",
			"Закрепитель резьбы и велосипед",
			"Поиск и устранение скрипа",
			"Как отремонтировать прокол без новой камеры и заплаток?",
			"Установка и подгонка шипов на велосипедной обуви",
			"Починка велосипеда в дороге",
			"Ответы на вопросы новичков в велосипедном спорте",
			"Рекомендации по выбору покрышек для MTB",
			"Планетарная втулка",
			"Спицевание колеса"};

	ArrayAdapter<String> adapter;
	ArrayList<HashMap<String, String>> productList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		lv1 = findViewById(R.id.lister);

		adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.product_name, lv_arr);
		lv1.setAdapter(adapter);

		// Declared final so the anonymous click listener below can capture and reuse the same
		// instance.
		final RunCounts runCounts = new RunCounts();
		boolean nonPersonalizedAds = runCounts.isNonPersonalizedAds(FirstActivity.this);

		//создание полноэкранной рекламы
		interstitial = new InterstitialAd(FirstActivity.this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); //ID модуля полноэкранной рекламы

		//создание запроса на получение рекламы
		if (nonPersonalizedAds){
		Bundle networkExtras = new Bundle();
		networkExtras.putString("npa", "1");

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
				.addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
				.addNetworkExtrasBundle(AdMobAdapter.class, networkExtras)
				.build();

			interstitial.loadAd(adRequest);
		}
		else {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
					.addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
					.build();

			interstitial.loadAd(adRequest);
		}

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, long id) {

				// The counter is raised before the check, so the current tap already counts toward
				// the decision to show an ad.
				runCounts.increaseCheckAutoCount(FirstActivity.this);

				// Both conditions must hold; an ad that has not finished loading is skipped and
				// the article opens at once.
				if (interstitial.isLoaded() && runCounts.isShowInterstitial(FirstActivity.this)) {

					// The listener is set anew on each ad-showing tap so it captures this tap's
					// row view and opens the matching article.
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {

							String title = ((TextView) view).getText()
									.toString();
							// The title is matched against the full array instead of using
							// position, because after filtering position refers to the shorter
							// filtered list; with no match the article id stays "0".
							String articleId = "0";
							for (int i = 0; i < lv_arr.length; i++) {
								if (lv_arr[i].equals(title)) {
									articleId = String.valueOf(i);

								}
							} // for;

							Intent intent = new Intent();
							intent.setClass(FirstActivity.this,
									ViewActivity.class);
							Bundle bundle = new Bundle();
							// Вложить данные

							bundle.putString("defStrID", articleId);
							intent.putExtras(bundle);
							startActivity(intent);

						}

						// Follows the same path as closing the ad, so the tap still leads to the
						// article.
						@Override
						public void onAdFailedToLoad(int errorCode) {

							String title = ((TextView) view).getText()
									.toString();
							String articleId = "0";
							for (int i = 0; i < lv_arr.length; i++) {
								if (lv_arr[i].equals(title)) {
									articleId = String.valueOf(i);

								}
							} // for;

							Intent intent = new Intent();
							intent.setClass(FirstActivity.this,
									ViewActivity.class);
							Bundle bundle = new Bundle();
							// Вложить данные

							bundle.putString("defStrID", articleId);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					interstitial.show(); //отобразить рекламу

				} else {

				// The loop does not stop early, so if two titles were equal the later index would
				// win.
				String title = ((TextView) view).getText().toString();
				String articleId = "0";
				for (int i = 0; i < lv_arr.length; i++) {
					if (lv_arr[i].equals(title)) {
						articleId = String.valueOf(i);

					}
				} // for;

				Intent intent = new Intent();
				intent.setClass(FirstActivity.this, ViewActivity.class);
				Bundle bundle = new Bundle();
				// Вложить данные

				bundle.putString("defStrID", articleId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
	}
		});

		// The banner is loaded once here and is not reloaded in onStart.
		AdView mAdView = findViewById(R.id.adView);


		if (nonPersonalizedAds){
			Bundle networkExtras = new Bundle();
			networkExtras.putString("npa", "1");

			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
					.addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
					.addNetworkExtrasBundle(AdMobAdapter.class, networkExtras)
					.build();

			mAdView.loadAd(adRequest);
		}
		else{
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
					.addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
					.build();

			mAdView.loadAd(adRequest);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.list_menu, menu);

		// The action view must be the support SearchView type for this cast to succeed; this
		// activity then receives both query callbacks.
		SearchView searchView = (SearchView) MenuItemCompat .getActionView(menu.findItem(R.id.action_search));
		searchView.setQueryHint("Поиск");
		searchView.setOnQueryTextListener(this);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item returns true; unknown ids, including home-as-up, go to the superclass.
		switch (item.getItemId()) {
			case R.id.menu_share:
				newShare();
				return true;
			case R.id.menu_paid:
				newPaid();
				return true;
			case R.id.menu_about:
				newAbout();
				return true;
			case R.id.menu_exit:
				newExit();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void newPaid (){
		final String appPackageName = "ru.lorvitix.help.paid";
		Intent paid = new Intent(Intent.ACTION_VIEW);
		// Opens a market search for the separate package name rather than a details page.
		paid.setData(Uri.parse("market://search?q=pname:" + appPackageName));
		startActivity(paid);
	}

	public void newShare (){

		Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=ru.lorvitix.help");

		String shareSubject = getResources().getString(R.string.share_subject);
		// The URL is appended directly after the share_subject text with no separator, so any
		// spacing must be in the string resource.
		String shareBody = shareSubject.concat(marketUri.toString());

		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Помощник велосипедиста");
		share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(share, getResources().getString(R.string.share_title)));

	}

	public void newAbout (){
		Context context = FirstActivity.this;

		View view = LayoutInflater.from(context)
				.inflate(R.layout.about, null);

		TextView version = view.findViewById(R.id.version);
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		// If the package lookup throws, the version view keeps whatever text the about layout
		// gives it.
		try {
			pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
			String versionName = pi.versionName;
			version.setText(versionName);
		} catch (Exception e) {
		}

		AlertDialog alert = new AlertDialog.Builder(context)
				.setView(view)
				.create();
		alert.setIcon(R.drawable.icon);
		alert.setTitle(getString(R.string.about_title));
		// The neutral button opens a web document; the negative button opens this app's market
		// page.
		alert.setButton(AlertDialog.BUTTON_NEUTRAL,
				getString(R.string.about_website), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Uri address = Uri
								.parse("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit?usp=sharing");
						Intent openlink= new Intent(Intent.ACTION_VIEW, address);
						startActivity(openlink);
					}
				});
		alert.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.review), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Uri marketUri = Uri.parse("market://details?id=ru.lorvitix.help");
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
						startActivity(marketIntent);

					}
				});
		alert.show();

	}


	public void newExit (){

		// Sends the user to the home screen without finishing this activity, so it stays in the
		// back stack.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}
	@Override
	public boolean onQueryTextChange(String newText) {

		// A new adapter is built from the full array each time, so every filter runs against all
		// titles rather than narrowing the previous result.
		adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.product_name, lv_arr);
		lv1.setAdapter(adapter);
		adapter.getFilter().filter(newText);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		// Submitting applies the same filter as typing, so pressing search does not change the
		// list beyond what typing already showed.
		adapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.product_name, lv_arr);
		lv1.setAdapter(adapter);
		adapter.getFilter().filter(query);
		return true;
	}

}
