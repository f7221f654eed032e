/*
 * Handles a tap on a chapter row by saving the list's scroll state on the fragment and then
 * opening a reader with the chapter and the whole manga. Fiction opens the text reader. Any other
 * type opens the picture reader, and a finished download of the chapter first supplies its
 * content. If the manga's last child has no id, a toast is shown and nothing opens.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.ToastUtil;
import com.evrivex.manga.view.dataanalyse.DataAgent;

import java.util.List;

final class ChapterItemClickListener implements
		AdapterView.OnItemClickListener {
	final DetailChaptersFragment fragment;

	ChapterItemClickListener(DetailChaptersFragment detailChaptersFragment) {
		super();
		this.fragment = detailChaptersFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// This is set on every tap, before the id check, so it is written even when only the toast
		// appears.
		SharedPrefs.putShareData(fragment.activity,
				PrefKeys.fixRecentInfoKey, true);
		// childIndex indexes manga.getChild(), while position indexes chapters and the visible rows.
		// Keep the two positions apart.
		int childIndex = this.fragment.convertPosition(position);
		this.fragment.firstVisiblePosition = this.fragment.chapterListView
				.getFirstVisiblePosition();
		// The offset is the top of the first visible row, the row restored with it. A null child
		// records an offset of 0.
		View child = this.fragment.chapterListView.getChildAt(0);
		if (child == null) {
			this.fragment.firstVisibleOffset = 0;
		} else {
			this.fragment.firstVisibleOffset = child.getTop();
		}
		// The manga's child list must not be empty, because size 0 gives index -1 and get throws.
		// Only the last child's id chooses between opening a reader and the toast, whichever row
		// was tapped.
		JsonTO lastChapter = this.fragment.manga.getChild()
				.get(
						-1
								+ this.fragment.manga.getChild().size());
		if (lastChapter.getId() != null) {
			Bundle bundle = new Bundle();
			Intent intent;
			if (IntentKeys.fictionType
					.equals(this.fragment.manga.getType()))
				intent = new Intent(this.fragment.getActivity(),
						com.evrivex.manga.view.business.module.manga.activity.CartoonTextActivity.class);
			else {
				intent = new Intent(this.fragment.getActivity(),
						com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity.class);
				JsonTO chapter = this.fragment.manga.getChild()
						.get(childIndex);
				AddedToDownloadTO downloaded = this.fragment.findDownloadedChapter(chapter
						.getId());
				if (downloaded != null) {
					// Downloaded content replaces the content on both the chapter and the manga,
					// and the flag marks it as coming from a download. A null or empty list leaves
					// both unchanged and the flag unset.
					List<String> contents = this.fragment.getContents(downloaded);
					if (contents != null && !contents.isEmpty()) {
						chapter.setMangaContent(contents);
						fragment.manga.setMangaContent(contents);
						bundle.putBoolean("fromDownloadWithNet", true);
					}
				}
			}
			DataAgent.reportAction(this.fragment.getActivity(), 
					this.fragment.manga.getType(), 
					this.fragment.manga.getTitle(), 
					1, "read");
			// Title, type and id come from chapters at the row position, while positionKey carries
			// childIndex into manga.getChild().
			bundle.putString(IntentKeys.titleKey,
					this.fragment.chapters.get(position).getTitle());
			bundle.putString(IntentKeys.cartoonPictureTitleKey,
					this.fragment.manga.getTitle());
			bundle.putString(IntentKeys.typeKey,
					this.fragment.chapters.get(position).getType());
			bundle.putLong(IntentKeys.idKey,
					this.fragment.chapters.get(position).getId());
			bundle.putInt(IntentKeys.positionKey, childIndex);
			bundle.putSerializable(IntentKeys.jsonToKey, this.fragment.manga);
			intent.putExtras(bundle);
			// Request code 1 marks this reader launch when its result is delivered back to the
			// fragment.
			this.fragment.startActivityForResult(intent, 1);
		} else {
			ToastUtil.showLongToastRes(this.fragment.getActivity(), R.string.prompt_try_later);
		}
	}
}
