package com.app.shivringtoneswallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.shivringtoneswallpaper.activity.MainActivity;
import com.app.shivringtoneswallpaper.activity.SplashActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the launcher's part under Robolectric, the app's host here: starts SplashActivity, lets its
 * timer run, opens the activity it asks for and prints what the main screen then shows.
 * Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        while (!splash.isFinishing())
            Thread.sleep(50);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        StringBuilder out = new StringBuilder("\nMain screen of " + main.getString(R.string.app_name) + "\nTabs:");
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++)
            out.append(i == 0 ? " " : " | ").append(tabs.getTabAt(i).getText());
        out.append("\nTiles of the first tab:");
        ViewPager pager = main.findViewById(R.id.container);
        RecyclerView tiles = pager.findViewById(R.id.recycler_view_android);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View row = tiles.getChildAt(i);
            for (int id : new int[]{R.id.name, R.id.name2}) {
                TextView name = row.findViewById(id);
                out.append("\n  ").append(name.getText().length() > 0 ? name.getText() : "(own ad tile)");
            }
        }
        System.out.println(out);
    }
}
