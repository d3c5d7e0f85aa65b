/*
 * The three views act as a title strip. The selected page's title goes in the centre and its
 * neighbours go on either side, wrapping around the four pages.
 */
package com.zendefen.page.listener;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import fenrinex.com.R;

/**
 * ViewPager切换监听，根据当前页更新左、中、右三个标题的文字
 * 
 */
public class ViewPageOnPageChangeListener implements ViewPager.OnPageChangeListener {

	private TextView left;
	private TextView center;
	private TextView right;

	public ViewPageOnPageChangeListener(TextView left, TextView center,
			TextView right) {
		this.left = left;
		this.center = center;
		this.right = right;
	}


	public void onPageSelected(int pageIndex) {
		switch (pageIndex) {
		// Page 0 shows download, category, player: the left title wraps to the last page.
		case 0:
			left.setText(R.string.mydownload);
			center.setText(R.string.music_category);
			right.setText(R.string.music_player);
			break;
		case 1:
			left.setText(R.string.music_category);
			center.setText(R.string.music_player);
			right.setText(R.string.mycollect);
			break;
		case 2:
			left.setText(R.string.music_player);
			center.setText(R.string.mycollect);
			right.setText(R.string.mydownload);
			break;
		// Page 3's right title wraps back to the category page at index 0.
		case 3:
			left.setText(R.string.mycollect);
			center.setText(R.string.mydownload);
			right.setText(R.string.music_category);
			break;

		// Indexes outside 0 to 3 keep the current titles.
		default:
			break;
		}
	}


	/**
	 * Scroll state and offsets are ignored; titles change only on page selection.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}


	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}


}
