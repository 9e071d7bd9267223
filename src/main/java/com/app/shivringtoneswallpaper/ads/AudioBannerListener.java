/*
 * Ad callbacks for the banner in AudioActivity, reached through that activity's static adView and
 * adViewLayout, which must be set before any callback fires. On failure it hides the ad and puts
 * an inflated fallback banner layout in its place; on load it removes that fallback and shows the
 * ad again. Every callback except onAdLeftApplication logs a "Banner Ad" event.
 */
package com.app.shivringtoneswallpaper.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.activity.AudioActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AudioBannerListener extends AdListener {
    private Context context;
    /**
     * The fallback view currently in adViewLayout, or null before the first failure.
     */
    private View adLayout;

    public AudioBannerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String adError = "";
        // Only the four listed codes get text; any other code leaves the label "".
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                adError = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                adError = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                adError = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                adError = "No fill";
                break;

        }
        AudioActivity.adView.setVisibility(View.GONE);
        // The previous fallback is removed before a new one is inflated and added, so repeated
        // failures leave one fallback, not a growing stack.
        AudioActivity.adViewLayout.removeView(adLayout);
        adLayout = LayoutInflater.from(context).inflate(R.layout.startapp_banner, null, false);
        AudioActivity.adViewLayout.addView(adLayout);
        // Logged as action "Ad Fail", with the error text as the label.
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Fail", adError);
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded() {
        // Takes the fallback out before the ad view is made visible again.
        AudioActivity.adViewLayout.removeView(adLayout);
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Load", "Inner Banner");
        AudioActivity.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdOpened() {
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Open", "Inner Banner");
    }

    @Override
    public void onAdClosed() {
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Close", "Inner Banner");
    }
}
