/*
 * Lists the videos for one tab from Firebase Remote Config JSON, opens a lyrics screen when a row
 * is tapped, and shows an interstitial ad between openings. onCreateView reads the tab id, sets
 * config defaults and builds the adapter before loading, so the list first shows default or cached
 * data and is reloaded once the remote fetch finishes. The shared videos array feeds both the
 * adapter and playVideo. selectedPosition carries the tapped row through the interstitial, so the
 * ad's close callback can open that video.
 */
package com.app.shivringtoneswallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.activity.BhajanLyricsActivity;
import com.app.shivringtoneswallpaper.ads.InnerBannerListener;
import com.app.shivringtoneswallpaper.fullsong.NetworkUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeScreen extends Fragment
{

	public static ThemeScreen newInstance()
	{
		ThemeScreen fragment = new ThemeScreen();
		return fragment;
	}

	ListView videoList;
	int tabId;
	public static AdView			adView;
	public static RelativeLayout	adViewLayout;
	InterstitialAd		interstitialAd;
	private FirebaseRemoteConfig remoteConfig;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.activity_video_list, container, false);
		loadInterstitialAd(getActivity());
		adViewLayout = (RelativeLayout) view.findViewById(R.id.adview_rel);
		adView = (AdView) view.findViewById(R.id.adview);
		adView.setAdListener(new InnerBannerListener(getActivity()));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		Bundle args = getArguments();
		int tabPos = 0;
		if (args != null)
		{
			// tabId picks which Remote Config key is read. Without arguments it stays 0, which
			// gives the key "video_data_0".
			if (args.containsKey("tabPos"))
				tabPos = args.getInt("tabPos");
			if (args.containsKey("tabId"))
				tabId = args.getInt("tabId");
		}
		remoteConfig = FirebaseRemoteConfig.getInstance();
		FirebaseRemoteConfigSettings	configSettings = new FirebaseRemoteConfigSettings.Builder().build();
		remoteConfig.setConfigSettings(configSettings);
		// Defaults must be set before loadVideos, so the first load has values even before any
		// fetch.
		remoteConfig.setDefaults(R.xml.remote_config_defaults);

		// Both adapter and videoList must exist before loadVideos, because it calls setAdapter on
		// them.
		adapter = new VideoListAdapter(getActivity());
		videoList = (ListView) view.findViewById(R.id.listView_assignment);
		loadVideos();
		fetchRemoteConfig();
		return view;
	}

	VideoListAdapter adapter;
	JSONArray videos = new JSONArray();

	public void loadInterstitialAd(Context context)
	{
		// The ad is created once per fragment instance, and later calls keep the existing one.
		if (interstitialAd == null)
		{
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_Inner));
			interstitialAd.loadAd(new AdRequest.Builder().build());
			interstitialAd.setAdListener(new AdListener()
			{

				@Override public void onAdClosed()
				{
					super.onAdClosed();
					// Uses the row saved by the click. playVideo has already reset the count to 1,
					// so this call opens the video instead of showing the ad again.
					playVideo(selectedPosition);
					// Preloads the next interstitial so the following cycle has one ready.
					interstitialAd.loadAd(new AdRequest.Builder().build());
				}
			});
		}
	}

	int selectedPosition;

	private class VideoListAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public VideoListAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return videos.length();
		}

		@Override
		public Object getItem(int i)
		{
			return i;
		}

		@Override
		public long getItemId(int i)
		{
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null || convertView.getTag() == null)
			{
				convertView = inflater.inflate(R.layout.row_video, null);
				holder = new ViewHolder();
				holder.videoName = (TextView) convertView.findViewById(R.id.textView_bhajan_name);
				holder.postedBy = (TextView) convertView.findViewById(R.id.textView_name);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.imageView_pic);
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.main_lay);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			try
			{
				// One listener serves every row. The position is worked out at click time rather
				// than captured, so recycled rows still open the right item.
				holder.rowLayout.setOnClickListener(rowClickListener);
				JSONObject musicInfo = videos.getJSONObject(position);
				holder.videoName.setText(musicInfo.getString("videoName"));
				holder.postedBy.setText("");

				if (musicInfo.has("postedName"))
				{
					String name = musicInfo.getString("postedName");
					// An empty postedName leaves the label blank, the same as a missing key.
					if (name.length() > 0)
						holder.postedBy.setText("Posted by - " + name);
				}
				if (musicInfo.has("videoId"))
				{
					// Recycled rows must reset visibility in both directions, or a thumbnail
					// hidden for one item would stay hidden on a row that has a video.
					holder.thumbnail.setVisibility(View.VISIBLE);
					String videoUrl = "https://img.youtube.com/vi/" + musicInfo.getString("videoId") + "/0.jpg";
					Glide.with(getActivity())
							.load(videoUrl)
							.apply(new RequestOptions()
									.placeholder(R.drawable.bydefault)
									.centerCrop())
							.into(holder.thumbnail);
				}
				else
				{
					holder.thumbnail.setVisibility(View.GONE);
				}
			}
			catch (Exception e)	{	}
			return convertView;
		}

		private View.OnClickListener rowClickListener = new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// The click lands on the row's inner layout, so its parent is the view the
				// ListView placed, which getPositionForView can map to a position.
				int pos = videoList.getPositionForView((View) v.getParent());
				selectedPosition = pos;
				playVideo(pos);
			}
		};
	}



	static class ViewHolder
	{
		TextView		videoName;
		TextView		postedBy;
		ImageView		thumbnail;
		LinearLayout	rowLayout;
	}

	private void fetchRemoteConfig()
	{
		// This only warns. The fetch below still runs, and its listener reloads from whatever
		// values are available.
		if (NetworkUtil.getConnectivityStatus(getActivity()) == 0)
		{
			Toast.makeText(getActivity(), "No Network Connection",
					Toast.LENGTH_LONG).show();
		}
		long cacheExpiration = 3600; // 1 hour in seconds.
		// If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
		// retrieve values from the service.
		if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
			cacheExpiration = 0;
		}
		// Binding the listener to the activity means it is removed when that activity stops.
		remoteConfig.fetch(cacheExpiration)
				.addOnCompleteListener(getActivity(), new OnCompleteListener<Void>()
				{
					@Override
					public void onComplete(Task<Void> task)
					{
						if (task.isSuccessful()) {
							AnalyticsHelper.trackEvent(getActivity(), "Video And Lyrics", "Remote Data", "Fetch Succeeded");
							// After config data is successfully fetched, activate it.
							remoteConfig.activateFetched();
						}
						else
						{
							AnalyticsHelper.trackEvent(getActivity(), "Video And Lyrics", "Remote Data", "Fetch Failed");
						}
						// Runs after both success and failure, so a failed fetch still rebuilds
						// the list from defaults or cached values.
						loadVideos();
					}
				});
	}
	private void loadVideos()
	{
	    try
        {
            // For example, tabId 2 reads "video_data_2" and, if that is empty, falls back to the
            // plain "video_data" key. Other tabs have no fallback.
            String json = remoteConfig.getString("video_data_" + tabId);
			if (tabId == 2)
			{
				if(json.equals(""))
				 json = remoteConfig.getString("video_data");
			}
            JSONObject jsonObject = new JSONObject(json);
            videos = jsonObject.getJSONArray("data");
            // setAdapter comes after parsing, so bad JSON leaves whatever was shown before, which
            // is nothing on the first load.
            videoList.setAdapter(adapter);
		}
		catch (Exception e){}
	}
	private void playVideo(int position)
	{
		// While no ad is loaded the count keeps climbing, so the >= 4 test shows the ad on the
		// first tap after one loads.
		if (interstitialAd != null && interstitialAd.isLoaded())
		{
			// The ad shows when actionCount is at least 4 or a multiple of 4, including 0.
			// Starting from 1, three opened videos bring it to 4. After the ad, the count resets
			// to 1 and the video opens from the ad callback instead of here.
			if (AnalyticsHelper.actionCount >= 4 || AnalyticsHelper.actionCount % 4 == 0)
			{
				interstitialAd.show();
				AnalyticsHelper.actionCount = 1;
				return;
			}
		}
		try
		{
			// "id" and "videoName" are required. If either is missing, the JSONException stops the
			// screen from opening and the count is not increased.
			JSONObject jsonObject = videos.getJSONObject(position);
			Intent intent = new Intent(getActivity(), BhajanLyricsActivity.class);
			intent.putExtra("lastPos", position);
			intent.putExtra("tabId", tabId);
			intent.putExtra("bhajanId", jsonObject.getString("id"));
			if(jsonObject.has("videoId"))
				intent.putExtra("videoId", jsonObject.getString("videoId"));
			intent.putExtra("videoName", jsonObject.getString("videoName"));
			startActivity(intent);
			// The count rises only after a successful start. After an ad closes, the replayed
			// video takes it from 1 to 2.
			AnalyticsHelper.actionCount++;
		}
		catch (Exception e)
		{

		}
	}
}
