/*
 * Runs four searches for one keyword at once, manga in the current source plus fiction, original
 * and fanwork, and shows their results as four tabs. Every answer, success or failure, increments
 * resultCount, and successes are also kept in resultMap under their tag. On the fourth answer, the
 * loading view is hidden and the tabs are wired and one is clicked, so no tab exists before all
 * searches have answered. Each tab click builds a new fragment carrying that search's result and
 * the failure flag, and SearchResultTabListener swaps it in.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.search.fragment.SearchResultFictionFragment;
import com.evrivex.manga.view.business.module.search.fragment.SearchResultFanworkFragment;
import com.evrivex.manga.view.business.module.search.fragment.SearchResultMangaFragment;
import com.evrivex.manga.view.business.module.search.fragment.SearchResultOriginalFragment;
import com.evrivex.manga.view.business.util.SharedPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Class Name: SearchResultActivity
 */
public class SearchResultActivity extends BaseActivity {

	private RadioGroup tabGroup;

	FragmentManager fragmentManager;

	private String keyword;

	private RadioButton mangaRadio;
	private RadioButton fictionRadio;
	private RadioButton originalRadio;
	private RadioButton fanworkRadio;

	private Bundle extras;

	/**
	 * Counts answers of both kinds, and the tabs are built when it reaches exactly 4.
	 */
	private int resultCount = 0;

	/**
	 * Keyed by the tag as a string, "0" to "3"; a search that failed has no entry.
	 */
	private Map<String, JsonTO> resultMap = new HashMap<String, JsonTO>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initParams();

		prepareActionBar();

		SharedPrefs.putShareData(this, PrefKeys.isSearchOtherMangaKey, false);

		// keyword is read in initParams, so initParams must run before this line.
		String criteria = this.criteriaEncode(keyword);
		
		RetrieveDataService mangaSearch = new RetrieveDataService(this);
		// Four parallel searches tagged "0" manga by name in the current source, "1" fiction, "2"
		// original and "3" fanwork. getInstanceById reads the results back under these tags.
		mangaSearch.requestData("http://b.mangaserver.example/mangaapi/android/common/searchByName"
				+ BaseApplication.getInstance().getSourcePath() + "/" + criteria, "0");
		RetrieveDataService fictionSearch = new RetrieveDataService(this);
		fictionSearch.requestData("http://b.mangaserver.example/mangaapi/android/common/search/fiction/" + criteria, "1");
		RetrieveDataService originalSearch = new RetrieveDataService(this);
		originalSearch.requestData("http://b.mangaserver.example/mangaapi/android/common/search/original/" + criteria, "2");
		RetrieveDataService fanworkSearch = new RetrieveDataService(this);
		fanworkSearch.requestData("http://b.mangaserver.example/mangaapi/android/common/search/fanwork/" + criteria, "3");
	}

	private String criteriaEncode(String inputCriteria) {

		// For "a b/c.d", the replacements give "a+bcd", and URLEncoder then turns that into
		// "a%2Bbcd" because it encodes the plus sign.
		String result = inputCriteria.replaceAll(" ", "+");
		result = result.replaceAll("/", "");
		result = result.replaceAll("\\.", "");
		result = result.replaceAll("\\\\", "");
		try {
			result = URLEncoder.encode(result, "utf-8");
		} catch (UnsupportedEncodingException e) {}
		return result;
	}

	private void initParams() {

		extras = this.getIntent().getExtras();
		if (extras != null) {
			keyword = extras.getString(IntentKeys.inputCriteriaKey);
		}

		tabGroup = (RadioGroup) this.findViewById(R.id.searchResultTabGroup);
		fragmentManager = getSupportFragmentManager();

		mangaRadio = (RadioButton) findViewById(R.id.searchResultManga);
		fictionRadio = (RadioButton) findViewById(R.id.searchResultFiction);
		originalRadio = (RadioButton) findViewById(R.id.searchResultOriginal);
		fanworkRadio = (RadioButton) findViewById(R.id.searchResultFanwork);

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/arial_narrow.ttf");
		mangaRadio.setTypeface(font);
		fictionRadio.setTypeface(font);
		originalRadio.setTypeface(font);
		fanworkRadio.setTypeface(font);
	}

	private void prepareActionBar() {
		boolean hasRefresh = true;
		boolean hasSearch = false;
		boolean hasMedian = false;
		boolean hasReco = false;
		boolean hasFollow = false;
		boolean hasCate = false;
		boolean hasRecent = false;
		boolean hasHome = false;
		boolean hasNextPage = false;

		setupActionBarRightIcon(hasRefresh, hasSearch, hasMedian, hasReco,
				hasFollow, hasCate, hasRecent, hasHome, hasNextPage);
		setActionTitle("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		// The search label and the keyword are joined with no separator between them.
		searchCriteriaText.setVisibility(TextView.VISIBLE);
		searchCriteriaText.setText(this.getString(R.string.search) + keyword);
	}

	private void initRadioGroup(final boolean isRequestFailed) {
		// The listener is set before performClick, so the click's check change loads the first
		// fragment.
		tabGroup.setOnCheckedChangeListener(new SearchResultTabListener(this, isRequestFailed));
		// The starting tab is the child index stored under searchResultIndexName, or 0 when none
		// is stored, and it must be 0 to 3 for getChildAt to return a tab.
		int index = getSharedPreferences(IntentKeys.searchResultIndexKey,
				Context.MODE_PRIVATE)
				.getInt(IntentKeys.searchResultIndexName, 0);
		tabGroup.getChildAt(index).performClick();
	}

	/**
	 * Switches on the checked button's view id, and any other id returns null. The result may be
	 * null for a tab whose search failed, and every tab gets the same isFailed value.
	 */
	final Fragment getInstanceById(int checkedId, final boolean isRequestFailed) {
		Fragment fragment = null;
		Bundle bundle;
		switch (checkedId) {
			case R.id.searchResultManga:
				fragment = new SearchResultMangaFragment();
				bundle = new Bundle();
				bundle.putSerializable(IntentKeys.jsonToKey, getSearchResult("0"));
				bundle.putBoolean("isFailed", isRequestFailed);
				fragment.setArguments(bundle);
				break;
			case R.id.searchResultFiction:
				fragment = new SearchResultFictionFragment();
				bundle = new Bundle();
				bundle.putSerializable(IntentKeys.jsonToKey, getSearchResult("1"));
				bundle.putBoolean("isFailed", isRequestFailed);
				fragment.setArguments(bundle);
				break;
			case R.id.searchResultOriginal:
				fragment = new SearchResultOriginalFragment();
				bundle = new Bundle();
				bundle.putSerializable(IntentKeys.jsonToKey, getSearchResult("2"));
				bundle.putBoolean("isFailed", isRequestFailed);
				fragment.setArguments(bundle);
				break;
			case R.id.searchResultFanwork:
				fragment = new SearchResultFanworkFragment();
				bundle = new Bundle();
				bundle.putSerializable(IntentKeys.jsonToKey, getSearchResult("3"));
				bundle.putBoolean("isFailed", isRequestFailed);
				fragment.setArguments(bundle);
				break;
		}
		return fragment;
	}

	/**
	 * @see com.evrivex.manga.view.business.base.activity.BaseActivity#notifyDataSetChanged(com.evrivex.manga.view.business.common.to.JsonTO,
	 * int)
	 */
	@Override
	public void notifyDataSetChanged(JsonTO jsonTO, int pageMode) {
		resultCount++;
		// For example, pageMode 2 is stored under "2", which is the key getInstanceById reads for
		// the original tab.
		resultMap.put(pageMode + "", jsonTO);
		// The tabs are shown once all four searches have answered
		if (resultCount == 4) {
			loadingView.setVisibility(View.GONE);
		}
		// Because the test is ==, the tabs are set up only once, on the fourth answer. When the
		// activity is already finishing, the count still advances but no tabs or fragments are
		// created.
		if (!isFinishing()) {
			if (resultCount == 4) {
				initRadioGroup(false);
			}
		}
	}

	@Override
	public void onRequestFailed(String statusCode) {
		// A failure counts toward the four just like a success but stores nothing, so that tab
		// later gets a null result.
		resultCount++;
		if (resultCount == 4) {
			loadingView.setVisibility(View.GONE);
		}
		if (!isFinishing()) {
			if (resultCount == 4) {
				// The flag is true here only because this failure was the fourth answer; earlier
				// failures do not set it.
				initRadioGroup(true);
			}
		}
	}

	private JsonTO getSearchResult(String pageMode) {
		return resultMap.get(pageMode);
	}

	/**
	 * @see com.evrivex.manga.view.business.base.activity.BaseActivity#setContentLayout()
	 */
	@Override
	protected int setContentLayout() {
		return R.layout.activity_search_result;
	}

}
