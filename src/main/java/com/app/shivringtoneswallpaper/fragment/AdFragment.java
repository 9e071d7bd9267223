/*
 * Shows one promotional image that opens another app's store page, and plays a raw-resource track
 * that starts or stops each time the options menu is built. Playback lives in a single MediaPlayer
 * field. Every path that ends playback (ad click, track completion, menu toggle, pause, stop)
 * stops, releases and nulls it, so a null field means nothing is playing.
 */
package com.app.shivringtoneswallpaper.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;

public class AdFragment extends Fragment
{

	public static AdFragment newInstance()
	{
		AdFragment	fragment	= new AdFragment();
		return fragment;
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_home_ad, container, false);
		// Without this, onCreateOptionsMenu is never called, so the track would never start.
		setHasOptionsMenu(true);
		ImageView my_ad = (ImageView) view.findViewById(R.id.imageView_ad);
		my_ad.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// Silences the track before leaving for the store, so it does not keep playing
				// behind it.
				if (mediaPlayer != null)
				{
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}

				//Open the advertised app's page in the Play Store
				String app_link = "market://details?id=" + getString(R.string.home_ad_package) + "&referrer=utm_source=com.app.shivringtoneswallpaper&utm_medium=tab&utm_campaign=home_ad";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_link)));
				AnalyticsHelper.trackEvent(getActivity(), "Click Own Ad", getString(R.string.home_ad_package), "");
			}
		});
		return view;
	}

	MediaPlayer	mediaPlayer;

	public void playRaw(int resId)
	{
		// Overwrites the field without releasing it, so callers must reach here only with the
		// field already null, as onCreateOptionsMenu does.
		mediaPlayer = MediaPlayer.create(getActivity(), resId);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override public void onCompletion(MediaPlayer mp)
			{
				// Nulling here lets the next menu build start the track again instead of stopping
				// it.
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		});
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		// Acts as a toggle. With a null player the track starts, and with a live one it is
		// stopped, so two menu builds in a row play and then silence.
		if (mediaPlayer == null)
		{
			playRaw(R.raw.shiv_amritwani);
		}
		else
		{
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	@Override public void onPause()
	{
		super.onPause();
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * onPause has normally released and nulled the player already, and in that case this check
	 * finds null and does nothing.
	 */
	@Override public void onStop()
	{
		super.onStop();
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
