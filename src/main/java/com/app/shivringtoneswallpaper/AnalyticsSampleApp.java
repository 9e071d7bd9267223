/*
 * Application class that lazily creates one Google Analytics tracker per TrackerType, caches it,
 * and installs MultiDex when the base context is attached.
 */
package com.app.shivringtoneswallpaper;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {
    /**
     * Read and written only inside the synchronized getTracker, which keeps map access serialized.
     */
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    public enum TrackerType {
        APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
    }

    /**
     * The first request for a type builds its tracker, and later requests return that same cached
     * instance. APP_TRACKER and ECOMMERCE_TRACKER are configured from XML resources, while
     * GLOBAL_TRACKER is built from a property id string.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerType.APP_TRACKER)
                t = analytics.newTracker(R.xml.app_tracker);
            else if (trackerId == TrackerType.GLOBAL_TRACKER)
                t = analytics.newTracker("UA-00000000-0");
            else
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, because MultiDex.install needs the attached base
        // context.
        MultiDex.install(this);
    }
}
