/*
 * Shows a splash layout in portrait and ignores back while it is up. A background thread waits in
 * 100 ms steps until `delayMs` has passed, then starts `MainActivity` and finishes the splash.
 */
package com.app.shivringtoneswallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;

public class SplashActivity extends Activity {

    /**
     * Clearing this ends the wait at the next 100 ms check.
     */
    protected boolean running = true;
    protected int delayMs = 1000;

    @Override
    public void onBackPressed() {
        // back is ignored while the splash is shown
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AnalyticsHelper.trackScreen(SplashActivity.this, "SplashActivity", true);

        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // With 1000 ms and 100 ms steps, this is ten sleeps; time is only counted
                    // while `running` stays true.
                    while (running && (waited < delayMs)) {
                        sleep(100);
                        if (running) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Placed in `finally`, so the main screen opens even if the sleep is
                    // interrupted.
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }
        };

        splashThread.start();

    }
}
