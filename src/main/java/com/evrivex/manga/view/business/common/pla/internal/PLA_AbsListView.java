package com.evrivex.manga.view.business.common.pla.internal;

import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * Layout parameters of the waterfall list's header layout.
 */
public final class PLA_AbsListView {

	private PLA_AbsListView() {
	}

	/**
	 * Marks the view as a header, so the list never recycles it as an item row, even when the
	 * parameters are set again while the header is shown.
	 */
	public static class LayoutParams extends AbsListView.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height, AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER);
		}
	}
}
