/*
 * Shows the detail screen of one book: on create it binds the views, disables sharing and requests
 * the book's data, using a detail URL from the intent or building one from the type and book id.
 * notifyDataSetChanged stores the loaded JsonTO in mangaInfo, which the tab fragments, the
 * favorites check, the recent-read lookup, sharing and the cover download all read, so they must
 * run after it. onRequestFailed instead swaps in the network prompt. Two radio tabs switch between
 * a summary fragment and a chapters fragment built by getInstanceById, and the chosen tab carries
 * a true view tag. One DetailClickListener handles the clicks of every control registered in this
 * class.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.constant.ActivityKeys;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.favorites.store.BookStore;
import com.evrivex.manga.view.business.module.favorites.store.impl.BookStoreImpl;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.manga.fragment.DetailChaptersFragment;
import com.evrivex.manga.view.business.module.manga.fragment.DetailSummaryFragment;
import com.evrivex.manga.view.business.module.recent.service.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.FavoritesManager;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.custom.share.BitmapDownloader;
import com.evrivex.manga.view.custom.share.ShareContent;
import com.evrivex.manga.view.custom.share.SharePanel;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class DetailActivity extends BaseActivity {

	RadioGroup mainTabGroup;
	private RadioButton summaryTab, chaptersTab;
	FragmentManager fragmentManager;
	LinearLayout bottomPlayLayout;
	private ImageView playImage, downloadImage;
	private TextView playChapterText;
	/**
	 * Only when hasSavedTab is true does initRadioGroup reopen selectedTabIndex instead of the
	 * index passed in the intent; getInstanceById keeps selectedTabIndex at 0 or 1 to match the
	 * tab it built.
	 */
	boolean hasSavedTab = false;
	private int selectedTabIndex;
	Dialog shareDialog;
	ImageView addFavoritesImage, removeFavoritesImage;

	Bundle intentExtras;
	JsonTO mangaInfo;
	BookStore favoritesQuery;
	RecentRepository recentStore;
	/**
	 * Position in the searched child list of the last chapter found by getChapterJsonTO; left
	 * unchanged when no chapter matches.
	 */
	int chapterIndex;
	FrameLayout contentLayout;
	LinearLayout progressBar;
	/**
	 * Newest summary fragment built by getInstanceById, kept so onResume can re-enable its cover
	 * image; null until the summary tab is first chosen.
	 */
	DetailSummaryFragment summaryFragment = null;
	LinearLayout bottomBar;
	private View favoritesDivider;

	/**
	 * Latest-update chapter from the intent; it is passed on to whichever tab fragment is built,
	 * but only when it is neither null nor empty.
	 */
	private String sourceUrl;

	LinearLayout networkPromptView;
	private Button refreshButton;

	/**
	 * A single listener instance, created with this activity, serves every click target here,
	 * including both buttons of the share dialog.
	 */
	public View.OnClickListener clickListener = new DetailClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initParams must run first, because registerListeners and retrieveData use the views and
		// intent extras it binds and would hit null fields otherwise.
		initParams();
		prepareActionBar();
		registerListeners();

		retrieveData();
	}

	final void retrieveData() {
		// With no network, or while PublishStorage.requestFailed is set, no request is sent and
		// only the network prompt is shown.
		if (!NetworkChecker.isNetworkAvailable(DetailActivity.this)
				|| PublishStorage.requestFailed) {
			networkPromptView.setVisibility(View.VISIBLE);
			mainTabGroup.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		} else {
			// Without intent extras nothing is requested and no visibility changes here.
			if (intentExtras != null) {
				String detailUrl = intentExtras.getString(ActivityKeys.detailUrlKey);
				// Tabs, content and bottom bar stay hidden until notifyDataSetChanged shows them
				// or onRequestFailed replaces them with the network prompt.
				mainTabGroup.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);

				// A non-empty detail URL from the intent wins; otherwise the URL is built from the
				// type and the numeric book id, so type "manga" with id 42 ends in
				// .../common/book/manga/42.
				if (DeviceInfo.isNullOrEmpty(detailUrl)) {
					new RetrieveDataService(DetailActivity.this)
							.loadData("http://books.example/mangaapi/android/common/book/"
									+ intentExtras
											.getString(IntentKeys.typeKey)
									+ "/"
									+ intentExtras.getLong(IntentKeys.bookIdKey));
				} else {
					new RetrieveDataService(DetailActivity.this)
							.loadData(detailUrl);
				}

			}
		}
	}

	private void initParams() {
		mainTabGroup = (RadioGroup) findViewById(R.id.detailMainTabGroup);
		summaryTab = (RadioButton) findViewById(R.id.detailTopMenuSummary);
		chaptersTab = (RadioButton) findViewById(R.id.detailTopMenuChapters);

		fragmentManager = getSupportFragmentManager();

		bottomPlayLayout = (LinearLayout) findViewById(R.id.detailBottomPlay);
		playChapterText = (TextView) findViewById(R.id.detailBottomPlay_chapter);
		playImage = (ImageView) findViewById(R.id.detailBottomPlay_img);
		addFavoritesImage = (ImageView) findViewById(R.id.detailBottomAddFavorites);
		removeFavoritesImage = (ImageView) findViewById(R.id.detailBottomUnavorites);
		removeFavoritesImage.setVisibility(View.GONE);
		favoritesDivider = findViewById(R.id.favoritesAndDownloadDivider);
		downloadImage = (ImageView) findViewById(R.id.detailBottomDownload);

		contentLayout = (FrameLayout) findViewById(R.id.detailContent);
		progressBar = (LinearLayout) findViewById(R.id.appLoadingProgressBar);
		bottomBar = (LinearLayout) findViewById(R.id.detailBottom);

		networkPromptView = (LinearLayout) findViewById(R.id.detail_default_network_prompt_view);
		refreshButton = (Button) networkPromptView
				.findViewById(R.id.default_network_prompt_refresh_btn);
		refreshButton.setOnClickListener(clickListener);

		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			sourceUrl = intentExtras
					.getString(IntentKeys.latestUpdateChapterKey);
		}

		favoritesQuery = new BookStoreImpl(this);
		recentStore = new RecentRepository(this);
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/arial_narrow.ttf");
		summaryTab.setTypeface(typeface);
		chaptersTab.setTypeface(typeface);

	}

	private void prepareActionBar() {
		setupActionBarRightIcon(true, false, false, false, false, false, false,
				false, false, false);
		// The share icon is visible but disabled until notifyDataSetChanged has a book to share.
		shareIcon.setVisibility(View.VISIBLE);
		shareIcon.setClickable(false);
		shareIcon.setEnabled(false);
	}

	@Override
	public void notifyDataSetChanged(JsonTO jsonTo, int backFlag) {
		mangaInfo = jsonTo;
		// The views value selects which stored source choice is copied into the plain referer key:
		// with views "abc" the value saved under the referer key plus "abc" is read and written
		// back under the referer key alone. A null or empty views value writes an empty string
		// there.
		String source = mangaInfo.getViews();
		String sourceType = "";
		if (source != null && !"".equals(source)) {
			sourceType = (String) SharedPrefs.getPref(this,
					PrefKeys.mangaSourceCheckedSourceKey,
					PrefKeys.mangaSourceCheckedRefererKey + source, "");
		}

		SharedPrefs.putPref(this, PrefKeys.mangaSourceCheckedSourceKey,
				PrefKeys.mangaSourceCheckedRefererKey, sourceType);
		setActionTitle(mangaInfo.getTitle());

		networkPromptView.setVisibility(View.GONE);
		// Fiction books get neither the download button nor the divider beside it.
		if (mangaInfo.getType() != null
				&& mangaInfo.getType().equals(IntentKeys.fictionType)) {
			downloadImage.setVisibility(View.GONE);
			favoritesDivider.setVisibility(View.GONE);
		}

		// set tab
		initRadioGroup();
		// initRadioGroup, just above, has to follow the assignment of mangaInfo, because the tab
		// fragments built by getInstanceById receive mangaInfo in their arguments.
		progressBar.setVisibility(View.GONE);
		mainTabGroup.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);

		// set favorite
		if (checkIsFavorited()) {
			// removeFavoritesImage starts hidden in initParams, so a favorited book swaps the two
			// icons here while any other book keeps the add icon.
			addFavoritesImage.setVisibility(View.GONE);
			removeFavoritesImage.setVisibility(View.VISIBLE);
		}

		// set play latest update or first
		RecentTO recent = recentStore.findByTypeAndBookId(
				mangaInfo.getType(), mangaInfo.getId() + "");
		// A recent-read record shows the number extracted from its latest chapter beside the play
		// icon; without one the number is hidden and the play-first icon is used. The book id is
		// passed as a string, the same form populateRecentTO stores.
		if (recent != null) {
			String chapterNumber = DeviceInfo.extractNumber(recent
					.getLatestReadedChapter());
			playChapterText.setText(chapterNumber);
		} else {
			playChapterText.setVisibility(View.GONE);
			playImage.setImageResource(R.drawable.detail_bottom_play_first);
		}

		// Sharing is enabled only now that mangaInfo is set.
		shareIcon.setClickable(true);
		shareIcon.setEnabled(true);

		// replace any previously saved cover with a fresh download
		File file = new File(
				BaseApplication.getInstance().getSavedStoragePath(),
				"bookcover.jpg");
		if (file.exists()) {
			file.getAbsoluteFile().delete();
		}
		BitmapDownloader mBitmapDownloader = new BitmapDownloader(this,
				mangaInfo.getImageUrl(), "bookcover.jpg");
		mBitmapDownloader.start();
	}

	@Override
	public void onRequestFailed(String msg) {
		// Ends in the same layout as the offline branch of retrieveData, except that this hides
		// progressBar where that branch hides loadingView.
		progressBar.setVisibility(View.GONE);
		mainTabGroup.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		networkPromptView.setVisibility(View.VISIBLE);
	}

	/**
	 * Needs mangaInfo to be set; the book id is stored as a string, matching the form the recent
	 * lookups in this class pass to findByTypeAndBookId.
	 */
	private RecentTO populateRecentTO() {
		RecentTO recent = new RecentTO();
		recent.setAuthor(mangaInfo.getAuthor());
		recent.setTitle(mangaInfo.getTitle());
		recent.setType(mangaInfo.getType());
		recent.setImageUrl(mangaInfo.getImageUrl());
		recent.setBookID(String.valueOf(mangaInfo.getId()));
		return recent;
	}

	public boolean checkIsFavorited() {
		boolean isFavorited = false;
		BookTO book = null;
		// Any exception, including one caused by mangaInfo still being null, is swallowed and
		// reported as not favorited. When matches exist only the first is used, and
		// FavoritesManager.markAsRead is called for it as a side effect.
		try {
			List<BookTO> result = favoritesQuery.queryBooks(
					mangaInfo.getType(), String.valueOf(mangaInfo.getId()),
					BookTO.BookModuleType.FAVORITES);
			if (result != null && result.size() > 0) {
				book = result.get(0);
				FavoritesManager.markAsRead(this, book.getType(), book.getId());
			}
			isFavorited = book != null;
		} catch (Exception e) {
		}
		return isFavorited;
	}

	private void initRadioGroup() {
		mainTabGroup.setOnCheckedChangeListener(new DetailTabCheckListener(
				this));
		// The intent's index is used only when its key is present, and a saved tab overrides it.
		// The index must be 0 or 1, since getChildAt returns null for other positions and
		// performClick would then throw.
		int selectTabIndex = 0;
		if (intentExtras != null
				&& intentExtras.containsKey(IntentKeys.indexKey)) {
			selectTabIndex = intentExtras.getInt(IntentKeys.indexKey, 0);
		}
		if (hasSavedTab) {
			selectTabIndex = selectedTabIndex;
		}
		// performClick checks the tab so the DetailTabCheckListener set above is told of the
		// change; a tab that is already checked reports no change.
		mainTabGroup.getChildAt(selectTabIndex).performClick();
		removeTagWithoutId(selectTabIndex);
	}

	private void registerListeners() {
		bottomPlayLayout.setOnClickListener(clickListener);
		addFavoritesImage.setOnClickListener(clickListener);
		downloadImage.setOnClickListener(clickListener);
		removeFavoritesImage.setOnClickListener(clickListener);
		// refreshIcon and shareIcon are inherited from BaseActivity.
		refreshIcon.setOnClickListener(clickListener);
		shareIcon.setOnClickListener(clickListener);
	}

	public JsonTO getChapterJsonTO(long chapterId, JsonTO mangaInfo) {
		// Linear search by id; the mangaInfo parameter shadows the field, so any JsonTO can be
		// searched. With child ids 10, 20, 30 and chapterId 20 it returns the second child and
		// sets chapterIndex to 1. A null or empty child list, or no match, returns null and leaves
		// chapterIndex as it was.
		if (mangaInfo.getChild() != null && mangaInfo.getChild().size() > 0) {
			JsonTO chapterInfo;
			for (int i = 0; i < mangaInfo.getChild().size(); i++) {
				chapterInfo = mangaInfo.getChild().get(i);
				if (chapterId == chapterInfo.getId()) {
					chapterIndex = i;
					return chapterInfo;
				}
			}
		}
		return null;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_detail;
	}

	final void share() {
		// Does nothing until data has loaded; it shares the app's link together with the book's
		// title and cover URL.
		if (mangaInfo != null) {
			ShareContent shareContent = new ShareContent();
			shareContent.setPanelMode(ShareContent.SharePanelMode.Normal);
			shareContent.setContentMode(ShareContent.ShareContentMode.link);
			shareContent.setTitle(mangaInfo.getTitle());
			shareContent.setDescription(getString(
					R.string.share_manga_content_description,
					mangaInfo.getTitle()));
			shareContent
					.setLinkUrl(getString(R.string.share_app_content_url));
			shareContent.setImageUrl(mangaInfo.getImageUrl());
			SharePanel sharePanel = new SharePanel(DetailActivity.this, this,
					shareContent, R.string.share_manga, null);
			sharePanel.show();
		}
	}

	final void showIsShareDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog,
				null);
		TextView title = (TextView) view.findViewById(R.id.alertDialogTitle);
		TextView content = (TextView) view
				.findViewById(R.id.alertDialogcontent);
		TextView no = (TextView) view.findViewById(R.id.alertDialogNo);
		TextView yes = (TextView) view.findViewById(R.id.alertDialogYes);
		title.setText(getString(R.string.share_manga));
		content.setText(getString(R.string.share_dialog_manga_content));
		no.setText(getString(R.string.dialogNegativeButton));
		yes.setText(getString(R.string.share_name));
		no.setOnClickListener(clickListener);
		yes.setOnClickListener(clickListener);
		// Each call creates a new dialog and replaces the reference held in shareDialog.
		shareDialog = new Dialog(DetailActivity.this, R.style.dialog);
		shareDialog.setContentView(view);
		shareDialog.show();
		// Called after show; touches outside the dialog no longer cancel it, so it closes through
		// its buttons or the back key.
		shareDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * checkedId is a radio button view id, not a position. An unknown id falls back to the summary
	 * tab. Each branch records selectedTabIndex so that initRadioGroup can restore it, and tags
	 * the chosen tab true and the other false.
	 */
	final Fragment getInstanceById(int checkedId) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		switch (checkedId) {
		case R.id.detailTopMenuSummary:
			bundle = new Bundle();
			// Reassigned on every summary selection, so the field always refers to the newest
			// summary fragment.
			summaryFragment = new DetailSummaryFragment(this);
			fragment = summaryFragment;
			bundle.putSerializable(IntentKeys.jsonToKey, mangaInfo);
			if (!DeviceInfo.isNullOrEmpty(sourceUrl)) {
				bundle.putString(IntentKeys.latestUpdateChapterKey, sourceUrl);
			}
			fragment.setArguments(bundle);
			mainTabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);

			selectedTabIndex = 0;
			break;
		case R.id.detailTopMenuChapters:
			bundle = new Bundle();
			fragment = new DetailChaptersFragment();
			bundle.putSerializable(IntentKeys.jsonToKey, mangaInfo);
			if (!DeviceInfo.isNullOrEmpty(sourceUrl)) {
				bundle.putString(IntentKeys.latestUpdateChapterKey, sourceUrl);
			}
			fragment.setArguments(bundle);
			mainTabGroup.getChildAt(1).setTag(true);
			removeTagWithoutId(1);

			selectedTabIndex = 1;
			break;

		default:
			bundle = new Bundle();
			summaryFragment = new DetailSummaryFragment(this);
			fragment = summaryFragment;
			bundle.putSerializable(IntentKeys.jsonToKey, mangaInfo);
			if (!DeviceInfo.isNullOrEmpty(sourceUrl)) {
				bundle.putString(IntentKeys.latestUpdateChapterKey, sourceUrl);
			}
			fragment.setArguments(bundle);
			mainTabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);

			selectedTabIndex = 0;
			break;
		}
		return fragment;
	}

	/**
	 * Clears the tag on every tab except the one at position. lastChild 1 covers children 0 and 1.
	 */
	public void removeTagWithoutId(int position) {
		// A position outside 0 and 1 clears both tags, so position 5 sets the tags of children 0
		// and 1 to false.
		int lastChild = 1;
		for (int i = 0; i <= lastChild; i++) {
			if (i != position) {
				mainTabGroup.getChildAt(i).setTag(false);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 101 is handled: when the book is loaded and a recent-read record now
		// exists, the play number is refreshed. A record that appears for the first time also
		// reveals the hidden number and restores the normal play icon in place of the play-first
		// one. The superclass is called for every code.
		switch (resultCode) {
		case 101:
			if (mangaInfo != null) {
				RecentTO recent = recentStore.findByTypeAndBookId(
						mangaInfo.getType(), mangaInfo.getId() + "");
				if (recent != null) {
					if (playChapterText.getVisibility() == View.GONE) {
						playChapterText.setVisibility(View.VISIBLE);
						playImage
								.setImageResource(R.drawable.detail_bottom_play);
					}
					String chapterNumber = DeviceInfo
							.extractNumber(recent
									.getLatestReadedChapter());
					playChapterText.setText(chapterNumber);
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// make the play button and the cover image clickable again
		bottomPlayLayout.setClickable(true);
		// summaryFragment is null until the summary tab is first built, and getDetailSumImg may
		// return null, so both are checked.
		if (summaryFragment != null
				&& summaryFragment.getDetailSumImg() != null) {
			summaryFragment.getDetailSumImg().setClickable(true);
		}
	}
}
