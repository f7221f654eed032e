/*
 * Backs the banner's ViewPager: one ImageView is created per item when the pager asks for it and
 * is removed when the pager drops it.
 */
package com.evrivex.manga.view.business.common.layout;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.bigeye.to.BigEyeItem;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/** One image page per banner item of ViewPageRelativeLayout. */
final class BigEyePagerAdapter extends PagerAdapter {
	/**
	 * ViewPageRelativeLayout replaces this list as a whole in setItems and then calls
	 * notifyDataSetChanged.
	 */
	List<BigEyeItem> items = new ArrayList<BigEyeItem>();

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the ImageView itself, so identity is the
		// match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new ImageView is built on every call; pages are never reused, and the image loads with
		// a loading drawable and a fallback for failures.
		ImageView image = new ImageView(container.getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoaderHelper.getInstance().loadImageWithFallback(items.get(position).getImageUrl(), image,
				R.drawable.ic_img_loading, R.drawable.ic_no_image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as stale, so each notifyDataSetChanged
		// rebuilds all pages.
		return POSITION_NONE;
	}
}
