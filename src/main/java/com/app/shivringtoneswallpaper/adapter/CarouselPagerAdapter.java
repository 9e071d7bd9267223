/*
 * Supplies the fragment pages of a ViewPager carousel and reacts to its scrolling. Positions wrap
 * modulo AudioActivity.itemCount, so the ten-times page count cycles through titles and videoIds
 * again and again. While the user drags, onPageScrolled finds the pages' root views by fragment
 * tag and rescales the outgoing and incoming pages as the drag goes on. On selection,
 * onPageSelected sets the action bar title and tells the activity to play that track, sharing
 * position state through static fields of AudioActivity.
 */
package com.app.shivringtoneswallpaper.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.shivringtoneswallpaper.R;
import com.app.shivringtoneswallpaper.activity.AudioActivity;

import java.util.ArrayList;

public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	private MyLinearLayout leftLayout = null;
	private MyLinearLayout rightLayout = null;
	private MyLinearLayout prevLayout =  null;
	private FragmentManager fragmentManager;
	private AudioActivity activity;
	private float pageScale;
    androidx.appcompat.app.ActionBar	actionBar;
	ArrayList<String> titles;
	ArrayList<String> videoIds;

	public CarouselPagerAdapter(AudioActivity activity, FragmentManager fm, androidx.appcompat.app.ActionBar bar, ArrayList<String> titles,ArrayList<String> videoIds) {
		super(fm);
		this.fragmentManager = fm;
		this.activity = activity;
		this.actionBar = bar;
		this.titles = titles;
		this.videoIds = videoIds;
	}

	/**
	 * Rebuilds the tag that FragmentPagerAdapter gives each fragment. This works because getItemId
	 * is not overridden, so the item id is the position itself.
	 */
	private String fragmentTag(int position) {
		return "android:switcher" + ":" + activity.viewPager.getId() + ":" + position;
	}


	private MyLinearLayout getPageRoot(int pos) {
		String tag = fragmentTag(pos);
		if(tag!=null && fragmentManager.findFragmentByTag(tag) != null){
			return fragmentManager.findFragmentByTag(tag).getView().findViewById(R.id.root);
		}
		else return null;
	}

	public int getCount() {
		return AudioActivity.itemCount*10 ;
	}

	/**
	 * Turns the page position into a 1-based track number. For example, with itemCount 5, position
	 * 12 gives 1 + 12 % 5 = 3 and the title titles.get(2). At startPosition the track stays 1.
	 */
	public void onPageSelected(int position) {
		int startPosition = (AudioActivity.maxIndex/2);
		AudioActivity.currentIndex = position;
		Log.v("Position",""+position);
		int trackNumber = 1;

		if(position != startPosition ){
			if(position == startPosition )
				trackNumber = AudioActivity.itemCount - ((startPosition - position) % AudioActivity.itemCount);
			else
				trackNumber = 1 + (position % AudioActivity.itemCount);
		}

		String title = titles.get(trackNumber-1);

        actionBar.setTitle(title);

		AudioActivity.resumeIndex = trackNumber;
		activity.playFrom(trackNumber);

	}


	/**
	 * The page at pageOffset starts at full size and every other page starts at 0.4. For example,
	 * with itemCount 5, i = 7 maps to entry 2.
	 */
	public Fragment getItem(int i) {
		if(i==(AudioActivity.pageOffset)){
			pageScale = 1;
		}else{
			pageScale=0.4f;
		}

		int currentPosition =  i%AudioActivity.itemCount;
		String title = titles.get(currentPosition);
		String videoId = videoIds.get(currentPosition);

		return VideoFragment.newInstance(activity, currentPosition, pageScale, videoId,title);

	}


	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both scale formulas meet at offset 0.5. The left page goes 1 - 0.5*0.6 = 0.7 and the
		// right page goes 0.6*0.5 + 0.4 = 0.7. At offset 0 they are 1 and 0.4.
		if(position < AudioActivity.maxIndex-1 && positionOffset >= 0 && positionOffset <= 1) {
			leftLayout = this.getPageRoot(position);
			rightLayout = this.getPageRoot(position + 1);
			float scaleRange = 0.6f;
			leftLayout.setScaleBoth(1.0f - positionOffset * scaleRange);

			rightLayout.setScaleBoth(scaleRange * positionOffset + 0.4f);

			// There is a null check here because position - 1 may have no fragment, for example -1
			// when position is 0.
			prevLayout = this.getPageRoot(position-1);
			if (prevLayout != null) {
				prevLayout.setScaleBoth(scaleRange * positionOffset + 0.4f);
			}
		}
	}

	public void onPageScrollStateChanged(int position) {

	}
}
