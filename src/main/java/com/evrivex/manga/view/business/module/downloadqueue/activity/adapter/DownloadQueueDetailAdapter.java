/*
 * Drives the queue detail list of one book. getView draws each chapter's title, a progress bar and
 * a percent from the activity's getProgressValue, plus a check box shown only in the activity's
 * edit mode. setListView starts a one-second loop on the Handler of the thread that built the
 * adapter, and each run refreshes every chapter from its database row and redraws. Check-box
 * clicks update the shared checkedStates map, the activity's selectedCount and its header box, and
 * the activity reads the map back through getCheckedStates.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.DownLoadQueueDetialActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The queued chapters of a book with their progress, re-read from their rows every second while
 * this adapter is the list's; in edit mode each row has a check box. Checked states are keyed by
 * chapter id.
 */
public final class DownloadQueueDetailAdapter extends BaseAdapter implements View.OnClickListener, Runnable {

	/**
	 * The map is static, so every instance shares it; the newest adapter's constructor clears it,
	 * and other code reaches it through getCheckedStates.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	private final LayoutInflater inflater;
	private final List<AddedToDownloadTO> chapters;
	private final DownloadChapterDao chapterDao;
	private final DownLoadQueueDetialActivity activity;
	private final Handler handler = new Handler();
	private ListView listView;

	/**
	 * Every chapter starts unchecked.
	 */
	public DownloadQueueDetailAdapter(Context context, List<AddedToDownloadTO> chapters, DownloadChapterDao chapterDao,
			DownLoadQueueDetialActivity activity) {
		this.inflater = LayoutInflater.from(context);
		this.chapters = chapters;
		this.chapterDao = chapterDao;
		this.activity = activity;
		// Clearing first drops the keys of any earlier adapter, so the map holds exactly this
		// book's chapters.
		checkedStates.clear();
		for (AddedToDownloadTO chapter : chapters) {
			checkedStates.put(chapter.getId(), false);
		}
	}

	public static Map<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		// listView must be set before the first run, which reads its adapter; the first refresh
		// comes one second after this call.
		handler.postDelayed(this, 1000);
	}

	/**
	 * Takes the page counters and status of each chapter from its row, until another adapter
	 * replaces this one or the screen closes.
	 */
	@Override
	public void run() {
		// When the list holds another adapter or the activity is finishing, no new post is made,
		// so the loop ends.
		if (listView.getAdapter() != this || activity.isFinishing()) {
			return;
		}
		for (AddedToDownloadTO chapter : chapters) {
			List<AddedToDownloadTO> rows = chapterDao.queryById(chapter.getId());
			// A chapter whose row is gone keeps its last values.
			if (!rows.isEmpty()) {
				chapter.setDownloadedNumber(rows.get(0).getDownloadedNumber());
				chapter.setTotalNumber(rows.get(0).getTotalNumber());
				chapter.setStatus(rows.get(0).getStatus());
			}
		}
		notifyDataSetChanged();
		handler.postDelayed(this, 1000);
	}

	@Override
	public int getCount() {
		return chapters.size();
	}

	@Override
	public Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.download_queue_detail_item, parent, false);
		}
		AddedToDownloadTO chapter = chapters.get(position);
		int progress = activity.getProgressValue(chapter.getTotalNumber(), chapter.getDownloadedNumber());
		((TextView) view.findViewById(R.id.downloadQueueChapterTitle)).setText(chapter.getTitle());
		((ProgressBar) view.findViewById(R.id.downloadQueueChapterProgress)).setProgress(progress);
		((TextView) view.findViewById(R.id.downloadQueueChapterPercent)).setText(progress + "%");
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.downloadQueueChapterCB);
		checkBox.setVisibility(activity.inEditMode ? View.VISIBLE : View.GONE);
		// This unboxes the stored state, so each chapter's id must be a key of the map, as the
		// constructor makes it.
		checkBox.setChecked(checkedStates.get(chapter.getId()));
		checkBox.setTag(chapter);
		checkBox.setOnClickListener(this);
		return view;
	}

	/**
	 * A row's check box; the header box is ticked only when every chapter is checked.
	 */
	@Override
	public void onClick(View view) {
		boolean checked = ((CheckBox) view).isChecked();
		checkedStates.put(((AddedToDownloadTO) view.getTag()).getId(), checked);
		activity.selectedCount += checked ? 1 : -1;
		// selectedCount moves by one per click; e.g. with 5 chapters the fifth tick makes it 5 and
		// ticks the header box, and any untick clears the box again.
		activity.deleteCheckBox.setChecked(activity.selectedCount == chapters.size());
	}
}
