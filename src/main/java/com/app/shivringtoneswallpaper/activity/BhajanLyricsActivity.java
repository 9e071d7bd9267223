/*
 * Portrait screen whose toolbar title is the "videoName" extra and whose play button passes the
 * "videoId" extra to YouTubeLauncher. It logs a screen view when created and an event for each
 * play. The stored language is applied to the base context before any layout or string is loaded,
 * and the toolbar's up arrow acts as back.
 */
package com.app.shivringtoneswallpaper.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.fullsong.YouTubeLauncher;

public class BhajanLyricsActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here, before onCreate runs, makes the layout and getString calls
        // below resolve in the stored language.
        super.attachBaseContext(AnalyticsHelper.applyStoredLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhajan_lyrics);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AnalyticsHelper.trackScreen(BhajanLyricsActivity.this, "BhajanLyricsActivity", false);

        final String videoId = getIntent().getStringExtra("videoId");
        final String videoName = getIntent().getStringExtra("videoName");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(videoName);

        Button playButton = findViewById(R.id.button_play_video);
        // Without a video id the button is set to GONE, so it takes no space in the layout and
        // there is nothing to launch.
        if (videoId == null) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new YouTubeLauncher().openVideo(videoId, BhajanLyricsActivity.this);
                    // The event is logged after the launch call returns, and its label is the
                    // video name.
                    AnalyticsHelper.trackEvent(BhajanLyricsActivity.this, "Video And Lyrics", "play Video", videoName);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home. It is handled as a back press and
        // consumed by returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
