/*
 * Dispatches each click by view id. The three manga icons share openManga, which passes a tab
 * index (0 updates, 1 popular, 2 genres) to MangaActivity. The two dialog buttons both dismiss
 * MainActivity's updateDialog; only the yes button first restarts the queued downloads found by
 * DownloadChapterDao.
 */
package com.evrivex.manga.view.business.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.util.DownloadFileManager;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.original.OriginalActivity;

/**
 * Home navigation icons (MangaActivity on its updates / popular / genres tab, the original list),
 * the network prompt's retry, and the buttons of the unfinished-downloads dialog.
 */
final class NavClickListener implements View.OnClickListener {
	final MainActivity activity;

	NavClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view) {
		// Any view id not listed falls through the switch and does nothing.
		switch (view.getId()) {
		case R.id.manga_updates_Tx:
			openManga(0);
			break;
		case R.id.manga_popular_Tx:
			openManga(1);
			break;
		case R.id.manga_genres_Tx:
			openManga(2);
			break;
		case R.id.originalTx:
			activity.startActivity(new Intent(activity, OriginalActivity.class));
			break;
		case R.id.default_network_prompt_refresh_btn:
			// Asks MainActivity to reload itself, then finishes the current instance.
			activity.refresh(activity, MainActivity.class);
			activity.finish();
			break;
		case R.id.alertDialogYes:
			// Resumes every unfinished download, book by book.
			for (AddedToDownloadTO chapter : new DownloadChapterDao(activity.database).findByStatus("1", "2", "0")) {
				// startDownload is called once per matching chapter row, so a book with several
				// unfinished rows is started once for each of them.
				DownloadFileManager.startDownload(activity, chapter.getBookID(), "continue_download", activity.database,
						chapter.getType());
			}
			activity.updateDialog.dismiss();
			break;
		case R.id.alertDialogNo:
			activity.updateDialog.dismiss();
			break;
		}
	}

	/**
	 * tabIndex is put under IntentKeys.indexKey; ShowAllClickListener uses the same numbering.
	 */
	private void openManga(int tabIndex) {
		Intent intent = new Intent(activity, MangaActivity.class);
		intent.putExtra(IntentKeys.indexKey, tabIndex);
		activity.startActivity(intent);
	}
}
