package com.evrivex.manga.view.custom.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter over groups of rows. Each group shows a header row, from getGroupView, followed
 * by its child rows, from getChildView; PinnedHeaderListView keeps the header of the group at the
 * top of the list pinned.
 */
public abstract class PinnedSectionAdapter extends BaseAdapter {

	/** The number of child rows in all groups together. */
	public abstract long getTotalCount();

	public abstract int getGroupCount();

	public abstract int getChildCount(int groupPosition);

	public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

	public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		return (int) getTotalCount() + getGroupCount();
	}

	/** The group that the list row at position belongs to. */
	public final int getGroupPosition(int position) {
		int group = 0;
		for (int start = 0; group < getGroupCount() - 1; group++) {
			start += getChildCount(group) + 1;
			if (start > position) {
				break;
			}
		}
		return group;
	}

	/** The child index of the list row at position in its group, or -1 for the group's header row. */
	public final int getChildPosition(int position) {
		int group = getGroupPosition(position);
		for (int i = 0; i < group; i++) {
			position -= getChildCount(i) + 1;
		}
		return position - 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return getChildPosition(position) < 0 ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return getChildPosition(position) >= 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int child = getChildPosition(position);
		if (child < 0) {
			return getGroupView(getGroupPosition(position), convertView, parent);
		}
		return getChildView(getGroupPosition(position), child, convertView, parent);
	}
}
