/*
 * Checks the video-list tabs of MainActivity and the screens a row leads to. videoList() moves the
 * pager to a tab, idles the looper so the page exists, and pulls the ListView out of that page's
 * fragment; tests then read rows by child index. Tab 1 shows the fallback list after a failed
 * fetch, and tab 2 shows its own entries. A row click passes its entry to BhajanLyricsActivity,
 * whose play button opens YouTubeVideoActivity when the row has a video.
 */
package com.app.shivringtoneswallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.activity.BhajanLyricsActivity;
import com.app.shivringtoneswallpaper.activity.MainActivity;
import com.app.shivringtoneswallpaper.youtube.YouTubeVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    private ListView videoList(MainActivity main, int tab) {
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(tab);
        ShadowLooper.idleMainLooper();
        // Looks the fragment up by the tag FragmentPagerAdapter gives each position. The idle
        // above lets the page be created before its view is read.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + tab)
                .getView().findViewById(R.id.listView_assignment);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabTwoListsTheFallbackVideosAfterTheFailedFetch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = videoList(main, 1);
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("Shiv Bhajan", text(first, R.id.textView_bhajan_name));
        // The poster is shown with a "Posted by - " prefix. Row 1 has an empty poster line and row
        // 2 hides its picture, so the three fallback rows cover both cases.
        assertEquals("Posted by - Temple Choir", text(first, R.id.textView_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.imageView_pic).getVisibility());
        assertEquals("", text(list.getChildAt(1), R.id.textView_name));
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.imageView_pic).getVisibility());
        // The failed fetch is also reported, as a Fetch Failed label under the FirebaseAnalytics
        // log tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("Label=Fetch Failed"));
    }

    @Test
    public void anotherTabTypeListsItsOwnVideos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = videoList(main, 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Shiv Aarti", text(list.getChildAt(0), R.id.textView_bhajan_name));
    }

    @Test
    public void aRowOpensItsLyricsWhoseButtonPlaysTheVideo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = videoList(main, 2);
        list.getChildAt(0).findViewById(R.id.main_lay).performClick();
        Intent lyrics = shadowOf(main).getNextStartedActivity();
        assertEquals(BhajanLyricsActivity.class.getName(), lyrics.getComponent().getClassName());
        assertEquals(0, lyrics.getIntExtra("lastPos", -1));
        // tabId is expected to be 3 while the pager shows position 2, so it is not the pager
        // index.
        assertEquals(3, lyrics.getIntExtra("tabId", -1));
        assertEquals("11", lyrics.getStringExtra("bhajanId"));
        assertEquals("video_id_07", lyrics.getStringExtra("videoId"));

        BhajanLyricsActivity screen = Robolectric.buildActivity(BhajanLyricsActivity.class, lyrics).setup().get();
        assertEquals("Shiv Aarti", screen.getSupportActionBar().getTitle());
        screen.findViewById(R.id.button_play_video).performClick();
        // The play button starts the video screen for a result, so the intent is read from the
        // started-for-result record.
        Intent video = shadowOf(screen).getNextStartedActivityForResult().intent;
        YouTubeVideoActivity player = Robolectric.buildActivity(YouTubeVideoActivity.class, video).setup().get();
        // The player's content holds a WebView as its first child, which is expected to load the
        // embed URL built from the video id.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/video_id_07", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aRowWithoutAVideoOpensLyricsWithoutThePlayButton() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = videoList(main, 2);
        list.getChildAt(1).findViewById(R.id.main_lay).performClick();
        Intent lyrics = shadowOf(main).getNextStartedActivity();
        // A row without a video sends no videoId extra, and the lyrics screen then hides its play
        // button.
        assertTrue(!lyrics.hasExtra("videoId"));
        BhajanLyricsActivity screen = Robolectric.buildActivity(BhajanLyricsActivity.class, lyrics).setup().get();
        assertEquals("Om Jai Shiv Omkara", screen.getSupportActionBar().getTitle());
        assertEquals(View.GONE, screen.findViewById(R.id.button_play_video).getVisibility());
    }
}
