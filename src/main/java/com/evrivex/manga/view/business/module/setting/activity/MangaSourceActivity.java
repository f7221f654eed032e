/*
 * Shows the available manga sources grouped by category under pinned headers, and keeps the
 * selected source in preferences. onCreate reads whether it was opened from the splash screen,
 * then either builds the list from the tree cached in source.txt or requests the full source list
 * over the network. notifyDataSetChanged takes a fetched tree, settles the selected source, caches
 * the tree and rebuilds the list. initData turns the children into the category, offset and
 * per-category lists that MangaSourceAdapter renders.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.cache.key.CacheKeys;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.setting.adapter.MangaSourceAdapter;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.FileUtils;
import com.evrivex.manga.view.business.util.LocaleHelper;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MangaSourceActivity extends BaseActivity {

	MangaSourceAdapter adapter;
	List<String> categories;
	boolean fromSplash;
	Map<String, List<JsonTO>> sourcesByCategory;
	private List<Integer> categoryOffsets;
	private Map<String, Integer> categoryIndexes;
	private JsonTO source = null;
	private List<JsonTO> sources;

	private PinnedHeaderListView listView;
	private Button button;
	private TextView titleView;
	private LinearLayout promptLayout;

	private String selectedSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		fromSplash = false;
		if (getIntent() != null) {
			fromSplash = getIntent().getBooleanExtra(
					"isSplashEnter", false);
		}
		initSourceTO();
		// A cached tree is shown at once only outside the splash flow; from the splash screen, or
		// with no cache, the data is requested and the list stays empty until notifyDataSetChanged
		// calls initListView.
		if (source != null && !fromSplash) {
			initListView();
		} else {
			RetrieveDataService retrieveDataService = new RetrieveDataService(
					this);
			retrieveDataService.loadData("http://b.mangahost.example/mangaapi/android/source/allSource", "1",
					CacheKeys.mangaSourcesLanguage, CacheKeys.trueValue);
		}

		// The splash path shows the welcome bar and the button; the settings path shows the normal
		// bar and hides the button.
		if (fromSplash) {
			prepareActionBarWelcome();
			button.setVisibility(View.VISIBLE);
		} else {
			prepareActionBar();
			button.setVisibility(View.GONE);
		}
	}

	private void initParams() {
		listView = (PinnedHeaderListView) findViewById(R.id.manga_source_listview);
		button = (Button) findViewById(R.id.manga_source_btn);
		titleView = (TextView) findViewById(R.id.manga_source_title);
		promptLayout = (LinearLayout) findViewById(R.id.manga_source_prompt);
		sources = new ArrayList<JsonTO>();
		selectedSource = (String) SharedPrefs.getPref(
				MangaSourceActivity.this,
				PrefKeys.mangaSourceCheckedSourceKey,
				PrefKeys.sourceKey, "mangapanda");
		button.setOnClickListener(new MangaSourceButtonClickListener(this));
	}

	private void prepareActionBar() {
		String actionTitle = getResources().getString(R.string.mangaSources);
		setupActionBarRightIcon(true, false, false, false);
		setActionTitle(actionTitle);
	}

	private void prepareActionBarWelcome() {
		String actionTitle = getResources().getString(R.string.welcome_evrivex);
		setupActionBarRightIcon(false, false, false, false);
		setActionTitle(actionTitle);
		logoIcon.setVisibility(View.VISIBLE);
	}

	private void initSourceTO() {
		String fileName = "source.txt";
		String dirPath = getFilesDir() + "/source/";

		File sourceFile = new File(dirPath + fileName);
		if (sourceFile.exists()) {
			// source stays null when the file is missing, which sends onCreate to the network
			// request.
			source = (JsonTO) PublishStorage.readObject(sourceFile);
		}
	}

	private void initListView() {
		promptLayout.setVisibility(View.GONE);
		// Clearing first keeps repeated calls, such as after a fresh fetch, from duplicating rows;
		// source must be non-null here.
		sources.clear();
		if (source.getChild() != null) {
			sources.addAll(source.getChild());
		}
		initData();
		adapter = new MangaSourceAdapter(this, sources, categories,
				categoryOffsets, sourcesByCategory);
		listView.setAdapter(adapter);
		listView.scrollToTop();
		listView.setOnChildClickListener(new MangaSourceChildClickListener(this));

		if (fromSplash) {
			// On the splash path the title is formatted with the category count, so three
			// categories give 3.
			titleView.setText(getString(R.string.welcome_evrivex_select_source_title, categories.size()));
		} else {
			titleView.setText(getString(R.string.mangaSourceTitle));
		}
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_manga_source;
	}
	
	@Override
	public void notifyDataSetChanged(JsonTO source, int status) {
		this.source = source;
		String type = "";
		String sourceKey = "";
		Map<String, String> sourceMap = new HashMap<String, String>();
		if (source.getChild() != null) {
			// Each child's status is recorded by keyword for the check below, and the last child
			// whose status is Y, case ignored, becomes the default with its type. For children
			// a:N, b:Y, c:Y the default is c; with no Y child both stay empty.
			for (JsonTO child: source.getChild()) {
				String childStatus = child.getStatus();
				sourceMap.put(child.getKeyword(), childStatus);
				if ("Y".equalsIgnoreCase(childStatus)) {
					type = child.getType();
					sourceKey = child.getKeyword();
				}
				
				// A non-empty image URL is saved per keyword under the referer key prefix, and
				// each title is registered as the display translation of its keyword.
				if (child.getImageUrl() != null && !"".equals(child.getImageUrl())) {
					SharedPrefs.putPref(MangaSourceActivity.this, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.mangaSourceCheckedRefererKey + child.getKeyword(), child.getImageUrl());
				}
				LocaleHelper.putTranslation(child.getKeyword(), child.getTitle());
			}
		}
		
		// A null or empty saved selection skips this check and goes straight to the default below.
		if (!DeviceInfo.isNullOrEmpty(selectedSource)) {
			String selectedStatus = sourceMap.get(selectedSource);
			if (selectedStatus == null) {
				// selected source is no longer listed
				selectedSource = "";
			}
			else if (fromSplash && !selectedSource.equalsIgnoreCase(sourceKey)) {
				// coming from splash, fall back to the default source
				selectedSource = "";
			}
		}

		// An empty or cleared selection takes the default keyword, and the default's type is saved
		// as the language code; with no Y child both are saved as empty strings.
		if (DeviceInfo.isNullOrEmpty(selectedSource)) {
			selectedSource = sourceKey;
			SharedPrefs.putPref(MangaSourceActivity.this,
					PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.sourceKey, selectedSource);
			SharedPrefs.putPref(MangaSourceActivity.this,
					PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.mangaSourceCheckedLanguageCodeKey, type);
		}
		
		if (NetworkChecker.isNetworkAvailable(MangaSourceActivity.this)) {
			saveSourceJson(source);
		}
		
		initListView();
	}

	// groups the sources by category and records where each category starts
	private void initData() {
		categories = new ArrayList<String>();
		sourcesByCategory = new HashMap<String, List<JsonTO>>();
		categoryOffsets = new ArrayList<Integer>();
		categoryIndexes = new HashMap<String, Integer>();

		// Categories keep the order of first appearance and a null or empty category is filed
		// under English, so sources English, Japanese, English give categories English and
		// Japanese with two rows and one row.
		for (JsonTO entry : sources) {
			String category = entry.getCategory();
			if (category == null || "".equals(category)) {
				category = "English";
			}
			if (categories.contains(category)) {
				sourcesByCategory.get(category).add(entry);
			} else {
				categories.add(category);
				List<JsonTO> categorySources = new ArrayList<JsonTO>();
				categorySources.add(entry);
				sourcesByCategory.put(category, categorySources);
			}
		}
		// Each offset counts the rows in earlier categories, so sizes 2 and 1 give offsets 0 and
		// 2; categoryIndexes holds the same offsets keyed by name.
		int offset = 0;
		for (int i = 0; i < categories.size(); i++) {
			categoryIndexes.put(categories.get(i), offset);
			categoryOffsets.add(offset);
			offset += sourcesByCategory.get(categories.get(i)).size();
		}
	}
	
	private void saveSourceJson(JsonTO source) {
		String dirPath = getFilesDir() + "/source/";
		File sourceDir = new File(dirPath);
		if (!sourceDir.exists()) {
			sourceDir.mkdirs();
		}

		File sourceFile = new File(sourceDir, "source.txt");
		// The old file is deleted before the new tree is written to the same path that
		// initSourceTO reads.
		FileUtils.deleteFile(sourceFile.getAbsolutePath());
		PublishStorage.saveJsonFile(source, sourceFile);
	}
	
	@Override
	public void onRequestFailed(String serviceTag) {
		// Only the splash path reacts to a failure: it saves mangapanda with language code en and
		// goes home, while the settings path leaves the screen as it was.
		if (fromSplash) {
			SharedPrefs.putPref(MangaSourceActivity.this,
					PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.sourceKey, "mangapanda");
			SharedPrefs.putPref(MangaSourceActivity.this,
					PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.mangaSourceCheckedLanguageCodeKey, "en");
			goHome();
		}
	}

}
