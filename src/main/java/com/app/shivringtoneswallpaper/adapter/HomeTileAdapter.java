/*
 * Shows a JSON array of tiles in a RecyclerView, two per row. Each row binds items 2n and 2n+1 and
 * loads their drawables by "imageName" through Glide. A name and a play icon appear only for type
 * 1 entries. A click reads the item index back from the view tag: type 2 opens a store listing,
 * and any other type opens AudioActivity. Sometimes an interstitial ad shows first, and its close
 * handler then opens the activity for the stored position.
 */
package com.app.shivringtoneswallpaper.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.shivringtoneswallpaper.AnalyticsHelper;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.activity.AudioActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTileAdapter extends RecyclerView.Adapter<HomeTileAdapter.TileViewHolder> {

	private JSONArray items;
	private Context context;
	/**
	 * Holds the id last passed to openAudioActivity, so that onAdClosed can open the same entry
	 * after the ad.
	 */
	int position;
	InterstitialAd interstitialAd;
	/**
	 * Each TileViewHolder constructor sets this from the "LangPos" preference. A value of 1 makes
	 * onBindViewHolder show "nameHindi".
	 */
	boolean hindiMode;

	private View.OnClickListener tileClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				// The tag is the absolute index into items, set in onBindViewHolder. For example,
				// the right tile of row 3 carries 7.
				int index = Integer.parseInt("" + view.getTag());
				JSONObject object = items.getJSONObject(index);
				if (object.getInt("type") == 2) {
					String url = "market://details?id=" + object.getString("adId") + "&referrer=utm_source=com.app.shivringtoneswallpaper&utm_medium=tiles&utm_campaign=home_ad";
					context.startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse(url) ));
					AnalyticsHelper.trackEvent(context, "Click Own Ad", object.getString("adId"), "");
				} else {
					// The "id" string is parsed and sent as the "pos" extra. Missing keys, a
					// non-numeric id or a failed startActivity are printed and then ignored.
					openAudioActivity(Integer.parseInt(object.getString("id")), context);
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	public HomeTileAdapter(JSONArray items, Context context) {
		this.items = items;
		this.context = context;

		// Starts loading the first ad at construction, so it may be ready by the first click.
		loadInterstitial(this.context);
	}

	@Override
	public TileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_list_row, parent, false);
		return new TileViewHolder(view);
	}

	@Override
	public void onBindViewHolder(TileViewHolder holder, int position) {
		try {
			// Row n maps to items 2n and 2n+1. For example, row 2 binds items 4 and 5.
			JSONObject object1 = items.getJSONObject(position * 2);
			JSONObject object2 = items.getJSONObject(position * 2 + 1);

			// getIdentifier looks up "drawable/<imageName>" in this package and returns 0 when
			// there is no such resource.
			int resImg1 = context.getResources().getIdentifier("drawable" + "/" + object1.getString("imageName"), null, context.getPackageName());
			Glide.with(context).load(resImg1).into(holder.image1);

			int resImg2 = context.getResources().getIdentifier("drawable" + "/" + object2.getString("imageName"), null, context.getPackageName());
			Glide.with(context).load(resImg2).into(holder.image2);


			holder.background1.setTag(position * 2);
			holder.background2.setTag(position * 2 + 1);

			holder.background1.setOnClickListener(tileClickListener);
			holder.background2.setOnClickListener(tileClickListener);

			if (object1.getInt("type") == 1) {
				holder.shadow1.setVisibility(View.VISIBLE);
				if (hindiMode == false) {
					holder.name1.setText(object1.getString("name"));
				} else {

					holder.name1.setText(object1.getString("nameHindi"));
				}
				holder.play1.setVisibility(View.VISIBLE);
			} else {
				// Non-type-1 tiles must clear the text and hide the icons, because a reused holder
				// may still show an earlier tile's state.
				holder.name1.setText("");
				holder.play1.setVisibility(View.INVISIBLE);
				holder.shadow1.setVisibility(View.GONE);
			}

			if (object2.getInt("type") == 1) {
				holder.shadow2.setVisibility(View.VISIBLE);
				if (hindiMode == false) {
					holder.name2.setText(object2.getString("name"));
				} else {
					holder.name2.setText(object2.getString("nameHindi"));
				}
				holder.play2.setVisibility(View.VISIBLE);
			} else {
				holder.name2.setText("");
				holder.play2.setVisibility(View.INVISIBLE);
				holder.shadow2.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public int getItemCount() {
		// Integer division drops an unpaired last item. For example, 7 items give 3 rows.
		return items.length() / 2;
	}

	public class TileViewHolder extends RecyclerView.ViewHolder {
		public TextView name1, name2;
		public ImageView image1, image2;
		public ImageView play1, play2;
		public ImageView shadow1, shadow2;
		RelativeLayout background1, background2;

		public TileViewHolder(View view) {
			super(view);

			// The preference is read as each holder is created. A language change therefore
			// reaches hindiMode only when a new holder is built.
			int langpos = context.getSharedPreferences("apprater", Context.MODE_PRIVATE).getInt("LangPos", 0);


			if (langpos == 1) {

				hindiMode = true;
			} else {

				hindiMode = false;
			}
			name1 = (TextView) view.findViewById(R.id.name);
			name2 = (TextView) view.findViewById(R.id.name2);
			image1 = (ImageView) view.findViewById(R.id.imageView_image1);
			image2 = (ImageView) view.findViewById(R.id.imageView_image2);
			shadow1 = (ImageView) view.findViewById(R.id.imageView_shadow1);
			shadow2 = (ImageView) view.findViewById(R.id.imageView_shadow2);
			play1 = (ImageView) view.findViewById(R.id.imageView_play1);
			play2 = (ImageView) view.findViewById(R.id.imageView_play2);
			background1 = (RelativeLayout) view.findViewById(R.id.rel_background1);
			background2 = (RelativeLayout) view.findViewById(R.id.rel_background2);

		}
	}

	public void openAudioActivity(final int position, final Context context) {
		this.position = position;
		// When the ad shows, the activity is not started here; onAdClosed does that. For example,
		// with the ad loaded and actionCount at 2, the activity starts and the count becomes 3.
		// The next tap does the same and gives 4. The tap after that shows the ad and resets the
		// count to 1.
		if (interstitialAd != null && interstitialAd.isLoaded() &&
				(AnalyticsHelper.actionCount >= 4 || AnalyticsHelper.actionCount % 4 == 0)) {
			AnalyticsHelper.actionCount = 1;
			interstitialAd.show();
		} else {

			Intent i = new Intent(context, AudioActivity.class);

			i.putExtra("pos", position);
			context.startActivity(i);
			AnalyticsHelper.actionCount += 1;
		}
	}

	public void loadInterstitial(Context context) {
		// The null check means the ad and its listener are set up only once per adapter.
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(context);
			interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_Inner));

			AdRequest adRequest = new AdRequest.Builder().build();

			interstitialAd.loadAd(adRequest);

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();

					// actionCount was reset to 1, and 1 is neither at least 4 nor a multiple of 4.
					// So this call takes the else branch and starts AudioActivity. The ad is then
					// reloaded for a later tap.
					openAudioActivity(position, HomeTileAdapter.this.context);
					AdRequest interstitialRequest = new AdRequest.Builder().build();
					interstitialAd.loadAd(interstitialRequest);
				}
			});
		}
	}

}
