/*
 * Click handler for one download-queue row. It copies the tapped book's id, title and type, read
 * from the clicked view's tag, and the row position fixed at construction into the owning fragment
 * view's selection fields. It then opens that view's dialog for the book passed in at
 * construction.
 */
package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import android.view.View;

import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

final class DownloadBookClickListener implements View.OnClickListener
{
    final DownloadQueueFragmentView.DownloadQueueAdapter owner;

    private final int position;

    private final DownloadBookTo book;

    DownloadBookClickListener( final DownloadQueueFragmentView.DownloadQueueAdapter owner,
                               final int position,
                               final DownloadBookTo book )
    {
        this.owner = owner;

        this.position = position;

        this.book = book;
    }

    @Override
    public final void onClick( final View view )
    {
        // These values come from the view's tag, not from the book field, so the tag must hold a
        // DownloadBookTo or the cast throws.
        owner.fragmentView.selectedBookId =
            ((DownloadBookTo)view.getTag( )).getBookID( ).toString();
        owner.fragmentView.selectedBookTitle =
            ((DownloadBookTo)view.getTag( )).getTitle();
        owner.fragmentView.selectedBookType =
            ((DownloadBookTo)view.getTag( )).getType();
        owner.fragmentView.selectedPosition = position;

        // The selection fields are all set before the dialog opens.
        owner.fragmentView.showDialog( book );
    }
}
