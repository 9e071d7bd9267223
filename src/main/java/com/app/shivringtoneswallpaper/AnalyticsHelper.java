/*
 * Static helpers that report screens and events to both Google Analytics and Firebase Analytics.
 * They also keep Firebase Cloud Messaging topic subscriptions in step with flags stored in the
 * "apprater" preferences file, and build Play Store links that carry an encoded referrer. The same
 * "apprater" file supplies the "Lang" code that sets title size and the locale applied to a
 * context. trackScreen ends by calling trackItemView, and trackEvent starts by calling
 * sendFirebaseEvent, so each screen or event reaches both back ends. The Google Analytics tracker
 * comes from AnalyticsSampleApp, so the application object behind every context passed in must be
 * that class.
 */
package com.app.shivringtoneswallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.app.shivringtoneswallpaper.fullsong.LocaleHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Locale;

public class AnalyticsHelper {
    /**
     * Process-wide mutable statics; no method in this class reads or writes them, and both ints
     * start at 0.
     */
    public static ArrayList<String> imageNames = new ArrayList<String>();
    public static int counter, actionCount = 0;

    /**
     * Setting the screen name on the shared tracker makes it apply to this hit and to later hits
     * from the same tracker. With sendSession true, the hit also starts a new session. Unlike
     * trackEvent, nothing here catches exceptions, so a failed cast or send reaches the caller.
     */
    public static void trackScreen(Context context, String name, boolean sendSession) {
        Tracker mTracker = ((AnalyticsSampleApp) context.getApplicationContext())
                .getTracker(AnalyticsSampleApp.TrackerType.APP_TRACKER);
        mTracker.setScreenName(name);
        if (sendSession) {
            HitBuilders.HitBuilder<HitBuilders.ScreenViewBuilder> builder = new HitBuilders.ScreenViewBuilder();
            builder.setNewSession();
            mTracker.send(builder.build());
        } else {
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        trackItemView(context, name);
    }

    /**
     * Returns 16 only when the stored language is "hi"; any other code, or no stored value (read
     * as "en"), gives 14.
     */
    public static float getTitleTextSize(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (pref.getString("Lang", "en").equals("hi"))
            return 16;
        return 14;
    }

    /**
     * Each flag pair is mirrored as two mutually exclusive topics: one is subscribed and its
     * opposite unsubscribed. Example: stored "AppVersion" is "1.0" and the installed versionName
     * is "1.1", so the code leaves topic "1.0", joins "1.1" and stores "1.1".
     */
    public static void syncMessagingTopics(Context mContext) {
        String APPVERSION = "";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            APPVERSION = pInfo.versionName;
        } catch (Exception e) {
        }
        try {
            SharedPreferences pref = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            if (!pref.getBoolean("NotificationClick", false)) {
                FirebaseMessaging.getInstance().subscribeToTopic("notclick");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("click");
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("click");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("notclick");
            }
            String version = pref.getString("AppVersion", "");
            // The old version topic is left before the current one is joined and recorded.
            if (!version.equals(""))
                FirebaseMessaging.getInstance().unsubscribeFromTopic(version);
            if (!APPVERSION.equals(""))
                FirebaseMessaging.getInstance().subscribeToTopic(APPVERSION);
            // commit() writes synchronously, so the stored version is on disk before the remaining
            // topic calls run.
            pref.edit().putString("AppVersion", APPVERSION).commit();
            FirebaseMessaging.getInstance().subscribeToTopic("all");
            if (!pref.getBoolean("dontshowagain", false)) {
                FirebaseMessaging.getInstance().subscribeToTopic("notrate");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("rate");
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("rate");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("notrate");
            }
        } catch (Exception ignored) {

        }
    }

    public static void trackItemView(Context context, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        // Every screen shows up in Firebase as a "view_item" event with item category "screen".
        FirebaseAnalytics.getInstance(context).logEvent("view_item", bundle);
    }

    /**
     * Mirrors the Google Analytics category/action/label triple into a Firebase "ga_event".
     * "Value" is added only when non-empty, and trackEvent always passes "", so events from this
     * class never carry it.
     */
    private static void sendFirebaseEvent(Context context, String category, String action, String label, String value) {
        Bundle params = new Bundle();
        params.putString("Categoty", category);
        params.putString("Action", action);
        params.putString("Label", label);
        if (value != null && !value.isEmpty())
            params.putString("Value", value);
        String android_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The device's ANDROID_ID is set as the Firebase user id before every event.
        FirebaseAnalytics.getInstance(context).setUserId(android_id);
        FirebaseAnalytics.getInstance(context).logEvent("ga_event", params);
    }

    /**
     * Firebase goes first and Google Analytics second, all inside one try, so an exception in the
     * Firebase step also skips the Google Analytics hit; all failures are swallowed.
     */
    public static void trackEvent(Context context, String category, String action, String label) {
        try {
            sendFirebaseEvent(context, category, action, label, "");
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            analytics.getLogger().setLogLevel(0);
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(category);
            builder.setAction(action);
            builder.setLabel(label);
            Tracker mTracker = ((AnalyticsSampleApp) context.getApplicationContext())
                    .getTracker(AnalyticsSampleApp.TrackerType.APP_TRACKER);
            mTracker.send(builder.build());
        } catch (Exception ignored) {

        }
    }

    /**
     * The whole utm string is passed through Uri.encode, so its '=' and '&' become %3D and %26 and
     * stay inside the single referrer value. Example: source "menu", campaign "share" gives
     * referrer=utm_source%3Dcom.app.shivringtoneswallpaper%26utm_medium%3Dmenu%26utm_campaign%3Dshare.
     */
    public static String buildPlayStoreLink(Context context, String source, String campaign) {
        return "https://play.google.com/store/apps/details?id="
                + context.getApplicationContext().getPackageName() + "&referrer="
                + Uri.encode("utm_source=com.app.shivringtoneswallpaper&utm_medium=" + source
                + "&utm_campaign=" + campaign);
    }

    /**
     * Same referrer encoding as buildPlayStoreLink, but it targets a publisher search whose query
     * is already percent-encoded.
     */
    public static String buildPublisherLink(String source, String campaign) {
        return "https://play.google.com/store/search?"
                + "q=pub%3AExampleApps&referrer="
                + Uri.encode("utm_source=com.app.shivringtoneswallpaper&utm_medium=" + source
                + "&utm_campaign=" + campaign);
    }

    /**
     * Reads the stored language code (default "en") and returns whatever LocaleHelper.setLocale
     * gives back for that Locale.
     */
    public static Context applyStoredLanguage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        String lang = pref.getString("Lang", "en");
        return LocaleHelper.setLocale(context, new Locale(lang));
    }
}
