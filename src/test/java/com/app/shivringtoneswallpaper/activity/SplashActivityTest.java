/*
 * Checks the app's launch path under Robolectric. Once the splash screen finishes it starts
 * MainActivity, and that activity, built from the same intent the splash sent, shows four tabs in
 * a fixed order with the pager on its first page.
 */
package com.app.shivringtoneswallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.app.shivringtoneswallpaper.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensMainActivityWithTheTabsOfTheTabFile() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Polls in real time every 50 ms for at most 5000 ms until the splash is finishing. If the
        // deadline passes, the test carries on and fails at the intent check below.
        long end = System.currentTimeMillis() + 5000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Ringtones", tabs.getTabAt(0).getText());
        assertEquals("Bhajans", tabs.getTabAt(1).getText());
        assertEquals("Aarti", tabs.getTabAt(2).getText());
        assertEquals("Amritwani", tabs.getTabAt(3).getText());
        ViewPager pager = main.findViewById(R.id.container);
        assertEquals(0, pager.getCurrentItem());
    }
}
