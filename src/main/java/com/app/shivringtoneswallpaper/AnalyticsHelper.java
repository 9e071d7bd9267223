package com.app.shivringtoneswallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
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
    public static ArrayList<String> pendingEvents = new ArrayList<String>();
    public static int counter, sessionCount = 0;

    public static void trackScreen(Context context, String name, boolean sendSession) {
        Tracker mTracker = ((AnalyticsSampleApp) context.getApplicationContext())
                .getTracker(AnalyticsSampleApp.TrackerType.APP_TRACKER);
        mTracker.f(name);
        if (sendSession) {
            HitBuilders.HitBuilder<HitBuilders.ScreenViewBuilder> builder = new HitBuilders.ScreenViewBuilder();
            builder.b();
            mTracker.a(builder.a());
        } else {
            mTracker.a(new HitBuilders.ScreenViewBuilder().a());
        }
        trackItemView(context, name);
    }

    public static float getTitleTextSize(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences("apprater", 0);
        if (pref.getString("Lang", "en").equals("hi"))
            return 16;
        return 14;
    }

    public static void syncMessagingTopics(Context mContext) {
        String APPVERSION = "";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            APPVERSION = pInfo.versionName;
        } catch (Exception e) {
        }
        try {
            SharedPreferences pref = mContext.getSharedPreferences("apprater", 0);
            if (!pref.getBoolean("NotificationClick", false)) {
                FirebaseMessaging.a().a("notclick");
                FirebaseMessaging.a().b("click");
            } else {
                FirebaseMessaging.a().a("click");
                FirebaseMessaging.a().b("notclick");
            }
            String version = pref.getString("AppVersion", "");
            if (!version.equals(""))
                FirebaseMessaging.a().b(version);
            if (!APPVERSION.equals(""))
                FirebaseMessaging.a().a(APPVERSION);
            pref.edit().putString("AppVersion", APPVERSION).commit();
            FirebaseMessaging.a().a("all");
            if (!pref.getBoolean("dontshowagain", false)) {
                FirebaseMessaging.a().a("notrate");
                FirebaseMessaging.a().b("rate");
            } else {
                FirebaseMessaging.a().a("rate");
                FirebaseMessaging.a().b("notrate");
            }
        } catch (Exception ignored) {

        }
    }

    public static void trackItemView(Context context, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        FirebaseAnalytics.getInstance(context).a("view_item", bundle);
    }

    private static void sendFirebaseEvent(Context context, String category, String action, String label, String value) {
        Bundle params = new Bundle();
        params.putString("Categoty", category);
        params.putString("Action", action);
        params.putString("Label", label);
        if (value != null && !value.isEmpty())
            params.putString("Value", value);
        String android_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        FirebaseAnalytics.getInstance(context).a(android_id);
        FirebaseAnalytics.getInstance(context).a("ga_event", params);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        try {
            sendFirebaseEvent(context, category, action, label, "");
            GoogleAnalytics analytics = GoogleAnalytics.a(context);
            analytics.f().a(0);
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.b(category);
            builder.a(action);
            builder.c(label);
            Tracker mTracker = ((AnalyticsSampleApp) context.getApplicationContext())
                    .getTracker(AnalyticsSampleApp.TrackerType.APP_TRACKER);
            mTracker.a(builder.a());
        } catch (Exception ignored) {

        }
    }

    public static String buildPlayStoreLink(Context context, String source, String campaign) {
        return "https://play.google.com/store/apps/details?id="
                + context.getApplicationContext().getPackageName() + "&referrer="
                + "utm_source=com.app.shivringtoneswallpaper&utm_medium=" + source
                + "&utm_campaign=" + campaign;
    }

    public static String buildPublisherLink(String source, String campaign) {
        return "https://play.google.com/store/search?"
                + "q=pub%3AExampleApps&referrer="
                + "utm_source=com.app.shivringtoneswallpaper&utm_medium=" + source
                + "&utm_campaign=" + campaign;
    }

    public static Context applyStoredLanguage(Context context) {
        SharedPreferences pref = context.getSharedPreferences("apprater", 0);
        String lang = pref.getString("Lang", "en");
        return LocaleHelper.setLocale(context, new Locale(lang));
    }
}
