/*
 * Turns a tap on a downloaded-books row into opening its detail screen: the position indexes the
 * fragment's bookList, and the book's id, title and type go to gotoDownloadedDetial with isDelete
 * false.
 */
package com.evrivex.manga.view.business.module.download.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

final class DownloadItemClickListener implements AdapterView.OnItemClickListener{
	
	final DownloadFragmentView  view;

	DownloadItemClickListener(DownloadFragmentView view){
		this.view = view;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		DownloadBookTo bookTo =this.view.bookList.get(position);
		if (bookTo.getBookID().toString() != null) {
			 this.view.gotoDownloadedDetial(bookTo.getBookID().toString(), bookTo.getTitle(), bookTo.getType(),false);
		}
	}
}
