/*
 * Builds a vertical list of ringtone tiles from a JSON asset, with a banner ad loaded above it.
 * The asset name comes from a string resource, and the asset's "data" array is handed straight to
 * HomeTileAdapter. The banner's widgets are kept in static fields.
 */
package com.app.shivringtoneswallpaper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.shivringtoneswallpaper.AssetReader;
import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.adapter.HomeTileAdapter;
import com.app.shivringtoneswallpaper.ads.WallpaperListBannerListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONObject;

public class RingtoneFragment extends Fragment
{
	private RecyclerView		recyclerView;
	private HomeTileAdapter		adapter;

	public static RingtoneFragment newInstance()
	{
		RingtoneFragment	fragment	= new RingtoneFragment();
		return fragment;
	}
	/**
	 * These are static, so other code can reach the current banner without an instance. Each
	 * onCreateView replaces them with the newest view's widgets.
	 */
	public static AdView			adView;
	public static RelativeLayout	adViewLayout;


	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		adViewLayout = (RelativeLayout) view.findViewById(R.id.adview_rel);
		adView = (AdView) view.findViewById(R.id.adview);
		adView.setAdListener(new WallpaperListBannerListener(getActivity()));
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Starts empty, so a missing or malformed asset leaves the list with zero rows instead of
		// failing the inflate.
		JSONArray items = new JSONArray();

		try
		{
			AssetReader assetReader = new AssetReader();
			String json = assetReader.readAsset(getString(R.string.ringtone_file), getActivity());
			JSONObject jsonObject = new JSONObject(json);
			// Expects a top-level object with a "data" array. A bare array or a missing key
			// throws, and the exception is swallowed below.
			items = jsonObject.getJSONArray("data");
		}
		catch (Exception e){}
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_android);
		adapter = new HomeTileAdapter(items, getActivity());
		// LinearLayoutManager defaults to a vertical single-column list.
		RecyclerView.LayoutManager	mLayoutManager	= new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		return view;
	}
}
