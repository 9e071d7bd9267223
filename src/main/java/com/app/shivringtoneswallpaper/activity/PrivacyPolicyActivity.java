/*
 * Shows the privacy-policy URL from resources inside a WebView under a toolbar with an up arrow.
 * `PageLoadClient` keeps every followed link inside the same WebView and toggles a progress bar
 * around each page load, using `pageLoading` so that repeated start callbacks do not re-show it.
 */
package com.app.shivringtoneswallpaper.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    /**
     * True between a page start and its finish callback.
     */
    boolean pageLoading = false;
    ProgressBar progressBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context applied = AnalyticsHelper.applyStoredLanguage(newBase);
        super.attachBaseContext(applied);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AnalyticsHelper.trackScreen(PrivacyPolicyActivity.this, "PrivacyPolicyActivity", false);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.privacy_policy));
        progressBar = findViewById(R.id.progressBar);

        WebView web = (WebView) findViewById(R.id.webView1);
        web.setWebViewClient(new PageLoadClient());
        web.loadUrl(getString(R.string.privacy_url));//adding the URL in webview


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow behaves like back, which finishes this screen.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class PageLoadClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is only made visible on the change from idle to loading.
            if (!pageLoading) {
                progressBar.setVisibility(View.VISIBLE);
            }

            pageLoading = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Skips touching the view once the activity is closing.
            if (!isFinishing()) {
                progressBar.setVisibility(View.GONE);
            }
            pageLoading = false;
        }
    }


}
