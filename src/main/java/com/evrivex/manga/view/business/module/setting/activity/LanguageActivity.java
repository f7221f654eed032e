/*
 * Shows the entries of the language_sort_options array as a tappable list, with taps handled by
 * LanguageItemClickListener, under an action bar titled with the language setting string.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.setting.adapter.LanguageAdapter;

public class LanguageActivity extends BaseActivity {

	LanguageAdapter adapter;
	String[] languages;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initParams must run first, because initListView hands the list view and the options
		// array it loads to the adapter, and both would still be null otherwise.
		initParams();
		prepareActionBar();
		initListView();
	}

	private void initParams() {
		listView = (ListView) findViewById(R.id.languageListView);
		languages = getResources().getStringArray(R.array.language_sort_options);
	}

	private void prepareActionBar() {
		String actionTitle = getResources().getString(R.string.setting_language);
		setupActionBarRightIcon(true, false, false, false);
		setActionTitle(actionTitle);
	}

	private void initListView() {
		adapter = new LanguageAdapter(this, languages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LanguageItemClickListener(this));
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_language;
	}
	
}
