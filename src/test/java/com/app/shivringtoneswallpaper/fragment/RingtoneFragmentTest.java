/*
 * Checks the tile list on the first tab. The adapter has three items, and each row holds two
 * tiles. The second row pairs a store tile on the left with a ringtone tile on the right, and a
 * click on each side leads somewhere different.
 */
package com.app.shivringtoneswallpaper.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.activity.AudioActivity;
import com.app.shivringtoneswallpaper.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RingtoneFragmentTest {

    @Test
    public void tilesComeTwoARowAndOpenTheStoreOrThePlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView tiles = main.findViewById(R.id.recycler_view_android);
        assertEquals(3, tiles.getAdapter().getItemCount());

        // The left tile of this row has no name, a hidden play icon and no shadow, which is how a
        // store tile looks here. The right tile shows its title, play icon and shadow.
        View row = tiles.getChildAt(1);
        assertEquals("", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageView_play1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imageView_shadow1).getVisibility());
        assertEquals("Mahamrityunjaya Mantra", ((TextView) row.findViewById(R.id.name2)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_play2).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_shadow2).getVisibility());
        ImageView image = row.findViewById(R.id.imageView_image2);
        // The image arrives asynchronously, so this polls up to 100 times, sleeping 20 ms and
        // draining the main looper each time, about 2 s in all.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(image.getDrawable());

        row.findViewById(R.id.rel_background1).performClick();
        assertEquals("market://details?id=com.example.ganeshringtones"
                        + "&referrer=utm_source=com.app.shivringtoneswallpaper&utm_medium=tiles&utm_campaign=home_ad",
                shadowOf(main).getNextStartedActivity().getDataString());

        row.findViewById(R.id.rel_background2).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), player.getComponent().getClassName());
        // The player learns which ringtone to play from the pos extra, here 2 for this right tile.
        assertEquals(2, player.getIntExtra("pos", -1));
    }
}
