package com.evrivex.manga.view.business.common.pla.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrivex.manga.view.business.common.pla.adapter.WaterfallAdapter;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;

/**
 * List of the waterfall items below a header layout. When its end comes into view after new items
 * were added, it asks its refresh listener for more, once until stopLoading is called.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	public interface RefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	private View headerLayout;

	private boolean loadMoreEnabled, loading;

	/**
	 * Row count when load-more last fired; it fires again only after rows were added.
	 */
	private int loadedCount;

	private RefreshListener refreshListener;

	private PLA_AdapterView.OnItemClickCallback itemClickCallback;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setHeaderLayout(View headerLayout) {
		this.headerLayout = headerLayout;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		this.loadMoreEnabled = enabled;
	}

	/**
	 * Adds the two headers: the pull-down header, which stays empty, then the header layout. Item
	 * positions therefore start at 2.
	 */
	public void initRefreshFeatures() {
		addHeaderView(new View(getContext()), null, false);
		addHeaderView(headerLayout, null, false);
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnItemClickCallback(PLA_AdapterView.OnItemClickCallback callback) {
		this.itemClickCallback = callback;
		setOnItemClickListener(this);
	}

	public void setWaterfallAdapter(WaterfallAdapter adapter) {
		setAdapter(adapter);
	}

	public void stopLoading() {
		loading = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		itemClickCallback.onItemClick(position);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (loadMoreEnabled && !loading && refreshListener != null
				&& totalItemCount > loadedCount && totalItemCount > getHeaderViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			loadedCount = totalItemCount;
			refreshListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
