/*
 * Shows a list of fiction books on the download screen: onCreateView inflates the layout, finds
 * the ListView, fills it with ten FictionItemTo entries built in code and hands them to a
 * DownloadBookAdapter. Nothing is read from the database or the network here.
 */
package com.evrivex.manga.view.business.module.download.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.download.adapter.DownloadBookAdapter;
import com.evrivex.manga.view.business.module.download.to.FictionItemTo;

import java.util.ArrayList;
import java.util.List;

public class DownloadFictionFragment extends BaseFragment {

	private ListView listView;
	private List<FictionItemTo> books;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.download_fiction_fragment, null);
		this.inflater = inflater;
		initParams(view);
		FictionItemTo fictionItemTo;
		List<FictionItemTo> list = new ArrayList<FictionItemTo>();
		// Builds ten entries with i from 0 to 9, so titles run from "Kiss of angle0" to "Kiss of
		// angle9"; the author and update text are the same on each.
		for(int i = 0 ;i < 10 ;i ++ ){
			fictionItemTo = new FictionItemTo();
			fictionItemTo.setDefaultImage();
			fictionItemTo.setTitle("Kiss of angle" + i);
			fictionItemTo.setAuthor("Sukodam,Kamvez");
			fictionItemTo.setLatestUpdate("Latest Update:Chapter12");
			list.add(fictionItemTo);
		}
		books = list;
		// Needs initParams to have run so listView is set, and books to be assigned first, since
		// the adapter is built over that list.
		initListView();
		return view;
	}

	private void initParams(View view) {
		listView = (ListView) view.findViewById(R.id.downloadFictionLV);	
	}
	
	private void initListView() {
		listView.setAdapter(new DownloadBookAdapter(books, getActivity()));
	}
	
}
