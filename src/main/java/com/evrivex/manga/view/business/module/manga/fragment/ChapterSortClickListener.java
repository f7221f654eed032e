package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

/**
 * Sort button of the chapter list: shows the chapters in the other order.
 */
final class ChapterSortClickListener implements View.OnClickListener {
	final DetailChaptersFragment fragment;

	ChapterSortClickListener(DetailChaptersFragment detailChaptersFragment) {
		super();
		this.fragment = detailChaptersFragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.reversed = !this.fragment.reversed;
		this.fragment.convertChapterList();
		this.fragment.adapter.notifyDataSetChanged();
	}
}
