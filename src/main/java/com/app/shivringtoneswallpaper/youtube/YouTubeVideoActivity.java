/*
 * Plays a YouTube video by loading its embed page in a WebView that fills the screen. The page
 * address is built from the "VideoId" extra, and JavaScript is enabled for it.
 */
package com.app.shivringtoneswallpaper.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.app.shivringtoneswallpaper.AnalyticsHelper;

public class YouTubeVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.trackScreen(this, "YouTubeVideoActivity", false);
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        setContentView(web);
        web.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("VideoId"));
    }
}
