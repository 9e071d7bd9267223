/*
 * Builds one carousel page. newInstance packs the position, starting scale, video id and name into
 * the fragment arguments. onCreateView then inflates the page and wires a button that opens the
 * video through YouTubeLauncher and pauses the shared AudioActivity player. It loads the page
 * image named in AnalyticsHelper.imageNames and applies the stored scale to the root layout.
 */
package com.app.shivringtoneswallpaper.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.activity.AudioActivity;
import com.app.shivringtoneswallpaper.fullsong.YouTubeLauncher;
import com.bumptech.glide.Glide;

public class VideoFragment extends Fragment {

	public static Fragment newInstance(Context context, int pos, float scale, String videoId, String videoName) {
		Bundle args = new Bundle();
		args.putInt("pos", pos);
		args.putFloat("scale", scale);
		args.putString("videoId", videoId);
		args.putString("videoName", videoName);
		// Fragment.instantiate attaches the bundle as arguments, which the framework restores when
		// the fragment is recreated.
		return Fragment.instantiate(context, VideoFragment.class.getName(), args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container the view is not attached, so no view is built.
		if (container == null) {
			return null;
		}

		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.mf, container, false);

		int position = getArguments().getInt("pos");
		final String videoId = getArguments().getString("videoId");
		final String videoName = getArguments().getString("videoName");

		Button btnPlaySong = layout.findViewById(R.id.btn_play_full_song);
		btnPlaySong.setTextSize(AnalyticsHelper.getTitleTextSize(getActivity()));
		btnPlaySong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new YouTubeLauncher().openVideo(videoId, getActivity());

				// The player is paused only if it exists and is playing, so the carousel audio
				// stops while the video opens.
				if(AudioActivity.player != null && AudioActivity.player.isPlaying()) {
					AudioActivity.player.pause();
				}
				AnalyticsHelper.trackEvent(getActivity(), "Ringtone Carousel", "play Video", videoName);
			}
		});

		ImageView image = layout.findViewById(R.id.content);

		try {

			// "pos" has already been wrapped modulo itemCount by CarouselPagerAdapter, so it
			// indexes imageNames directly.
			int resImg = getActivity().getResources().getIdentifier("drawable" + "/" + AnalyticsHelper.imageNames.get(position), null, getActivity().getPackageName());
			Glide.with(getActivity()).load(resImg).into(image);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "No enough memory. Please try again later", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			Toast.makeText(getActivity(), "No enough memory. Please try again later", Toast.LENGTH_SHORT).show();
		}

		MyLinearLayout root = (MyLinearLayout) layout.findViewById(R.id.root);
		// The argument scale is 1 for the pageOffset page and 0.4 for the others. It sets the
		// starting size until onPageScrolled changes it.
		root.setScaleBoth(getArguments().getFloat("scale"));
		return layout;
	}
}
