package com.evrivex.manga.view.business.module.recent.fragment;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

/**
 * Reloads the recent tab after its dialog deleted an entry or cleared the history.
 */
final class RecentAdapterCallback implements DownloadAlertDialog.Callback {

	final RecentFragmentView fragmentView;

	RecentAdapterCallback(RecentFragmentView fragmentView) {
		this.fragmentView = fragmentView;
	}

	@Override
	public final void onAction() {
		fragmentView.retrieveData();
	}
}
