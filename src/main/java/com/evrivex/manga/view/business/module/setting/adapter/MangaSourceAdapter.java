/*
 * Renders manga sources as sectioned rows for the pinned header list: sections are the categories
 * in order, each holding the source list stored for it in sourcesByCategory. A row's radio button
 * is checked when its keyword matches, ignoring case, the source saved in preferences, which is
 * read on every bind. Row text shows the title, or the keyword when the title is empty, plus a
 * formatted view count.
 */
package com.evrivex.manga.view.business.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedSectionAdapter;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MangaSourceAdapter extends PinnedSectionAdapter {

	private Context context;
	private List<JsonTO> sources;
	private List<String> categories;
	private List<Integer> categoryOffsets;
	private Map<String, List<JsonTO>> sourcesByCategory;

	// checked state per source, keyed by the source's string form
	private HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	private String selectedSource;

	public MangaSourceAdapter(Context context, List<JsonTO> sources,
			List<String> categories, List<Integer> categoryOffsets,
			Map<String, List<JsonTO>> sourcesByCategory) {
		this.context = context;
		this.sources = sources;
		this.categories = categories;
		this.categoryOffsets = categoryOffsets;
		this.sourcesByCategory = sourcesByCategory;
		for (int j = 0; j < categories.size(); j++) {
			// getChildCount(j) returns the row count of section j, so every source starts unchecked.
			for (int i = 0; i < getChildCount(j); i++) {
				checkedStates.put(
						String.valueOf(sourcesByCategory.get(categories.get(j))
								.get(i)), false);
			}
		}
	}

	@Override
	public final long getTotalCount() {
		return sources.size();
	}

	@Override
	public final int getGroupCount() {
		return categories.size();
	}

	@Override
	public final int getChildCount(int section) {
		return sourcesByCategory.get(categories.get(section)).size();
	}

	@Override
	public final View getChildView(int section, int position, View convertView,
			ViewGroup parent) {
		LinearLayout rowLayout;
		if (convertView == null) {
			LayoutInflater lInflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowLayout = (LinearLayout) lInflater.inflate(
					R.layout.setting_manga_sources_lv_item, null);
		} else {
			rowLayout = (LinearLayout) convertView;
		}

		RadioButton mangaSourcesTitle = (RadioButton) rowLayout
				.findViewById(R.id.mangaSourcesTitle);
		TextView mangaSourcesViews = (TextView) rowLayout
				.findViewById(R.id.mangaSourcesViews);
		View mangaSourcesDivider = rowLayout
				.findViewById(R.id.mangaSourcesDivider);

		// The divider under the last row of each section is hidden, so in a three-row section only
		// position 2 has none.
		if (position == getChildCount(section) - 1) {
			mangaSourcesDivider.setVisibility(View.INVISIBLE);
		} else {
			mangaSourcesDivider.setVisibility(View.VISIBLE);
		}

		JsonTO source = sourcesByCategory.get(categories.get(section)).get(
				position);

		mangaSourcesTitle
				.setText(DeviceInfo.isNullOrEmpty(source.getTitle()) ? source
						.getKeyword() : source.getTitle());
		Integer viewInt = null;
		String viewStr = "";
		// A null or non-numeric views value leaves the count blank; 1234567 shows as 1,234,567 +.
		try {
			viewInt = Integer.parseInt(source.getViews());
		} catch (Exception e) {
		}
		if (viewInt != null) {
			DecimalFormat myFormatter = new DecimalFormat("#,###,###");
			viewStr += myFormatter.format(viewInt) + " +";
		}
		mangaSourcesViews.setText(viewStr);

		// The saved source defaults to mangapanda; on a match the row is marked true and the
		// preference is rewritten with the row's own keyword casing.
		selectedSource = (String) SharedPrefs.getPref(context,
				PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.sourceKey,
				"mangapanda");
		if (selectedSource.equalsIgnoreCase(source.getKeyword())) {
			checkedStates.put(String.valueOf(sourcesByCategory.get(categories
					.get(section)).get(position)), true);
			SharedPrefs.putPref(context,
					PrefKeys.mangaSourceCheckedSourceKey,
					PrefKeys.sourceKey, source.getKeyword());
		}

		// A row with no entry or a false entry is set to false, while an entry that is already
		// true is left alone, so a row once marked stays true in the map for the life of this
		// adapter.
		if (checkedStates.get(String.valueOf(source)) == null
				|| !checkedStates.get(String.valueOf(source))) {
			checkedStates.put(String.valueOf(source), false);
		}
		mangaSourcesTitle.setChecked(checkedStates.get(String
				.valueOf(sourcesByCategory.get(categories.get(section)).get(
						position))));

		return rowLayout;
	}

	@Override
	public final View getGroupView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout headerLayout;
		if (convertView == null) {
			LayoutInflater lInflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerLayout = (LinearLayout) lInflater.inflate(
					R.layout.setting_manga_sources_header_item, null);
		} else {
			headerLayout = (LinearLayout) convertView;
		}

		TextView category = (TextView) headerLayout
				.findViewById(R.id.manga_sources_language);
		// Headers show the category name, which initData sets to English for a source with none.
		category.setText(categories.get(section).toString());

		return headerLayout;
	}

	public final HashMap<String, Boolean> getCheckedStates() {
		return checkedStates;
	}

}
