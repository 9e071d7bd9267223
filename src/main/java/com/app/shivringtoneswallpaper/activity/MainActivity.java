/*
 * Runs the home screen: a toolbar with a language spinner, a mail button and a tab pager whose
 * pages come from the JSON array `tabData`. `loadTabs` fills `tabData` from the remote config key
 * "tab_data", or from a bundled asset when that value is empty, and then re-sets the adapter so
 * `TabPagerAdapter` rebuilds its pages from the new array. `onCreate` loads tabs before it reads
 * notification extras, because those extras name a tab id that `findTabPosition` resolves against
 * `tabData`. Back presses go through a two-press confirm and a rating-prompt counter, both kept in
 * the "apprater" preferences, which also hold the language choice.
 */
package com.app.shivringtoneswallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.AssetReader;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.RateDialogHelper;
import com.app.shivringtoneswallpaper.fragment.AdFragment;
import com.app.shivringtoneswallpaper.fragment.RingtoneFragment;
import com.app.shivringtoneswallpaper.fragment.ThemeScreen;
import com.app.shivringtoneswallpaper.fullsong.NetworkUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {



    /**
     * Set for 2000 ms after a first back press; a second press inside that window exits.
     */
    boolean exitPending = false;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    Button mailButton;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Starts empty, so the pager reports zero pages until `loadTabs` has parsed some data.
     */
    JSONArray tabData = new JSONArray();
    /**
     * The "apprater" preferences file, holding "dontshowagain", "openCount", "LangPos", "Lang" and
     * "NotificationClick"; assigned late in `onCreate`, so back handling and the spinner listener
     * rely on that having run.
     */
    SharedPreferences prefs;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context applied = AnalyticsHelper.applyStoredLanguage(newBase);
        super.attachBaseContext(applied);
    }

    @Override
    public void onBackPressed() {
        // Once "dontshowagain" is true, -1 is passed so the exit counter is never updated again.
        if (!prefs.getBoolean("dontshowagain", false)) {

            // the rating dialog replaces the exit on every third app close
            int openCount = prefs.getInt("openCount", 1);
            // Example: the counter starts at 1, and each confirmed exit stores count + 1, so exits
            // happen at 1 and 2; at 3 the dialog shows instead of exiting and the count goes back
            // to 1.
            if (openCount == 3) {

                RateDialogHelper.showRateDialog(MainActivity.this, false);
                prefs.edit().putInt("openCount", 1).apply();

            } else {
                handleBackPress(openCount);
            }
        } else {

            handleBackPress(-1);

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AnalyticsHelper.trackScreen(MainActivity.this, "MainActivity", false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle("");
        Spinner spinner = (Spinner) findViewById(R.id.spinner_nav_sub);


        // setup the adapter
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);

        // setup the tabLayout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);


        // enlarge the text of every tab label
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTextSize(50);
                }
            }
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Built with no options set, so developer mode stays off and `fetchRemoteData` uses the
        // one-hour cache.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettings(remoteConfigSettings);
        // Until a fetch is activated, `getString("tab_data")` returns the value from these XML
        // defaults.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        fetchRemoteData();


        mailButton = (Button) findViewById(R.id.mail_sent);
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, BhajanMailActivity.class));
                AnalyticsHelper.trackEvent(MainActivity.this, "Home", "Bhajan Mail", "");
            }
        });

        sendFcmToken();


        prefs = this.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Restores the last chosen language row before the listener is attached.
        spinner.setSelection(prefs.getInt("LangPos", 0));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the selection and the first layout both deliver a selection callback;
                // comparing with the stored position stops that from recreating the activity in a
                // loop.
                if (position != prefs.getInt("LangPos", 0)) {

                    prefs.edit().putInt("LangPos", position).apply();
                    // Row 0 stores "en"; every other row stores "hi".
                    if (position == 0) {
                        prefs.edit().putString("Lang", "en").apply();
                        AnalyticsHelper.trackEvent(MainActivity.this, "Language", "English", "");
                    } else {
                        prefs.edit().putString("Lang", "hi").apply();
                        AnalyticsHelper.trackEvent(MainActivity.this, "Language", "Hindi", "");
                    }
                    // Rebuilds the activity so `attachBaseContext` runs again after the language
                    // change.
                    recreate();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        Bundle data = getIntent().getExtras();
        // The launch came from a notification; the extras are then expected to carry
        // "activityName", and usually "tab".
        if (data != null && data.containsKey("isNotification")) {
            prefs.edit().putBoolean("NotificationClick", true).apply();
            AnalyticsHelper.actionCount = 5;
            AnalyticsHelper.trackEvent(MainActivity.this, "Notification", "click", "");
            String activityName = data.getString("activityName");
            if (activityName.equalsIgnoreCase("ExternalBrowser")) {
                String url = data.getString("url");
                if (url != null && url.length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            } else if (activityName.contains("MainActivity")) {

                int tab = data.getInt("tab");
                viewPager.setCurrentItem(findTabPosition(tab));

            } else {
                int tab = data.getInt("tab");
                viewPager.setCurrentItem(findTabPosition(tab));
                try {
                    Intent i = new Intent();
                    String pkg = MainActivity.this.getPackageName();
                    // The class name is the package name with `activityName` appended, so
                    // `activityName` has to start with a dot, e.g.
                    // "com.app.shivringtoneswallpaper" + ".activity.SuccessActivity".
                    String cls = pkg + activityName;
                    i.setComponent(new ComponentName(pkg, cls));
                    // Passes every notification extra on to the target activity.
                    i.putExtras(getIntent().getExtras());
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // `recreate` keeps the same intent, so removing the flag stops a language change from
            // replaying this notification handling.
            getIntent().removeExtra("isNotification");
        }


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // Hides the mail button on "ad" pages; an index past the end of `tabData`
                    // throws and is only logged, leaving the button as it was.
                    String type = tabData.getJSONObject(i).getString("tabType");
                    if (type.equals("ad")) {
                        mailButton.setVisibility(View.GONE);
                    } else {
                        mailButton.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    private void fetchRemoteData() {
        // Shows tabs at once from the defaults or from values activated earlier, before the
        // network fetch returns.
        loadTabs();
        if (NetworkUtil.getConnectivityStatus(this) == 0) {
            Toast.makeText(this, "No Network Connection", Toast.LENGTH_LONG).show();
        }


        // In seconds: a fetched config is reused for up to an hour, and for no time at all in
        // developer mode.
        long cacheExpiration = 3600;
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    AnalyticsHelper.trackEvent(MainActivity.this, "Main Tab Data", "Remote Data", "Fetch Succeeded");
                    // Fetched values only become visible to `getString` after they are activated.
                    remoteConfig.activateFetched();
                    // Rebuilds the tabs with the new data unless the user is on page index 1,
                    // which is left untouched.
                    if (viewPager.getCurrentItem() != 1)
                        loadTabs();
                } else {
                    AnalyticsHelper.trackEvent(MainActivity.this, "Main Tab Data", "Remote Data", "Fetch Failed");

                }
            }
        });
    }

    private void loadTabs() {
        try {
            String remoteData = remoteConfig.getString("tab_data");
            // An empty remote value falls back to the asset file named by `R.string.tab_file`.
            if (!remoteData.equals("")) {
                // Expected shape: an object whose "data" array holds entries with "id", "tabType",
                // "tabName" and "tabNameHindi".
                tabData = new JSONObject(remoteData).getJSONArray("data");
            } else {
                try {
                    AssetReader assetReader = new AssetReader();
                    String tabString = assetReader.readAsset(getString(R.string.tab_file), MainActivity.this);
                    tabData = new JSONObject(tabString).getJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Setting the adapter again makes the pager re-read `getCount` and the page titles
            // from the new `tabData`.
            viewPager.setAdapter(pagerAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search that turns a tab id into a page index, parsing each entry's string "id"; with
     * ids "5" and "9", the value 9 gives 1. It returns 0 when nothing matches or an entry fails to
     * parse.
     */
    public int findTabPosition(int tabID) {
        try {
            for (int i = 0; i < tabData.length(); i++) {
                if (tabID == Integer.parseInt(tabData.getJSONObject(i).getString("id"))) {
                    return i;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * The first press arms `exitPending` and shows a toast; a second press within 2000 ms exits.
     * An `openCount` of -1 means the rating counter is not tracked.
     */
    public void handleBackPress(int openCount) {
        if (exitPending) {
            AnalyticsHelper.counter = -1;
            // Example: a count of 2 is stored as 3, so the next back press after the two-press
            // confirm shows the rating dialog.
            if (openCount != -1)
                prefs.edit().putInt("openCount", openCount + 1).apply();
            super.onBackPressed();

        } else {
            exitPending = true;
            Toast.makeText(MainActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }


    /**
     * Builds one fragment per `tabData` entry, choosing the fragment class by "tabType".
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {

                int tabID = Integer.parseInt(tabData.getJSONObject(position).getString("id"));
                String type = tabData.getJSONObject(position).getString("tabType");

                Bundle args = new Bundle();
                // "tabPos" is one-based, while "tabId" is the entry's own id.
                args.putInt("tabPos", position + 1);
                args.putInt("tabId", tabID);
                if (type.equals("ringtone")) {
                    fragment = RingtoneFragment.newInstance();
                    fragment.setArguments(args);
                } else if (type.equals("video")) {
                    fragment = ThemeScreen.newInstance();
                    fragment.setArguments(args);
                } else if (type.equals("ad")) {
                    // Ad pages get no arguments.
                    fragment = AdFragment.newInstance();
                } else {
                    // Any unrecognised type is shown the same way as "video".
                    fragment = ThemeScreen.newInstance();
                    fragment.setArguments(args);
                }


            } catch (Exception e) {
                // A missing key or a non-numeric id falls back to a ringtone page with tab id 1.
                fragment = RingtoneFragment.newInstance();
                Bundle args = new Bundle();
                args.putInt("tabPos", position + 1);
                args.putInt("tabId", 1);
                fragment.setArguments(args);

            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Tracks `tabData` directly, so the page count changes only when `loadTabs` replaces
            // the array and resets the adapter.
            return tabData.length();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            try {
                if (tabData.length() >= position) {
                    // Reads the stored language on every call; row 1 picks the Hindi name.
                    if (getSharedPreferences("apprater", Context.MODE_PRIVATE).getInt("LangPos", 0) == 1) {

                        return tabData.getJSONObject(position).getString("tabNameHindi");
                    } else
                        return tabData.getJSONObject(position).getString("tabName");
                } else
                    return getString(R.string.bhajan);
            } catch (Exception e) {
                // A missing title key yields a null title instead of a crash.
                return null;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.action_rate) {
            RateDialogHelper.showRateDialog(MainActivity.this, true);
            AnalyticsHelper.trackEvent(MainActivity.this, "Home", "Rate Show", "");
            return true;
        } else if (id == R.id.action_share) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String linkString = AnalyticsHelper.buildPlayStoreLink(getApplicationContext(), "app", "share");
            String textTitle = getResources().getString(R.string.share1) + linkString;
            textTitle = textTitle + getResources().getString(R.string.share2);
            i.putExtra(Intent.EXTRA_TEXT, textTitle);
            // Lets the user pick the app that receives the share text, which is the two share
            // strings with the store link between them.
            startActivity(Intent.createChooser(i, "choose one"));
            AnalyticsHelper.trackEvent(MainActivity.this, "Home", "Share App", "");
            return true;
        } else if (id == R.id.action_more) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AnalyticsHelper.buildPublisherLink("app", "more")));
            startActivity(intent);
            AnalyticsHelper.trackEvent(MainActivity.this, "Home", "More App", "");
            return true;
        } else if (id == R.id.action_feedback) {
            // Opens a mail composer for the feedback address, with the subject taken from
            // resources.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + "feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_msg));
            startActivity(intent);
            AnalyticsHelper.trackEvent(MainActivity.this, "Home", "Feedback", "");
            return true;
        } else if (id == R.id.action_privacy) {
            Intent aboutIntent = new Intent(this, PrivacyPolicyActivity.class);
            startActivity(aboutIntent);
            AnalyticsHelper.trackEvent(MainActivity.this, "Home", "Privacy", "");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void sendFcmToken() {
        Log.d("AndroidBash", "Subscribed");
        // Fetches the messaging token synchronously; it is logged as analytics events together
        // with the device's ANDROID_ID before the topic subscriptions are synced.
        String token = FirebaseInstanceId.getInstance().getToken();


        AnalyticsHelper.trackEvent(this, "Token", Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID), token);
        AnalyticsHelper.trackEvent(this, "OnlyToken", token, "");
        AnalyticsHelper.syncMessagingTopics(this);
    }

}
