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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BannerFallbackTest {

    private void assertFallback(View screen) {
        ViewGroup banner = screen.findViewById(R.id.adview_rel);
        assertEquals(View.GONE, screen.findViewById(R.id.adview).getVisibility());
        assertEquals(2, banner.getChildCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ad_banner),
                ((TextView) banner.getChildAt(1)).getText().toString());
    }

    private int fallbacksTracked() {
        int count = 0;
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
        assertFallback(pager.getChildAt(0));
        assertFallback(pager.getChildAt(1));
        assertEquals(2, fallbacksTracked());
    }

    @Test
    public void thePlayerAndTheSuccessScreenShowTheFallbackBannerWhenTheAdFails() {
        SoundDecoding.install();
        Activity audio = Robolectric.buildActivity(AudioActivity.class,
                new Intent().putExtra("pos", 0)).setup().get();
        Activity success = Robolectric.buildActivity(SuccessActivity.class,
                new Intent().putExtra("text", "Ringtone set")).setup().get();
        ShadowLooper.idleMainLooper();
        assertFallback(audio.getWindow().getDecorView());
        assertFallback(success.getWindow().getDecorView());
        assertEquals(2, fallbacksTracked());
    }
}
