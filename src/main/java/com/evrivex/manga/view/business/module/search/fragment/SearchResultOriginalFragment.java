package com.evrivex.manga.view.business.module.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * The original works found by a search, as a flat list; a row opens the book's detail.
 */
public class SearchResultOriginalFragment extends BaseFragment {

	List<JsonTO> results = new ArrayList<JsonTO>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_result_fragment, container, false);
		JsonTO jsonTO = (JsonTO) getArguments().getSerializable(IntentKeys.jsonToKey);
		if (jsonTO != null && jsonTO.getChild() != null) {
			results.addAll(jsonTO.getChild());
		}
		ListView listView = (ListView) view.findViewById(R.id.searchResultLV);
		listView.setAdapter(createAdapter());
		listView.setOnItemClickListener(createItemClickListener());
		showResultText(this, view, jsonTO, results.isEmpty());
		return view;
	}

	BaseAdapter createAdapter() {
		SearchResultAdapter adapter = new SearchResultAdapter(getActivity());
		adapter.setData(results);
		return adapter;
	}

	AdapterView.OnItemClickListener createItemClickListener() {
		return new SearchResultOriginalItemClickListener(this);
	}

	/**
	 * Hides the host's loading view. With no results it says why: a null result means the search
	 * failed, an empty one that nothing was found.
	 */
	static void showResultText(BaseFragment fragment, View view, JsonTO jsonTO, boolean empty) {
		fragment.activity.loadingView.setVisibility(View.GONE);
		TextView resultText = (TextView) view.findViewById(R.id.searchResultEmptyTxt);
		resultText.setText(jsonTO == null ? R.string.search_result_failed : R.string.search_result_empty);
		resultText.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
