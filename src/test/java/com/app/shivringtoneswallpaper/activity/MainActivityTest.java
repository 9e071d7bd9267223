/*
 * Robolectric tests of the main screen and the screens and intents its menu, buttons and back key
 * open. They share the "apprater" preferences for language, rating state and close counting. Cases
 * cover the tab fragments, switching language, which stores the choice and recreates the activity,
 * and the rating dialog. They also cover the share, more and feedback intents, the privacy page
 * and the mail screen. Further cases cover exiting with two back presses, the close count that
 * brings up the rate dialog, and notification launches that pick a tab and may open another
 * screen.
 */
package com.app.shivringtoneswallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.fragment.AdFragment;
import com.app.shivringtoneswallpaper.fragment.RingtoneFragment;
import com.app.shivringtoneswallpaper.fragment.ThemeScreen;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the same preferences file the app uses for its rating state, close count, language
     * and notification flag.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
    }

    private MainActivity start() {
        // Drains the main looper so posted work, such as filling the first tab, is done before
        // assertions.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Returns the next intent the activity started, or null when there is none. Each call consumes
     * one intent.
     */
    private Intent nextStarted(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachTabShowsItsTypeAndTheMailButtonHidesOnTheAdTab() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.container);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Tabs are fixed by position: ringtones, two ThemeScreen tabs, then the ad tab.
        assertTrue(adapter.getItem(0) instanceof RingtoneFragment);
        assertTrue(adapter.getItem(1) instanceof ThemeScreen);
        assertTrue(adapter.getItem(2) instanceof ThemeScreen);
        assertTrue(adapter.getItem(3) instanceof AdFragment);

        View mail = main.findViewById(R.id.mail_sent);
        // The mail button is GONE on the ad tab and shows again on the other tabs.
        pager.setCurrentItem(3);
        assertEquals(View.GONE, mail.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, mail.getVisibility());
    }

    @Test
    public void choosingHindiStoresItAndRecreatesTheScreenInHindi() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity first = controller.get();
        Spinner spinner = first.findViewById(R.id.spinner_nav_sub);
        // Picking position 1 stores "hi" and position 1, then recreates the activity. The
        // controller then holds the new instance.
        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("hi", prefs().getString("Lang", ""));
        assertEquals(1, prefs().getInt("LangPos", 0));

        // The recreated instance is a different object from the first.
        MainActivity hindi = controller.get();
        assertNotSame(first, hindi);
        TabLayout tabs = hindi.findViewById(R.id.tabs);
        // The new instance shows Hindi text in its tabs and first tile, so the stored language
        // reached its resources.
        assertEquals("रिंगटोन", tabs.getTabAt(0).getText());
        RecyclerView tiles = hindi.findViewById(R.id.recycler_view_android);
        assertEquals("ॐ नमः शिवाय", ((TextView) tiles.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // The spinner comes back at the stored position. Picking 0 stores "en" and recreates the
        // screen in English.
        Spinner again = hindi.findViewById(R.id.spinner_nav_sub);
        assertEquals(1, again.getSelectedItemPosition());
        again.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals("en", prefs().getString("Lang", ""));
        assertEquals(0, prefs().getInt("LangPos", 1));
        assertEquals("Ringtones", ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(0).getText());
    }

    @Test
    public void rateFromTheMenuOpensTheStoreAndIsNeverAskedAgain() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rate opens the store listing, sets dontshowagain and dismisses the dialog.
        dialog.findViewById(R.id.dialogButtonrate).performClick();
        assertEquals("market://details?id=com.app.shivringtoneswallpaper", nextStarted(main).getDataString());
        assertTrue(prefs().getBoolean("dontshowagain", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterFromTheMenuOnlyClosesTheDialog() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Later only dismisses the dialog: the screen stays open and nothing is started.
        dialog.findViewById(R.id.dialogButtonRemindmelater).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertNull(nextStarted(main));
    }

    @Test
    public void shareMoreAndFeedbackOpenTheirIntents() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is share1, then the store link with a URL-encoded referrer built from the
        // package name, then share2.
        assertEquals(main.getString(R.string.share1)
                        + "https://play.google.com/store/apps/details?id=com.app.shivringtoneswallpaper"
                        + "&referrer=utm_source%3Dcom.app.shivringtoneswallpaper%26utm_medium%3Dapp%26utm_campaign%3Dshare"
                        + main.getString(R.string.share2),
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.action_more);
        // More opens a store search whose query starts as asserted.
        assertTrue(nextStarted(main).getDataString().startsWith("https://play.google.com/store/search?q=pub%3A"));

        shadowOf(main).clickMenuItem(R.id.action_feedback);
        Intent mail = nextStarted(main);
        // Feedback opens a mailto intent with feedback_msg as its subject.
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals(main.getString(R.string.feedback_msg), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void privacyPolicyLoadsItsPageWithProgressAndReturns() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        Intent intent = nextStarted(main);
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        WebView web = privacy.findViewById(R.id.webView1);
        assertEquals(privacy.getString(R.string.privacy_url), shadowOf(web).getLastLoadedUrl());
        View progress = privacy.findViewById(R.id.progressBar);
        // The client's callbacks are called by hand to check that the progress bar shows while a
        // page loads and hides when it finishes.
        shadowOf(web).getWebViewClient().onPageStarted(web, "file:///android_asset/privacy.html", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/privacy.html");
        assertEquals(View.GONE, progress.getVisibility());

        // The up arrow finishes the privacy screen.
        shadowOf(privacy).clickMenuItem(android.R.id.home);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void mailButtonOpensTheMailScreenWhichSendsOnlyATypedRequest() {
        MainActivity main = start();
        main.findViewById(R.id.mail_sent).performClick();
        Intent intent = nextStarted(main);
        assertEquals(BhajanMailActivity.class.getName(), intent.getComponent().getClassName());

        BhajanMailActivity mail = Robolectric.buildActivity(BhajanMailActivity.class, intent).setup().get();
        // Sending with nothing typed shows the empty-request toast and starts no intent.
        mail.findViewById(R.id.button_send).performClick();
        assertEquals(mail.getString(R.string.bhajan_mail_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mail).getNextStartedActivity());

        ((android.widget.EditText) mail.findViewById(R.id.editText_request)).setText("Shiv Tandav Stotram");
        // Typed text becomes the mail body as it was entered.
        mail.findViewById(R.id.button_send).performClick();
        Intent sent = shadowOf(mail).getNextStartedActivity();
        assertEquals("mailto:feedback@mail.example", sent.getDataString());
        assertEquals("Shiv Tandav Stotram", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesAndCountsTheClose() {
        MainActivity main = start();
        // The first back only shows the exit toast. A second back soon after finishes the screen,
        // and with no count stored before the test, openCount then reads 2.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(2, prefs().getInt("openCount", 0));
    }

    @Test
    public void aBackPressAfterTwoSecondsAsksAgain() {
        MainActivity main = start();
        main.onBackPressed();
        // Advancing the looper 2 seconds lets the exit window lapse, so the second back shows a
        // second toast and the screen stays open.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void theThirdCloseShowsTheRateDialogWhoseLaterClosesTheApp() {
        // With openCount stored as 3, the first back shows the rate dialog instead of the toast
        // and stores 1. Later then finishes the screen.
        prefs().edit().putInt("openCount", 3).commit();
        MainActivity main = start();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, prefs().getInt("openCount", 0));
        dialog.findViewById(R.id.dialogButtonRemindmelater).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onceRatedBackNeverShowsTheDialogNorCountsCloses() {
        // Once dontshowagain is set, back never shows the dialog and openCount stays at 3.
        prefs().edit().putInt("openCount", 3).putBoolean("dontshowagain", true).commit();
        MainActivity main = start();
        main.onBackPressed();
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(main.isFinishing());
        assertEquals(3, prefs().getInt("openCount", 0));
    }

    /**
     * Starts the main screen as a notification click would, with extras for the target screen, a
     * URL and a tab id. The launch must store NotificationClick, which the messaging topics read.
     */
    private MainActivity startFromNotification(String activityName, int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("isNotification", true);
        intent.putExtra("activityName", activityName);
        intent.putExtra("url", "https://example.org/news");
        intent.putExtra("tab", tab);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(prefs().getBoolean("NotificationClick", false));
        return main;
    }

    @Test
    public void aNotificationForTheBrowserOpensItsUrl() {
        // "ExternalBrowser" opens the notification's URL through a VIEW intent.
        MainActivity main = startFromNotification("ExternalBrowser", 0);
        Intent view = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news", view.getDataString());
    }

    @Test
    public void aNotificationForTheMainScreenSelectsTheTabOfItsId() {
        // Tab ids count from 1, so id 3 selects pager item 2. Naming the main screen itself starts
        // nothing more.
        MainActivity main = startFromNotification(".activity.MainActivity", 3);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        assertNull(nextStarted(main));
    }

    @Test
    public void aNotificationForAnotherScreenSelectsTheTabAndStartsIt() {
        // Another screen's name, given relative to the package, selects the tab (id 2 gives item
        // 1) and starts that screen.
        MainActivity main = startFromNotification(".activity.PrivacyPolicyActivity", 2);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
