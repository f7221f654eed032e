/*
 * Opens the detail screen for a tapped download-queue entry. It looks up the book at the tapped
 * position in the fragment view's downloadBooks list and passes its id as text, its title and its
 * type to gotoDownloadQueueDetial.
 */
package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

final class DownloadQueueItemClickListener implements AdapterView.OnItemClickListener
{
    final DownloadQueueFragmentView fragmentView;

    DownloadQueueItemClickListener( final DownloadQueueFragmentView fragmentView )
    {
        this.fragmentView = fragmentView;
    }

    @Override
    public final void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id )
    {
        // The tapped position indexes downloadBooks directly, with no offset.
        final DownloadBookTo book = fragmentView.downloadBooks.get( position );
        if( book.getBookID().toString() != null )
        {
            fragmentView.gotoDownloadQueueDetial( book.getBookID().toString(), book.getTitle(), book.getType() );
        }
    }
}
