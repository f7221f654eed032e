/*
 * The retry button on the popular tab hides the network prompt and the list, shows the shared
 * loading view and requests the data again.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

import com.evrivex.manga.view.business.util.PublishStorage;

final class PopularRetryClickListener implements android.view.View.OnClickListener {
	final MangaPopularFragment fragment;

	PopularRetryClickListener(MangaPopularFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.networkPromptView.setVisibility(View.GONE);
		this.fragment.listView.setVisibility(View.GONE);
		this.fragment.activity.loadingView.setVisibility(View.VISIBLE);
		// The publish status is rechecked before retrieveData sends the new request.
		PublishStorage.checkPublishStatus(this.fragment.activity, true);
		this.fragment.retrieveData();
	}
}
