/*
 * Opens YouTubeVideoActivity for a video id from an Activity context and counts the launch.
 */
package com.app.shivringtoneswallpaper.fullsong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.youtube.YouTubeVideoActivity;

public class YouTubeLauncher {
    public void openVideo(String id, Context context) {
        try {
            Intent intent = new Intent(context, YouTubeVideoActivity.class);
            intent.putExtra("VideoId", id);
            ((Activity) context).startActivityForResult(intent, 101);
            // Incremented only when the launch succeeded. Any failure, such as a non-Activity
            // context, is swallowed and leaves the count unchanged.
            AnalyticsHelper.actionCount++;
        } catch (Exception ignored) {
        }
    }
}
