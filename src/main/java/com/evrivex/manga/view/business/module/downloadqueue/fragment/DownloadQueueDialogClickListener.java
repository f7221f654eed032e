/*
 * Answers the two buttons of a book's queue dialog. It closes the dialog, then either opens the
 * queue detail for the fragment's selected book or restarts that book's downloads.
 */
package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.downloadqueue.util.DownloadFileManager;

/**
 * The queue dialog's rows, for the book selected in the fragment.
 */
final class DownloadQueueDialogClickListener implements View.OnClickListener {

	final DownloadQueueFragmentView fragmentView;

	DownloadQueueDialogClickListener(DownloadQueueFragmentView fragmentView) {
		this.fragmentView = fragmentView;
	}

	@Override
	public final void onClick(View view) {
		DownloadAlertDialog.getDialog().dismiss();
		// Any view other than the edit button starts the download. The selected* fields are read
		// at click time, so they must already hold the book.
		if (view.getId() == R.id.downloadAlertDialogEditDownLoading) {
			fragmentView.gotoDownloadQueueDetial(fragmentView.selectedBookId, fragmentView.selectedBookTitle,
					fragmentView.selectedBookType);
		} else {
			DownloadFileManager.startDownload(fragmentView.activity, fragmentView.selectedBookId, "continue_download",
					fragmentView.activity.database, fragmentView.selectedBookType);
		}
	}
}
