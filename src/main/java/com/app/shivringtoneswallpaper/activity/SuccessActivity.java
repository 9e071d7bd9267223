/*
 * Confirmation screen that shows the "text" extra, a banner ad and a preloaded interstitial. The
 * close button and back both go through `onBackPressed`: if the interstitial has loaded it is
 * shown, and closing it resets `AnalyticsHelper.actionCount` to 0 and finishes. Otherwise the
 * screen closes normally and the counter goes up by one. Text sizes depend on the stored "Lang"
 * preference.
 */
package com.app.shivringtoneswallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.ads.SuccessBannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SuccessActivity extends Activity {

    /**
     * Created once by `loadInterstitial`; `onBackPressed` dereferences it, so `loadInterstitial`
     * has to run in `onCreate` before any back press.
     */
    InterstitialAd interstitialAd;
    /**
     * Static, so other classes can reach the latest screen's banner; each `onCreate` overwrites
     * these fields.
     */
    public static AdView adView;
    public static RelativeLayout adLayout;

    public void loadInterstitial(Context context){
        // The null check keeps a second call from creating and loading another ad.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_Inner));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Resets the shared action counter, then closes this screen once the ad is
                    // dismissed.
                    AnalyticsHelper.actionCount=0;
                    finish();
                }
            });

        }
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        Context applied = AnalyticsHelper.applyStoredLanguage(newBase);
        super.attachBaseContext(applied);
    }

    @Override
    public void onBackPressed() {
        // An ad that has not loaded yet falls through to a normal close.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
            AnalyticsHelper.actionCount++;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AnalyticsHelper.trackScreen(SuccessActivity.this, "SuccessActivity", false);

        adLayout = (RelativeLayout) findViewById(R.id.adview_rel);
        adView = (AdView) findViewById(R.id.adview);
        adView.setAdListener(new SuccessBannerListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        loadInterstitial(this);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with a "text" entry; `getExtras` would otherwise
        // be null here.
        String text = extras.getString("text");
        AnalyticsHelper.trackEvent(SuccessActivity.this, "Functionality", "Success", text);

        TextView successfulText = (TextView) findViewById(R.id.successfulText);
        TextView functionalityText = (TextView) findViewById(R.id.functionalityText);
        functionalityText.setText(text);
        Button closeButton = (Button) findViewById(R.id.button_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferences prefs = this.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        String language = prefs.getString("Lang", "en");
        // Hindi sets sizes 36, 16 and 27 for the success text, button and message; any other value
        // uses 40, 14 and 25.
        if (language.equals("hi")) {
            successfulText.setTextSize(36);
            closeButton.setTextSize(16);
            functionalityText.setTextSize(27);


        } else {
            successfulText.setTextSize(40);
            closeButton.setTextSize(14);
            functionalityText.setTextSize(25);
        }

    }

}
