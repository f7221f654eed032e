/*
 * Swaps the download screen's content area for the fragment that matches the checked radio button.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;

/**
 * Each checked tab replaces the content area with a fresh fragment from getInstanceById.
 */
final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final DownloadActivity activity;

	TabCheckedListener(DownloadActivity downloadActivity) {
		activity = downloadActivity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment = activity.getInstanceById(checkedId);
		// replace removes whatever fragment sits in downloadContent, and commit only schedules the
		// change, so it takes effect after this callback returns.
		activity.fragmentManager.beginTransaction().replace(R.id.downloadContent, fragment).commit();
	}
}
