/*
 * Wraps the caller's adapter in an inner adapter that reports LOOPS times as many pages and maps
 * each virtual position back by taking it modulo the real count. setAdapter starts in the middle
 * of that range so the user can swipe far in both directions. setCurrentItem turns a real index
 * into the nearest virtual one, and the wrapped listener reduces positions modulo the count before
 * passing them on.
 */
package com.zendefen.common.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首尾相接的ViewPager。内部使用真实页数的很多倍作为虚拟页数并从中间开始，
 * setCurrentItem和OnPageChangeListener使用真实页码 0..n-1
 */
public class LoopViewPager extends ViewPager {
	private static final int LOOPS = 1000;
	private PagerAdapter realAdapter;

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int realCount() {
		return realAdapter == null ? 0 : realAdapter.getCount();
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		realAdapter = adapter;
		// With 5 real pages the pager then starts at virtual page 5 * 500 = 2500, whose remainder
		// is 0.
		super.setAdapter(adapter == null ? null : new LoopAdapter());
		// 从中间的第0页开始
		super.setCurrentItem(realCount() * (LOOPS / 2), false);
	}

	/**
	 * 跳到真实页码item，向较近的一边滑动
	 */
	@Override
	public void setCurrentItem(int item) {
		int n = realCount();
		if (n == 0) {
			super.setCurrentItem(item);
			return;
		}
		int cur = super.getCurrentItem();
		// Offset from the current real page, folded into about -n/2..n/2 so the pager moves the
		// short way. With n=5, cur=2503 (real 3) and item 0, d=-3 becomes 2, which lands on 2505,
		// real page 0.
		int d = item - cur % n;
		if (d > n / 2) {
			d -= n;
		} else if (d < -n / 2) {
			d += n;
		}
		super.setCurrentItem(cur + d);
	}

	@Override
	public void setOnPageChangeListener(final OnPageChangeListener listener) {
		super.setOnPageChangeListener(listener == null ? null : new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position % realCount());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position % realCount(), positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.onPageScrollStateChanged(state);
			}
		});
	}

	/**
	 * 虚拟页到真实页的适配器。跳页时两个虚拟页可能对应同一真实页（同一个View），
	 * 所以按引用计数只实例化、销毁一次
	 */
	private class LoopAdapter extends PagerAdapter {
		private SparseArray<Object> items = new SparseArray<Object>();
		private SparseIntArray refs = new SparseIntArray();

		@Override
		public int getCount() {
			return realCount() * LOOPS;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int real = position % realCount();
			// Only the first virtual page mapped to a real page creates it; later ones reuse the
			// stored object and raise the count.
			if (refs.get(real) == 0) {
				items.put(real, realAdapter.instantiateItem(container, real));
			}
			refs.put(real, refs.get(real) + 1);
			return items.get(real);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			int real = position % realCount();
			refs.put(real, refs.get(real) - 1);
			// The real page is destroyed only when its last virtual page goes away.
			if (refs.get(real) == 0) {
				realAdapter.destroyItem(container, real, object);
				items.remove(real);
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return realAdapter.isViewFromObject(view, object);
		}
	}
}
