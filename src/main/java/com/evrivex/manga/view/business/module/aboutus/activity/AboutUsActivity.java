/*
 * Shows the About Us screen: the app version, a row of three contact links and a list of three
 * entries that each open a page. onCreate binds the views, fills the list and then configures the
 * action bar and drawer. Contact taps go to AboutUsContactClickListener, and list taps go to
 * AboutUsItemClickListener, which stores each intent in targetIntent. The back key returns home
 * instead of finishing normally.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.custom.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AboutUsActivity extends BaseActivity {
	/**
	 * One listener instance serves all three contact views and tells them apart by view ID.
	 */
	private View.OnClickListener contactClickListener = new AboutUsContactClickListener(this);
	private LinearLayout contactLayout;
	private TextView versionText;
	private CustomListView aboutList;
	/**
	 * The order of this array fixes the positions AboutUsItemClickListener switches on: 0 is the
	 * version declaration, 1 is post works and 2 is the disclaimer.
	 */
	private int itemNameResIds[];
	private List<HashMap<String, Object>> listItems;
	private TextView facebookText, twitterText, googleText;
	/**
	 * Written by AboutUsItemClickListener just before each activity start.
	 */
	Intent targetIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();
	}

	private void initParams() {
		contactLayout = (LinearLayout)findViewById(R.id.contactusLL);
		versionText = (TextView)findViewById(R.id.app_version);
		aboutList = (CustomListView)findViewById(R.id.about_list);
		facebookText = (TextView)findViewById(R.id.contact_facebook);
		twitterText = (TextView)findViewById(R.id.contact_twitter);
		googleText = (TextView)findViewById(R.id.contact_google);
		
		// INVISIBLE rather than GONE keeps the contact row's space in the layout when
		// getIsNeedOpenManga returns false.
		if (!getIsNeedOpenManga()) {
			contactLayout.setVisibility(View.INVISIBLE);
		} else {
			contactLayout.setVisibility(View.VISIBLE);
		}
		
		try {
			// If reading the version fails, the error is printed and the text keeps whatever the
			// layout gave it.
			versionText.setText("V" + BaseApplication.getAppVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}
		facebookText.setOnClickListener(contactClickListener);
		twitterText.setOnClickListener(contactClickListener);
		googleText.setOnClickListener(contactClickListener);
		
		itemNameResIds = new int[] {R.string.version_declare,
		R.string.post_works, R.string.disclaimer }; 
		listItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < itemNameResIds.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Each row map has the single key item_name, which the adapter binds to
			// about_us_list_item_name.
			map.put("item_name", getResources().getString(itemNameResIds[i]));
			listItems.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, 
				listItems, R.layout.activity_about_us_list_item, new String[] {"item_name"},
				new int[] {R.id.about_us_list_item_name});
		aboutList.setAdapter(listItemAdapter);
		aboutList.setOnItemClickListener(new AboutUsItemClickListener(this));
	}

	private void prepareActionBar() {
		String title = getResources().getString(R.string.aboutUsTitle);
		boolean isNeedShowLeftIcon = false;
		boolean isNeedShowRefreshIcon = false;
		boolean isNeedShowRightIcon = false;
		boolean isNeedUpRightIcon = true;
		boolean isNeedShowEditIcon = false, isNeedShowDownloadIcon = true;
		boolean isNeedShowOpenDrawerIcon = false;
		// Of the seven flags, only the up-right and download ones are true. Their order must match
		// this seven-argument form of setupActionBarRightIcon.
		setupActionBarRightIcon(isNeedShowLeftIcon, isNeedShowRefreshIcon, isNeedShowRightIcon, 
				isNeedUpRightIcon, isNeedShowEditIcon, isNeedShowDownloadIcon, isNeedShowOpenDrawerIcon);
		setActionTitle(title);
		setDrawerLockModeUnlocked();
		setDrawerItemSelected(R.id.popUpMangaTubeAboutUs);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_about_us;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of the back key is intercepted. Returning true after goHome stops the
		// default back handling from also running.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
	        goHome();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
