/*
 * Retry handler for the network prompt. It hides the prompt and list and shows the loading view.
 * It then re-checks publish status and calls retrieveData, which shows the prompt again if the
 * network is still down or the publish check failed.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.view.View;

import com.evrivex.manga.view.business.util.PublishStorage;

final class FanworkRetryClickListener implements View.OnClickListener
{
    final FanworkActivity activity;

	FanworkRetryClickListener( final FanworkActivity activity )
    {
        this.activity = activity;
	}

	@Override
	public final void onClick( final View v )
    {
		activity.networkPromptView.setVisibility( View.GONE );
        activity.listView.setVisibility( View.GONE );
        activity.loadingView.setVisibility( View.VISIBLE );
		PublishStorage.checkPublishStatus( activity, true );
        activity.retrieveData();
	}
}
