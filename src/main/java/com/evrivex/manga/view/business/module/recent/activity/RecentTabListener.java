package com.evrivex.manga.view.business.module.recent.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;

/**
 * Each checked tab replaces the content area with a fresh fragment from getInstanceById.
 */
final class RecentTabListener implements RadioGroup.OnCheckedChangeListener {

	final RecentActivity activity;

	RecentTabListener(RecentActivity recentActivity) {
		activity = recentActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is the button's view id, which getInstanceById switches on.
		Fragment fragment = activity.getInstanceById(checkedId);
		activity.fragmentManager
				.beginTransaction()
				.replace(R.id.recentContent, fragment)
				.commit();
	}

}
