package com.evrivex.manga.view.business.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a growing list of items; subclasses draw each row in getItemView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<T> data = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	/**
	 * Adds the items of one more page after the rows already shown. A null list adds nothing.
	 */
	public void setData(List<T> items) {
		if (items != null) {
			data.addAll(items);
		}
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
