/*
 * Ad callbacks for the RingtoneFragment banner, reached through its static adView and
 * adViewLayout, which the fragment must assign before callbacks fire. A failure hides the ad and
 * adds an inflated fallback banner, while a load removes the fallback and shows the ad. All logged
 * events are labelled "WallpaperRingtoneList Banner", and failures add the error text after "--".
 */
package com.app.shivringtoneswallpaper.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.fragment.RingtoneFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class WallpaperListBannerListener extends AdListener {
    private Context context;
    /**
     * The fallback view currently added to adViewLayout, or null before any failure.
     */
    private View adLayout;

    public WallpaperListBannerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Closed", "WallpaperRingtoneList Banner");
    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdLoaded() {
        // The fallback is removed before the ad is shown, so a load after a failure leaves only
        // the ad.
        RingtoneFragment.adViewLayout.removeView(adLayout);
        RingtoneFragment.adView.setVisibility(View.VISIBLE);
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Load", "WallpaperRingtoneList Banner");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        String adError = "";
        // Codes outside the four cases leave adError "", which still yields a label ending in
        // "--".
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
        RingtoneFragment.adView.setVisibility(View.GONE);
        // The old fallback is removed before the new one is inflated, so repeated failures keep
        // just one.
        RingtoneFragment.adViewLayout.removeView(adLayout);
        adLayout = LayoutInflater.from(context).inflate(R.layout.startapp_banner, null, false);
        RingtoneFragment.adViewLayout.addView(adLayout);
        // Example: ERROR_CODE_NO_FILL produces the label "WallpaperRingtoneList Banner--No fill"
        // under action "Ad Failed".
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Failed", "WallpaperRingtoneList Banner--" + adError);
    }

    @Override
    public void onAdOpened() {
        // Makes the ad visible again in case an earlier failure had hidden it.
        RingtoneFragment.adView.setVisibility(View.VISIBLE);
        AnalyticsHelper.trackEvent(context, "Banner Ad", "Ad Open", "WallpaperRingtoneList Banner");
    }
}
