/*
 * Opens MainActivity on its fourth page, the AdFragment. Checks that the ad image opens a store
 * page, and that the fragment's clip follows the options menu and the activity's pause.
 */
package com.app.shivringtoneswallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.viewpager.widget.ViewPager;

import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.SoundDecoding;
import com.app.shivringtoneswallpaper.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdFragmentTest {
    private ActivityController<MainActivity> controller;
    private AdFragment adTab;

    @Before
    public void openTheAdTab() {
        SoundDecoding.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.container)).setCurrentItem(3);
        // Idling lets the pager create the page. The fragment is then found under the tag
        // FragmentPagerAdapter gives to position 3 of the container.
        ShadowLooper.idleMainLooper();
        adTab = (AdFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + 3);
    }

    @Test
    public void theAdImageOpensTheStorePageOfTheHomeAd() {
        adTab.getView().findViewById(R.id.imageView_ad).performClick();
        // The referrer carries the app's package as source, tab as medium and home_ad as campaign.
        assertEquals("market://details?id=com.example.homead"
                        + "&referrer=utm_source=com.app.shivringtoneswallpaper&utm_medium=tab&utm_campaign=home_ad",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        assertNull(adTab.mediaPlayer);
    }

    @Test
    public void theOptionsMenuTogglesTheClipAndPausingReleasesIt() {
        // The tab's menu is made when the tab is shown, which starts the clip.
        assertEquals(R.raw.shiv_amritwani, shadowOf(adTab.mediaPlayer).getSourceResId());
        assertTrue(adTab.mediaPlayer.isPlaying());
        // Each menu rebuild toggles the clip. The first stops it and drops the player; the second
        // makes a new player that plays again.
        controller.get().invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        assertNull(adTab.mediaPlayer);
        controller.get().invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        assertTrue(adTab.mediaPlayer.isPlaying());

        // Pausing the activity while the clip plays drops the player as well.
        controller.pause();
        assertNull(adTab.mediaPlayer);
    }
}
