/*
 * Robolectric tests of AnalyticsHelper and the app's trackers that check what reaches the log
 * tags. They cover messaging topics derived from stored preferences, screen views and events sent
 * to both the app tracker and Firebase, one cached tracker per TrackerType, and install referrer
 * broadcasts. Most assertions read the newest line of a tag, so the order of calls within a test
 * matters.
 */
package com.app.shivringtoneswallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.HitBuilders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file whose AppVersion, NotificationClick and dontshowagain keys the
     * helper reads and writes in these tests.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("apprater", 0);

    /**
     * Returns the message of the newest entry for the tag. It throws if nothing was logged under
     * that tag.
     */
    private String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void topicsFollowClicksTheVersionAndTheRating() {
        // A stored version of 0.9 differs from the running 1.0. Syncing must therefore unsubscribe
        // the old version's topic and store 1.0.
        prefs.edit().putString("AppVersion", "0.9").commit();
        AnalyticsHelper.syncMessagingTopics(app);
        // Topics are version, "all", then click or notclick from NotificationClick, then rate or
        // notrate from dontshowagain. With both flags unset, the result is notclick and notrate.
        assertTrue(last("FirebaseMessaging").endsWith("[1.0, all, notclick, notrate]"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").toString().contains("unsubscribe 0.9"));
        assertEquals("1.0", prefs.getString("AppVersion", ""));

        // Setting both flags flips the last two topics on the next sync.
        prefs.edit().putBoolean("NotificationClick", true).putBoolean("dontshowagain", true).commit();
        AnalyticsHelper.syncMessagingTopics(app);
        assertTrue(last("FirebaseMessaging").endsWith("[1.0, all, click, rate]"));
    }

    @Test
    public void screensAndEventsReachTheAppTrackerAndFirebase() {
        AnalyticsHelper.trackScreen(app, "MainActivity", true);
        // A start screen view carries &sc=start, and the hit's fields print sorted by key.
        assertEquals("hit {&cd=MainActivity, &sc=start, &t=screenview, &tid=UA-00000000-1}", last("GoogleAnalytics"));
        assertTrue(last("FirebaseAnalytics").startsWith("event view_item {item_category=screen, item_name=MainActivity}"));

        AnalyticsHelper.trackEvent(app, "Home", "Share App", "label");
        assertTrue(last("GoogleAnalytics").contains("&ea=Share App, &ec=Home, &el=label, &t=event"));
        // The Firebase parameter names are asserted exactly as the helper writes them, Categoty
        // included.
        assertEquals("event ga_event {Action=Share App, Categoty=Home, Label=label}", last("FirebaseAnalytics"));
    }

    @Test
    public void eachTrackerTypeHasItsOwnTracker() {
        AnalyticsSampleApp application = (AnalyticsSampleApp) app;
        // Tracker ids are indexed by TrackerType ordinal, so this array's order must follow the
        // enum's declaration order.
        String[] ids = {"UA-00000000-1", "UA-00000000-0", "UA-00000000-2"};
        for (AnalyticsSampleApp.TrackerType type : AnalyticsSampleApp.TrackerType.values()) {
            // Asking twice for one type must return the same instance, so each tracker is created
            // once and then reused.
            assertSame(application.getTracker(type), application.getTracker(type));
            application.getTracker(type).send(new HitBuilders.EventBuilder().build());
            assertTrue(last("GoogleAnalytics").contains("&tid=" + ids[type.ordinal()]));
        }
    }

    @Test
    public void theInstallReferrerIsTrackedDecoded() {
        // The referrer arrives URL-encoded. The event's action is its decoded form, with %3D
        // becoming = and %26 becoming &.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dgoogle%26utm_medium%3Dcpc"));
        // The receiver runs on the main looper, so the looper is drained before the logs are read.
        ShadowLooper.idleMainLooper();
        assertEquals("event ga_event {Action=utm_source=google&utm_medium=cpc, Categoty=Referrer, Label=}",
                last("FirebaseAnalytics"));

        int events = ShadowLog.getLogsForTag("FirebaseAnalytics").size();
        // A broadcast without a referrer extra must log no event, so the count stays the same.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        ShadowLooper.idleMainLooper();
        assertEquals(events, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
    }
}
