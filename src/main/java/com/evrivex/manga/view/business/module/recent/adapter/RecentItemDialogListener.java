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
		DownloadAlertDialog d = new DownloadAlertDialog(adapter.activity, item);
		d.setCallback(adapter.callback);
		d.titleDivider.setVisibility(View.VISIBLE);
		d.recentDelete.setVisibility(View.VISIBLE);
		d.clearHistoryDivider.setVisibility(View.VISIBLE);
		d.clearHistory.setVisibility(View.VISIBLE);
	}
}
