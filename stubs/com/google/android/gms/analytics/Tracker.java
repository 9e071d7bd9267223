// Stand-in for Google Analytics' Tracker: a hit is the map of its fields, written to the log
// (tag "GoogleAnalytics") with the tracking id and the current screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String name) {
        screenName = name;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> fields = new TreeMap<>(hit);
        fields.put("&tid", trackingId);
        if (screenName != null)
            fields.put("&cd", screenName);
        Log.i("GoogleAnalytics", "hit " + fields);
    }
}
