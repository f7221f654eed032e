/*
 * Adapts a list of FictionItemTo to Android's two-line list row, with the title on the first line
 * and the author on the second. The list is held by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.evrivex.manga.view.business.module.download.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivex.manga.view.business.module.download.to.FictionItemTo;

import java.util.List;

/**
 * Rows of the fiction download list: title and author.
 */
public final class DownloadBookAdapter extends BaseAdapter {

	private final List<FictionItemTo> books;
	private final LayoutInflater inflater;

	public DownloadBookAdapter(List<FictionItemTo> books, Activity activity) {
		this.books = books;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused and only its two texts are rewritten.
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(books.get(position).getTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText(books.get(position).getAuthor());
		return view;
	}
}
