package com.evrivex.manga.view.business.common.pla.internal;

import android.widget.AbsListView;

/**
 * Layout parameters of the waterfall list's children.
 */
public final class PLA_AbsListView {

	private PLA_AbsListView() {
	}

	public static class LayoutParams extends AbsListView.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
