package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import com.evrivex.manga.view.business.module.key.IntentKeys;

/**
 * Download queue limited to the manga category.
 */
public class DownloadQueueMangaFragment extends DownloadQueueFragmentView {

	@Override
	protected String getBookType() {
		return IntentKeys.mangaCategory;
	}
}
