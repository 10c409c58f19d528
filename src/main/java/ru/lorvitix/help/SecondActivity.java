/*
 * Shows a searchable list of bicycle maintenance article titles and opens the chosen one in
 * ViewActivity2, passing the title's index in lv_arr as a string extra. onCreate fills the list,
 * loads a banner and an interstitial, and hooks row taps. onStart loads the interstitial again
 * each time the activity becomes visible. On a tap, RunCounts decides whether the interstitial is
 * shown: if it is, navigation waits for the ad's listener, and otherwise it happens at once. The
 * options menu holds a search view whose text filters the list, plus about, share, paid-version
 * and exit actions, and every ad request carries the non-personalized flag when RunCounts reports
 * that setting.
 */
package ru.lorvitix.help;

import android.app.AlertDialog;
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
import android.view.MenuInflater;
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

/**
 * Registers itself as the SearchView listener in onCreateOptionsMenu, so onQueryTextChange and
 * onQueryTextSubmit below receive the search box text.
 */
public class SecondActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{

    /**
     * Created in onCreate; onStart dereferences it and relies on onCreate always running before
     * onStart in the activity lifecycle.
     */
    private InterstitialAd interstitial;
    ArrayList<HashMap<String,String>> productList;
    /**
     * A title's position here is the article id sent to ViewActivity2, so inserting or reordering
     * entries shifts the id of every later title; for example "Смазка велосипеда" sits at index 1
     * and is sent as "1".
     */
    final String[] lv_arr = {"Стратегии обслуживания велосипеда",
            "Смазка велосипеда",
            "Обслуживание велосипедной цепи",
            "Определение степени износа цепи",
            "Снятие велосипедной цепи",
            "Установка велосипедной цепи",
            "Определение длины цепи",
            "Обслуживание необслуживаемых узлов",
            "Зимнее катание и уход за велосипедом зимой",
            "Установка багажника на велосипед с дисковыми тормозами",
            "Что такое ChainLine и с чем его едят",
            "Полевой ремонт",
            "Инструменты, необходимые для ремонта велосипеда",
            "Тормоза",
            "Тормоза типа V-BRAKE",
            "Тормозные рычаги",
            "Тормозные тросы",
            "Регулировка длины тормозного троса",
            "Тормозные колодки",
            "Установка тормозных колодок с безрезьбовыми штифтами",
            "Настройка положения тормозных колодок с безрезьбовыми штифтами",
            "Как растягивать тормоза V-BRAKE",
            "Установка тормозных колодок с резьбовыми штифтами",
            "Настройка положения тормозных колодок с резьбовыми штифтами",
            "Картриджные тормозные колодки",
            "Тормозные рукоятки",
            "Дисковые тормоза",
            "Замена тормозной жидкости и прокачка тормозов",
            "Регулировка дисковых тормозов",
            "Шатуны",
            "Шатуны, притянутые болтом",
            "Снятие шатунов,притянутых болтом, с оси каретки",
            "Установка шатунов, притянутых болтом",
            "Шатуны для оси квадратного сечения",
            "Снятие шатунов с оси каретки квадратного сечения",
            "Установка шатунов на ось квадратного сечения",
            "Шатуны, притянутые гайкой",
            "Снятие шатунов, притянутых гайкой, с оси каретки",
            "Установка шатунов, притянутых гайкой",
            "Шатуны типа OCTALINK",
            "Снятие шатунов OCTALINK с оси каретки",
            "Установка шатунов OCTALINK",
            "Каретка",
            "Инструменты для работы с кареткой",
            "Снятие каретки картриджного и разборного типов",
            "Установка каретки картриджного типа",
            "Сборка и установка разборной каретки",
            "Регулировка подшипников разборной каретки",
            "Передний переключатель",
            "Снятие переднего переключателя",
            "Установка переднего переключателя",
            "Настройка переднего переключателя",
            "Задний переключатель",
            "Настройка заднего переключателя",
            "Установка и снятие колес",
            "Снятие переднего колеса",
            "Установка переднего колеса",
            "Снятие заднего колеса",
            "Установка заднего колеса",
            "Дефекты обода и их устранение",
            "Обслуживание втулки переднего колеса",
            "Разборка передней втулки",
            "Сборка и смазка передней втулки",
            "Регулировка передней втулки",
            "Блок задних звездочек (кассета)",
            "Обслуживание трещотки",
            "Обслуживание втулки заднего колеса",
            "Разборка задней втулки (с навернутой трещоткой)",
            "Сборка и смазка задней втулки (с навернутой трещоткой)",
            "Регулировка подшипников втулки с навернутой трещоткой",
            "Снятие трещотки вместе с кассетой",
            "Установка трещотки (вместе с кассетой)",
            "Разборка кассеты для втулок с навернутой трещоткой",
            "Сборка кассеты (для втулок с навернутой трещоткой)",
            "Снятие кассеты",
            "Разборка задней втулки",
            "Сборка и смазка задней втулки",
            "Снятие трещотки",
            "Установка трещотки",
            "Регулировка задней втулки",
            "Установка кассеты",
            "Замена манеток",
            "Выбор вилки для туризма и покатушек",
            "Вилка",
            "Амортизационная вилка в деталях",
            "Уход за велоцепью",
            "Обслуживание механических дисковых тормозов на горном велосипеде",
            "Обслуживание гидравлических дисковых тормозов",
            "Как поменять колодки в дисковом тормозе",
            "Как поменять гидролинию тормоза",
            "Обслуживание велосипеда: 10 основных ошибок",
            "Как снять и установить педали велосипеда",
            "Как прокачать тормоза Avid Elixir",
            "Прокачиваем дисковые тормоза Hope",
            "Как настроить задний переключатель SRAM",
            "Как выпрямить тормозной ротор велосипеда",
            "Установка системы SRAM X.0 2х10",
            "Как починить сломанную цепь велосипеда",
            "Износ трансмиссии велосипеда",
            "Капитальный ремонт велосипедной каретки BB30",
            "Снимаем и устанавливаем кассету на велосипед",
            "Устанавливаем одну (1x9) или две (2x9) ведущих звезды вместо трех на горный велосипед",
            "Устройство фрикционной муфты Shimano Shadow Plus и ее регулировка",
            "Регулировка заднего переключателя с Shimano Shadow Plus",
            "Чистка и смазка пыльников Fox F32",
            "RockShox BoXXer - обслуживание вилки",
            "Сервисное обслуживание амортизатора Fox RP",
            "Обслуживание уплотнителей на вилке Fox 32",
            "RockShox Reba - регулируем ход вилки",
            "Обслуживание подшипников подвески горного велосипеда",
            "Обслуживание и смазка пром-подшипников рулевой колонки",
            "Обслуживание и ремонт рулевой колонки велосипеда",
            "Как заменить рулевую колонку велосипеда",
            "Установка рулевой колонки FSA Orbit Option с регулируемым углом наклона",
            "Прокачка линий дистанционного регулирования подседельного штыря RockShox Reverb",
            "Как разобрать и смазать кассетную втулку",
            "Обслуживание передней втулки велосипеда",
            "Как устроены втулки типа чашка и конус на велосипеде",
            "Установка переходников для разных креплений втулок Mavic Crossmax SX",
            "Капитальный ремонт втулки типа чашка и конус на примере Shimano XT",
            "Замена подшипников на задней втулке Hope Pro II",
            "Восстановление повреждённой бескамерной шины",
            "Как установить трубчатую шину на обод велосипеда",
            "Как ухаживать за колесами горного велосипеда",
            "Преобразуем стандартные колеса горного велосипеда в бескамерные",
            "Исправление вмятин обода велосипеда",
            "Обслуживание контактных педалей Shimano SPD",
            "Очистка контактных педалей от Shimano",
            "Как помыть и смазать ваш велосипед",
            "Содержите ваш велосипед в чистоте"};

    /**
     * Replaced on every search query, so each filter pass starts from the full lv_arr rather than
     * from the previous result.
     */
    ArrayAdapter<String> adapter;
    private ListView lv1;

    @Override
    public void onStart() {
        // Runs on first launch right after onCreate and again on return from ViewActivity2, so a
        // fresh interstitial is requested each time; on first launch that means two requests, one
        // from onCreate and one here.
        super.onStart();
        RunCounts runCounts = new RunCounts();
        boolean nonPersonalizedAdsSet = runCounts.isNonPersonalizedAds(this);
        // The "npa" value "1", set as an AdMob network extra, asks for non-personalized ads;
        // without this bundle the request is a plain one.
        if (nonPersonalizedAdsSet) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

        // extras is in scope only because this request is built inside the same if block that
        // declares it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
                .addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        interstitial.loadAd(adRequest);
        } else{
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
                    .addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
                    .build();
            interstitial.loadAd(adRequest);
        }
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second);
        // Для поддержки кнопки Назад
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lv1 = findViewById(R.id.lister2);

        // Each row inflates list_item and writes one title into its product_name view.
        adapter = new ArrayAdapter(this, R.layout.list_item, R.id.product_name, lv_arr);
        lv1.setAdapter(adapter);

// ----------------------------------------------------------------------------------
        RunCounts runCounts = new RunCounts();
        // Read once and reused for both the interstitial and the banner further down, so a
        // settings change during this onCreate is not seen until the next one.
        boolean nonPersonalizedAdsSet = runCounts.isNonPersonalizedAds(this);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
        Bundle extras;

        if (nonPersonalizedAdsSet) {
            extras  = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
                    .addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            interstitial.loadAd(adRequest);
        } else{
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
                    .addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
                    .build();
            interstitial.loadAd(adRequest);
        }
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int pos, long id) {
                // The counter is raised before the check below, so the current tap already counts
                // toward the RunCounts decision.
                runCounts.increaseCheckAutoCount(SecondActivity.this);

                // Both conditions must hold; if the ad is not loaded yet, the tap never waits for
                // it and the article opens straight away in the else branch.
                if (interstitial.isLoaded() && runCounts.isShowInterstitial(SecondActivity.this)) {
                    // The listener is replaced on each tap so that its callbacks capture this
                    // tap's row view v.
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            // This tap is done; onStart's next load must not reopen its article.
                            interstitial.setAdListener(new AdListener() {});
                            // The cast expects the row view itself to be the TextView; the text is
                            // matched by title rather than by pos because pos is a position in the
                            // possibly filtered list.
                            String title = ((TextView) v).getText().toString();
                            String articleId = "0";
                            // There is no break, so if a title appeared twice the last index would
                            // win; a title with no match leaves the id at "0".
                            for(int i =0; i<lv_arr.length; i++) {
                                if (lv_arr[i].equals(title)) {
                                    articleId = String.valueOf(i);
                                }
                            }
                            Intent i = new Intent();
                            i.setClass(SecondActivity.this, ViewActivity2.class);
                            Bundle b = new Bundle();
                            b.putString("defStrID", articleId); //Your id
                            i.putExtras(b); //Put your id to your next Intent
                            startActivity(i);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            String title = ((TextView) v).getText().toString();
                            String articleId = "0";
                            for(int i =0; i<lv_arr.length; i++) {
                                if (lv_arr[i].equals(title)) {
                                    articleId = String.valueOf(i);
                                }
                            }
                            Intent i = new Intent();
                            i.setClass(SecondActivity.this, ViewActivity2.class);
                            Bundle b = new Bundle();
                            b.putString("defStrID", articleId); //Your id
                            i.putExtras(b); //Put your id to your next Intent
                            startActivity(i);
                        }
                     });
                     // show returns at once; the article opens only from onAdClosed after the user
                     // dismisses the ad.
                     interstitial.show();
                } else {
                    // Index in the full list, since filtering changes item positions
                    String title = ((TextView) v).getText().toString();
                    // Example: typing "Снятие" puts "Снятие велосипедной цепи" at filtered
                    // position 0, yet this loop yields "4", its index in lv_arr.
                    String articleId = "0";
                    for (int i =0; i<lv_arr.length; i++) {
                        if (lv_arr[i].equals(title)) {
                                articleId = String.valueOf(i);
                        }
                    }
                    Intent i = new Intent();
                    i.setClass(SecondActivity.this, ViewActivity2.class);
                    Bundle b = new Bundle();
                    // The id travels as a decimal string under the key "defStrID", not as an int.
                    b.putString("defStrID", articleId); //Your id
                    i.putExtras(b); //Put your id to your next Intent
                    startActivity(i);
                }
            }
        });

// ----------------------------------------------------------------------------------
        AdView mAdView = this.findViewById(R.id.adView);
        if (nonPersonalizedAdsSet) {
            extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
                    .addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("6FEEA631B2400D7C9E1EDF6A187D6D89")
                    .addTestDevice("E381328A42AE4E1D67F2EDFEEE34DACE")
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.list_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The cast works only when the search item's action view is the support SearchView class
        // imported here.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Поиск");
        // Passing this routes every keystroke and submit to the two query methods at the end of
        // the class.
        searchView.setOnQueryTextListener(this);

        return true;
    }

    /**
     * Items not listed here, such as the home-as-up button enabled in onCreate, fall to default
     * and go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()) {

            case R.id.menu_about:
                newAbout();
                return true;
            case R.id.menu_exit:
                newExit();
                return true;
            case R.id.menu_paid:
                newPaid();
                return true;
            case R.id.menu_share:
                newShare();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public void newPaid(){
        // The market scheme asks a store app to search for the paid package name.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:ru.lorvitix.help.paid"));
        startActivity(browse);
    }
    public void newShare(){
        // Set vars
        Uri shopUrl = Uri.parse("https://play.google.com/store/apps/details?id=ru.lorvitix.help");
        String shareSubject = this.getResources().getString(R.string.share_subject);
        // The subject text and the link are joined with no separator, so any space or line break
        // has to come from the share_subject string.
        String shareBody = shareSubject + shopUrl;

        // Create intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The subject is a literal, while the body and chooser title come from string resources.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Помощник велосипедиста");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        // Create activity
        startActivity(Intent.createChooser(shareIntent, this.getResources().getString(R.string.share_title)));
    }
    public void newAbout(){
        // Set View
        LayoutInflater li = LayoutInflater.from(this);
        // The about layout is inflated without a parent, since the dialog takes it via setView.
        View aboutView = li.inflate(R.layout.about, null);

        TextView version = aboutView.findViewById(R.id.version);

        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
            String buildVersion = info.versionName;
            version.setText(buildVersion);
        } catch (Exception e) {}

        // Build dialogue window
        AlertDialog aboutDialog = new AlertDialog.Builder(this)
                .setView(aboutView)
                .create();
        // Set title
        aboutDialog.setIcon(R.drawable.icon);
        aboutDialog.setTitle(getString(R.string.about_title));


        // The neutral button opens the website, and the negative button below opens the store
        // details page for a review; the dialog has no positive button.
        aboutDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.about_website), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Uri siteUrl = Uri.parse("https://bikehelp.example/about");
                Intent siteIntent = new Intent(Intent.ACTION_VIEW, siteUrl);
                startActivity(siteIntent);
            }
        });
        aboutDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.review), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Uri shopUrl = Uri.parse("market://details?id=ru.lorvitix.help");
                Intent shopIntent = new Intent(Intent.ACTION_VIEW, shopUrl);
                startActivity(shopIntent);
            }
        });

        aboutDialog.show();
    }

    public void newExit(){
        // Brings the home screen to the front instead of calling finish, so this activity stays in
        // its task and comes back when the app is reopened.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    public boolean onQueryTextChange(String newText) {
        // A new adapter over the full lv_arr is set before filtering, so deleting characters
        // widens the results again. ArrayAdapter filters asynchronously, case-insensitively, and
        // keeps titles whose whole text or any space-separated word starts with the query; empty
        // text shows every title.
        adapter = new ArrayAdapter(this, R.layout.list_item, R.id.product_name, lv_arr);
        lv1.setAdapter(adapter);
        adapter.getFilter().filter(newText);

        return true;
    }
    public boolean onQueryTextSubmit(String query) {
        // Submitting applies the same filter as typing, and returning true marks the query as
        // handled, so SearchView does not launch its own search action.
        adapter = new ArrayAdapter(this, R.layout.list_item, R.id.product_name, lv_arr);
        lv1.setAdapter(adapter);
        adapter.getFilter().filter(query);
        return true;
    }
}
