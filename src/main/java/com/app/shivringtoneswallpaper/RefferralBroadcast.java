/*
 * Forwards every received broadcast to Google Analytics' CampaignTrackingReceiver, then
 * URL-decodes the "referrer" extra and logs it as the action of a "Referrer" event.
 */
package com.app.shivringtoneswallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RefferralBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
            receiver.onReceive(context, intent);
            String referrer = intent.getStringExtra("referrer");
            // With no "referrer" extra nothing is logged. Example: "utm_source%3Dx" decodes to
            // "utm_source=x", and a decoding failure logs "NA" instead.
            if (referrer != null) {
                try {
                    referrer = URLDecoder.decode(referrer, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    referrer = "NA";
                }
                AnalyticsHelper.trackEvent(context, "Referrer", referrer, "");
            }
        } catch (Exception ignored) {
        }
    }
}
