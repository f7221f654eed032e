/*
 * Loads the manga genre list over the network and shows it in a grid. If there is no network, or
 * the shared requestFailed flag is set, it shows a network prompt instead. The retry button is
 * wired to retrieveData. The request URL, the cache key and the source label all depend on the
 * application's current source path. notifyDataSetChanged and onRequestFailed are the callbacks
 * that toggle the grid, the prompt and the host's loading view.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.cache.key.CacheKeys;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.manga.activity.picture.GenreAdapter;
import com.evrivex.manga.view.business.util.LocaleHelper;
import com.evrivex.manga.view.business.util.PageTracker;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.custom.CustomGridView;
import com.evrivex.manga.view.dataanalyse.DataAgent;
import com.evrivex.manga.view.common.network.NetworkChecker;

import java.util.ArrayList;
import java.util.List;

public class MangaGenresFragment extends BaseFragment {
	/**
	 * The adapter is given this same list, so appending to it and calling notifyDataSetChanged is
	 * enough to update the grid.
	 */
	List<JsonTO> genres;
	private GenreAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new GenresItemClickListener(this);
	private CustomGridView gridView;
	LinearLayout networkPromptView;
	private Button retryButton;
	ScrollView scrollView;
	private TextView sourceView, changeSourceView;

	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params from the XML are not applied.
		View rootView = layoutInflater.inflate(R.layout.manga_categories_fragment, null);
		inflater = layoutInflater;
		initParams(rootView);
		initGridView();
		
		retrieveData();
		// Reported and tracked each time the view is created, not once per fragment.
		DataAgent.reportAction(context, "page", "genres", 1, "read");
		PageTracker.trackPage("genres");
		return rootView;
	}
	
	final void retrieveData(){
		// Skips the request when the network is down or PublishStorage.requestFailed is set, and
		// goes straight to the prompt.
		if(NetworkChecker.isNetworkAvailable(activity) && !PublishStorage.requestFailed){
			RetrieveDataService service = new RetrieveDataService(this);
			// The URL and the cache key both end with the source path, so each source gets its own
			// cache entry.
			service.loadData("http://api.mangareader.example/mangaapi/android/manga/categories"
					+ BaseApplication.getInstance().getSourcePath(), "0", CacheKeys.mangaCategories
					+ BaseApplication.getInstance().getSourcePath(), CacheKeys.trueValue);
		}else{
			networkPromptView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);	    		
		}
	}

	private void initParams(View rootView) {
		sourceView = (TextView) rootView.findViewById(R.id.manga_categories_source);
		changeSourceView = (TextView) rootView.findViewById(R.id.manga_categories_change_source);
		gridView = (CustomGridView) rootView.findViewById(R.id.mangaCategoriesGV);
		scrollView = (ScrollView) rootView.findViewById(R.id.manga_genres_scrollview);
		networkPromptView = (LinearLayout) rootView.findViewById(R.id.default_network_prompt_view);
		retryButton = (Button) networkPromptView.findViewById(R.id.default_network_prompt_refresh_btn);
		
		genres = new ArrayList<JsonTO>();
		
		// Drops the first character of the source path before translating it for the label.
		String sources = BaseApplication.getInstance().getSourcePath().substring(1);
		String text = getString(R.string.source) + " " + LocaleHelper.translate(sources);
		sourceView.setText(text);
		
		changeSourceView.setOnClickListener(new GenresSourceClickListener(getActivity()));
		retryButton.setOnClickListener(new GenresRetryClickListener(this));
	}

	private void initGridView() {
		adapter = new GenreAdapter(activity, genres);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void notifyDataSetChanged(JsonTO to, int type) {
		// Appends without clearing, so a second successful load adds to the genres already shown.
		genres.addAll(to.getChild());
		networkPromptView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
		activity.loadingView.setVisibility(View.GONE);	
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onRequestFailed(String exception){
		// A failure hides the grid even if it already holds genres.
		networkPromptView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);	
	}
}
