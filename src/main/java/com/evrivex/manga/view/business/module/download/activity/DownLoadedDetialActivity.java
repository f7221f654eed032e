/*
 * Shows the downloaded chapters of one book from the download database and lets the user open a
 * chapter, reverse the order, or delete chapters together with their files. onCreate reads the
 * book id, type and delete flag from the intent. When the network is available, it also asks
 * RetrieveDataService for the book info, which arrives in notifyDataSetChanged and is kept in
 * bookJson while a BookLoadTask runs. The list is built in initViews, which runs on every onResume
 * and after a 101 result; each new ChapterAdapter holds a checked map keyed by chapter id. The
 * click, scroll and item listeners read and write this activity's package-level fields directly.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.util.DownloadFileManager;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.readrecord.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.PublishStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadedDetialActivity extends BaseActivity {

	ListView chapterListView;
	private LayoutInflater inflater;
	private ImageView sortButton;
	private TextView bookNameText;
	private DownloadChapterDao chapterDao;
    String bookName;
	JsonTO bookJson;
	List<AddedToDownloadTO> chapterList;
	String type;
	String bookId;
    CheckBox deleteAll;
	/**
	 * True when chapterList is in the reverse of the comparator order; callers reset it to false
	 * whenever the list is reloaded and re-sorted.
	 */
	boolean reversed = false;
    /**
     * Number of rows checked for deletion; the listeners keep it up to date, and nothing here
     * recomputes it from checkedItems.
     */
    int checkedCount;
    /**
     * initViews uses this and firstVisibleOffset to restore the scroll position when the adapter
     * is rebuilt; this activity's own methods do not set them.
     */
    int firstVisiblePosition;
    int firstVisibleOffset;
    /**
     * Controls whether the row checkboxes are visible; it starts from the isDelete intent extra.
     */
    boolean deleteMode;
    ChapterAdapter adapter;
	private ReadBookChapterDao readChapterRecord;
	/**
	 * These listeners are built at field initialisation, before onCreate runs, and only touch the
	 * activity's fields once events arrive.
	 */
	private View.OnClickListener clickListener = new DownLoadedClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. initParams finds the views that registerListeners and initData use.
		// initData reads deleteMode, which the trash icon state below depends on.
		super.onCreate(savedInstanceState);
		prepareActionBar();
		initParams();
		registerListeners();
		initData();
		if (NetworkChecker.isNetworkAvailable(this)) {
			RetrieveDataService dataService = new RetrieveDataService(this);
			// Without a network connection bookJson stays null, so convertDownLoadTOJson falls
			// back to the stored book info.
			dataService.loadData("http://b.mangaapi.example/mangaapi/android/common/book/" + type + "/" + bookId);
		}
		if (deleteMode) {
			downloadTrashIcon.setImageResource(R.drawable.action_bar_trash_open);
			deleteAll.setVisibility(View.VISIBLE);
		} else {
			downloadTrashIcon.setImageResource(R.drawable.action_bar_trash);
			deleteAll.setVisibility(View.INVISIBLE);
		}
	}
	
	private void prepareActionBar() {
        bookName = getIntent().getStringExtra("bookName");
        setActionTitle(bookName == null ? "" : bookName);
        downloadInfoIcon.setVisibility(View.VISIBLE);
        downloadTrashIcon.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
	}

	private void registerListeners() {
		downloadInfoIcon.setOnClickListener(clickListener);
        backIcon.setOnClickListener(clickListener);
        downloadTrashIcon.setOnClickListener(clickListener);
        deleteAll.setOnClickListener(clickListener);
		sortButton.setOnClickListener(clickListener);
	}

	private void initParams() {
        deleteAll = (CheckBox) findViewById(R.id.deleteDownloadedTitleCB);
		bookNameText = (TextView) findViewById(R.id.downloadedName);
        chapterListView = (ListView) findViewById(R.id.downloaded_chapters_list);
        sortButton = (ImageView) findViewById(R.id.downloadedTitleSort);
		inflater = LayoutInflater.from(this);
		readChapterRecord = new ReadBookChapterDao(database);
	}

	private void initData() {
        chapterDao = new DownloadChapterDao(database);
		bookId = getIntent().getStringExtra("bookId");
		type = getIntent().getStringExtra("type");
		// Lets the caller open the screen already in delete mode.
		deleteMode = getIntent().getBooleanExtra("isDelete", false);
		initChapters();
		bookNameText.setText(getIntent().getStringExtra("bookName"));
	}

	private void initChapters() {
        chapterList = chapterDao.queryChapters(bookId, "3", type);
        // The list is re-sorted with ChapterOrderComparator on every load, so any previous
        // reversal is lost.
        Collections.sort(chapterList, new ChapterOrderComparator(this));
	}

	private void initViews() {
        // A new adapter rebuilds checkedItems with every chapter unchecked.
        adapter = new ChapterAdapter();
        chapterListView.setAdapter(adapter);
        chapterListView.setOnItemClickListener(itemClickListener);
        chapterListView.setOnScrollListener(scrollListener);
        // Restores the saved scroll position on the freshly attached adapter.
        chapterListView.setSelectionFromTop(firstVisiblePosition, firstVisibleOffset);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_downloaded_detial;
	}
	
	@SuppressLint("UseSparseArrays")
	public final class ChapterAdapter extends BaseAdapter {
		
		/**
		 * Keyed by chapter id rather than position, so a row's checked state survives reversing
		 * the list.
		 */
		private HashMap<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();

		private final class ViewHolder {
			TextView title;
			CheckBox checkBox = null;
		}

		public ChapterAdapter() {
			// Every current chapter starts as false, so later lookups for these ids unbox to false
			// instead of null.
			for (int i = 0; i < chapterList.size(); i++) {
				checkedItems.put(chapterList.get(i).getId(), false);
			}
		}

		@Override
		public final int getCount() {
			return chapterList.size();
		}

		@Override
		public final Object getItem(int position) {
			return chapterList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		@Override
        @SuppressLint("InflateParams")
		public final View getView(final int position, View view,
								  ViewGroup parent) {
			// With only one chapter, the sort button is hidden because reversing would change
			// nothing.
			if (chapterList.size() == 1) {
				sortButton.setVisibility(View.INVISIBLE);
			}
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = inflater.inflate(R.layout.downloaded_chapters_listview_item, null);
				viewHolder.title = (TextView) view.findViewById(R.id.downloaded_chapter_title);
				viewHolder.checkBox = (CheckBox) view.findViewById(R.id.downloadedContentIsDelete);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Read records are queried from the database each time a row is drawn, so a change in
			// read state shows on the next redraw.
			List<ReadBookChapter> readChapterList = readChapterRecord.queryByBookId(bookId);
			AddedToDownloadTO chapter = null;
			if (chapterList.size() > 0) {
				chapter = chapterList.get(position);
                viewHolder.title.setTextColor(getResources().getColor(R.color.black));
				// Chapters that were already read are shown greyed out
				if (readChapterList.size() > 0) {
					for (int i = 0; i < readChapterList.size(); i++) { 
						// Compares the string form of the chapter id with the read record's id; a
						// match greys the title.
						if (chapter.getChapterID().toString().equals(readChapterList.get(i).getChapterID())) {
							viewHolder.title.setTextColor(getResources().getColor(R.color.gray_light));
						} 
					}
				}
			}  
			viewHolder.title.setText(chapter.getTitle());
			if (deleteMode) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkBox.setVisibility(View.INVISIBLE);
			}
			// A fresh listener is attached on every bind because a recycled view may now show a
			// different position.
			viewHolder.checkBox.setOnClickListener(new ChapterCheckListener(this, position));
			// The state is taken from checkedItems, not from the reused view, so a recycled
			// checkbox does not carry over another row's tick.
			viewHolder.checkBox.setChecked(checkedItems.get(chapterList.get(position).getId()));
            return view;
		}

		public final HashMap<Integer, Boolean> getCheckedItems() {
			return checkedItems;
		}

		public final DownLoadedDetialActivity getActivity() {
			return DownLoadedDetialActivity.this;
		}
	}

	/**
	 * Reverses chapterList in place by copying it and re-adding from the end, so [a, b, c] becomes
	 * [c, b, a]. The same list object is kept, so the adapter keeps seeing it.
	 */
	final void convertChapterList() {
        List<AddedToDownloadTO> newList = new ArrayList<AddedToDownloadTO>();
		newList.addAll(chapterList);
		chapterList.clear();
		for (int i = (newList.size() - 1); i >= 0; i--) {
			chapterList.add(newList.get(i));
		}
	}

	@Override
	public void notifyDataSetChanged(final JsonTO jsonTO, final int responseId) {
		// Called when RetrieveDataService delivers the book info; responseId is not used here.
		bookJson = jsonTO;
		new Thread(new BookLoadTask(DownLoadedDetialActivity.this)).start();
	}

	private JsonTO readBookFromFile() {
		return (JsonTO) PublishStorage.loadBookInfo(bookId, type);
	}

	final void updateBookInfo(final JsonTO jsonTO) {
		// The old stored copy is deleted before the new one is saved.
		PublishStorage.deleteBookInfo(bookId, type);
		PublishStorage.saveBookInfo(jsonTO, type);
	}

	// Fills the reader bundle from the online book info when available, otherwise from the stored copy
	final void convertDownLoadTOJson(final AddedToDownloadTO addedTO, final Bundle bundle) {
		List<String> contents = getContents(addedTO);
		int position = 0;
		if (NetworkChecker.isNetworkAvailable(this) && bookJson != null) {
			// The chapter id must parse as an int, or parseInt throws NumberFormatException.
			int chapterId = Integer.parseInt(addedTO.getChapterID());
			JsonTO jsonTO = bookJson;
			// bookJson itself is changed, not a copy, so the contents stay attached to it
			// afterwards.
			jsonTO.setMangaContent(contents);
			List<JsonTO> children = jsonTO.getChild();
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					JsonTO child= children.get(i);
					if (chapterId == child.getId()) {
						child.setMangaContent(contents);
						position = i;
						break;
					}
				}
			}
			// The index of the matching child is sent so the receiver can find this chapter; it
			// stays 0 when no child id matches.
			bundle.putInt(IntentKeys.positionKey, position);
			bundle.putSerializable(IntentKeys.jsonToKey, jsonTO);
			bundle.putBoolean("fromDownloadWithNet", true);
		} else {
			JsonTO filedata = readBookFromFile();
			// With no stored copy, a minimal book is built holding only this chapter's contents,
			// title, type and an empty child list, and it is flagged fromDownload instead.
			if (filedata == null) {
				filedata = new JsonTO();
				filedata.setMangaContent(contents);
				filedata.setSummary(addedTO.getTitle());
				filedata.setType(addedTO.getType());
				filedata.setChild(new ArrayList<JsonTO>());
				bundle.putSerializable(IntentKeys.jsonToKey, filedata);
				bundle.putBoolean("fromDownload", true);
			} else {
				int chapterId = Integer.parseInt(addedTO.getChapterID());
				filedata.setMangaContent(contents);
				List<JsonTO> children = filedata.getChild();
				if (children != null) {
					for (int i = 0; i < children.size(); i++) {
						JsonTO child = children.get(i);
						if (chapterId == child.getId()) {
							child.setMangaContent(contents);
							position = i;
							break;
						}
					}
				}
				bundle.putInt(IntentKeys.positionKey, position);
				bundle.putSerializable(IntentKeys.jsonToKey, filedata);
				// The stored-copy path sets the same fromDownloadWithNet flag as the online path.
				bundle.putBoolean("fromDownloadWithNet", true);
			}
		}
	}
	
	private List<String> getContents(final AddedToDownloadTO addedTO) {
		return ChapterContentLoader.loadContents(this, addedTO.getResource(), getIntent().getStringExtra("bookName"), addedTO.getChapterID());
	}

	public void deleteDownloadChapters() {
		AddedToDownloadTO chapter = null;
		// The array is sized for every entry in checkedItems, but only the first index slots are
		// filled; the remaining slots stay null.
		Integer[] ids = new Integer[adapter.getCheckedItems().size()];
		int index = 0;
		for (Map.Entry<Integer, Boolean> entry : adapter.getCheckedItems().entrySet()) {
			if (entry.getValue()) {	
				ids[index] = entry.getKey();
				index++;
				// Each checked id is looked up to find its stored row, whose paths and files are
				// then removed. The database rows themselves are deleted in one call after the
				// loop.
				List<AddedToDownloadTO> found = chapterDao.queryById(entry.getKey());
				if (found != null && found.size() > 0) {
					chapter = found.get(0);
					delPath(chapter);
					DownloadFileManager.deleteChapterFiles(chapter.getResource(), chapter.getBookName(),
                            chapter.getChapterID(), chapter.getRootDir());
				}
			}
		}
		chapterDao.deleteByIds(ids);
	}
	
	private void delPath(final AddedToDownloadTO chapter) {
		ChapterContentLoader.deletePath(chapter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A repeat count of 0 handles only the first press of a held key, and result code 101
		// tells the caller to reload.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(101);
			finish();
		}
		// The super call still runs after finish().
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			// 101 reloads the chapters from the database, clears the order flag because
			// initChapters re-sorts, and rebuilds the adapter.
			case 101:
                initChapters();
                reversed = false;
                initViews();
			}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the list on every resume, which clears checkbox selections; deleteMode is
		// kept.
		initViews();
	}
}
