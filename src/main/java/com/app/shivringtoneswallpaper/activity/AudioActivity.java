/*
 * Plays a set of bundled audio tracks in a paged carousel and lets the user set the current track
 * as ringtone, alarm or notification, or its image as wallpaper. onCreate reads a JSON asset,
 * keeps entries of type 1 in five parallel lists, and sizes a virtual page range of ten times the
 * item count; every lookup maps the virtual index back to an item with currentIndex % itemCount.
 * The next and previous buttons move that index and play the matching raw resource through a
 * single static MediaPlayer, which a phone-state listener pauses and resumes around calls.
 * applyRingtone may first send the user through permission screens, parking its arguments in
 * pending fields that onActivityResult and onRequestPermissionsResult replay. An interstitial ad
 * is shown instead of opening settings or leaving once AnalyticsHelper.actionCount reaches 4, and
 * its close handler either toggles settings or finishes, depending on exitAfterAd.
 */
package com.app.shivringtoneswallpaper.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.AssetReader;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.adapter.CarouselPagerAdapter;
import com.app.shivringtoneswallpaper.ads.AudioBannerListener;
import com.app.shivringtoneswallpaper.callback.CompletionCallback;
import com.app.shivringtoneswallpaper.fullsong.ProgressDialogHelper;
import com.app.shivringtoneswallpaper.fullsong.RingtoneWallpaperSetter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onTouch casts its view to SeekBar, so it must only be registered on a SeekBar; onBufferingUpdate
 * ignores buffering progress.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
public class AudioActivity extends AppCompatActivity  implements MediaPlayer.OnBufferingUpdateListener, View.OnTouchListener {

    /**
     * Static, so the banner and its container can be reached as AudioActivity.adView and
     * AudioActivity.adViewLayout from outside an instance.
     */
    public static AdView adView;
  ListView listView;
  /**
   * settingsVisible mirrors whether settingsLayout is shown; the menu item, back handling and the
   * ad close handler all flip both together.
   */
  boolean settingsVisible; RelativeLayout settingsLayout;
  String[] names;
  /**
   * itemCount is the number of type-1 entries and the divisor of every modulo that turns a page
   * index into a list index.
   */
  public static RelativeLayout adViewLayout; public static int itemCount;
 Button setRingtoneButton;
    /**
     * Set only when a call pauses playback, so the idle state resumes only playback that a call
     * stopped.
     */
    Boolean pausedByCall;
  public ViewPager viewPager;
  public CarouselPagerAdapter pagerAdapter;
  /**
   * 1-based position: playFrom subtracts one, so the default 1 plays list entry 0.
   */
  public static int resumeIndex = 1;
  /**
   * currentIndex ranges over 0 to maxIndex - 1, with maxIndex = 10 * itemCount; with 7 items that
   * is 0 to 69, starting at 35, which maps to item 35 % 7 = 0.
   */
  public static int currentIndex; public static int maxIndex; private final Handler controlHandler;
  private final Runnable hideRunnable;
  /**
   * One player shared by all instances; playTrack and releasePlayer release the old one before it
   * is replaced or cleared.
   */
  public static MediaPlayer player;
  public static int pageOffset;
	InterstitialAd interstitialAd;
	ArrayList<String> titles, titlesHindi, videoIds, audioNames;
  /**
   * Chosen in onBackPressed: true makes the ad close handler finish the activity, false makes it
   * toggle settings and reload the ad.
   */
  boolean exitAfterAd;
  CallStateListener phoneListener;
	/**
	 * The pending fields hold applyRingtone's arguments while permission screens are open;
	 * pendingAction is 0 from the ringtone button, 1 from the alarm row and 2 from the
	 * notification row. duration is in milliseconds, taken when a track starts, and scales seek
	 * positions in onTouch.
	 */
	private int duration; int pendingResId; String pendingName; int pendingAction;

    /**
     * Lists are created here so the JSON loop in onCreate can append to them; the handler binds to
     * the thread that constructs the activity.
     */
    public AudioActivity() {
      this.controlHandler = new Handler();
      this.hideRunnable = new Runnable() {
            public void run() {
                onAdvance();
            }
        };
      // Starts false so the idle-call check can unbox it before any call has paused playback.
      this.pausedByCall = Boolean.valueOf(false);
      this.titles = new ArrayList<String>();
      this.titlesHindi = new ArrayList<String>();
      this.videoIds = new ArrayList<String>();
      this.audioNames = new ArrayList<String>();
    }

  @Override
    protected void attachBaseContext(Context context) {
        // The base context is replaced by the one returned from
        // AnalyticsHelper.applyStoredLanguage before the activity uses it for resources.
        super.attachBaseContext(AnalyticsHelper.applyStoredLanguage(context));
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_content);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AnalyticsHelper.trackScreen(this, "AudioActivity", false);
        settingsVisible = false;
        exitAfterAd = false;
        
        // Starts loading the interstitial early so it may be ready by the time actionCount reaches
        // 4.
        initInterstitialAd(this);
        
        adViewLayout = (RelativeLayout) findViewById(R.id.adview_rel);
        adView = (AdView) this.findViewById(R.id.adview);       
		adView.setAdListener(new AudioBannerListener(this));
		adView.loadAd(new AdRequest.Builder().build());

        // Load ringtone data from JSON
        try {
            // Any exception while reading or parsing is swallowed by the empty catch, so the lists
            // keep whatever entries were appended before the failure.
            String jsonString = new AssetReader().readAsset(getString(R.string.ringtone_file), this);
            JSONObject json = new JSONObject(jsonString);
            JSONArray items = json.getJSONArray("data");

            for (int i = 0; i < items.length(); i++) {
                JSONObject entry = items.getJSONObject(i);
                // Only type-1 entries are kept, and all five lists are appended in the same step
                // so index i refers to the same track in each of them.
                if (entry.getInt("type") == 1) {
                    audioNames.add(entry.getString("audioName"));
                    titles.add(entry.getString("name"));
                    titlesHindi.add(entry.getString("nameHindi"));
                    AnalyticsHelper.imageNames.add(entry.getString("imageName"));
                    videoIds.add(entry.getString("videoId"));
                }
            }
        }catch(Exception e){}
        
        // 10 * itemCount is always even, so pageOffset is exactly 5 * itemCount and pageOffset %
        // itemCount is 0; with 4 items, pageOffset is 20 and page 20 + pos shows item pos.
        itemCount = titles.size();
        pageOffset = 10 * itemCount / 2;
        currentIndex = 10 * itemCount / 2;
        maxIndex = 10 * itemCount;

        // Register phone state listener to auto-pause/resume on calls
        phoneListener = new CallStateListener();
        TelephonyManager telephony = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Unregistered with LISTEN_NONE in onDestroy.
        telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        Bundle extras = getIntent().getExtras();
        // "pos" is the list position chosen on the previous screen and must be a valid index into
        // titles.
        int selectedPosition = extras.getInt("pos", 0);

        AnalyticsHelper.trackEvent(getApplicationContext(), "Ringtone List","Click",titles.get(selectedPosition));
           
        // names sizes the settings list; its order must match iconResIds and the positions in the
        // click switch.
        names = getResources().getStringArray(R.array.name_array);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
              
        setRingtoneButton = (Button) findViewById(R.id.button_setRingtone);
        setRingtoneButton.setTextSize(AnalyticsHelper.getTitleTextSize(this));
        Button setWallpaperButton = (Button) findViewById(R.id.button_setWallpaper);
        setWallpaperButton.setTextSize(AnalyticsHelper.getTitleTextSize(this));
       
        setRingtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 is passed for the ringtone, as opposed to 1 for the alarm and 2 for the
                // notification in the settings list.
                String name = titles.get(currentIndex % itemCount);
                applyRingtone(getRawResourceId(currentIndex % itemCount), name, 0);
                AnalyticsHelper.trackEvent(getApplicationContext(), "Set Ringtone", name, "");
            }
        });

        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogHelper.showProgress(AudioActivity.this, "Please wait...");
                // getIdentifier looks up "drawable/<imageName>" for the current item and returns 0
                // when no such drawable exists.
                int imageResId = getResources().getIdentifier(
                    "drawable/" + AnalyticsHelper.imageNames.get(currentIndex % itemCount), null, getPackageName());
                String name = titles.get(currentIndex % itemCount);
                new RingtoneWallpaperSetter(AudioActivity.this).setWallpaper(imageResId, new CompletionCallback() {
                    @Override
                    public void onComplete() {
                        // Dismissal is posted to the UI thread, so it works whichever thread the
                        // setter calls back on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogHelper.dismissProgress();
                            }
                        });
                    }
                });
                AnalyticsHelper.trackEvent(getApplicationContext(), "Set Wallpaper", name, "");
            }
        });

        // Configure carousel ViewPager with page offset and margin
        viewPager = (ViewPager) findViewById(R.id.myviewpager);
        SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // A stored "Lang" of "hi" swaps in Hindi titles for the pager; any other value, or none,
        // uses the default titles, and indices stay the same either way.
        String lang = prefs.getString("Lang", "en");
        ArrayList<String> displayTitles = lang.equals("hi") ? titlesHindi : titles;
        pagerAdapter = new CarouselPagerAdapter(this, getSupportFragmentManager(), getSupportActionBar(), displayTitles, videoIds);
        viewPager.setAdapter(pagerAdapter);
        // The adapter also receives page-change events from the pager.
        viewPager.addOnPageChangeListener(pagerAdapter);
        viewPager.setCurrentItem(pageOffset + selectedPosition);
        // Keeps three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        // Set page margin based on screen density for carousel peek effect
        int peekWidth = (int) (140.0F * getDensity(this));
        viewPager.setPageMargin(-peekWidth);
        // Consuming every touch turns off swiping, so pages change only through the buttons and
        // setCurrentItem.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { return true; }
        });
       
      ImageButton nextButton = (ImageButton) this.findViewById(R.id.imageView_fwd);
      ImageButton prevButton = (ImageButton) this.findViewById(R.id.imageView_prev);
        
      nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last virtual page, maxIndex - 1; the previous button likewise stops
                // at 0.
                if (currentIndex < maxIndex - 1) {
                    AnalyticsHelper.actionCount++;
                    currentIndex++;
                    viewPager.setCurrentItem(currentIndex);
                    // Clears any pending hideRunnable before switching tracks.
                    controlHandler.removeCallbacks(hideRunnable);
                    playTrack(getRawResourceId(currentIndex % itemCount));
                }
            }
        });

      prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIndex > 0) {
                    AnalyticsHelper.actionCount++;
                    currentIndex--;
                    viewPager.setCurrentItem(currentIndex);
                    controlHandler.removeCallbacks(hideRunnable);
                    playTrack(getRawResourceId(currentIndex % itemCount));
                }
            }
        });
      
      listView = (ListView) this.findViewById(R.id.listView1);
      settingsLayout = (RelativeLayout)findViewById(R.id.setting_lay);
      // Tapping the settings overlay acts like back, which hides the overlay while it is visible.
      settingsLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              onBackPressed();
          }
      });
      
      SettingsAdapter adapter = new SettingsAdapter(this);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions follow names and iconResIds: alarm, notification, more apps, rate,
                // share.
                switch (position){
                case 0:
                	{
                        String name = titles.get(currentIndex % itemCount);
                        applyRingtone(getRawResourceId(currentIndex % itemCount), name, 1);
                        AnalyticsHelper.trackEvent(AudioActivity.this,
                                "Set Alarm", name, "");
                    }
                    
                break;                    
                case 1:
                	{
                        String name = titles.get(currentIndex % itemCount);
                        applyRingtone(getRawResourceId(currentIndex % itemCount), name, 2);
                        AnalyticsHelper.trackEvent(getApplicationContext(),
                                "Set Notification", name, "");
                    }
                break;
                case 2:
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(AnalyticsHelper.buildPublisherLink("app", "more"))));
                    	AnalyticsHelper.trackEvent(getApplicationContext(), "Audio Activity", "More App", "");
                    }
                break;
                 case 3:
                	{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                        startActivity(intent);
                        
                        SharedPreferences prefs = getSharedPreferences("apprater", Context.MODE_PRIVATE);
            	     	SharedPreferences.Editor editor = prefs.edit();
            			// Stored in the same "apprater" preferences that hold "Lang"; commit
            			// writes synchronously before the handler returns.
            			editor.putBoolean("dontshowagain", true);
            			editor.commit(); 

            			AnalyticsHelper.trackEvent(getApplicationContext(), "Audio Activity", "Rate App", "");
            		}
                break;
                case 4:
                {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String shareBody = getResources().getString(R.string.share1)+
                AnalyticsHelper.buildPlayStoreLink(AudioActivity.this, "app", "share")+getResources().getString(R.string.share2);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "choose one"));
                
                String name = titles.get(currentIndex % itemCount);
                AnalyticsHelper.trackEvent(getApplicationContext(), "Audio Activity", "Share App", name);
                }
                break;
                default:
                break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        
        getMenuInflater().inflate(R.menu.msg_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        int id = item.getItemId();

        if (id == R.id.action_setting) {
        	// Once the ad is loaded and at least four actions have been counted, the count resets
        	// to 1 and the ad is shown instead; its close handler then toggles settings, because
        	// exitAfterAd is false here. The else branch does the same as toggleSettings.
        	if(interstitialAd.isLoaded() && AnalyticsHelper.actionCount>=4)
            {
				AnalyticsHelper.actionCount=1;
				interstitialAd.show();
            }else {
				if (!settingsVisible){ 
        		AnalyticsHelper.actionCount++;
                settingsVisible = true;
             	settingsLayout.setVisibility(View.VISIBLE); 
        	AnalyticsHelper.trackEvent(this, "Audio Activity", "Open Setting", "");
        }else{
				settingsVisible = false;
				settingsLayout.setVisibility(View.GONE);
            }
		}
        }else if (id == android.R.id.home) {
        	onBackPressed();
        	return true;
        }

        // The settings item also falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 returns from the write-settings screen opened by applyRingtone; if writing is
        // now allowed, the pending call is replayed when storage permission is held, or storage
        // permission is requested with the same code. If writing is still not allowed, nothing
        // happens and the pending values stay.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        applyRingtone(pendingResId, pendingName, pendingAction);
                    } else {
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                }
            }
        } else if (requestCode == 101 && player != null) {
          playFrom(resumeIndex);
        }
    }
 @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {}
 
 @Override
 protected void onPause() {
     super.onPause();
 }

 protected void onResume() {
     super.onResume();
 }

 @Override
 protected void onDestroy() {
     super.onDestroy();
     ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
 }

 public boolean onTouch(View v, MotionEvent event) {
     if (player != null && player.isPlaying()) {
         SeekBar sb = (SeekBar) v;
         // duration is divided by 100 before multiplying, so with 30500 ms and progress 40 the
         // seek goes to 305 * 40 = 12200 ms. Returning false leaves the event to the SeekBar as
         // well.
         player.seekTo((duration / 100) * sb.getProgress());
     }
     return false;
 }
 
 /**
  * Ringing and off-hook both pause active playback and set pausedByCall; idle resumes only when
  * that flag is set and then clears it.
  */
 private class CallStateListener extends PhoneStateListener {
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null && player.isPlaying()) {
                    	pausedByCall = Boolean.valueOf(true);
                    	player.pause();
                    	AnalyticsHelper.trackEvent(getApplicationContext(), "Audio Activity", "Call Media Pause", "");
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (player != null && !player.isPlaying() && pausedByCall.booleanValue()) {
                    	player.start();
                    	pausedByCall = Boolean.valueOf(false);
                    	AnalyticsHelper.trackEvent(getApplicationContext(), "Audio Activity", "Call Media Start", "");
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (player != null && player.isPlaying()) {
                    	pausedByCall = Boolean.valueOf(true);
                    	player.pause();
                    	AnalyticsHelper.trackEvent(getApplicationContext(), "Audio Activity", "Call Media Pause", "");
                    }
                    break;
                    default:
                    	break;
            }
        }
    }
 
   @Override
    public void onBackPressed() {
	   // Back first closes an open settings overlay and stays on the screen.
	   if(settingsVisible ) { 
			settingsLayout.setVisibility(View.GONE);
	    	settingsVisible = false;
	    } else {
	    	// The player is released before the ad is shown, and exitAfterAd makes the ad close
	    	// handler call finish instead of toggling settings.
	    	if(interstitialAd != null && interstitialAd.isLoaded() && AnalyticsHelper.actionCount>=4)
	    	{
	    		AnalyticsHelper.actionCount = 1;
	    		releasePlayer();
	    		exitAfterAd = true;
	    		interstitialAd.show();
	    	}else {
	    		releasePlayer();
	    		super.onBackPressed();
	    	}
		}
    }
 
   private class SettingsAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Five icons; names must not have more entries than this array, or getView indexes past
         * its end.
         */
        int[] iconResIds = {R.drawable.alarm, R.drawable.notification,R.drawable.moreapp, R.drawable.rate_popup,R.drawable.share_popup};

        public SettingsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return names.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a tag is treated like a new one, so the holder cast below
            // always finds a ViewHolder.
            if (convertView == null || convertView.getTag() == null) {

                convertView = inflater.inflate(R.layout.content_row, null);
                holder = new ViewHolder();

                holder.title = (TextView) convertView.findViewById(R.id.name);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(names[position]);
            holder.icon.setImageResource(iconResIds[position]);

            return convertView;

        }
    }

    static class ViewHolder {
        TextView title;
        ImageView icon;
    }
    
  public void playTrack(final int audioResId) {
        // The tracked title comes from currentIndex, not from audioResId, so it matches only when
        // the caller passes the current track's resource.
        final String name = titles.get(currentIndex % itemCount);
        AnalyticsHelper.trackEvent(this, "Audio Activity", "Play", name);

        // The previous player is reset and released before a new one is made, so only one plays at
        // a time.
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        // MediaPlayer.create returns an already prepared player, which is why start can follow at
        // once.
        player = MediaPlayer.create(this, audioResId);
        player.start();
        duration = player.getDuration();
        // On completion the same currentIndex is played again, so the current track loops until
        // the index changes; name keeps the title captured when this call began.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.stop();
                player.release();
                player = null;
                controlHandler.removeCallbacks(hideRunnable);
                playTrack(getRawResourceId(currentIndex % itemCount));
                AnalyticsHelper.trackEvent(AudioActivity.this, "Audio Activity", "Play Finish", name);
            }
        });
    }

  public void playFrom(int position) {
        controlHandler.removeCallbacks(hideRunnable);
        // position is 1-based: playFrom(3) plays audioNames entry 2.
        int resId = getRawResourceId(position - 1);
        playTrack(resId);
    }
  public float getDensity(Activity activity) {
        return activity.getResources()
                .getDisplayMetrics().density;
    }
  public void initInterstitialAd(Context context) {
        // The null guard keeps a single interstitial per activity instance.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_Inner));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
				// After a settings-gated ad, settings are toggled and a new ad is loaded for the
				// next time; after an exit-gated ad, the player is released and the activity
				// finishes without reloading.
				if (!exitAfterAd) {
					toggleSettings();
					interstitialAd.loadAd(new AdRequest.Builder().build());
				} else {
                        releasePlayer();
                        finish();
                    }
                }
            });
        }
    }
  private int getRawResourceId(int index) {
        // index must lie within audioNames; the resource is looked up by name as
        // "raw/<audioName>", giving 0 if none exists.
        String audioName = audioNames.get(index);
        return getResources().getIdentifier("raw/" + audioName, null, getPackageName());
    }

    private void toggleSettings() {
        if (!settingsVisible) {
            AnalyticsHelper.actionCount++;
            settingsVisible = true;
            settingsLayout.setVisibility(View.VISIBLE);
            AnalyticsHelper.trackEvent(this, "Audio Activity", "Open Setting", "");
        } else {
            settingsVisible = false;
            settingsLayout.setVisibility(View.GONE);
        }
    }

    private void applyRingtone(final int audioResId, final String name, final int ringtoneType) {
        boolean permissionGranted = true;

        // On Android M and later, a missing write-settings permission opens the system screen with
        // request 100, and a missing storage permission is requested with code 100; either way the
        // arguments are parked and the method returns, to be replayed when the result arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionGranted = false;
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 100);
                } else {
                    permissionGranted = true;
                }
            } else {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                }
            }
        }

        if (!permissionGranted) {
            pendingResId = audioResId;
            pendingName = name;
            pendingAction = ringtoneType;
            return;
        }

        // Below M, or with both permissions held, the setter runs at once behind a progress
        // dialog.
        ProgressDialogHelper.showProgress(this, "Please wait...");
        new RingtoneWallpaperSetter(this).setRingtone(audioResId, name, ringtoneType, new CompletionCallback() {
            @Override
            public void onComplete() {
                ProgressDialogHelper.dismissProgress();
            }
        });
        // Playback is paused without setting pausedByCall, so the end of a phone call does not
        // resume it.
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Safe to call repeatedly: once player is null, later calls do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            controlHandler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * requestCode is not checked, so any granted first permission replays the pending call; an
     * empty grantResults from a cancelled request throws inside the try and is swallowed.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyRingtone(pendingResId, pendingName, pendingAction);
            }
        } catch (Exception e) {
        }
    }

    private void onAdvance() {
    }

}
