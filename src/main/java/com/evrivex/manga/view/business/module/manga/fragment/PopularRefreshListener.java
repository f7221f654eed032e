/*
 * Pulling the popular list advances the fragment's page and requests it.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PopularRefreshListener implements
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> {
	final MangaPopularFragment fragment;

	PopularRefreshListener(MangaPopularFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// page goes from n to n+1 before retrieveData reads it.
		this.fragment.page = 1 + this.fragment.page;
		this.fragment.retrieveData();
	}
}
