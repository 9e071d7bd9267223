/*
 * Turns incoming FCM data messages into system notifications that open MainActivity.
 * onMessageReceived reads the text, image URL, target activity, URL, tab and video fields from the
 * data map. It downloads the image with downloadBitmap and passes everything to showNotification.
 * showNotification packs the routing fields into intent extras behind a one-shot PendingIntent,
 * uses a big-picture style when the image loaded and a big-text style otherwise, and posts the
 * notification. On Android O and later it first registers a high-importance channel. Any exception
 * during parsing or building is caught and logged, so that message produces no notification.
 */
package com.app.shivringtoneswallpaper.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Holds the last downloaded image; it is overwritten on every message and used only to pass
     * the image to showNotification.
     */
    Bitmap largeIcon;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
            // All fields come from the data payload, not the notification payload, so a message
            // without a "message" or "detail" key gives a null title or body.
            String message = remoteMessage.getData().get("message");
            AnalyticsHelper.trackEvent(getApplicationContext(), "Notification", "Received", message);
            String image_url = remoteMessage.getData().get("image");
            String activity = remoteMessage.getData().get("activityName");
            String url = remoteMessage.getData().get("url");
            String small_message = remoteMessage.getData().get("detail");
            int tab = 0;
            // A non-numeric "tab" value makes parseInt throw; the outer catch then swallows it and
            // no notification is shown.
            if (remoteMessage.getData().containsKey("tab"))
                tab = Integer.parseInt(remoteMessage.getData().get("tab"));
            String videoData = "";
            if (remoteMessage.getData().containsKey("videoData"))
                videoData = remoteMessage.getData().get("videoData");
            // The download runs synchronously inside the message callback. A missing or
            // unreachable "image" URL yields null, which selects the text-only style below.
            largeIcon = downloadBitmap(image_url);
            showNotification(message, small_message, largeIcon, activity, url, tab, videoData);
            // commit writes the flag synchronously. It is reached only if the notification was
            // posted without an exception.
            getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putBoolean("NotificationClick", false).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches and decodes an image over HTTP. Any failure, including a null or malformed URL or a
     * non-image response, is logged and returns null rather than throwing.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            URL urlConnection = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showNotification(String title, String messageBody, Bitmap bitmap, String activity, String url, int tab, String videoData) {
        // Both ids come from the current millisecond time. If it ends in ...98765, idInt is 98765
        // and idIntent is 765. A notification posted with the same idInt replaces the earlier one,
        // and these values repeat every 100 seconds and every 1 second respectively.
        String id = String.valueOf(new Date().getTime());
        int idInt = Integer.valueOf(id.substring(id.length() - 5));
        int idIntent = Integer.valueOf(id.substring(id.length() - 3));
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isNotification", true);
        intent.putExtra("activityName", activity);
        intent.putExtra("url", url);
        intent.putExtra("tab", tab);
        intent.putExtra("videoData", videoData);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Different request codes keep separate PendingIntents, so each notification carries its
        // own extras. FLAG_ONE_SHOT lets each one fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, idIntent, intent, PendingIntent.FLAG_ONE_SHOT);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setLargeIcon(icon);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        // With an image, the message body is shown both as the collapsed text and as the expanded
        // summary. Without one, it appears only in the expanded big-text view.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
            bigPicStyle.bigPicture(bitmap);
            bigPicStyle.setSummaryText(messageBody);
            notificationBuilder.setStyle(bigPicStyle);
            notificationBuilder.setContentText(messageBody);
        } else {
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(messageBody);
            notificationBuilder.setStyle(bigText);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Calling createNotificationChannel again with an
        // existing id leaves that channel's user-visible settings unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Creating Channel First
            String NOTIFICATION_CHANNEL_ID = "10001";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "NOTIFICATION_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100L});
            notificationBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(idInt, notificationBuilder.build());

    }
}
