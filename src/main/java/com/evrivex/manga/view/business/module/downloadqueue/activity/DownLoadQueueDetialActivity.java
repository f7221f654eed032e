/*
 * Shows the queued chapters of one book, named by the bookId, type and bookName intent extras.
 * initData reads that book's chapters with status "1", "2" or "0" from DownloadChapterDao and
 * sorts them, and initViews binds them to a DownloadQueueDetailAdapter. If no chapters remain, the
 * list is hidden and a read-now button is shown. DownloadQueueDetailClickListener handles the
 * back, trash, select-all and read-now clicks, works on the package-visible chapters, chapterDao,
 * adapter, selectedCount, inEditMode and deleteCheckBox fields, and reloads through initChapters
 * and initViews.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.download.activity.ChapterOrderComparator;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.adapter.DownloadQueueDetailAdapter;
import com.evrivex.manga.view.business.util.ChapterContentLoader;

import java.util.Collections;
import java.util.List;

public class DownLoadQueueDetialActivity extends BaseActivity {
	
	DownloadChapterDao chapterDao;
	List<AddedToDownloadTO> chapters; //章节数据
	/**
	 * Count of chapters ticked for deletion; the click listener sets it to the list size on
	 * select-all, lowers it on unselect and resets it to 0 after a delete.
	 */
	public int selectedCount; //删除时选中的数据数量
	DownloadQueueDetailAdapter adapter;
	private ListView chapterListView;
	private TextView titleText;//显示书本名
	private Button readNowButton;
	private String bookId;
	String bookType;
	public CheckBox deleteCheckBox;//头部删除CheckBox
	/**
	 * True while the trash action is open for picking chapters; the trash icon image follows this
	 * flag.
	 */
	public boolean inEditMode=false;
	
	private View.OnClickListener clickListener = new DownloadQueueDetailClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views are found before listeners are attached, and chapters are loaded
		// before the adapter is built over them.
		initParams();
		prepareActionBar();
		registerListeners();
		initData();
		initViews();
		if(inEditMode){
			downloadTrashIcon.setImageResource(R.drawable.action_bar_trash_open);
		}else{
			downloadTrashIcon.setImageResource(R.drawable.action_bar_trash);
		}
	}
	
	

	/**
	 * 准备标题栏
	 */
	private void prepareActionBar() {
		super.setActionTitle(getResources().getString(R.string.downloading));
		downloadTrashIcon.setVisibility(View.VISIBLE);
		backIcon.setVisibility(View.VISIBLE);
	}
	
	private void registerListeners() {
		backIcon.setOnClickListener(clickListener);
		readNowButton.setOnClickListener(clickListener);
		deleteCheckBox.setOnClickListener(clickListener);
		downloadTrashIcon.setOnClickListener(clickListener);
	}
	
	/**
	 * 初始化参数
	 */
	private void initParams() {
		chapterListView = (ListView) findViewById(R.id.download_chapters_list);//章节列表view
		titleText = (TextView) findViewById(R.id.downloadingName);
		deleteCheckBox = (CheckBox) findViewById(R.id.deleteDownloadTitleCB);
		readNowButton = (Button) findViewById(R.id.readnowBT);
	}
	
	private void initData() {
		chapterDao = new DownloadChapterDao(database);
		bookId = getIntent().getStringExtra("bookId");
		bookType = getIntent().getStringExtra("type");
		initChapters();
		chaptersInfoView();
	}

	final void initChapters() {
		// Fetches this book's chapters with status "1", "2" or "0", then sorts them with
		// ChapterOrderComparator.
		chapters = chapterDao.queryChapters(bookId, "1", "2", "0", bookType);
		Collections.sort(chapters, new ChapterOrderComparator(this));
	}
	
	public void chaptersInfoView() {
		if(chapters.size()==0) {
			readNowButton.setVisibility(View.VISIBLE);
			chapterListView.setVisibility(View.GONE);
		}else {
			readNowButton.setVisibility(View.GONE);
			chapterListView.setVisibility(View.VISIBLE);
		}
	}

	final void initViews() {
		titleText.setText(getIntent().getStringExtra("bookName")); 
		// Each call builds a new adapter, so the listener's reload after a trash click shows the
		// newly queried list.
		adapter = new DownloadQueueDetailAdapter(this,chapters,chapterDao,this);
		adapter.setListView(chapterListView);
		chapterListView.setAdapter(adapter);
	}
	
	void delPath(AddedToDownloadTO chapter){
		ChapterContentLoader.deletePath(chapter);
	}
	
	@Override
	protected int setContentLayout() {
		return R.layout.activity_download_queue_detial;
	}
	
	/**
	 * Returns a whole percentage: for totalSize 200 and downloadSize 50 it gives 50*100/200 = 25.
	 * A total of 0 or -1 gives 0 instead of dividing by zero; multiplying before dividing keeps
	 * small ratios from truncating to 0.
	 */
	public int getProgressValue(long totalSize, long downloadSize) {
		if (totalSize == -1 || totalSize == 0)
			return 0;
		return (int) (downloadSize * 100 / totalSize);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first back press, sets result code 101 for the caller and finishes; the event
		// still goes on to the base handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(101);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
