// Stand-in for Google Analytics' install campaign receiver: writes the referrer it is handed to
// the log (tag "GoogleAnalytics"); no Google server is reached here.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GoogleAnalytics", "campaign " + intent.getStringExtra("referrer"));
    }
}
