/*
 * onCreate wires the title-bar icons, then either uses the book from the intent or fetches it; the
 * reply comes back through notifyDataSetChanged. Both paths end in initChapters, which keeps only
 * chapters unknown to DownloadChapterDao and installs a ChapterAdapter. chapters, selectedChapters
 * and the adapter's position-keyed check map are the shared state: handleDownloadList updates the
 * selection, convertChapterList reverses the order, and download writes one row per selected
 * chapter. adapter exists only after initChapters, so convertChapterList depends on that order.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.PublishStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the chapters of a book that are neither downloaded nor queued, with a check box each; the
 * download icon queues the checked ones. Opened with the book (jsonToKey), or with only its id and
 * type, when the book is fetched first.
 */
public class AddToDownloadActivity extends BaseActivity {

	/**
	 * Stays null until the fetch returns when the book was not passed in.
	 */
	JsonTO book;
	/**
	 * The rows shown; filled once by initChapters and reversed in place by convertChapterList.
	 */
	List<JsonTO> chapters = new ArrayList<JsonTO>();
	/**
	 * Holds chapter objects rather than positions, so the selection is still correct after the
	 * list is reversed.
	 */
	List<JsonTO> selectedChapters = new ArrayList<JsonTO>();
	int downloadCount;
	int checkedCount;
	/**
	 * True while chapters are in the reverse of the book's order.
	 */
	boolean reversed = false;
	View downloadButton;
	CheckBox selectAllCB;
	ChapterAdapter adapter;
	private ImageView sortButton;
	private ListView chapterListView;
	/**
	 * One listener instance shared by the download icon, the select-all box and the sort icon.
	 */
	private View.OnClickListener clickListener = new AddToDownloadClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectAllCB = (CheckBox) findViewById(R.id.addToDownloadTitleCB);
		sortButton = (ImageView) findViewById(R.id.addToDownloadTitleSort);
		chapterListView = (ListView) findViewById(R.id.addToDownloadList);
		downloadButton = downloadIcon;
		backIcon.setVisibility(View.VISIBLE);
		downloadIcon.setVisibility(View.VISIBLE);
		downloadIcon.setOnClickListener(clickListener);
		selectAllCB.setOnClickListener(clickListener);
		sortButton.setOnClickListener(clickListener);
		// A book passed in the intent is used as is, without a new request.
		book = (JsonTO) getIntent().getSerializableExtra(IntentKeys.jsonToKey);
		if (book == null) {
			// The request path is built from the type and id extras read as strings; the reply
			// arrives in notifyDataSetChanged.
			new RetrieveDataService(this).loadData("http://b.mangaapi.example/mangaapi/android/common/book/"
					+ getIntent().getStringExtra(IntentKeys.typeKey) + "/"
					+ getIntent().getStringExtra(IntentKeys.bookIdKey));
		} else {
			initChapters();
		}
		// Disables the icon at start, before any chapter is checked or the fetch has returned.
		handleDownloadButtonStatus();
	}

	/**
	 * responseId is not checked, so any reply becomes the book and builds the list.
	 */
	@Override
	public void notifyDataSetChanged(final JsonTO jsonTO, final int responseId) {
		book = jsonTO;
		initChapters();
	}

	/**
	 * A missing title shows as an empty action title rather than null.
	 */
	private void initChapters() {
		setActionTitle(book.getTitle() == null ? "" : book.getTitle());
		DownloadChapterDao chapterDao = new DownloadChapterDao(database);
		if (book.getChild() != null) {
			for (JsonTO chapter : book.getChild()) {
				// Needs non-null ids on the book and on each chapter; a chapter is kept only when
				// findDownloaded returns null for this book, chapter and type.
				if (chapterDao.findDownloaded(book.getId().toString(), chapter.getId().toString(), book.getType()) == null) {
					chapters.add(chapter);
				}
			}
		}
		// A new adapter is created after the list is filled, because its constructor makes one
		// unchecked entry per chapter present at that moment.
		adapter = new ChapterAdapter();
		chapterListView.setAdapter(adapter);
	}

	/**
	 * Checking adds the chapter once; unchecking removes it, and removing one that is absent
	 * changes nothing. Either way the icon state is refreshed.
	 */
	final void handleDownloadList(final int position, final boolean add) {
		JsonTO chapter = chapters.get(position);
		if (!add) {
			selectedChapters.remove(chapter);
		} else if (!selectedChapters.contains(chapter)) {
			selectedChapters.add(chapter);
		}
		handleDownloadButtonStatus();
	}

	/**
	 * The download icon works only while a chapter is checked.
	 */
	final void handleDownloadButtonStatus() {
		downloadButton.setEnabled(!selectedChapters.isEmpty());
	}

	/**
	 * Reverses chapters in place; the checked states, keyed by row position, move with their rows.
	 */
	final void convertChapterList() {
		Collections.reverse(chapters);
		// The old states are copied first, because writing into the live map while reading it
		// would overwrite entries not yet read. Example with three rows checked as {0:true,
		// 1:false, 2:false}: each new position i takes the old value at 2 - i, giving {0:false,
		// 1:false, 2:true}, so the check follows its chapter to the bottom.
		Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>(adapter.getCheckedItems());
		for (int i = 0; i < chapters.size(); i++) {
			adapter.getCheckedItems().put(i, checked.get(chapters.size() - 1 - i));
		}
	}

	/**
	 * Runs on a worker thread: one DownloadChapter row (status "0") per checked chapter, and the
	 * book info the Downloaded screen reads offline.
	 */
	final void download() {
		DownloadChapterDao chapterDao = new DownloadChapterDao(database);
		// Root directory and source are read once, before the loop, so every row of the batch
		// records the same values.
		String rootDir = ChapterContentLoader.resolveRootDir(null);
		String resource = BaseApplication.getInstance().getSelectedSource();
		for (JsonTO chapter : selectedChapters) {
			AddedToDownloadTO to = new AddedToDownloadTO();
			// Ids are stored as text, because BaseTO keeps bookID and chapterID as strings.
			to.setBookID(book.getId().toString());
			to.setChapterID(chapter.getId().toString());
			to.setTitle(chapter.getTitle());
			to.setType(book.getType());
			to.setAuthor(book.getAuthor());
			to.setImageUrl(book.getImageUrl());
			to.setBookName(book.getTitle());
			to.setChapterNumber(chapter.getPosition());
			to.setResource(resource);
			to.setRootDir(rootDir);
			// The address combines the book's type with the chapter id, so the row can be
			// downloaded later without the book object.
			to.setDownloadUrl("http://b.mangareader.example/mangaapi/android/common/chapter/" + book.getType() + "/"
					+ chapter.getId());
			// Status "0" is one of the values NavClickListener passes to findByStatus, so newly
			// queued rows are also resumed from the unfinished-downloads dialog.
			to.setStatus("0");
			chapterDao.insert(to);
		}
		// Runs once per batch after all rows are inserted, however many chapters were selected.
		PublishStorage.saveBookInfo(book, book.getType());
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_add_to_download;
	}

	/**
	 * Checked states are keyed by row position.
	 */
	@SuppressLint("UseSparseArrays")
	public final class ChapterAdapter extends BaseAdapter {

		/**
		 * A HashMap rather than a sparse array, hence the lint suppression on the class.
		 */
		private Map<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();

		/**
		 * Every row starts unchecked; getView unboxes the stored value, so each row position needs
		 * an entry here.
		 */
		public ChapterAdapter() {
			for (int i = 0; i < chapters.size(); i++) {
				checkedItems.put(i, false);
			}
		}

		@Override
		public final int getCount() {
			return chapters.size();
		}

		@Override
		public final Object getItem(int position) {
			return chapters.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = layoutInflater.inflate(R.layout.add_to_download_item, parent, false);
			}
			((TextView) view.findViewById(R.id.addToDownloadChapterTitle)).setText(chapters.get(position).getTitle());
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.addToDownloadChapterCB);
			// Reads the state by position, so a recycled view always shows the state of the row it
			// is now bound to.
			checkBox.setChecked(checkedItems.get(position));
			// A new listener is set on each bind, replacing the one left from the row this view
			// showed before.
			checkBox.setOnClickListener(new CheckItemClickListener(this, position, position));
			return view;
		}

		public final AddToDownloadActivity getActivity() {
			return AddToDownloadActivity.this;
		}

		public final Map<Integer, Boolean> getCheckedItems() {
			return checkedItems;
		}
	}
}
