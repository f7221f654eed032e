package com.evrivex.manga.view.business.common.layout;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.bigeye.to.BigEyeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The "big eye" banner: the pages of view_page_content show the items' images one after another,
 * with the current item's title, and swipe on by themselves every few seconds until release().
 */
public class ViewPageRelativeLayout extends RelativeLayout {

	private static final long SWIPE_DELAY = 5000;

	private boolean needOpenManga;
	private ViewPager pager;
	private TextView title;
	final BigEyePagerAdapter adapter = new BigEyePagerAdapter();
	private final Handler handler = new Handler();
	private final Runnable swipe = new Runnable() {
		@Override
		public void run() {
			if (adapter.getCount() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
			}
			handler.postDelayed(this, SWIPE_DELAY);
		}
	};

	public ViewPageRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPageRelativeLayout(Context context, boolean needOpenManga) {
		super(context);
		this.needOpenManga = needOpenManga;
	}

	public void setNeedOpenManga(boolean needOpenManga) {
		this.needOpenManga = needOpenManga;
	}

	/** pageView is the inflated view_page_content already added to this layout. */
	public void initPage(View pageView, List<BigEyeItem> items) {
		pager = (ViewPager) pageView.findViewById(R.id.bigEyePager);
		title = (TextView) pageView.findViewById(R.id.bigEyeTitle);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle(position);
			}
		});
		setItems(items);
		handler.removeCallbacks(swipe);
		handler.postDelayed(swipe, SWIPE_DELAY);
	}

	public void setItems(List<BigEyeItem> items) {
		adapter.items = items == null ? new ArrayList<BigEyeItem>() : items;
		adapter.notifyDataSetChanged();
		showTitle(pager.getCurrentItem());
	}

	private void showTitle(int position) {
		title.setText(position < adapter.getCount() ? adapter.items.get(position).getTitle() : "");
	}

	/** As a list header (manga updates): as high as half the screen's width. */
	public void setWindowManager(WindowManager windowManager) {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		getLayoutParams().height = metrics.widthPixels / 2;
	}

	public void release() {
		handler.removeCallbacks(swipe);
	}
}
