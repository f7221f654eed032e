/*
 * On a tap, builds a DownloadAlertDialog for the row's entry, gives it the adapter's current
 * callback, and makes its delete and clear-history options and their dividers visible.
 */
package com.evrivex.manga.view.business.module.recent.adapter;

import android.view.View;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

/**
 * Opens the action dialog of one recent entry: delete it, or clear the history of its type.
 */
final class RecentItemDialogListener implements View.OnClickListener {
	private final RecentTO item;
	final RecentAdapter adapter;

	RecentItemDialogListener(RecentAdapter adapter, RecentTO item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		DownloadAlertDialog dialog = new DownloadAlertDialog(adapter.activity, item);
		// The callback is read at click time, so one set on the adapter after this row was bound
		// is still used.
		dialog.setCallback(adapter.callback);
		dialog.titleDivider.setVisibility(View.VISIBLE);
		dialog.recentDelete.setVisibility(View.VISIBLE);
		dialog.clearHistoryDivider.setVisibility(View.VISIBLE);
		dialog.clearHistory.setVisibility(View.VISIBLE);
	}
}
