/*
 * Backs the downloaded-books list. Each bound row shows a book from the list and counts that
 * book's finished chapters with a database query. Its delete control is routed back to the
 * fragment through this adapter, which is the single click listener. Rows are recycled, so every
 * text and the tag are reset on each bind.
 */
package com.evrivex.manga.view.business.module.download.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.fragment.DownloadFragmentView;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

import java.util.List;

/**
 * One row per downloaded book: its title, its number of downloaded chapters and a delete control
 * that opens the book in delete mode. The control's tag is the row's book.
 */
public final class DownloadMangaAdapter extends BaseAdapter implements View.OnClickListener {

	private final List<DownloadBookTo> books;
	private final LayoutInflater inflater;
	private final DownloadChapterDao chapterDao;
	private final DownloadFragmentView fragmentView;

	public DownloadMangaAdapter(List<DownloadBookTo> books, Activity activity, DownloadChapterDao chapterDao,
			DownloadFragmentView fragmentView) {
		this.books = books;
		this.inflater = LayoutInflater.from(activity);
		this.chapterDao = chapterDao;
		this.fragmentView = fragmentView;
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.download_manga_item, parent, false);
		}
		DownloadBookTo book = books.get(position);
		((TextView) view.findViewById(R.id.downloadMangaTitle)).setText(book.getTitle());
		// Status "3" means finished, so the count covers only the completed chapters of this book
		// and type; the query runs every time the row is bound.
		int count = chapterDao.queryChapters(book.getBookID(), "3", book.getType()).size();
		((TextView) view.findViewById(R.id.downloadMangaCount)).setText(
				view.getResources().getString(R.string.downloaded_chapter_count, count));
		View delete = view.findViewById(R.id.downloadMangaDelete);
		// The tag is set on every bind because recycled rows carry the previous book; onClick
		// reads it back to know which book was tapped.
		delete.setTag(book);
		delete.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		// The cast holds because only delete controls bound in getView get this listener.
		DownloadBookTo book = (DownloadBookTo) view.getTag();
		fragmentView.gotoDownloadedDetial(book.getBookID(), book.getTitle(), book.getType(), true);
	}
}
