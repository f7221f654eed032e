package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import com.evrivex.manga.view.business.module.key.IntentKeys;

/**
 * Download queue limited to the original category.
 */
public class DownloadQueueOriginalFragment extends DownloadQueueFragmentView {

	@Override
	protected String getBookType() {
		return IntentKeys.originalCategory;
	}
}
