package com.evrivex.manga.view.business.common.pla.internal;

/**
 * Item click callback of the waterfall list.
 */
public final class PLA_AdapterView {

	private PLA_AdapterView() {
	}

	/**
	 * position counts the list's header views, so the first data item comes after them.
	 */
	public interface OnItemClickCallback {
		void onItemClick(int position);
	}
}
