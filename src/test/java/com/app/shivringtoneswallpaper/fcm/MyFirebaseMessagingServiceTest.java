/*
 * Drives the messaging services directly with hand-built messages and inspects what they post.
 * receive() primes the NotificationClick flag, delivers a data message, and checks the parts every
 * case shares: one notification, the flag cleared, and the title. Each test then checks the style
 * chosen. Big text is used when there is no image or the image fails to load. Big picture is used
 * when a local HTTP server returns one. The last test checks the token callback through the log
 * tags it writes.
 */
package com.app.shivringtoneswallpaper.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Notification receive(String image) {
        // The flag is set to true first so the assertFalse below proves the service cleared it.
        // commit() writes synchronously, so the value is in place before the message arrives.
        app.getSharedPreferences("apprater", 0).edit().putBoolean("NotificationClick", true).commit();
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender")
                .addData("message", "New bhajan").addData("detail", "Listen to today's aarti")
                .addData("activityName", ".activity.PrivacyPolicyActivity").addData("url", "").addData("tab", "3");
        if (image != null)
            message.addData("image", image);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, so a second post from one message fails here.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertFalse(app.getSharedPreferences("apprater", 0).getBoolean("NotificationClick", true));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New bhajan", notification.extras.getString(Notification.EXTRA_TITLE));
        return notification;
    }

    @Test
    public void aMessageShowsANotificationThatOpensTheMainScreen() {
        Notification notification = receive(null);
        assertEquals("Listen to today's aarti", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isNotification", false));
        assertEquals(".activity.PrivacyPolicyActivity", tap.getStringExtra("activityName"));
        assertEquals("", tap.getStringExtra("url"));
        assertEquals(3, tap.getIntExtra("tab", 0));
    }

    @Test
    public void aMessageWithALoadedImageShowsItAsBigPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Reads the drawable's bytes into memory in 1 KB chunks until read returns -1, so the
        // server can send a known length.
        try (InputStream in = app.getResources().openRawResource(R.drawable.shiv_1)) {
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; )
                png.write(buffer, 0, n);
        }
        // Port 0 lets the system pick a free port on the loopback address. The actual port is read
        // back from getAddress() to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            Notification notification = receive("http://127.0.0.1:" + server.getAddress().getPort() + "/image.png");
            assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE));
            assertEquals("Listen to today's aarti", notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        } finally {
            // stop(0) closes the server at once, even when an assertion failed, so it does not
            // outlive the test.
            server.stop(0);
        }
    }

    @Test
    public void aMessageWhoseImageDoesNotLoadStillShowsAsText() {
        // Port 1 on localhost is expected to have no listener. The image fetch therefore fails,
        // and the notification falls back to big text without a picture.
        Notification notification = receive("http://127.0.0.1:1/missing.png");
        assertFalse(notification.extras.containsKey(Notification.EXTRA_PICTURE));
        assertEquals("Listen to today's aarti", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void aNewTokenIsTrackedAndTheTopicsSynced() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken("token-42");
        String events = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(events.contains("Action=token-42, Categoty=OnlyToken"));
        assertTrue(events.contains("Categoty=Token, Label=token-42"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").toString().contains("subscribe all"));
    }
}
