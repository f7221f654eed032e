package com.evrivex.manga.view.business.module.setting.activity;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;

import java.util.Map;

/**
 * A source row: its keyword and language code are saved as the checked source, and only that
 * row stays checked.
 */
final class MangaSourceChildClickListener extends PinnedHeaderListView.OnChildClickListener {

	final MangaSourceActivity activity;

	MangaSourceChildClickListener(MangaSourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChildClick(int section, int position) {
		JsonTO source = activity.sourcesByCategory.get(activity.categories.get(section)).get(position);
		SharedPrefs.putPref(activity, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.sourceKey,
				source.getKeyword());
		SharedPrefs.putPref(activity, PrefKeys.mangaSourceCheckedSourceKey,
				PrefKeys.mangaSourceCheckedLanguageCodeKey, source.getType());
		// The adapter only ever sets its rows to true, so the others are cleared here.
		for (Map.Entry<String, Boolean> entry : activity.adapter.getCheckedStates().entrySet()) {
			entry.setValue(false);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
