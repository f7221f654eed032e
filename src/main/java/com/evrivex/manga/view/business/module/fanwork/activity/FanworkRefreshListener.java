/*
 * Pull-to-refresh handler that loads the next page of fanworks. It increments the activity's page
 * counter first, then calls retrieveData, which builds the request URL from that counter.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class FanworkRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final FanworkActivity activity;

    FanworkRefreshListener( final FanworkActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onRefresh( final PullToRefreshBase<ListView> refreshView )
    {
        activity.page++;
        activity.retrieveData();
    }
}
