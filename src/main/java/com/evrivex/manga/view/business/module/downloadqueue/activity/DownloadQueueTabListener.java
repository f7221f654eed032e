/*
 * Connects the download-queue tabs to the content area: each check change asks the activity for a
 * new fragment for that tab id and replaces the content container's fragment with it in one
 * committed transaction.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;

final class DownloadQueueTabListener implements RadioGroup.OnCheckedChangeListener {
	final DownLoadQueueActivity activity;

	DownloadQueueTabListener(DownLoadQueueActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment = this.activity.getInstanceById(checkedId);
		this.activity.fragmentManager.beginTransaction().replace(R.id.downloadQueueContent, fragment).commit();
	}
}
