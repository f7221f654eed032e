/*
 * Adapts a ViewPager to PullToRefreshBase so the pull gesture runs horizontally: a pull from the
 * start is allowed only on the first page and a pull from the end only on the last page. Without
 * an adapter neither pull is allowed.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.HackyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evrivex.manga.view.R;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

    public PullToRefreshViewPager(Context context) {
        super(context);
    }

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.HORIZONTAL;
    }

    @Override
    protected final ViewPager createRefreshableView(Context context, AttributeSet attrs) {
        HackyViewPager pager = new HackyViewPager(context, attrs);
        // The fixed id R.id.viewpager lets the pager be found by that id.
        pager.setId(R.id.viewpager);
        return pager;
    }

    @Override
    protected final boolean isReadyForPullStart() {
        ViewPager mAdapterView = getRefreshableView();
        
	    PagerAdapter adapter = mAdapterView.getAdapter();

	    if (null != adapter) {
	        return mAdapterView.getCurrentItem() == 0;
	    }

        return false;
    }

    @Override
    protected final boolean isReadyForPullEnd() {
    	
    	ViewPager mAdapterView = getRefreshableView();
    	
	    PagerAdapter adapter = mAdapterView.getAdapter();
	    if (null != adapter) {
	        // With 5 pages the end is ready only at item 4, and with one page item 0 is ready at
	        // both ends. An adapter with no pages never matches, since getCount() - 1 is -1.
	        return mAdapterView.getCurrentItem() == adapter.getCount() - 1;
	    }
	    return false;
    }    
}
