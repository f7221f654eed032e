/*
 * Handles a tap on the downloaded-chapter list. It builds a Bundle for the reader from the tapped
 * chapter and from the activity's book name and type, then starts CartoonPictureActivity for a
 * result with request code 1. The position indexes the activity's chapterList, so that list must
 * match the adapter's rows.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.util.SharedPrefs;

/**
 * Opens the tapped downloaded chapter in the reader, from its stored pages.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

	final DownLoadedDetialActivity owner;

	ItemClickListener(DownLoadedDetialActivity downLoadedDetialActivity) {
		owner = downLoadedDetialActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The reader opens this chapter, not the one last read.
		SharedPrefs.putShareData(owner, PrefKeys.fixRecentInfoKey, true);
		AddedToDownloadTO chapter = owner.chapterList.get(position);
		Bundle bundle = new Bundle();
		owner.convertDownLoadTOJson(chapter, bundle);
		bundle.putString(IntentKeys.titleKey, chapter.getTitle());
		bundle.putString(IntentKeys.cartoonPictureTitleKey, owner.bookName);
		bundle.putString(IntentKeys.typeKey, owner.type);
		// The chapter id must be a decimal number, because Long.parseLong throws
		// NumberFormatException otherwise and the tap then ends before the reader starts.
		bundle.putLong(IntentKeys.idKey, Long.parseLong(chapter.getChapterID()));
		Intent intent = new Intent(owner, CartoonPictureActivity.class);
		intent.putExtras(bundle);
		owner.startActivityForResult(intent, 1);
	}
}
