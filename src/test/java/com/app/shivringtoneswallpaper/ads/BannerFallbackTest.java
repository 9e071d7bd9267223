/*
 * Verifies that each screen with a banner swaps in a text fallback when the ad cannot load. AdView
 * here answers every loadAd by posting onAdFailedToLoad(ERROR_CODE_NO_FILL) to the main looper.
 * Each test therefore triggers loads and idles the looper so the failures are delivered. It then
 * checks the layout and counts the failure events logged under the GoogleAnalytics tag.
 */
package com.app.shivringtoneswallpaper.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.SoundDecoding;
import com.app.shivringtoneswallpaper.activity.AudioActivity;
import com.app.shivringtoneswallpaper.activity.MainActivity;
import com.app.shivringtoneswallpaper.activity.SuccessActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerFallbackTest {

    /**
     * The fallback means the AdView is GONE and its container holds exactly two children, the
     * second a TextView showing the ad_banner string.
     */
    private void assertFallback(View screen) {
        ViewGroup banner = screen.findViewById(R.id.adview_rel);
        assertEquals(View.GONE, screen.findViewById(R.id.adview).getVisibility());
        assertEquals(2, banner.getChildCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ad_banner),
                ((TextView) banner.getChildAt(1)).getText().toString());
    }

    private void refresh(View screen) {
        ((AdView) screen.findViewById(R.id.adview)).loadAd(new AdRequest.Builder().build());
    }

    private int fallbacksTracked() {
        int count = 0;
        // Counts log lines that mention both the Banner Ad event category (the &ec= parameter) and
        // No fill.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalytics"))
            if (item.msg.contains("&ec=Banner Ad") && item.msg.contains("No fill"))
                count++;
        return count;
    }

    @Test
    public void theTabsShowTheFallbackBannerWhenTheAdFails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.container);
        // Only the first two pages exist at this point, because ViewPager keeps one page beside
        // the current one by default.
        refresh(pager.getChildAt(0));
        refresh(pager.getChildAt(1));
        ShadowLooper.idleMainLooper();
        assertFallback(pager.getChildAt(0));
        assertFallback(pager.getChildAt(1));
        // The expected four, not two, means every no-fill event logged during the test is counted,
        // not only those from the two refresh calls.
        assertEquals(4, fallbacksTracked());
    }

    @Test
    public void thePlayerAndTheSuccessScreenShowTheFallbackBannerWhenTheAdFails() {
        SoundDecoding.install();
        Activity audio = Robolectric.buildActivity(AudioActivity.class,
                new Intent().putExtra("pos", 0)).setup().get();
        Activity success = Robolectric.buildActivity(SuccessActivity.class,
                new Intent().putExtra("text", "Ringtone set")).setup().get();
        refresh(audio.getWindow().getDecorView());
        refresh(success.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        assertFallback(audio.getWindow().getDecorView());
        assertFallback(success.getWindow().getDecorView());
        assertEquals(4, fallbacksTracked());
    }
}
