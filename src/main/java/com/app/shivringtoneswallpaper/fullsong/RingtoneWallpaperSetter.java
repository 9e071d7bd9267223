/*
 * Sets a bundled raw audio resource as the device ringtone, alarm or notification sound, and sets
 * a bundled image as the wallpaper. setRingtone copies the resource into a hidden "/.Ringtones"
 * folder on external storage and rebuilds its MediaStore entry. It then points the matching system
 * defaults at that entry, using the current default titles to keep other categories that already
 * use the same name. The SharedPreferences file "RingtoneSetting" stores the last file name set
 * for each type. Both public methods end by calling the given CompletionCallback and, on success,
 * start SuccessActivity, so the Context must be an Activity.
 */
package com.app.shivringtoneswallpaper.fullsong;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.activity.SuccessActivity;
import com.app.shivringtoneswallpaper.callback.CompletionCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RingtoneWallpaperSetter {
    Context context;
    public RingtoneWallpaperSetter(Context context){
        this.context=context;
    }
    /**
     * Returns the default notification sound's title, or only the text between its parentheses
     * when "(" is not at index 0 and ")" exists. For example, "Default (Om.mp3)" gives "Om.mp3".
     * If there is no ringtone, it returns "<Unknown>".
     */
    private String getNotificationTitle() {
        Ringtone ringtone = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_NOTIFICATION_URI);
        String title = "<Unknown>";
        if (ringtone != null){
            title = ringtone.getTitle(context);

            int start = title.indexOf("(");
            int end = title.indexOf(")");
            if ( start > 0 && end > 0 )
                title = title.substring( start + 1, end );
        }
        return title;
    }

    private String getRingtoneTitle() {
        Ringtone ringtone = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_RINGTONE_URI);
        String title = "<Unknown>";
        if (ringtone != null){
            title = ringtone.getTitle(context);

            int start = title.indexOf("(");
            int end = title.indexOf(")");
            if ( start > 0 && end > 0 ){
                title = title.substring( start + 1, end );
            }
        }
        return title;
    }

    /**
     * type 0 means ringtone, 1 alarm and 2 notification. Any other value is handled like an alarm
     * but gets no success text. name is used as both the file name and the MediaStore title. Each
     * exit path calls callback.onComplete once.
     */
    public void setRingtone(int resid, String name, int type, final CompletionCallback callback) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdAvailSize = (double)stat.getAvailableBlocks()
                * (double)stat.getBlockSize();

        double megAvailable=sdAvailSize/1.0485783E7;
        Log.d("MB",""+megAvailable);
        try {

            //Creating folder
            File dir = new File(Environment.getExternalStorageDirectory()+"/.Ringtones");
            // mkdir creates only the last folder, which is enough because the external storage
            // root already exists.
            if (!dir.exists() || !dir.isDirectory()){
                dir.mkdir();
            }
            Log.d("CURRENT PATH", dir.getPath());

            // An existing file with the same name is overwritten.
            FileOutputStream outStream = new FileOutputStream(new File(dir.getPath(),name));

            InputStream inputStream = context.getResources().openRawResource(resid);
            byte[] buffer = new byte[1024];
            int length = 0;

            try {
                while ( (length = inputStream.read(buffer)) >0){
                    outStream.write(buffer, 0, length);
                }
            } finally {
                inputStream.close();
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(),"Failed please try again.",Toast.LENGTH_SHORT).show();
            callback.onComplete();
            return;
        }
        try {
            //    set the ringtone

            String defaultRingtone = getRingtoneTitle();
            String defaultAlarmTone =getAlarmTitle();
            String defaultNotificationTone = getNotificationTitle();

            SharedPreferences sharedPreferences = context.getSharedPreferences("RingtoneSetting", Context.MODE_PRIVATE);
            // Keys are "0", "1" and "2", one per type. An empty result means nothing was set for
            // this type before.
            String previousSetRingtone = sharedPreferences.getString(""+type, "");
            // The previous file's MediaStore row is removed unless both other categories' current
            // default titles still equal that name. For example, for type 0 the row is kept only
            // when the alarm and notification titles both match it.
            if (previousSetRingtone.length() > 0 && !((getAlarmTitle().compareTo(previousSetRingtone) == 0 && getNotificationTitle().compareTo(previousSetRingtone) == 0 && type == 0) || (getRingtoneTitle().compareTo(previousSetRingtone) == 0 && getNotificationTitle().compareTo(previousSetRingtone) == 0 && type == 1) || (getAlarmTitle().compareTo(previousSetRingtone) == 0 && getRingtoneTitle().compareTo(previousSetRingtone) == 0 && type == 2))) {

                //delete that previous ringtone
                String path = Environment.getExternalStorageDirectory()+"/.Ringtones/"  + previousSetRingtone;
                Uri uri = MediaStore.Audio.Media.getContentUriForPath( path );
                context.getContentResolver().delete( uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path} );
            }
            //				save the last set ringtone's name
            sharedPreferences.edit().putString(""+type, name).commit();

            String path =  Environment.getExternalStorageDirectory()+"/.Ringtones/" + name;
            //create content values
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // The chosen type's flag is always set. The other flags are added only when that
            // category's current default already has this title, so those defaults stay valid
            // after the row is replaced.
            if (type == 0) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                if(defaultNotificationTone.equals(name))
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                if(defaultAlarmTone.equals(name))
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
            } else if (type == 2) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                if(defaultRingtone.equals(name))
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                if(defaultAlarmTone.equals(name))
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
            } else {
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                if(defaultNotificationTone.equals(name))
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                if(defaultRingtone.equals(name))
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            }
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            // Deleting any row for the same path before inserting stops repeated calls with one
            // name from creating duplicate entries.
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            Uri newUri = context.getContentResolver().insert(uri, values);
            // A default is updated for the chosen type and for any category whose current title
            // equals name. For example, type 2 with name equal to the current ringtone title
            // updates both the notification and ringtone defaults.
            if (defaultRingtone.equals(name) || type == 0)
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            if (defaultNotificationTone.equals(name) || type == 2)
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
            if (defaultAlarmTone.equals(name) || type == 1)
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);

            Intent successIntent = new Intent(context, SuccessActivity.class);
            switch (type) {
                case 0:
                    successIntent.putExtra("text", context.getString(R.string.ringtone_set));
                    break;
                case 1:
                    successIntent.putExtra("text", context.getString(R.string.alarm_ringtone_set));
                    break;
                case 2:
                    successIntent.putExtra("text", context.getString(R.string.notification_ringtone_set));
                    break;
            }
            ((Activity) context).startActivityForResult(successIntent, 101);
            callback.onComplete();
        } catch (Throwable throwable) {
            Toast.makeText(context.getApplicationContext(),"Failed please try again.",Toast.LENGTH_SHORT).show();
            Log.d("Exception","catch exception"+throwable);
            callback.onComplete();
        }

    }
    private String getAlarmTitle() {
        Ringtone ringtone = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_ALARM_ALERT_URI);
        String title = "<Unknown>";
        if (ringtone != null){
            title = ringtone.getTitle(context);
            int start = title.indexOf("(");
            int end = title.indexOf(")");
            if ( start > 0 && end > 0 )
                title = title.substring( start + 1, end );
        }

        return title;
    }


    /**
     * Decoding and WallpaperManager.setBitmap run on a new background thread, and UI work is
     * posted back with runOnUiThread. callback.onComplete is called on that background thread, not
     * on the UI thread.
     */
    public void setWallpaper(final int drawable,final CompletionCallback callback) {
        new Thread() {

            @Override
            public void run() {
                final WallpaperManager wm= WallpaperManager.getInstance(context);
                InputStream imageStream = context.getResources().openRawResource(drawable);
                Bitmap image= BitmapFactory.decodeStream(imageStream);
                // Only IOException is caught. Any other exception, such as from a failed decode or
                // a non-Activity context, ends the thread before callback.onComplete runs.
                try {
                    imageStream.close();
                    wm.setBitmap(image);
                    // The bitmap is recycled only after setBitmap has finished with it.
                    image.recycle();

                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Intent successIntent = new Intent(context, SuccessActivity.class);
                            successIntent.putExtra("text", context.getString(R.string.wallpaper_set));
                            ((Activity) context).startActivityForResult(successIntent, 101);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(context.getApplicationContext(),"Failed please try again.",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                callback.onComplete();
            }
        }.start();

    }
}
