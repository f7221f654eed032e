/*
 * The home screen: it finds its views, sets up the action bar and the four navigation icons, and
 * then renders the home data. That data comes either from a per-source file cache younger than 30
 * minutes or from a server request. Server replies return through notifyDataSetChanged, which
 * branches on the request type. initMainInfo sorts the reply's child sections into jsonCache by
 * their type. It then builds the banner, the four section rows with their "more" tiles and the
 * advert blocks, and finally the update-count badge, which needs updateCount and updateTime set
 * during initContent. Pressing back twice within about two seconds exits the app.
 */
package com.evrivex.manga.view.business.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.activity.update.UpdateDialog;
import com.evrivex.manga.view.business.util.AdvertHelper;
import com.evrivex.manga.view.business.util.DensityUtil;
import com.evrivex.manga.view.business.util.FileUtils;
import com.evrivex.manga.view.business.util.LocaleHelper;
import com.evrivex.manga.view.business.util.PageTracker;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.ToastUtil;
import com.evrivex.manga.view.business.util.LayoutUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.cache.key.CacheKeys;
import com.evrivex.manga.view.business.common.layout.ViewPageRelativeLayout;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.bigeye.to.BigEyeItem;
import com.evrivex.manga.view.business.service.NotificationService;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.dataanalyse.DataAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MainActivity extends BaseActivity {
	private LinearLayout contentLayout;
	private ViewPageRelativeLayout slipImageLayout;
	private LinearLayout navigateTitleLayout;
	/**
	 * Static, so it is shared by every MainActivity instance in the process. exitBy2Click sets it
	 * on the first back press, and a second press while it is still true exits the app.
	 */
	static Boolean exitPending = false;
	private ImageView updatesIcon;
	private ImageView popularIcon;
	private ImageView genresIcon;
	private ImageView originalIcon;
	private LayoutInflater inflater;
	private List<BigEyeItem> bigEyeItems;
	/**
	 * Holds the display order of the home rows. Each row's position here is the section index used
	 * by initContent, the show-all tags and the advert placement.
	 */
	private String[] titles;
	private String[] sectionKeys;
	/**
	 * One listener instance serves the navigation icons, the refresh button and both buttons of
	 * the download dialog.
	 */
	private View.OnClickListener mainClickListener = new NavClickListener(this);
	/**
	 * Shared by titles, show-all labels and "more" tiles, which all carry an Integer section index
	 * as their tag.
	 */
	private View.OnClickListener showAllClickListener = new ShowAllClickListener(
			this);
	private String latestVersion;
	private String versionSummary;

	private TextView updatesNoticeText;
	private Button refreshButton;
	/**
	 * Filled from the updates section in initContent. Before that it stays 0, and setUpdatesNotice
	 * hides the badge.
	 */
	private int updateCount;
	private String updateTime;
	DownloadChapterDao downloadChapterDao;
	private List<AddedToDownloadTO> updateDownloadList;
	Dialog updateDialog;

	ScrollView mainContentScrollView;
	LinearLayout networkPromptLayout;
	private UpdateDialog versionUpdater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titles = getResources().getStringArray(R.array.home_title);	//这里是4个title
		// Reorders the titles. If titles is {A, B, C, D}, sectionKeys becomes {A, D, B, C}. The
		// array resource must have at least four entries, or this throws an
		// ArrayIndexOutOfBoundsException.
		sectionKeys = new String[4];
		sectionKeys[0] = titles[0];
		sectionKeys[1] = titles[3];
		sectionKeys[2] = titles[1];
		sectionKeys[3] = titles[2];

		// Must run first, because every later step uses the views and the inflater that initParams
		// looks up.
		initParams();
		prepareActionBar();
		initTitleEvent();
		retrieveData();
		setSearchResultIndex(0);
		PageTracker.trackPage("Home");
		NotificationService.cancelNotification(this);
		// An unset preference counts as true, so the service is started by default.
		if ((Boolean) SharedPrefs.getShareData(this,
				PrefKeys.isCheckedKey, true)) {
			// 如果没有开启后台推送服务 开启
			if (!isServiceRunning(this,
					"com.evrivex.manga.view.business.service.NotificationService")) {
				Intent intent = new Intent(MainActivity.this,
						NotificationService.class);
				startService(intent);
			}
		}
		DataAgent.reportAction(this, "page", "home", 1, "read");
	}

	long lastBackPressTime = 0;

	private void retrieveData() {
		// With no network, or after PublishStorage reports a failed request, only the retry prompt
		// is shown and no load is attempted.
		if (!NetworkChecker.isNetworkAvailable(MainActivity.this)
				|| PublishStorage.requestFailed) {
			networkPromptLayout.setVisibility(View.VISIBLE);
			mainContentScrollView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		} else {

			final JsonTO info = initMainInfoJsonTO();
			// The timestamp key includes the source path, so each source has its own cache age. A
			// missing key reads as 0, which always counts as stale.
			long mainCacheSystemTime = (Long) SharedPrefs
					.getShareData(
							this,
							PrefKeys.mainCacheSystemTimeKey + "_"
									+ BaseApplication.getInstance().getSourcePath(),
							Long.valueOf(0));
			// The threshold is 30 * 60 * 1000 = 1,800,000 ms. A cache saved 31 minutes ago, or a
			// cache file that cannot be read, triggers a network request of type 1.
			if ((System.currentTimeMillis() - mainCacheSystemTime > 30 * 60 * 1000)
					|| info == null) {
				new RetrieveDataService(this)
						.loadData(
								"https://api.example/mangaapi/android/home/allInOne"
										+ BaseApplication.getInstance()
												.getSourcePath() + "/android/"
										+ LocaleHelper.getActivityLanguage(this),
										"1", CacheKeys.homeAll);
			} else {
				try {
					initMainInfo(info);
				} catch (Exception e) {
					// Rendering may have failed partway, so the partial banner and rows are
					// cleared before the network copy is rendered into the same layouts.
					slipImageLayout.removeAllViews();
					contentLayout.removeAllViews();
					new RetrieveDataService(this)
							.loadData(
									"https://api.example/mangaapi/android/home/allInOne"
											+ BaseApplication.getInstance()
													.getSourcePath()
											+ "/android/"
											+ LocaleHelper
													.getActivityLanguage(this),
									"1", CacheKeys.homeAll);
				}
			}
		}
	}

	/**
	 * Reads the serialized JsonTO from filesDir/mainInfo/<selected source>.txt. A missing file or
	 * any read or cast exception returns null, and retrieveData then fetches from the network.
	 */
	private JsonTO initMainInfoJsonTO() {
		try {
			String path = getFilesDir()
					+ "/mainInfo/"
					+ BaseApplication.getInstance().getSelectedSource() + ".txt";
			File file = new File(path);
			if (file.exists()) {
				return (JsonTO) PublishStorage.readObject(file);
			}
		} catch (Exception e) {
		}
		return null;
	}

	private void initMainInfo(JsonTO info) {
		// Once true, onRequestFailed no longer replaces the page with the network prompt.
		dataLoaded = true;
		// 请求成功-隐藏无网页面
		networkPromptLayout.setVisibility(View.GONE);
		mainContentScrollView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		if (getIsNeedOpenManga()) {
			navigateTitleLayout.setVisibility(View.VISIBLE);
		}
		// Types match case-insensitively. Unknown types are skipped, and a repeated type
		// overwrites the earlier entry in jsonCache. Note that updateManga goes to sectionKeys[1],
		// so the updates row is the second row.
		List<JsonTO> child = info.getChild();
		if (child != null && child.size() > 0) {
			for (int i = 0; i < child.size(); i++) {
				JsonTO primary = child.get(i);
				String type = primary.getType();
				if (type != null && type.equalsIgnoreCase("bigeye")) {
					bigEyeItems = populateData(primary);
				} else if (type != null && type.equalsIgnoreCase("advert")) {
					jsonCache.put("advert", primary);
				} else if (type != null && type.equalsIgnoreCase("hotManga")) {
					jsonCache.put(sectionKeys[0], primary);
				} 
				else if (type != null && type.equalsIgnoreCase("original")) {
					jsonCache.put(sectionKeys[2], primary);
				} else if (type != null && type.equalsIgnoreCase("fiction")) {
					jsonCache.put(sectionKeys[3], primary);
				} 
				else if (type != null && type.equalsIgnoreCase("updateManga")) {
					jsonCache.put(sectionKeys[1], primary);
				}
			}
		}

		// The banner page must be added before setItems. initContent must run before
		// setUpdatesNotice, because it sets updateCount and updateTime.
		initViewPageLayout();
		slipImageLayout.setItems(bigEyeItems);
		initContent();
		setUpdatesNotice();
	}

	private void prepareActionBar() {
		setupActionBarRightIcon(false, false, true, true);
		setActionTitle(getString(R.string.home));
		setDrawerLockModeUnlocked();
		setDrawerItemSelected(R.id.popUpMenuGeneralHome);
	}

	/**
	 * Each call inflates another page view into slipImageLayout and then sizes the layout's height
	 * from the screen with ratio 2.0.
	 */
	private void initViewPageLayout() {
		View viewPageOne = inflater.inflate(R.layout.view_page_content,
				slipImageLayout, false);
		slipImageLayout.addView(viewPageOne);
		slipImageLayout.setNeedOpenManga(getIsNeedOpenManga());
		slipImageLayout.initPage(viewPageOne, bigEyeItems);
		LayoutUtil.setHeightByRatio(this, slipImageLayout, 0, 2.0);

	}

	private void initParams() {
		mainContentScrollView = (ScrollView) findViewById(R.id.mainContentScrollView);
		networkPromptLayout = (LinearLayout) findViewById(R.id.default_network_prompt_view);
		slipImageLayout = (ViewPageRelativeLayout) findViewById(R.id.slipImgLayout);
		contentLayout = (LinearLayout) findViewById(R.id.mainContentLayout);
		navigateTitleLayout = (LinearLayout) findViewById(R.id.navigate_title);
		updatesIcon = (ImageView) findViewById(R.id.manga_updates_Tx);
		popularIcon = (ImageView) findViewById(R.id.manga_popular_Tx);
		genresIcon = (ImageView) findViewById(R.id.manga_genres_Tx);
		originalIcon = (ImageView) findViewById(R.id.originalTx);
		updatesNoticeText = (TextView) findViewById(R.id.manga_updates_notice);
		
		// 重新设置标题图标大小
		ImageView[] navigationTitleIcons = { updatesIcon, popularIcon,
				genresIcon, originalIcon };
		// Converts a quarter of the screen width, less 80 dp, into dp and rounds it. For example,
		// with 1080 px and density 3: 80 dp is 240 px, (1080 - 240) / 4 = 210 px, and 210 / 3 +
		// 0.5 gives 70 dp. The result is capped at 120 dp and applied to both width and height, so
		// the icons stay square.
		int iconWidth = (int) ((screenWidth - DensityUtil
				.dpToPx(this, 80.0f)) / 4 / this.getResources()
				.getDisplayMetrics().density + 0.5f);
		int normalIconWidth = 120;
		if (iconWidth > normalIconWidth) {
			iconWidth = normalIconWidth;
		}
		for (ImageView icon : navigationTitleIcons) {
			LayoutParams iconParams = icon.getLayoutParams();
			iconParams.width = DensityUtil.dpToPx(this, iconWidth);
			iconParams.height = DensityUtil.dpToPx(this, iconWidth);
			icon.setLayoutParams(iconParams);
		}

		refreshButton = (Button) networkPromptLayout
				.findViewById(R.id.default_network_prompt_refresh_btn);
		inflater = LayoutInflater.from(this);
		bigEyeItems = new ArrayList<BigEyeItem>();
		// Stays hidden until initMainInfo shows it, and then only when getIsNeedOpenManga is true.
		navigateTitleLayout.setVisibility(View.GONE);

	}

	private void setUpdatesNotice() {
		// All three preference keys are prefixed with the source path, so each source keeps its
		// own count, time and clicked flag. Example: the stored time is T1 and the server sends T2
		// with a count of 12. The code stores 12, T2 and false, and shows "12". On a later render
		// that still carries T2, the stored 12 shows until something sets the flag to true, after
		// which the badge is hidden.
		int storedCount = (Integer) SharedPrefs.getShareData(this,
				BaseApplication.getInstance().getSourcePath() + PrefKeys.updateTotalKey,
				0);
		String date = (String) SharedPrefs.getShareData(this,
				BaseApplication.getInstance().getSourcePath() + PrefKeys.updateTimeKey,
				"");
		Boolean clickFlag = (Boolean) SharedPrefs.getShareData(this,
				BaseApplication.getInstance().getSourcePath() + PrefKeys.updateFlagKey,
				false);

		// updateCount is the server value set in initContent, and storedCount is the stored one. A
		// new update time stores the server count and resets the clicked flag. The same time shows
		// the stored count until the flag is set. Anything above 999 shows as "999".
		if (updateCount > 0) {
			if (!date.equals(updateTime)) {
				SharedPrefs.putShareData(this, BaseApplication.getInstance().getSourcePath()
						+ PrefKeys.updateTotalKey, updateCount);
				SharedPrefs.putShareData(this, BaseApplication.getInstance().getSourcePath()
						+ PrefKeys.updateTimeKey, updateTime);
				SharedPrefs.putShareData(this, BaseApplication.getInstance().getSourcePath()
						+ PrefKeys.updateFlagKey, false);
				updatesNoticeText.setVisibility(View.VISIBLE);
				if (updateCount > 999) {
					updatesNoticeText.setText("999");
				} else {
					updatesNoticeText.setText(updateCount + "");
				}
			} else if (!clickFlag) {
				updatesNoticeText.setVisibility(View.VISIBLE);
				if (storedCount > 999) {
					updatesNoticeText.setText("999");
				} else {
					updatesNoticeText.setText(storedCount + "");
				}
			} else {
				updatesNoticeText.setVisibility(View.INVISIBLE);
			}

		} else {
			updatesNoticeText.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The banner layout is released after the base class has torn down.
		slipImageLayout.release();
	}

	private void initTitleEvent() {
		updatesIcon.setOnClickListener(mainClickListener);
		popularIcon.setOnClickListener(mainClickListener);
		genresIcon.setOnClickListener(mainClickListener);
		originalIcon.setOnClickListener(mainClickListener);
		refreshButton.setOnClickListener(mainClickListener);

	}

	private void setUpShowAllTextViewListener(TextView showAll, int index) {
		// The Integer tag tells the shared show-all listener which section was tapped.
		showAll.setTag(Integer.valueOf(index));
		showAll.setOnClickListener(showAllClickListener);
	}

	private void initContent() {
		// A section missing from jsonCache adds nothing to the page: no row and no advert block
		// after it.
		for (int i = 0; i < sectionKeys.length; i++) {
			String key = sectionKeys[i];
			View mainContentLayout = inflater.inflate(
					R.layout.main_content_item, contentLayout, false);
			TextView titleTx = (TextView) mainContentLayout
					.findViewById(R.id.itemTitleTX);
			TextView showAll = (TextView) mainContentLayout
					.findViewById(R.id.showAll);
			setUpShowAllTextViewListener(showAll, i);
			titleTx.setText(key);
			titleTx.setTag(Integer.valueOf(i));
			titleTx.setOnClickListener(showAllClickListener);

			JsonTO section = jsonCache.get(key);
			if (section != null) {
				// Section 1 is the updates section.
				if (i == 1) {
					updateTime = section.getUpdateTime();
					// parseInt throws NumberFormatException on a non-numeric value. The exception
					// leaves initMainInfo and is caught by its callers: retrieveData reloads from
					// the network, and notifyDataSetChanged shows the network prompt.
					updateCount = Integer.parseInt(section.getViews());
				}
				LinearLayout itemImageLayout = (LinearLayout) mainContentLayout
						.findViewById(R.id.displayImageItem);
				// The section must have a non-null child list.
				List<JsonTO> mangaInfoTOs = section.getChild();
				int size = mangaInfoTOs.size();

				// Reserves one extra tile for "more" and shows at most 15 books. With 20 items,
				// size becomes 16: books 0 to 14, then "more" at index 15. With 5 items, size
				// becomes 6: books 0 to 4, then "more". With no items, only the "more" tile
				// appears.
				if (size > 15) {
					size = 16;
				} else {
					size += 1;
				}

				for (int j = 0; j < size; j++) {
					View displayMangaItem = inflater.inflate(
							R.layout.display_image_item, itemImageLayout,
							false);
					LinearLayout singleItemLayout = (LinearLayout) displayMangaItem
							.findViewById(R.id.singleImgItem);
					ImageView singleImageView = (ImageView) displayMangaItem
							.findViewById(R.id.singleImgItemIV);
					TextView mangaNameTxView = (TextView) displayMangaItem
							.findViewById(R.id.singleImgItemTV);
					// The first tile keeps its layout margin. Every later tile gets the left
					// margin from dimens, which spaces them apart in the horizontal row.
					if (j != 0) {
						// 重新设置左边距
						LinearLayout.LayoutParams singleItemLayoutParams = (LinearLayout.LayoutParams) singleItemLayout
								.getLayoutParams();
						singleItemLayoutParams.leftMargin = getResources()
								.getDimensionPixelSize(
										R.dimen.display_image_item_marginLeft);
						singleItemLayout
								.setLayoutParams(singleItemLayoutParams);
					}
					// 重新设置imageView 宽高
					LayoutParams displayImageLayoutParams = singleImageView
							.getLayoutParams();
					// The cover is a quarter of the screen wide and about a third of the screen
					// tall. For example, on a 1080 px screen the image is 270 px wide.
					displayImageLayoutParams.width = screenWidth / 4;
					displayImageLayoutParams.height = (int) ((screenWidth - DensityUtil
							.dpToPx(this, 0)) / 3.0);
					singleImageView.setLayoutParams(displayImageLayoutParams);
					// 重新设置文案宽度
					LayoutParams layoutParams = mangaNameTxView
							.getLayoutParams();
					layoutParams.width = screenWidth / 4;
					mangaNameTxView.setLayoutParams(layoutParams);

					// The last tile opens the full section. Its Integer tag matches the title's
					// tag. The name is made INVISIBLE rather than GONE, so the tile keeps the same
					// height as the book tiles.
					if (j == size - 1) {
						// 这里代表显示更多了
						singleImageView.setImageDrawable(getResources()
								.getDrawable(R.drawable.ic_img_book_more));
						singleImageView.setTag(Integer.valueOf(i));
						singleImageView.setOnClickListener(showAllClickListener);
						mangaNameTxView.setVisibility(View.INVISIBLE);
						itemImageLayout.addView(displayMangaItem);
						continue;
					}
					// Only reached for j < size - 1, and size - 1 is never more than the child
					// count, so the index stays in range.
					JsonTO mangaInfo = mangaInfoTOs.get(j);
					ImageLoaderHelper.getInstance().loadImageWithFallback(mangaInfo.getImageUrl(), singleImageView,
							R.drawable.ic_img_loading_book,
							R.drawable.ic_no_image);

					// Book tiles carry their JsonTO as the tag, and each tile gets its own
					// BookClickListener.
					singleImageView.setTag(mangaInfo);
					mangaNameTxView.setText(mangaInfo.getTitle());
					itemImageLayout.addView(displayMangaItem);
					singleImageView
							.setOnClickListener(new BookClickListener(this));
				}

				// Rows 0 and 1 are added only when getIsNeedOpenManga is true. Their data is still
				// read either way, so updateCount is set even when the updates row is hidden.
				if (getIsNeedOpenManga()) {
					contentLayout.addView(mainContentLayout);
				} else if (i != 0 && i != 1) {
					contentLayout.addView(mainContentLayout);
				}

				List<JsonTO> advertJsonTo = getAdvertList();

				// The first advert block follows row 1, and the second follows row 3. Both need a
				// non-empty advert list and the matching section to be present.
				if(i == 1 && advertJsonTo != null){
					View advertiseFirst = inflater.inflate(
							R.layout.advertise_first, contentLayout, false);
					fillAdvertiseFirstUIData(advertJsonTo, advertiseFirst);
					contentLayout.addView(advertiseFirst);
				}
				if (i == 3 && advertJsonTo != null) {
					View advertiseSecond = inflater.inflate(
							R.layout.advertise_second, contentLayout, false);
					fillAdvertiseSecondUIData(advertJsonTo, advertiseSecond);
					contentLayout.addView(advertiseSecond);
				}
			}
		}

		// The check for pending downloads and the version request of type 0 run only when the
		// starting intent carries the splash extra set to true.
		if (getIntent() != null
				&& getIntent().getBooleanExtra("isSplashActivityIn", false)) {
			CheckUpdateDownloadManga();
			// 这个只有在splash初始进来才触发下，并且将服务端版本号拿到
			new RetrieveDataService(MainActivity.this).loadData(
					"https://api.example/mangaapi/android/apk/getLatestOneByGoogle", "0");
		} 
	}

	private void fillAdvertiseFirstUIData(List<JsonTO> advertJsonTo,
			View advertiseFirst) {
		ImageView advertiseLeftImg = (ImageView) advertiseFirst
				.findViewById(R.id.advertiseLeftImg);
		ImageView advertiseRightImg = (ImageView) advertiseFirst
				.findViewById(R.id.advertiseRightImg);
		TextView advertiseLeftTxt = (TextView) advertiseFirst
				.findViewById(R.id.advertiseLeftTxt);
		TextView advertiseRightTxt = (TextView) advertiseFirst
				.findViewById(R.id.advertiseRightTxt);
		LayoutUtil.setHeightByRatio(this, advertiseLeftImg, 30, 3.6);
		LayoutUtil.setHeightByRatio(this, advertiseRightImg, 30, 3.6);
		if(!getIsNeedOpenManga()){
			advertiseLeftImg.setImageResource(R.drawable.default_ad_01);
			advertiseRightImg.setImageResource(R.drawable.default_ad_02);
		}else{
			if (advertJsonTo.size() > 0) {// 读取文案和图片 根据size判断
				advertInfo(advertJsonTo, advertiseLeftImg, advertiseLeftTxt, 0);
			}
			if (advertJsonTo.size() >= 2) {
				advertInfo(advertJsonTo, advertiseRightImg, advertiseRightTxt, 1);
			}
		}
	}

	private void fillAdvertiseSecondUIData(List<JsonTO> advertJsonTo,
			View advertiseSecond) {
		ImageView leftTopImage = (ImageView) advertiseSecond
				.findViewById(R.id.advertiseSecondLeftTopImg);
		ImageView leftBottomImage = (ImageView) advertiseSecond
				.findViewById(R.id.advertiseSecondLeftBottomImg);
		ImageView rightTopImage = (ImageView) advertiseSecond
				.findViewById(R.id.advertiseSecondRightTopImg);
		ImageView rightBottomImage = (ImageView) advertiseSecond
				.findViewById(R.id.advertiseSecondRightBottomImg);
		TextView leftTopTxt = (TextView) advertiseSecond
				.findViewById(R.id.advertiseSecondLeftTopTxt);
		TextView rightTopTxt = (TextView) advertiseSecond
				.findViewById(R.id.advertiseSecondRightTopTxt);
		TextView leftBottomTxt = (TextView) advertiseSecond
				.findViewById(R.id.advertiseSecondLeftBottomTxt);
		TextView rightBottomTxt = (TextView) advertiseSecond
				.findViewById(R.id.advertiseSecondRightBottomTxt);

		LayoutUtil.setHeightByRatio(this, leftTopImage, 30, 3.6);
		LayoutUtil.setHeightByRatio(this, leftBottomImage, 30, 3.6);
		LayoutUtil.setHeightByRatio(this, rightTopImage, 30, 3.6);
		LayoutUtil.setHeightByRatio(this, rightBottomImage, 30, 3.6);
		if(!getIsNeedOpenManga()){
			leftTopImage.setImageResource(R.drawable.default_ad_03);
			rightTopImage.setImageResource(R.drawable.default_ad_04);
			leftBottomImage.setImageResource(R.drawable.default_ad_05);
			rightBottomImage.setImageResource(R.drawable.default_ad_06);
		}else{
			if (advertJsonTo.size() >= 3) {
				advertInfo(advertJsonTo, leftTopImage, leftTopTxt, 2);
			}
			if (advertJsonTo.size() >= 4) {
				advertInfo(advertJsonTo, rightTopImage, rightTopTxt, 3);
			}
			if (advertJsonTo.size() >= 5) {
				advertInfo(advertJsonTo, leftBottomImage, leftBottomTxt, 4);
			}
			if (advertJsonTo.size() >= 6) {
				advertInfo(advertJsonTo, rightBottomImage, rightBottomTxt, 5);
			}
		}
	}

	private void advertInfo(List<JsonTO> advertJsonTo, ImageView img,
			TextView txt, int i) {
		JsonTO info = advertJsonTo.get(i);
		txt.setText(info.getTitle());
		ImageLoaderHelper.getInstance().loadImage(info.getImageUrl(), img, false);
		String link = advertJsonTo.get(i).getViews();
		img.setOnClickListener(new AdvertImageClickListener(this, link));
		txt.setOnClickListener(new AdvertImageClickListener(this, link));
	}

	private List<JsonTO> getAdvertList() {
		// Returns null both when there is no advert section and when it has an empty or null child
		// list, so callers need only a null check before indexing.
		if (jsonCache.get("advert") != null
				&& jsonCache.get("advert").getChild() != null
				&& jsonCache.get("advert").getChild().size() > 0) {
			return jsonCache.get("advert").getChild();
		}
		return null;
	}

	/**
	 * Set only in initMainInfo.
	 */
	boolean dataLoaded = false;

	@Override
	protected int setContentLayout() {
		return R.layout.activity_main;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		closeDrawer();
	}

	@Override
	public void onRequestFailed(String result) {
		if (!dataLoaded) {
			networkPromptLayout.setVisibility(View.VISIBLE);
			mainContentScrollView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		}

	}

	@Override
	public void notifyDataSetChanged(JsonTO info, int requestType) {

		// For type 1, the reply is saved before rendering. The cache file and timestamp are
		// therefore written even if rendering fails, and any Throwable falls back to the network
		// prompt.
		if (requestType == 1) {
			try {
				saveSourceJson(info);
				initMainInfo(info);
				getAdvert();
			} catch (Throwable e) {
				networkPromptLayout.setVisibility(View.VISIBLE);
				mainContentScrollView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
			}
		}

		// Failures while handling the version or advert replies are ignored and leave the page
		// unchanged.
		try {
			if (requestType == 0) {
				latestVersion = info.getPosition();
				versionSummary = info.getSummary();
				CheckVersion();
			} else if (requestType == 2) {
				AdvertHelper.saveAdvert(this, info);
			} else if (requestType == 3) {
				AdvertHelper.saveListAdvert(this, info);
				AdvertHelper.saveReadAdvert(this, info);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Advert requests are sent only after a successful home render. The list and read adverts are
	 * requested only when neither is saved yet, so having one of them saved skips the type 3
	 * request.
	 */
	private void getAdvert() {
		try {
			if (!AdvertHelper.isAdvertSaved(this, "advert")) {
				new RetrieveDataService(MainActivity.this).loadData(
						"https://api.example/mangaapi/android/advert/all", "2");
			}
			if (!AdvertHelper.isAdvertSaved(this, "list")
					&& !AdvertHelper.isAdvertSaved(this, "read")) {
				new RetrieveDataService(MainActivity.this).loadData(
						"https://api.example/mangaapi/android/advert/allAdvert/" + LocaleHelper.getSystemLanguage(), "3");
			}
		} catch (Exception e) {
		}
	}

	private void saveSourceJson(JsonTO info) {
		// The timestamp key uses the source path, while the file name uses the selected source.
		// The old file is deleted before the new object is written.
		SharedPrefs.putShareData(this, PrefKeys.mainCacheSystemTimeKey + "_"
				+ BaseApplication.getInstance().getSourcePath(),
				System.currentTimeMillis());
		File file = FileUtils.getFile(this, "mainInfo",
				BaseApplication.getInstance().getSelectedSource());
		FileUtils.deleteFile(file.getAbsolutePath());
		PublishStorage.saveJsonFile(info, file);
	}

	/**
	 * Copies image URL, title and views into a fresh list that replaces bigEyeItems. The primary
	 * must have a non-null child list.
	 */
	private List<BigEyeItem> populateData(JsonTO primary) {
		List<BigEyeItem> bigEyeItems = new ArrayList<BigEyeItem>();
		List<JsonTO> viewPageTos = primary.getChild();
		for (JsonTO jsonTO : viewPageTos) {
			BigEyeItem bigEyeItem = new BigEyeItem();
			bigEyeItem.setImageUrl(jsonTO.getImageUrl());
			bigEyeItem.setTitle(jsonTO.getTitle());
			bigEyeItem.setViews(jsonTO.getViews());
			bigEyeItems.add(bigEyeItem);
		}
		return bigEyeItems;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Every key returns false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN))
			this.exitBy2Click();
		return false;
	}

	private void exitBy2Click() {
		// The first press shows a prompt and schedules an ExitResetTask 2000 ms later. A second
		// press while exitPending is still true exits the app through BaseApplication.
		if (!exitPending) {
			exitPending = true;
			ToastUtil.showLongToastRes(this, R.string.prompt_exit);
			Timer timer = new Timer();
			timer.schedule(new ExitResetTask(this), 2000);
		} else {
			BaseApplication.getInstance().exitApp();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	private void CheckVersion() {
		// The local version defaults to the app's own version when no preference is stored. The
		// comparison uses string equality rather than order, so any difference from the server
		// value, higher or lower, opens UpdateDialog. A null or empty server version is skipped.
		try {
			String localVersion = (String) SharedPrefs.getShareData(this,
					PrefKeys.versionNameKey, BaseApplication.getAppVersion());
			if (!"".equals(latestVersion) && null != latestVersion) {
				if (!localVersion.equals(latestVersion)) {
					versionUpdater = new UpdateDialog(this, versionSummary, latestVersion);
					versionUpdater.show();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void CheckUpdateDownloadManga() {

		// Looks up download chapters with any of the three statuses passed. A non-empty result
		// opens the download dialog, and the list is kept in updateDownloadList.
		downloadChapterDao = new DownloadChapterDao(database);
		updateDownloadList = downloadChapterDao.findByStatus("1", "2", "0");
		if (updateDownloadList.size() > 0) {
			showUpdateDownloadMangaDialog();
		}

	}

	@SuppressLint("InflateParams")
	private void showUpdateDownloadMangaDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog,
				null);
		TextView dialogTitle = (TextView) view
				.findViewById(R.id.alertDialogTitle);
		TextView dialogContent = (TextView) view
				.findViewById(R.id.alertDialogcontent);
		TextView dialogLeftTx = (TextView) view
				.findViewById(R.id.alertDialogNo);
		TextView dialogRightTx = (TextView) view
				.findViewById(R.id.alertDialogYes);

		dialogTitle.setText(getString(R.string.downloadDialogTitle));
		dialogContent.setText(getString(R.string.downloadDialogContent));
		dialogLeftTx.setText(getString(R.string.dialogNegativeButton));
		dialogRightTx.setText(getString(R.string.dialogPositiveButton));
		dialogLeftTx.setOnClickListener(mainClickListener);
		dialogRightTx.setOnClickListener(mainClickListener);
		updateDialog = new Dialog(this, R.style.dialog);
		updateDialog.setContentView(view);
		updateDialog.show();
		updateDialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * Scans at most 30 running services from ActivityManager for an exact class-name match. An
	 * empty list, or a service beyond those 30 entries, gives false.
	 */
	public static boolean isServiceRunning(Context context, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

}
