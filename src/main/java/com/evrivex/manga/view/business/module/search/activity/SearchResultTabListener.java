/*
 * Swaps the checked search result tab's fragment into the content area, using the failure flag
 * fixed when the tab group was wired.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;

final class SearchResultTabListener implements RadioGroup.OnCheckedChangeListener {

	final SearchResultActivity activity;
	private final boolean isRequestFailed;

	SearchResultTabListener(SearchResultActivity searchResultActivity, boolean isRequestFailed) {
		activity = searchResultActivity;
		// isRequestFailed is true when the answer that completed the four searches was a failure.
		this.isRequestFailed = isRequestFailed;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment = activity.getInstanceById(checkedId, isRequestFailed);
		// commitAllowingStateLoss lets the swap go through even after the activity's state is
		// saved, but the swap is then not kept across a restore.
		activity.fragmentManager
				.beginTransaction()
				.replace(R.id.searchResultContent, fragment)
				.commitAllowingStateLoss();
	}
}
