/*
 * Handles the clicks on the queue detail screen. Back sets result 101 and finishes; the trash icon
 * toggles edit mode and, on leaving it, deletes each ticked chapter; the header checkbox ticks or
 * unticks all chapters; the read-now button opens DownloadActivity for the book's category. Ticks
 * live in DownloadQueueDetailAdapter's checked-state map, keyed by chapter id.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.download.activity.DownloadActivity;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.adapter.DownloadQueueDetailAdapter;
import com.evrivex.manga.view.business.module.downloadqueue.activity.task.DownloadTaskManager;
import com.evrivex.manga.view.business.module.downloadqueue.util.DownloadFileManager;
import com.evrivex.manga.view.business.module.key.IntentKeys;

final class DownloadQueueDetailClickListener implements View.OnClickListener {
	final DownLoadQueueDetialActivity activity;
	DownloadQueueDetailClickListener(DownLoadQueueDetialActivity activity) {this.activity=activity;}
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.showBack:
			activity.setResult(101);
			activity.finish();
			break;
		case R.id.showDownloadTrash:
			if (activity.inEditMode) {
				AddedToDownloadTO to = null;
				// Walks from the end so that chapters.remove(i) shifts only entries already
				// visited. Each ticked chapter loses its database row, its queued task, its path
				// and its chapter files before it leaves the list.
				for (int i = activity.chapters.size() - 1; i >= 0; i--) {
					if (DownloadQueueDetailAdapter.getCheckedStates().get(
							activity.chapters.get(i).getId())) {
						activity.chapterDao.deleteById(activity.chapters.get(i).getId().intValue());
						activity.chapters.get(i).setIschecked(false);
						DownloadTaskManager.getInstance().removeTask(activity.chapters.get(i));
						activity.delPath(activity.chapters.get(i));
						to=activity.chapters.get(i);
						DownloadFileManager.deleteChapterFiles(to.getResource(),to.getBookName(),to.getChapterID(), to.getRootDir());
						activity.chapters.remove(i);
					}
				}
				activity.deleteCheckBox.setChecked(false);
				activity.deleteCheckBox.setVisibility(View.INVISIBLE);
				activity.downloadTrashIcon
						.setImageResource(R.drawable.action_bar_trash);
				activity.inEditMode = false;
				activity.selectedCount = 0;
			} else {
				activity.downloadTrashIcon
						.setImageResource(R.drawable.action_bar_trash_open);
				activity.deleteCheckBox.setVisibility(View.VISIBLE);
				activity.inEditMode = true;
			}
			// Both branches reload chapters from the database and rebuild the adapter, so after a
			// delete the list matches the table and the rows redraw for the new mode.
			activity.initChapters();
			activity.initViews();
			break;
		case R.id.deleteDownloadTitleCB:
			if (activity.deleteCheckBox.isChecked()) {
				for (int i = 0; i < activity.chapters.size(); i++) {
					DownloadQueueDetailAdapter.getCheckedStates().put(
							activity.chapters.get(i).getId(), true);
				}
				// Select-all sets the count to the list size instead of adding to it, so chapters
				// that were already ticked are not counted twice.
				activity.selectedCount=activity.chapters.size();
				activity.adapter.notifyDataSetChanged();
			} else {
				for (int i = 0; i < activity.chapters.size(); i++) {
					if (DownloadQueueDetailAdapter.getCheckedStates().get(
							activity.chapters.get(i).getId())) {
						DownloadQueueDetailAdapter.getCheckedStates().put(
								activity.chapters.get(i).getId(), false);
						// Only entries that were ticked lower the count.
						activity.selectedCount--;
					}
				}
				activity.adapter.notifyDataSetChanged();
			}
			break;

			case R.id.readnowBT:
				Intent intent = new Intent(activity, DownloadActivity.class);
				// A type that matches neither category adds no extra, and the activity is started
				// without it.
				if (activity.bookType.equals(IntentKeys.mangaCategory)) {
					intent.putExtra(IntentKeys.gotoDownloadedWhereKey, IntentKeys.mangaCategory);
				} else if (activity.bookType.equals(IntentKeys.originalCategory)) {
					intent.putExtra(IntentKeys.gotoDownloadedWhereKey, IntentKeys.originalCategory);
				}
				activity.startActivity(intent);
				activity.finish();
			break;
		default:
			break;
		}
	}
}
