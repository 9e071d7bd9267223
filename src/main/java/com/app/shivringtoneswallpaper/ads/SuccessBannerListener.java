/*
 * Ad callbacks for the SuccessActivity banner, reached through its static adView and adLayout
 * fields, which must be set before callbacks arrive. On failure the ad is hidden and an inflated
 * fallback banner is placed in the container; on load the fallback is removed and the ad shown.
 * Every callback except onAdLeftApplication logs a "Banner Ad" event labelled "Inner Banner", or
 * labelled with the error text when loading fails.
 */
package com.app.shivringtoneswallpaper.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.activity.SuccessActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class SuccessBannerListener extends AdListener {
    private Context context;
    /**
     * This listener's fallback view, separate from SuccessActivity.adLayout, which is the
     * container it is added to; it is null until the first failure.
     */
    private View adLayout;

    public SuccessBannerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String adError = "";
        // Only the four listed codes are named; others give an empty label.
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
        SuccessActivity.adView.setVisibility(View.GONE);
        // The previous fallback is removed first, so repeated failures keep a single fallback in
        // the container.
        SuccessActivity.adLayout.removeView(adLayout);
        adLayout = LayoutInflater.from(context).inflate(R.layout.startapp_banner, null, false);
        SuccessActivity.adLayout.addView(adLayout);
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Fail", adError);
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded() {
        SuccessActivity.adLayout.removeView(adLayout);
        // The fallback is dropped before the ad becomes visible, so the two are never shown
        // together after a load.
        SuccessActivity.adView.setVisibility(View.VISIBLE);
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Load", "Inner Banner");
    }

    @Override
    public void onAdOpened() {
        // Restores visibility in case a failure had set the ad to GONE.
        SuccessActivity.adView.setVisibility(View.VISIBLE);
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Open", "Inner Banner");
    }

    @Override
    public void onAdClosed() {
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Close", "Inner Banner");
    }
}
