/*
 * Portrait screen where the user types a request and sends it through a mail app. The trimmed text
 * becomes the body of a mailto view intent, and the screen's title string becomes its subject.
 * Empty input only raises a toast. Each send that reaches startActivity logs an analytics event.
 * As on the other screens, the stored language is applied to the base context, and the up arrow
 * acts as back.
 */
package com.app.shivringtoneswallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;

public class BhajanMailActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AnalyticsHelper.applyStoredLanguage(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhajan_mail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AnalyticsHelper.trackScreen(BhajanMailActivity.this, "BhajanMailActivity", false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.bhajan_mail));

        final EditText request = findViewById(R.id.editText_request);
        Button sendButton = findViewById(R.id.button_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces or newlines counts as empty: "
                // \n" becomes "", with length 0, and only the toast is shown.
                String text = request.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(BhajanMailActivity.this, getString(R.string.bhajan_mail_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_VIEW on a mailto URI lets the system pick a mail app. The subject and
                // body travel as extras, not inside the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + "feedback@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bhajan_mail));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(intent);
                // The event has an empty label, so the typed request is not sent to analytics.
                AnalyticsHelper.trackEvent(BhajanMailActivity.this, "Bhajan Mail", "Send", "");
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
