/*
 * Handles a tap on a chapter's checkbox by recording its new state under the chapter id, updating
 * the activity's tick count, and ticking deleteAll only when every chapter is ticked.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;
import android.widget.CheckBox;

/**
 * Ticks a chapter for deletion; keys are chapter ids, as in the adapter.
 */
final class ChapterCheckListener implements View.OnClickListener {

	final DownLoadedDetialActivity.ChapterAdapter owner;
	private final int position;

	ChapterCheckListener(DownLoadedDetialActivity.ChapterAdapter chapterAdapter, int position) {
		owner = chapterAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		DownLoadedDetialActivity activity = owner.getActivity();
		boolean checked = ((CheckBox) v).isChecked();
		owner.getCheckedItems().put(activity.chapterList.get(position).getId(), checked);
		// Each tap moves the count by one, so with 3 chapters the third tick brings it to 3 and
		// ticks deleteAll.
		activity.checkedCount += checked ? 1 : -1;
		activity.deleteAll.setChecked(activity.checkedCount == activity.chapterList.size());
	}
}
