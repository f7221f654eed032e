/*
 * Shows the genre grid for the current source and opens a genre's listing when one is tapped.
 * onCreate looks up the views, creates items, attaches the grid adapter and click listener and
 * sets up the action bar. Only after that does it ask RetrieveDataService for the categories of
 * the current source. The response arrives through notifyDataSetChanged, which appends into items
 * and hides the loading view. The page view is also reported to DataAgent and PageTracker.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.manga.activity.picture.GenreAdapter;
import com.evrivex.manga.view.business.module.manga.fragment.GenresSourceClickListener;
import com.evrivex.manga.view.business.util.LocaleHelper;
import com.evrivex.manga.view.business.util.PageTracker;
import com.evrivex.manga.view.custom.CustomGridView;
import com.evrivex.manga.view.dataanalyse.DataAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Name: SearchActivity
 */
public class SearchActivity extends BaseActivity {

	private TextView categoriesSourceView;

	private TextView changeSourceView;

	private CustomGridView categoriesGrid;

	private GenreAdapter categoriesAdapter;
	/**
	 * notifyDataSetChanged fills this list in place and SearchItemClickListener reads it by
	 * position, so the list object must not be replaced.
	 */
	List<JsonTO> items;

	private LayoutInflater inflater;

	private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		// notifyDataSetChanged uses categoriesAdapter, so the grid is set up before the categories
		// are requested.
		initGridView();
		prepareActionBar();
		RetrieveDataService task = new RetrieveDataService(this);
		task.loadData("http://b.mangaserver.example/mangaapi/android/manga/categories"
				+ BaseApplication.getInstance().getSourcePath());

		DataAgent.reportAction(this, "page", "search", 1, "read");
		PageTracker.trackPage("search");
	}

	private void initParams() {
		categoriesSourceView = (TextView) findViewById(R.id.search_categories_source);
		changeSourceView = (TextView) findViewById(R.id.search_categories_change_source);

		categoriesGrid = (CustomGridView) findViewById(R.id.searchCategoriesGV);

		items = new ArrayList<JsonTO>();

		inflater = LayoutInflater.from(this);

		// The source path starts with a separator
		String source = BaseApplication.getInstance().getSourcePath()
				.substring(1);
		// For a source path of /abc, the label reads the source string, then a space, then the
		// translation of abc.
		categoriesSourceView.setText(this.getString(R.string.source) + " " + LocaleHelper.translate(source));

		changeSourceView.setOnClickListener(new GenresSourceClickListener(this));
	}

	private void initGridView() {
		categoriesAdapter = new GenreAdapter(this, items);
		categoriesGrid.setAdapter(categoriesAdapter);
		categoriesGrid.setOnItemClickListener(itemClickListener);
	}

	private void prepareActionBar() {
		boolean hasRefresh = true;
		boolean hasSearch = false;
		boolean hasMedian = false;
		boolean hasReco = false;
		boolean hasFollow = false;
		boolean hasCate = false;
		boolean hasRecent = false;
		boolean hasHome = true;
		boolean hasNextPage = true;
		// Of the nine flags, only refresh, home and next page are on.
		setupActionBarRightIcon(hasRefresh, hasSearch, hasMedian, hasReco,
				hasFollow, hasCate, hasRecent, hasHome, hasNextPage);
		setActionTitle("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
	}

	/**
	 * @see com.evrivex.manga.view.business.base.activity.BaseActivity#notifyDataSetChanged(com.evrivex.manga.view.business.common.to.JsonTO,
	 * int)
	 */
	@Override
	public void notifyDataSetChanged(JsonTO jsonTO, int pageMode) {
		// Each response's child entries are added after those already shown, and pageMode is not
		// used here.
		items.addAll(jsonTO.getChild());
		categoriesAdapter.notifyDataSetChanged();
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Works on searchInput, which is inherited and not declared here; the field is focused and
	 * made focusable before the keyboard is requested.
	 */
	public void showSoftKeyboard() {
		searchInput.requestFocus();
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		InputMethodManager imm = (InputMethodManager) searchInput.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state, so a keyboard that is already showing gets
		// hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * @see com.evrivex.manga.view.business.base.activity.BaseActivity#setContentLayout()
	 */
	@Override
	protected int setContentLayout() {
		return R.layout.activity_search;
	}

}
