/*
 * Robolectric tests of the ringtone player screen AudioActivity and the screens it opens. Before
 * each test the host's parts are installed: every raw sound plays as a short clip, a fresh
 * in-memory media store takes the ringtone rows, and the storage permission and the write-settings
 * app op are granted. Each test opens the screen at a ringtone index through the "pos" extra. It
 * then drives the screen with clicks, menu items, list rows, call-state changes and activity
 * results. Finally it checks the shared static player, the media store rows, the system default
 * sounds and the intents that were started.
 */
package com.app.shivringtoneswallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.shivringtoneswallpaper.LegacyMediaStore;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.SoundDecoding;
import com.app.shivringtoneswallpaper.youtube.YouTubeVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
    private Application app;
    private LegacyMediaStore mediaStore;

    @Before
    public void hostParts() {
        app = RuntimeEnvironment.getApplication();
        // Each raw sound is described as a 1000 ms clip, so the shadow player can prepare and play
        // it.
        SoundDecoding.install();
        // A new store is installed for every test, so rows never carry over from one test to the
        // next.
        mediaStore = LegacyMediaStore.install();
        // The storage permission lets the ringtone copy to external storage go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tests start with writing system settings allowed. One test turns it off to exercise the
        // request flow.
        allowWriteSettings(true);
    }

    /**
     * Sets the WRITE_SETTINGS app op for this app's uid and package. MODE_ERRORED denies it.
     */
    private void allowWriteSettings(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Opens AudioActivity fully set up at ringtone index pos. It then drains the main looper so
     * posted work, such as starting playback, has run before the test asserts.
     */
    private AudioActivity open(int pos) {
        Intent intent = new Intent(app, AudioActivity.class).putExtra("pos", pos);
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return audio;
    }

    /**
     * Asserts that the shared static player is playing and returns the raw resource id it was
     * loaded from, which identifies the current ringtone.
     */
    private int playingSound() {
        assertTrue(AudioActivity.player.isPlaying());
        return shadowOf(AudioActivity.player).getSourceResId();
    }

    @Test
    public void theCarouselShowsThePickedRingtoneAndNextAndPreviousMoveOnePage() {
        // Ringtone index 1 maps to pager page pageOffset + 1. Pages and ringtone indices differ by
        // pageOffset.
        AudioActivity audio = open(1);
        ViewPager pager = audio.findViewById(R.id.myviewpager);
        assertEquals(AudioActivity.pageOffset + 1, pager.getCurrentItem());
        assertEquals("Shiv Tandav", audio.getSupportActionBar().getTitle());
        assertEquals(R.raw.ringtone_2, playingSound());

        // Forward moves one page and changes both the toolbar title and the playing sound, here to
        // index 2.
        audio.findViewById(R.id.imageView_fwd).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AudioActivity.pageOffset + 2, pager.getCurrentItem());
        assertEquals("Mahamrityunjaya Mantra", audio.getSupportActionBar().getTitle());
        assertEquals(R.raw.ringtone_3, playingSound());

        // Two previous clicks from index 2 land on index 0.
        audio.findViewById(R.id.imageView_prev).performClick();
        audio.findViewById(R.id.imageView_prev).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Om Namah Shivaya", audio.getSupportActionBar().getTitle());
        assertEquals(R.raw.ringtone_1, playingSound());
    }

    @Test
    public void theSettingsItemTogglesTheListAndBackClosesItBeforeTheScreen() {
        AudioActivity audio = open(0);
        View settings = audio.findViewById(R.id.setting_lay);
        // The settings menu item toggles the settings panel between VISIBLE and GONE.
        shadowOf(audio).clickMenuItem(R.id.action_setting);
        assertEquals(View.VISIBLE, settings.getVisibility());
        shadowOf(audio).clickMenuItem(R.id.action_setting);
        assertEquals(View.GONE, settings.getVisibility());

        shadowOf(audio).clickMenuItem(R.id.action_setting);
        // While the panel is open, back only hides it. A second back finishes the screen and
        // leaves the static player null.
        audio.onBackPressed();
        assertEquals(View.GONE, settings.getVisibility());
        assertFalse(audio.isFinishing());
        audio.onBackPressed();
        assertTrue(audio.isFinishing());
        assertNull(AudioActivity.player);
    }

    /**
     * The copy of a ringtone is named after its title, inside a .Ringtones folder on external
     * storage.
     */
    private File storedRingtone(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/.Ringtones/" + name);
    }

    /**
     * Asserts that the setting holds the URI of a row that still exists. That row must have the
     * given title, have the given kind flag set, and have DATA pointing at the copied file.
     */
    private void assertDefault(String setting, String title, String flag) {
        Uri uri = Uri.parse(Settings.System.getString(app.getContentResolver(), setting));
        ContentValues row = mediaStore.rows.get(uri);
        assertNotNull(setting + " points at a deleted row", row);
        assertEquals(title, row.getAsString(MediaStore.MediaColumns.TITLE));
        assertTrue(row.getAsBoolean(flag));
        assertEquals(storedRingtone(title).getPath(), row.getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void setAsRingtoneCopiesTheSoundAndPointsTheDefaultAtIt() {
        AudioActivity audio = open(0);
        audio.findViewById(R.id.button_setRingtone).performClick();
        assertEquals(8044, storedRingtone("Om Namah Shivaya").length());
        assertDefault(Settings.System.RINGTONE, "Om Namah Shivaya", MediaStore.Audio.Media.IS_RINGTONE);
        // The success screen is started for a result, carrying the message in its "text" extra.
        Intent success = shadowOf(audio).getNextStartedActivityForResult().intent;
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(app.getString(R.string.ringtone_set), success.getStringExtra("text"));
        // Playback is paused while the success screen is up.
        assertFalse(AudioActivity.player.isPlaying());
    }

    @Test
    public void aFailedCopyReportsTheFailureAndSetsNoDefault() throws Exception {
        // A plain file named .Ringtones is put where the folder would go, so the copy fails.
        new File(Environment.getExternalStorageDirectory(), ".Ringtones").createNewFile();
        AudioActivity audio = open(0);
        audio.findViewById(R.id.button_setRingtone).performClick();
        assertEquals("Failed please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(audio).getNextStartedActivityForResult());
        // No success screen is started and no default ringtone is written when the copy fails.
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void settingsRowsSetTheAlarmAndTheNotificationTone() {
        // At index 3, settings row 0 sets the alarm sound and row 1 the notification sound.
        AudioActivity audio = open(3);
        ListView settings = audio.findViewById(R.id.listView1);
        shadowOf(settings).performItemClick(0);
        assertDefault(Settings.System.ALARM_ALERT, "Har Har Mahadev", MediaStore.Audio.Media.IS_ALARM);
        assertEquals(app.getString(R.string.alarm_ringtone_set),
                shadowOf(audio).getNextStartedActivityForResult().intent.getStringExtra("text"));

        // Previous moves to index 2, so the notification tone gets a different sound.
        audio.findViewById(R.id.imageView_prev).performClick();
        shadowOf(settings).performItemClick(1);
        assertDefault(Settings.System.NOTIFICATION_SOUND, "Mahamrityunjaya Mantra", MediaStore.Audio.Media.IS_NOTIFICATION);
        assertEquals(app.getString(R.string.notification_ringtone_set),
                shadowOf(audio).getNextStartedActivityForResult().intent.getStringExtra("text"));
        // Two different sounds leave one row each.
        assertEquals(2, mediaStore.rows.size());
    }

    @Test
    public void settingTheAlarmSoundAsRingtoneKeepsTheAlarmOnItAndLeavesTheNotificationTone() {
        // Sets the same sound as alarm first and then as ringtone.
        AudioActivity audio = open(2);
        shadowOf((ListView) audio.findViewById(R.id.listView1)).performItemClick(0);
        audio.findViewById(R.id.button_setRingtone).performClick();
        // Both settings must resolve to existing rows for this title. Setting the ringtone must
        // not leave the alarm pointing at a row that was deleted by its DATA path.
        assertDefault(Settings.System.ALARM_ALERT, "Mahamrityunjaya Mantra", MediaStore.Audio.Media.IS_ALARM);
        assertDefault(Settings.System.RINGTONE, "Mahamrityunjaya Mantra", MediaStore.Audio.Media.IS_RINGTONE);
        // The notification sound was never set, so it stays null.
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
    }

    @Test
    public void withoutTheWriteSettingsGrantTheAppAsksAndFinishesOnceGiven() {
        // With the app op denied, set-as-ringtone must first ask for the grant.
        allowWriteSettings(false);
        AudioActivity audio = open(1);
        audio.findViewById(R.id.button_setRingtone).performClick();
        Intent ask = shadowOf(audio).getNextStartedActivityForResult().intent;
        // The request goes to the system's manage-write-settings screen, and no ringtone is set
        // yet.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));

        allowWriteSettings(true);
        // Returning from that screen with the grant in place completes the pending action for the
        // same sound, index 1.
        shadowOf(audio).receiveResult(ask, Activity.RESULT_OK, null);
        assertDefault(Settings.System.RINGTONE, "Shiv Tandav", MediaStore.Audio.Media.IS_RINGTONE);
        assertEquals(app.getString(R.string.ringtone_set),
                shadowOf(audio).getNextStartedActivityForResult().intent.getStringExtra("text"));
    }

    @Test
    public void setWallpaperShowsProgressAndSetsTheShownImage() throws Exception {
        AudioActivity audio = open(2);
        audio.findViewById(R.id.button_setWallpaper).performClick();
        // Setting the wallpaper shows a ProgressDialog while the work runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        Intent success = null;
        // Polls up to 100 times at 50 ms intervals, about 5 seconds, for the success screen,
        // draining the main looper each time.
        for (int i = 0; i < 100 && success == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            success = shadowOf(audio).getNextStartedActivity();
        }
        assertEquals(app.getString(R.string.wallpaper_set), success.getStringExtra("text"));
        // The system wallpaper must equal the image shown for index 2, shiv_3.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap shown = BitmapFactory.decodeResource(app.getResources(), R.drawable.shiv_3);
        assertTrue(shown.sameAs(wallpaper));
        assertFalse(progress.isShowing());
    }

    @Test
    public void theSuccessScreenShowsItsTextAndClosingPlaysTheRingtoneAgain() {
        AudioActivity audio = open(2);
        audio.findViewById(R.id.button_setRingtone).performClick();
        Intent success = shadowOf(audio).getNextStartedActivityForResult().intent;
        assertFalse(AudioActivity.player.isPlaying());

        // The success screen is built from the started intent to check that it shows the passed
        // text and that close finishes it.
        SuccessActivity screen = Robolectric.buildActivity(SuccessActivity.class, success).setup().get();
        assertEquals(app.getString(R.string.ringtone_set),
                ((TextView) screen.findViewById(R.id.functionalityText)).getText().toString());
        screen.findViewById(R.id.button_close).performClick();
        assertTrue(screen.isFinishing());

        // Handing its result back to the player resumes the same sound, ringtone_3 for index 2.
        shadowOf(audio).receiveResult(success, Activity.RESULT_CANCELED, null);
        assertEquals(R.raw.ringtone_3, playingSound());
    }

    @Test
    public void settingsRowsOpenMoreAppsRateAndShare() {
        AudioActivity audio = open(0);
        ListView settings = audio.findViewById(R.id.listView1);
        // Row 2 opens a store search.
        shadowOf(settings).performItemClick(2);
        assertTrue(shadowOf(audio).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/search?"));

        // Row 3 opens the app's store page and sets dontshowagain.
        shadowOf(settings).performItemClick(3);
        assertEquals("market://details?id=com.app.shivringtoneswallpaper", shadowOf(audio).getNextStartedActivity().getDataString());
        assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));

        // Row 4 opens a chooser. The share text starts with share1 followed by the store link.
        shadowOf(settings).performItemClick(4);
        Intent share = shadowOf(audio).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share1) + "https://play.google.com/"));
    }

    @Test
    public void aCallPausesThePlayingSoundAndIdleResumesIt() {
        AudioActivity audio = open(0);
        // The screen listens to the call state: ringing pauses the sound, idle resumes it, and
        // off-hook pauses it again.
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) audio.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(AudioActivity.player.isPlaying());
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(AudioActivity.player.isPlaying());
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(AudioActivity.player.isPlaying());
    }

    @Test
    public void aClosedPlayerStopsListeningForCalls() {
        // Uses the controller directly, so the activity can be destroyed.
        ActivityController<AudioActivity> audio = Robolectric.buildActivity(AudioActivity.class,
                new Intent(app, AudioActivity.class).putExtra("pos", 0)).setup();
        // After destroy the call-state listener is unregistered, which the telephony shadow shows
        // as LISTEN_NONE.
        audio.destroy();
        TelephonyManager telephony = (TelephonyManager) audio.get().getSystemService(Context.TELEPHONY_SERVICE);
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(telephony).getEventFlags());
    }

    @Test
    public void anIdleCallLeavesASoundTheUserPausedAlone() {
        AudioActivity audio = open(0);
        // A pause made by the user before the call must stick, so going idle after the call must
        // not restart the sound.
        AudioActivity.player.pause();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) audio.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(AudioActivity.player.isPlaying());
    }

    @Test
    public void playFullSongOpensTheRingtonesVideoAndPausesTheSound() {
        AudioActivity audio = open(1);
        ViewPager pager = audio.findViewById(R.id.myviewpager);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item>", so the current
        // page's fragment is found by that tag.
        Fragment page = audio.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        page.getView().findViewById(R.id.btn_play_full_song).performClick();
        assertFalse(AudioActivity.player.isPlaying());
        Intent video = shadowOf(audio).getNextStartedActivityForResult().intent;
        // Full song pauses playback and starts YouTubeVideoActivity for a result, with the video
        // id of ringtone index 1.
        assertEquals("video_id_02", video.getStringExtra("VideoId"));

        YouTubeVideoActivity player = Robolectric.buildActivity(YouTubeVideoActivity.class, video).setup().get();
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // The player's only content child is its WebView, which loads the embed URL built from
        // that id.
        assertEquals("https://www.youtube.com/embed/video_id_02", shadowOf(web).getLastLoadedUrl());
    }
}
