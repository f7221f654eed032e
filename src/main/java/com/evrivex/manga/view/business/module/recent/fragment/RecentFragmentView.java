/*
 * Base list screen for one type of recent-reading record, with each subclass supplying the type
 * through getBookType. Views and the repository are set up when the view is created. The adapter
 * is rebuilt and the records are requeried on every onResume, so the list reflects reads made on
 * other screens. The items field is shared with RecentItemClickListener, which maps a tapped row
 * to its record by position.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.recent.adapter.RecentAdapter;
import com.evrivex.manga.view.business.module.recent.service.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

import java.util.ArrayList;
import java.util.List;

public abstract class RecentFragmentView extends BaseFragment {

	private ListView listView;
	private RecentAdapter adapter;
	private TextView emptyView;

	private RecentRepository repository;

	/**
	 * retrieveData replaces this list rather than filling it, and the adapter gets the same list
	 * through setData, so rows and items stay aligned.
	 */
	List<RecentTO> items = new ArrayList<RecentTO>();

	private AdapterView.OnItemClickListener itemClickListener = new RecentItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.recent_manga_fragment, null);
		initParams(rootView);
		return rootView;
	}

	private void initParams(View view) {
		listView = (ListView) view.findViewById(R.id.recentMangaLV);
		emptyView = (TextView) view.findViewById(R.id.emptyRecent);

		// Stays hidden until retrieveData knows whether the query found anything.
		emptyView.setVisibility(TextView.GONE);

		repository = new RecentRepository(this.getActivity());
	}

	private void initListView() {
		adapter = new RecentAdapter(items,
				getActivity());

		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		adapter.setCallback(new RecentAdapterCallback(this));
	}

	final void retrieveData() {
		// The list is newest first, because findByType orders by WHEN_UPDATED descending.
		items = repository.findByType(getBookType());
		adapter.setData(items);
		if (items == null || items.size() <= 0) {
			emptyView.setVisibility(TextView.VISIBLE);
			// A type outside the three categories still shows the empty view, but its text is left
			// unchanged.
			if (getBookType().equals(IntentKeys.mangaCategory)) {
				emptyView.setText(getString(R.string.noRecentedManga));
			} else if (getBookType().equals(IntentKeys.originalCategory)) {
				emptyView.setText(getString(R.string.noRecentedOriginalManga));
			} else if (getBookType().equals(IntentKeys.fictionCategory)) {
				emptyView.setText(getString(R.string.noRecentedFiction));
			}
		} else {
			emptyView.setVisibility(TextView.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initListView();
		retrieveData();
	}

	protected abstract String getBookType();
}
