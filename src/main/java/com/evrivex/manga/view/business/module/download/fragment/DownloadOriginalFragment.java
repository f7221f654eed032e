/*
 * Fills the shared downloaded-books list with the original category, passed as the type to both
 * DAO queries.
 */
package com.evrivex.manga.view.business.module.download.fragment;

import com.evrivex.manga.view.business.module.key.IntentKeys;

public class DownloadOriginalFragment extends DownloadFragmentView {
	
	@Override
	protected String getBookType() {
		return IntentKeys.originalCategory;
	}

}
