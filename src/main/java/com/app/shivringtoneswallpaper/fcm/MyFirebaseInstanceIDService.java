/*
 * Handles Firebase Cloud Messaging token refreshes. Each new registration token is logged and
 * reported as two analytics events, one paired with the device's secure Android ID and one with
 * the token alone. The service then asks AnalyticsHelper to sync messaging topics for the new
 * token.
 */
package com.app.shivringtoneswallpaper.fcm;

import android.provider.Settings;
import android.util.Log;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private void saveToken(String token) {
    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
        saveToken(refreshedToken);
        // The Android ID is read from secure settings so the "Token" event links this device to
        // its newly issued token.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        AnalyticsHelper.trackEvent(getApplicationContext(), "Token", android_id, refreshedToken);
        AnalyticsHelper.trackEvent(getApplicationContext(), "OnlyToken", refreshedToken, "");
        AnalyticsHelper.syncMessagingTopics(getApplicationContext());
    }
}
