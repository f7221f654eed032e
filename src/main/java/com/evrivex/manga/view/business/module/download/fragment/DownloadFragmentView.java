/*
 * Base fragment for the downloaded-books list, shared by a manga subclass and an original subclass
 * that each supply a type through getBookType. On creation it finds the views, reads the chapters
 * of that type with status "3" from DownloadChapterDao, asks DownloadBookDao for the matching
 * books, switches between an empty-state text and the list, and binds a DownloadMangaAdapter. A
 * tapped row goes through DownloadItemClickListener, which reads bookList and calls
 * gotoDownloadedDetial; when that screen returns result code 101, the data and adapter are
 * rebuilt.
 */
package com.evrivex.manga.view.business.module.download.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.download.activity.DownLoadedDetialActivity;
import com.evrivex.manga.view.business.module.download.adapter.DownloadMangaAdapter;
import com.evrivex.manga.view.business.module.download.dao.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadFragmentView extends BaseFragment {

	private ListView listView;
	private LayoutInflater inflater;
	private TextView emptyView;
	/**
	 * Package-private so DownloadItemClickListener can map a clicked position to its book; each
	 * reload replaces it.
	 */
	List<DownloadBookTo> bookList;//加载书本数据
	private List<AddedToDownloadTO> chapterList;
	private DownloadBookDao bookDao;
	private DownloadChapterDao chapterDao;
	private DownloadMangaAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new DownloadItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.download_manga_fragment, null);
		this.inflater = inflater;
		// initParams must run before loadDownloadData, because loading also sets the visibility of
		// emptyView and listView.
		initParams(view);
		loadDownloadData();
		initListView();
		// Only local rows are read, so the loading view BaseFragment shows is hidden here.
		activity.loadingView.setVisibility(View.GONE);
		return view;
	}
	
	/**
	 * Creates new DAOs over the inherited database on each call, so a reload after result 101
	 * starts from new objects too.
	 */
	private void loadDownloadData() {
		bookList = new ArrayList<DownloadBookTo>();
		bookDao = new DownloadBookDao(database);//书本dao
		chapterDao = new DownloadChapterDao(database);//章节dao
		downloadedBooksInfoView();
	}
	
	/**
	 * 下载的书本信息
	 */
	public void downloadedBooksInfoView(){
		chapterList = chapterDao.queryByStatus("3",getBookType());
		// The book query gets the chapter rows just read together with the same type.
		bookList = bookDao.queryBooks(chapterList,getBookType());
		if(bookList.size()==0){
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
	}
	

	private void initParams(View view) {
		emptyView = (TextView) view.findViewById(R.id.noDownloaded);	
		listView = (ListView) view.findViewById(R.id.downloadMangaLV);	
	}
	
	private void initListView() {
		// Each call makes a new adapter, so after a reload the list shows the newly queried
		// bookList rather than the old one.
		adapter=new DownloadMangaAdapter(bookList, getActivity(),chapterDao,this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	public void gotoDownloadedDetial(String bookId,String bookName,String type,boolean isDelete){
		Intent intent = new Intent(activity,
				DownLoadedDetialActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("type", type);
		intent.putExtra("isDelete", isDelete);
		// Request code 1 is not checked on return; onActivityResult acts on the result code alone.
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Result 101 reloads the rows and rebinds the list; any other result leaves the current
		// list as it is.
		case 101:
			loadDownloadData();
			initListView();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected abstract String getBookType();
	
}
