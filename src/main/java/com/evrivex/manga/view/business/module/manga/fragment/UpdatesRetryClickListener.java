/*
 * The retry button on the updates tab hides the network prompt and the list, shows the loading
 * view and calls retrieveData again.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

import com.evrivex.manga.view.business.util.PublishStorage;

final class UpdatesRetryClickListener implements View.OnClickListener {
	final MangaUpdatesFragment fragment;

	UpdatesRetryClickListener(MangaUpdatesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.networkPromptView.setVisibility(View.GONE);
		this.fragment.listView.setVisibility(View.GONE);
		this.fragment.activity.loadingView.setVisibility(View.VISIBLE);
		// The publish status is rechecked first, and retrieveData then reads
		// PublishStorage.requestFailed before sending anything.
		PublishStorage.checkPublishStatus(this.fragment.activity, true);
		this.fragment.retrieveData();
	}
}
