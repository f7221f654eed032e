/*
 * Lists the books of one type that still have chapters waiting, running or failed. loadQueueData
 * reads those chapters from the database, groups them into books with DownloadBookDao, toggles the
 * empty text and installs a new DownloadQueueAdapter, which reads downloadBooks and queuedChapters
 * from this fragment. showDialog wires the two dialog buttons to a listener that reads the
 * selected* fields. The queue detail screen is started for a result, so coming back with code 101
 * rebuilds the list.
 */
package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.download.dao.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueDetialActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Books with chapters still in the queue (status "1", "2" or "0"); subclasses choose the book
 * type.
 */
public abstract class DownloadQueueFragmentView extends BaseFragment {

	private ListView listView;
	private TextView emptyView;
	List<DownloadBookTo> downloadBooks;
	List<AddedToDownloadTO> queuedChapters;
	String selectedBookId, selectedBookTitle, selectedBookType;
	int selectedPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.download_queue_fragment, container, false);
		emptyView = (TextView) view.findViewById(R.id.noDownloadQueue);
		listView = (ListView) view.findViewById(R.id.downloadQueueLV);
		listView.setOnItemClickListener(new DownloadQueueItemClickListener(this));
		loadQueueData();
		// The list is built synchronously above, so the shared loading view can be hidden as soon
		// as the view exists.
		activity.loadingView.setVisibility(View.GONE);
		return view;
	}

	private void loadQueueData() {
		DownloadChapterDao chapterDao = new DownloadChapterDao(database);
		queuedChapters = new ArrayList<AddedToDownloadTO>();
		// Order matters here. Statuses "1", then "2", then "0" go into queuedChapters, and
		// queryBooks keeps books in first-chapter order, so a book with a running chapter is
		// listed before one that only has waiting chapters.
		for (String status : new String[] { "1", "2", "0" }) {
			queuedChapters.addAll(chapterDao.queryByStatus(status, getBookType()));
		}
		downloadBooks = new DownloadBookDao(database).queryBooks(queuedChapters, getBookType());
		emptyView.setVisibility(downloadBooks.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setVisibility(downloadBooks.isEmpty() ? View.GONE : View.VISIBLE);
		// A new adapter is made on each load, since its rows read the fields just replaced.
		listView.setAdapter(new DownloadQueueAdapter(this));
	}

	public void gotoDownloadQueueDetial(String bookId, String title, String type) {
		Intent intent = new Intent(activity, DownLoadQueueDetialActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookName", title);
		intent.putExtra("type", type);
		// Uses request code 1; the result comes back to onActivityResult below.
		startActivityForResult(intent, 1);
	}

	/**
	 * The book's dialog: edit its queue, or start its downloads again.
	 */
	void showDialog(DownloadBookTo book) {
		DownloadAlertDialog dialog = new DownloadAlertDialog(activity, book);
		View.OnClickListener listener = new DownloadQueueDialogClickListener(this);
		// Both buttons and their dividers are made visible and share one listener, which tells the
		// buttons apart by view id.
		dialog.editDownloadingDivider.setVisibility(View.VISIBLE);
		dialog.editDownloading.setVisibility(View.VISIBLE);
		dialog.startDownloadingDivider.setVisibility(View.VISIBLE);
		dialog.startDownloading.setVisibility(View.VISIBLE);
		dialog.editDownloading.setOnClickListener(listener);
		dialog.startDownloading.setOnClickListener(listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 101 (back from the queue detail) reloads the list.
		if (resultCode == 101) {
			loadQueueData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected abstract String getBookType();

	/**
	 * The list's rows: title, number of queued chapters, and the control that opens the dialog.
	 */
	static final class DownloadQueueAdapter extends BaseAdapter {

		final DownloadQueueFragmentView fragmentView;

		DownloadQueueAdapter(DownloadQueueFragmentView fragmentView) {
			this.fragmentView = fragmentView;
		}

		@Override
		public int getCount() {
			// Counts and rows come from the fragment's fields, so they follow each reload.
			return fragmentView.downloadBooks.size();
		}

		@Override
		public Object getItem(int position) {
			return fragmentView.downloadBooks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = fragmentView.layoutInflater.inflate(R.layout.download_queue_item, parent, false);
			}
			DownloadBookTo book = fragmentView.downloadBooks.get(position);
			int count = 0;
			// Counts this book's queued chapters with a linear pass over queuedChapters on every
			// bind; e.g. three chapters with this BOOK_ID give 3.
			for (AddedToDownloadTO chapter : fragmentView.queuedChapters) {
				count += chapter.getBookID().equals(book.getBookID()) ? 1 : 0;
			}
			((TextView) view.findViewById(R.id.downloadQueueBookTitle)).setText(book.getTitle());
			((TextView) view.findViewById(R.id.downloadQueueBookCount)).setText(
					view.getResources().getString(R.string.queued_chapter_count, count));
			View control = view.findViewById(R.id.downloadQueueBookMenu);
			control.setTag(book);
			// A new listener on each bind carries this row's position and book, so a recycled row
			// does not act on an old book.
			control.setOnClickListener(new DownloadBookClickListener(this, position, book));
			return view;
		}
	}
}
