package com.evrivex.manga.view.business.module.manga.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.picture.MangaListAdapter;
import com.evrivex.manga.view.business.util.PageTracker;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.business.util.ToastUtil;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.dataanalyse.DataAgent;

import java.util.List;

/**
 * Books of one genre of the current source, page by page like the popular list: pulling up at the
 * end loads the next page, an empty page ends the list. A book opens its detail.
 */
public class CategoriesDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
		View.OnClickListener {

	PullToRefreshListView listView;
	MangaListAdapter adapter;
	private RelativeLayout contentView;
	LinearLayout networkPromptView;

	/**
	 * Page requested last, starting at the intent's page number.
	 */
	protected int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = getIntent().getIntExtra(IntentKeys.pageNumKey, IntentKeys.firstPage);
		listView = (PullToRefreshListView) findViewById(R.id.mangaPopLV);
		contentView = (RelativeLayout) findViewById(R.id.mangaPopMainPage);
		networkPromptView = (LinearLayout) findViewById(R.id.default_network_prompt_view);
		networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn).setOnClickListener(this);
		adapter = new MangaListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		prepareActionBar();
		retrieveData();
		DataAgent.reportAction(this, "page", getPageName(), 1, "read");
		PageTracker.trackPage(getPageName());
	}

	protected void prepareActionBar() {
		setupActionBarRightIcon(true, false, false, false);
		setActionTitle(getIntent().getStringExtra(IntentKeys.titleKey));
	}

	protected String getPageName() {
		return "categories";
	}

	/**
	 * The genre's books of the current source, e.g. ".../manga/category/mangapanda/action/2".
	 */
	protected String getListUrl() {
		return "http://api.mangareader.example/mangaapi/android/manga/category"
				+ BaseApplication.getInstance().getSourcePath() + "/"
				+ Uri.encode(getIntent().getStringExtra(IntentKeys.categoryKey)) + "/" + page;
	}

	final void retrieveData() {
		if (NetworkChecker.isNetworkAvailable(this) && !PublishStorage.requestFailed) {
			if (adapter.getCount() == 0) {
				contentView.setVisibility(View.GONE);
			}
			new RetrieveDataService(this).loadData(getListUrl());
		} else {
			networkPromptView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.manga_pop_fragment;
	}

	@Override
	public void notifyDataSetChanged(JsonTO to, int state) {
		List<JsonTO> items = to.getChild();
		if (items != null && !items.isEmpty()) {
			adapter.setItems(items, page);
		} else {
			// An empty page keeps page at the last page that had books.
			page--;
			ToastUtil.showLongToast(this, getString(R.string.end_of_list));
		}
		contentView.setVisibility(View.VISIBLE);
		networkPromptView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onRequestFailed(String errorCode) {
		// A failed next page leaves the books already listed; the prompt comes only with none.
		if (adapter.getCount() == 0) {
			contentView.setVisibility(View.VISIBLE);
			networkPromptView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		} else {
			page--;
		}
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Pull at the end: the next page.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		retrieveData();
	}

	/**
	 * Positions are one ahead of the books; advert rows hold no book.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JsonTO item = (JsonTO) adapter.getItem(position - 1);
		if (item != null) {
			Intent intent = new Intent(this, DetailActivity.class);
			intent.putExtra(IntentKeys.bookIdKey, item.getId().longValue());
			intent.putExtra(IntentKeys.typeKey, item.getType());
			startActivity(intent);
		}
	}

	/**
	 * Retry on the network prompt.
	 */
	@Override
	public void onClick(View view) {
		networkPromptView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		PublishStorage.checkPublishStatus(this, true);
		retrieveData();
	}
}
