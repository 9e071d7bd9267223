// Stand-in for Firebase Remote Config: no Remote Config server is reached here. Values are the
// defaults read from the XML resource given to setDefaults; a fetch fails, so nothing new is
// ever activated. The application context comes from the running process.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null)
            instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // Settings are kept only for getInfo; in the library, developer mode lifts fetch
        // throttling, and this stub has no such throttling.
        this.settings = settings;
    }

    // The resource holds <defaultsMap><entry><key>..</key><value>..</value></entry>..</defaultsMap>.
    public synchronized void setDefaults(int resourceId) {
        defaults.clear();
        try {
            XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId);
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG)
                    continue;
                if (parser.getName().equals("key"))
                    key = parser.nextText();
                else if (parser.getName().equals("value"))
                    defaults.put(key, parser.nextText());
            }
            parser.close();
        } catch (Exception e) {
            throw new IllegalArgumentException("Unreadable defaults resource " + resourceId, e);
        }
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return Tasks.forException(new Exception("No Remote Config server is reachable"));
    }

    public boolean activateFetched() {
        return false;
    }
}
