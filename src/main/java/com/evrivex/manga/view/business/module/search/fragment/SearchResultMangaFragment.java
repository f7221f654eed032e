/*
 * onCreateView groups the argument's results by status into sectionTitles and sectionResults.
 * SectionAdapter reads both collections to show one header per status with that status's rows
 * under it. Rows are drawn by a SearchResultAdapter, and clicks go to
 * SearchResultMangaItemClickListener with this fragment. The empty or failed text is shared with
 * the original-works fragment through showResultText.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The manga found by a search, grouped by status under pinned headers; a row opens the book's
 * detail.
 */
public class SearchResultMangaFragment extends BaseFragment {

	/** The statuses in the order they first appear in the results. */
	List<String> sectionTitles = new ArrayList<String>();

	/**
	 * Holds the items for each status. Every key is also in sectionTitles, which sets the section
	 * order because a HashMap keeps none.
	 */
	Map<String, List<JsonTO>> sectionResults = new HashMap<String, List<JsonTO>>();

	/**
	 * Counts the results over all statuses. It stays 0 when the argument or its children are null.
	 */
	private int resultCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_result_fragment, container, false);
		JsonTO jsonTO = (JsonTO) getArguments().getSerializable(IntentKeys.jsonToKey);
		if (jsonTO != null && jsonTO.getChild() != null) {
			for (JsonTO item : jsonTO.getChild()) {
				// The first item of a status adds its title and an empty list, and later items
				// only append. For example, statuses A, B, A give section A with 2 items and
				// section B with 1.
				if (!sectionResults.containsKey(item.getStatus())) {
					sectionTitles.add(item.getStatus());
					sectionResults.put(item.getStatus(), new ArrayList<JsonTO>());
				}
				sectionResults.get(item.getStatus()).add(item);
			}
			resultCount = jsonTO.getChild().size();
		}
		PinnedHeaderListView listView = (PinnedHeaderListView) view.findViewById(R.id.searchResultLV);
		listView.setAdapter(new SectionAdapter());
		listView.setOnChildClickListener(new SearchResultMangaItemClickListener(this));
		// resultCount == 0 covers both a null reply and an empty one; showResultText picks the
		// message from jsonTO.
		SearchResultOriginalFragment.showResultText(this, view, jsonTO, resultCount == 0);
		return view;
	}

	final class SectionAdapter extends PinnedSectionAdapter {

		private final SearchResultAdapter rows = new SearchResultAdapter(getActivity());

		@Override
		public final long getTotalCount() {
			return resultCount;
		}

		@Override
		public final int getGroupCount() {
			return sectionTitles.size();
		}

		@Override
		public final int getChildCount(int groupPosition) {
			return sectionResults.get(sectionTitles.get(groupPosition)).size();
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
			return rows.getRowView(sectionResults.get(sectionTitles.get(groupPosition)).get(childPosition),
					convertView, parent);
		}

		@Override
		public final View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.search_result_header_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.searchResultHeaderTxt)).setText(sectionTitles.get(groupPosition));
			return convertView;
		}
	}
}
