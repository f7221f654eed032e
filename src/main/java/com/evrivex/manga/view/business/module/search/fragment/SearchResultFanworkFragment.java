package com.evrivex.manga.view.business.module.search.fragment;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evrivex.manga.view.business.module.fanwork.adapter.FanworkListAdapter;

/**
 * The fan works found by a search, in the fan-work list's rows; a row opens the fan work.
 */
public class SearchResultFanworkFragment extends SearchResultOriginalFragment {

	@Override
	BaseAdapter createAdapter() {
		return new FanworkListAdapter(getActivity(), results);
	}

	@Override
	AdapterView.OnItemClickListener createItemClickListener() {
		return new SearchResultFanworkItemClickListener(this);
	}
}
