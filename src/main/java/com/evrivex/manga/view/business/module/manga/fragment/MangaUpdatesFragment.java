/*
 * Shows the latest updates for the current source as a waterfall list under a swiping header of
 * featured items. Page 1 sends two requests: tag 1 for the header items and tag 2 for the list.
 * The view fills only once responseCount reaches two and a tag 2 result is stored. Loading more
 * raises page and asks only for the list.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.cache.key.CacheKeys;
import com.evrivex.manga.view.business.common.layout.ViewPageRelativeLayout;
import com.evrivex.manga.view.business.common.pla.adapter.WaterfallAdapter;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AbsListView;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.bigeye.to.BigEyeItem;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.LocaleHelper;
import com.evrivex.manga.view.business.util.PageTracker;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.dataanalyse.DataAgent;

import java.util.ArrayList;
import java.util.List;

public class MangaUpdatesFragment extends BaseFragment implements XListView.RefreshListener {

	/**
	 * This is the page of the update list to request. Page 1 sends both requests, and onLoadMore
	 * raises it before each later request.
	 */
	private int 							page = 1;

	XListView 								listView; 

	LinearLayout 							networkPromptView;

	private Button 							refreshButton;

	private LayoutInflater 					inflater;

	private ViewPageRelativeLayout 			headerLayout;

	private List<BigEyeItem> 				items;

	private PLA_AdapterView.OnItemClickCallback itemClickListener = new UpdatesItemClickListener(this);

	WaterfallAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.manga_updates_fragment,
				null);
		this.inflater = inflater;
		// initParams must run first because it creates headerLayout, and initPLA sets that as the
		// list header.
		this.initParams(rootView);
		this.initPLA(rootView);
		//call webservice to retrieve manga data
		this.retrieveData();

		//set the updates flag for the current source
		SharedPrefs.putShareData(this.activity, 
				new StringBuilder(String.valueOf(BaseApplication.getInstance()
						.getSourcePath())).append(PrefKeys.updateFlagKey).toString(), true);

		DataAgent.reportAction(this.context, "page", "updates", 1, "read");
		PageTracker.trackPage("updates");
		return rootView;
	}

	final void retrieveData() {

		// With no network, or with PublishStorage.requestFailed set, no request is sent and the
		// network prompt replaces the list and the loading view.
		if (NetworkChecker.isNetworkAvailable(this.activity) && !PublishStorage.requestFailed) {
			// On page 1, the tag 1 header request goes through loadData with cache keys and the
			// tag 2 list request through requestData. The second argument is the tag that comes
			// back in notifyDataSetChanged.
			if (page == 1) {
				//try to retrieve default data        	
				new RetrieveDataService(this).loadData(new StringBuilder(
						"http://api.mangaapp.example/mangaapi/android/common/bigeye/manga/android/").append(
										LocaleHelper.getActivityLanguage(this.activity)).toString(), "1", 
										CacheKeys.mangaBigEye, CacheKeys.trueValue);

				new RetrieveDataService(this).requestData(new StringBuilder(
						"http://api.mangaapp.example/mangaapi/android/manga/lastUpdate").append(
								BaseApplication.getInstance().getSourcePath()).toString(), "2");

			} else {
				// Later pages append "/" and the page number to the same path, so page 3 ends in
				// the source path followed by "/3".
				String url = new StringBuilder(
						"http://api.mangaapp.example/mangaapi/android/manga/lastUpdate").append(
								BaseApplication.getInstance().getSourcePath()
								).append("/").append(page).toString();
				new RetrieveDataService(this).requestData(url, "2");
			}
		} else {
			//show error view
			networkPromptView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			this.activity.loadingView.setVisibility(View.GONE);
		}
	}

	private void initParams(View rootView) {
		this.headerLayout = new ViewPageRelativeLayout(this.getActivity(), true);
		this.items = new ArrayList<BigEyeItem>();
		this.networkPromptView = (LinearLayout)rootView.findViewById(R
				.id.default_network_prompt_view);
		this.refreshButton = (Button)this.networkPromptView.findViewById(R.id
				.default_network_prompt_refresh_btn);
		this.refreshButton.setOnClickListener(new UpdatesRetryClickListener(this));
	}

	/**
	 * Runs on the first rendered response only; later responses reuse the header's content view.
	 */
	private void initViewPageLayout() {

		// The view is inflated with attachToRoot false and added by hand after the header gets
		// full-width, wrap-content list params.
		View pageContent = inflater.inflate(R.layout.view_page_content, 
				this.headerLayout, false); 
		this.headerLayout.setLayoutParams(new 
				PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT));
		//add content layout to swipe layout
		headerLayout.addView(pageContent);
		//start to swipe view pager images
		headerLayout.initPage(pageContent, items);
		headerLayout.setWindowManager(this.activity.getWindowManager());

	}

	private void initPLA(View rootView) {
		this.listView = (XListView)rootView.findViewById(R.id.plaList);
		this.listView.setHeaderLayout(this.headerLayout);
		// Load more stays off until the first render turns it on, so onLoadMore cannot raise page
		// before page 1 is shown.
		this.listView.setLoadMoreEnabled(false);
		this.listView.initRefreshFeatures();  //refresh features
		this.listView.setRefreshListener(this);
		this.listView.setOnItemClickCallback(this.itemClickListener);
		adapter = new WaterfallAdapter(this.activity, this.listView);
		this.listView.setWaterfallAdapter(adapter); 
		this.listView.setPadding(0, 0, 0, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.headerLayout.release();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only prints a line. It neither resets page nor requests data.
		System.out.println("onRefresh");
	}

	@Override
	public void onLoadMore() {
		page++;
		this.retrieveData();
	}

	@Override
	public void notifyDataSetChanged(JsonTO jsonTO, int tag) {
		// responseCount counts every response of either tag. After the first two, each later page
		// response passes the check below on its own.
		this.responseCount++;
		// Tag 1 becomes the header items and is not put into jsonResults. Any other tag is stored
		// under its number as a string, so each new tag 2 page replaces the one before.
		if (tag == 1) {
			this.items = populateData(jsonTO);
		} else {
			jsonResults.put(new StringBuilder().append(tag).toString(), jsonTO);
		}
		if (this.responseCount >= 2) {
			// Without a stored tag 2 result nothing renders, whatever the count.
			if (adapter != null && jsonResults.get("2") != null) {
				networkPromptView.setVisibility(View.GONE);
				this.listView.setVisibility(View.VISIBLE);
				listView.setLoadMoreEnabled(true);
				this.activity.loadingView.setVisibility(View.GONE);

				if (this.headerLayout.getChildCount() == 0) {
					this.initViewPageLayout();
				}
				this.headerLayout.setItems(this.items);
				adapter.setData(jsonResults.get("2").getChild());
				this.listView.stopLoading();
			}
		}
	}

	@Override
	public void onRequestFailed(String errMsg) {
		// Tag 1 results are never stored here, so they do not count on their own. With a stored
		// result the loading just stops, and otherwise the network prompt is shown.
		if (jsonResults != null && jsonResults.size() > 0) {
			this.listView.stopLoading();
		} else {
			//show error view
			networkPromptView.setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.GONE);
			this.activity.loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the image URL, title and view count of each child of the tag 1 response into a header
	 * item, in order. A response with no children gives an empty list.
	 */
	private List<BigEyeItem> populateData(JsonTO child) {
		List<BigEyeItem> result = new ArrayList<BigEyeItem>();
		for (JsonTO item : child.getChild()) {
			BigEyeItem abItem = new BigEyeItem();
			abItem.setImageUrl(item.getImageUrl());
			abItem.setTitle(item.getTitle());
			abItem.setViews(item.getViews());
			result.add(abItem);
		}
		return result;
	}
}
