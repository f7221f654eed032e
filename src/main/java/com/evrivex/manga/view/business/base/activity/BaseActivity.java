/*
 * Base activity for the app's screens: it inflates a shared shell (action bar, left drawer menu,
 * content frame and night-mode view) and places the subclass layout from setContentLayout into the
 * content frame, followed by a loading view and a default-text view. onCreate wires this up in a
 * fixed order. Afterwards subclasses show or hide action bar icons through setupActionBarRightIcon
 * and mark the current drawer entry with setDrawerItemSelected. onResume re-applies night mode and
 * locale each time the screen returns. Drawer entries and most action bar icons report clicks to
 * one shared listener, and activity results are forwarded to the Facebook CallbackManager created
 * in onCreate.
 */
package com.evrivex.manga.view.business.base.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.common.db.BookDao;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.service.NotificationService;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.FavoritesManager;
import com.evrivex.manga.view.business.util.LocaleHelper;
import com.evrivex.manga.view.business.util.PublishStorage;
import com.evrivex.manga.view.business.util.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity  {

	/**
	 * Returns this activity, giving listener objects and subclasses a handle typed as
	 * BaseActivity.
	 */
	public BaseActivity getActivity() {
		return this;
	}

	public HackyDrawerLayout drawerLayout;
	private LinearLayout contentFrame;
	public View loadingView, defaultText, defaultTextView;
	/** action bar view **/
	public RelativeLayout actionBarLayout;
	private View baseModeView;
	public ImageView logoIcon;
	private ImageView favoriteIcon, emailIcon, searchIcon,
			searchResultIcon;
	private ImageView aboutUsIcon;
	private TextView actionTitle;
	public ImageView refreshIcon, shareIcon, downloadIcon;	
	public LinearLayout favoritesSortLayout;
	public LinearLayout categoriesSortLayout;
	public ImageView backIcon, favoritesSortIcon, categoriesSortIcon;
	public ImageView downloadTrashIcon,downloadSettingIcon,downloadInfoIcon;
	public TextView searchCriteriaText;
	/** pop up menu in left drawer layout **/
	private LinearLayout leftDrawer;
	public EditText searchInput;
	private String actionTitleText;
	private TextView menuHome, menuManga,menuFiction, menuOriginal, menuFanwork, menuFavoritesText,
			menuDownload, menuRecents, menuMangaSetting, menuAboutUs,menuDownloadQueue,
			menuRateReview, menuShare, menuFavoritesNotice;
	private LinearLayout menuFavorites;
	public BookDao database;
	public View baseView;
	/**
	 * Static, so every BaseActivity shares one pair of values; each onCreate overwrites them with
	 * the current display size in pixels, and they are 0 until the first onCreate runs.
	 */
	public static int screenHeight, screenWidth;
	protected LayoutInflater layoutInflater;
	private boolean nightMode = false;
	protected ImageView popUpMenuIcon;
	boolean drawerOpened = false;
	private boolean backEnabled = false, extraIconEnabled = false;
	private float alpha = 0f;	
	/**
	 * Per-activity cache of parsed responses keyed by string; it starts empty and goes away with
	 * the activity.
	 */
	public Map<String, JsonTO> jsonCache = new HashMap<String, JsonTO>();
	public int sortMode = 0;
	public String deviceId;
	/**
	 * Holds the mapped value written by setSearchResultIndex (0, 2, 4 or 6 for inputs 0 to 3), not
	 * the raw index.
	 */
	int searchResultIndex;
	private CallbackManager callbackManager;

	/*
	 * text listener of searchInput
	 */
	private TextWatcher searchTextWatcher = new SearchClearWatcher(this);

	/*
	 * touch listener of searchInput
	 */
	private View.OnTouchListener searchTouchListener = new ClearTextTouchListener(
			this);

	/*
	 * listener of the drawer
	 */
	private DrawerLayout.DrawerListener drawerListener = new DrawerStateListener(this);
	/**
	 * registerListenersBase attaches this single instance to every drawer entry and most action
	 * bar icons, so all of those clicks reach the same object, with the clicked view as the way to
	 * tell them apart.
	 */
	private View.OnClickListener menuClickListener = new MenuItemClickListener(this);

	/**
	 * layout resource inflated into the content frame; subclasses of
	 * BaseActivity must implement it
	 */
	protected abstract int setContentLayout();

	/**
	 * Lighter setup path that builds the shell and content frame but skips the locale, the
	 * Facebook SDK, the action bar, the search input, the drawer menu and its listeners, and the
	 * screen size and device id. Fields such as actionTitle, popUpMenuIcon and the menu items stay
	 * null on this path, so cleanActionBar, setActionTitle, setupActionBarRightIcon and
	 * setDrawerItemSelected cannot be used after it.
	 */
	protected void onCreateForSplash(Bundle bundle) {	
		// Same tracking as onCreate performs; onDestroy removes the activity again with
		// untrackActivity.
		BaseApplication.getInstance().trackActivity(this);
		super.onCreate(bundle);
		getLayoutInflater();
		baseView = LayoutInflater.from(this).inflate(R.layout.base_activity,
				null);
		setContentView(baseView);	
		layoutInflater = LayoutInflater.from(this);		
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		actionBarLayout = (RelativeLayout) findViewById(R.id.actionBarView);
		baseModeView = findViewById(R.id.view_base_mode);
		// The subclass layout is added first, so it comes ahead of the loading view and the
		// default-text view in the frame's child order.
		contentFrame.addView(layoutInflater.inflate(setContentLayout(),
				contentFrame, false));
		drawerLayout = (HackyDrawerLayout) findViewById(R.id.drawer_layout);
		loadingView = layoutInflater.inflate(R.layout.app_loading_icon,
				contentFrame, false);
		contentFrame.addView(loadingView);		
		// defaultText
		defaultTextView = layoutInflater.inflate(R.layout.default_text,
				contentFrame, false);
		contentFrame.addView(defaultTextView);
		defaultText = findViewById(R.id.default_text);		
		// The drawer starts locked closed; setDrawerLockModeUnlocked is the shown way to let the
		// user open it.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		database = new BookDao(this);

	}

	/**
	 * The order is required. The content view must be set before the views are looked up.
	 * initActionBar finds searchInput, popUpMenuIcon and actionTitle, which setupSearchInput and
	 * registerListenersBase use right after.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		BaseApplication.getInstance().trackActivity(this);
		super.onCreate(savedInstanceState);
		LocaleHelper.initLocale(this);
		FacebookSdk.sdkInitialize(getApplicationContext());
		// Created before any view setup. onActivityResult forwards every result to it, so results
		// from Facebook flows started here reach the callbacks registered on it.
		callbackManager = CallbackManager.Factory.create();
		getLayoutInflater();
		baseView = LayoutInflater.from(this).inflate(R.layout.base_activity,
				null);
		setContentView(baseView);
		// Puts the custom title layout into the window's title feature.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.action_bar_title);

		initParamsBase();
		initActionBar();
		setupSearchInput();
		registerListenersBase();

		// Measured here so that the static screenWidth and screenHeight hold this display's pixel
		// size for later layout code.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		database = new BookDao(this);
		deviceId = DeviceInfo.getDeviceId(this);
		// The drawer stays locked closed until a subclass unlocks it, and the listener attached
		// next passes open and close events to DrawerStateListener.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerListener(drawerListener);

	}

	public void setDrawerLockModeUnlocked() {
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	/**
	 * Initialize and find all controls and views
	 * <p>
	 * usage ref:{@link #onCreate(Bundle)}
	 * </p>
	 */
	private void initParamsBase() {
		layoutInflater = LayoutInflater.from(this);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		actionBarLayout = (RelativeLayout) findViewById(R.id.actionBarView);
		baseModeView = findViewById(R.id.view_base_mode);
		// setContentLayout is called from the superclass onCreate, before the subclass's own
		// onCreate body runs. The id it returns therefore cannot depend on fields that the
		// subclass assigns later.
		contentFrame.addView(layoutInflater.inflate(setContentLayout(),contentFrame, false));
		// The loading view and the default-text view come after the subclass layout in the frame's
		// child order. Other code toggles their visibility; for example, onRequestFailed shows the
		// default text.
		loadingView = layoutInflater.inflate(R.layout.app_loading_icon,
				contentFrame, false);
		contentFrame.addView(loadingView);
		// defaultText
		defaultTextView = layoutInflater.inflate(R.layout.default_text,contentFrame, false);
		contentFrame.addView(defaultTextView);
		// left drawer manual
		drawerLayout = (HackyDrawerLayout) findViewById(R.id.drawer_layout);
		menuHome = (TextView) findViewById(R.id.popUpMenuGeneralHome);
		menuManga = (TextView) findViewById(R.id.popUpMenuGeneralManga);
		menuFiction=(TextView) findViewById(R.id.popUpMenuGeneralFiction);
		menuOriginal=(TextView) findViewById(R.id.popUpMenuGeneralOriginal);
		menuFanwork = (TextView) findViewById(R.id.popUpMenuGeneralFanwork);
		menuFavorites = (LinearLayout) findViewById(R.id.popUpMenuMyCollectionFavorites);
		menuFavoritesText = (TextView) findViewById(R.id.popUpMenuMyCollectionFavoritesTxt);
		menuFavoritesNotice = (TextView) findViewById(R.id.popUpMenuMyCollectionFavoritesNotice);
		menuDownload = (TextView) findViewById(R.id.popUpMenuMyCollectionDownload);
		menuRecents = (TextView) findViewById(R.id.popUpMenuMyCollectionRecents);
		menuMangaSetting = (TextView) findViewById(R.id.popUpMangaTubeMangaSetting);
		menuAboutUs = (TextView) findViewById(R.id.popUpMangaTubeAboutUs);
		menuDownloadQueue = (TextView) findViewById(R.id.popUpMangaTubeDownloadQueue);
		menuRateReview = (TextView) findViewById(R.id.popUpMangaTubeRateReview);
		menuShare = (TextView) findViewById(R.id.popUpMangaTubeShare);
		// These icons are looked up across the whole window here. initActionBar, which runs next,
		// looks them up again inside the action bar and overwrites these references.
		backIcon=(ImageView)findViewById(R.id.showBack);	
		favoriteIcon=(ImageView)findViewById(R.id.showFavorite);
		emailIcon=(ImageView)findViewById(R.id.showEmail);
		searchIcon=(ImageView)findViewById(R.id.showSearch);
		searchResultIcon=(ImageView)findViewById(R.id.showSearchResult);
		leftDrawer = (LinearLayout) findViewById(R.id.left_drawer);
		defaultText = findViewById(R.id.default_text);	
		// Shows the pending-favorites badge once during setup; later changes to
		// FavoritesManager.pendingCount appear only when this method is called again.
		setPopUpMenuMyCollectionFavoritesNotice();
		// When getIsNeedOpenManga returns false, the manga and fanwork entries and the search icon
		// are removed from the layout. setupActionBarRightIcon repeats the same check, so it
		// cannot bring the search icon back.
		if(!getIsNeedOpenManga())
		{
			menuManga.setVisibility(View.GONE);
			searchIcon.setVisibility(View.GONE);
			menuFanwork.setVisibility(View.GONE);
		}
		// The font is loaded on every onCreate but applied only below API 19 (KitKat); on newer
		// versions the menu keeps the font defined in the layout.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/calibri.ttf");		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			menuHome.setTypeface(tf);
			menuManga.setTypeface(tf);
			menuFiction.setTypeface(tf);
			menuOriginal.setTypeface(tf);
			menuFanwork.setTypeface(tf);
			menuFavoritesText.setTypeface(tf);
			menuDownload.setTypeface(tf);
			menuRecents.setTypeface(tf);
			menuMangaSetting.setTypeface(tf);
			menuAboutUs.setTypeface(tf);
			menuDownloadQueue.setTypeface(tf);
			menuRateReview.setTypeface(tf);
			menuShare.setTypeface(tf);
		}

	}
	/**
	 * Clears the selected state of every drawer entry, so at most one entry appears selected
	 * afterwards.
	 */
	private void setDrawerItemSelectNormal()
	{
		menuHome.setSelected(false);	
		menuManga.setSelected(false);
		menuFiction.setSelected(false);
		menuOriginal.setSelected(false);
		menuFanwork.setSelected(false);
		menuFavorites.setSelected(false);
		menuDownload.setSelected(false);
		menuRecents.setSelected(false);
		menuMangaSetting.setSelected(false);
		menuAboutUs.setSelected(false);
		menuDownloadQueue.setSelected(false);
		menuRateReview.setSelected(false);
		menuShare.setSelected(false);
	}
	/**
	 * Clears all entries, then selects the one whose view id matches; for example,
	 * R.id.popUpMenuMyCollectionRecents marks only menuRecents. An id with no case leaves the
	 * current selection unchanged, because the clearing happens inside each case.
	 */
	public void setDrawerItemSelected(int id)
	{
		switch(id){
		case R.id.popUpMenuGeneralHome:
			setDrawerItemSelectNormal();
			menuHome.setSelected(true);
			break;
		case R.id.popUpMenuGeneralManga:
			setDrawerItemSelectNormal();
			menuManga.setSelected(true);
			break;
		case R.id.popUpMenuGeneralFiction:
			setDrawerItemSelectNormal();
			menuFiction.setSelected(true);
			break;
		case R.id.popUpMenuGeneralOriginal:
			setDrawerItemSelectNormal();
			menuOriginal.setSelected(true);
			break;
		case R.id.popUpMenuGeneralFanwork:
			setDrawerItemSelectNormal();
			menuFanwork.setSelected(true);
			break;
		case R.id.popUpMenuMyCollectionFavorites:
			setDrawerItemSelectNormal();
			menuFavorites.setSelected(true);
			break;
		case R.id.popUpMenuMyCollectionDownload:
			setDrawerItemSelectNormal();
			menuDownload.setSelected(true);
			break;
		case R.id.popUpMenuMyCollectionRecents:
			setDrawerItemSelectNormal();
			menuRecents.setSelected(true);
			break;
		case R.id.popUpMangaTubeMangaSetting:
			setDrawerItemSelectNormal();
			menuMangaSetting.setSelected(true);
			break;
		case R.id.popUpMangaTubeDownloadQueue:
			setDrawerItemSelectNormal();
			menuDownloadQueue.setSelected(true);
			break;
		case R.id.popUpMangaTubeRateReview:
			setDrawerItemSelectNormal();
			menuRateReview.setSelected(true);
			break;
		case R.id.popUpMangaTubeShare:
			setDrawerItemSelectNormal();
			menuShare.setSelected(true);
			break;
		case R.id.popUpMangaTubeAboutUs:
			setDrawerItemSelectNormal();
			menuAboutUs.setSelected(true);
			break;
		
		}
		
	}
	/**
	 * Initialize and find action bar views controls of
	 * <p>
	 * usage ref:{@link #onCreate(Bundle)}
	 * </p>
	 */
	private void initActionBar() {
		// Searches only inside actionBarLayout, so it relies on initParamsBase having assigned
		// actionBarLayout first.
		actionTitle = (TextView) actionBarLayout
				.findViewById(R.id.action_title);
		popUpMenuIcon = (ImageView) actionBarLayout
				.findViewById(R.id.popUpMenu);
		logoIcon=(ImageView) actionBarLayout.findViewById(R.id.showLogo);
		backIcon=(ImageView) actionBarLayout.findViewById(R.id.showBack);
		favoriteIcon= (ImageView) actionBarLayout.findViewById(R.id.showFavorite);
		emailIcon=(ImageView) actionBarLayout.findViewById(R.id.showEmail);
		searchIcon = (ImageView) actionBarLayout.findViewById(R.id.showSearch);		
		searchResultIcon = (ImageView) actionBarLayout.findViewById(R.id.showSearchResult);  
		aboutUsIcon=(ImageView) actionBarLayout.findViewById(R.id.showAboutUsIcon); 
		refreshIcon=(ImageView) actionBarLayout.findViewById(R.id.showRefreshIcon);
		shareIcon=(ImageView) actionBarLayout.findViewById(R.id.showShareIcon);
		searchInput=(EditText) actionBarLayout.findViewById(R.id.searchInputET);
		downloadIcon=(ImageView)actionBarLayout.findViewById(R.id.showDownloadIcon);
		searchCriteriaText=(TextView) actionBarLayout.findViewById( R.id.showSearchCriteria);
		favoritesSortLayout=(LinearLayout)actionBarLayout.findViewById(R.id.show_favorites_sort);
		favoritesSortIcon=(ImageView) actionBarLayout.findViewById(R.id.show_favorites_sort_iv);
		categoriesSortLayout=(LinearLayout)actionBarLayout.findViewById(R.id.show_categories_sort);
		categoriesSortIcon=(ImageView) actionBarLayout.findViewById(R.id.show_categories_sort_txt);
		downloadTrashIcon=(ImageView) actionBarLayout.findViewById(R.id.showDownloadTrash);
		downloadSettingIcon=(ImageView) actionBarLayout.findViewById(R.id.showDownloadSetting);
		downloadInfoIcon=(ImageView) actionBarLayout.findViewById(R.id.showDownloadInfo);
		// Every screen starts with an empty action bar and then switches on the views it needs.
		cleanActionBar();
	}

	/**
	 * Set up the search action listener
	 * <p>
	 * usage ref:{@link #onCreate(Bundle)}
	 * </p>
	 */
	private void setupSearchInput() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The keyboard shows a send action, and SearchEditorActionListener receives that editor
		// action when the user submits the text.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchInput.addTextChangedListener(searchTextWatcher);
		searchInput.setOnTouchListener(searchTouchListener);
	}

	/**
	 * Refresh, share, download and sort views get no listener here; only the views listed below
	 * are routed to menuClickListener.
	 */
	private void registerListenersBase() {
		menuHome.setOnClickListener(menuClickListener);
		menuManga.setOnClickListener(menuClickListener);
		menuFiction.setOnClickListener(menuClickListener);
		menuOriginal.setOnClickListener(menuClickListener);
		menuFanwork.setOnClickListener(menuClickListener);
		menuFavorites.setOnClickListener(menuClickListener);
		menuDownload.setOnClickListener(menuClickListener);
		menuRecents.setOnClickListener(menuClickListener);
		menuMangaSetting.setOnClickListener(menuClickListener);
		menuAboutUs.setOnClickListener(menuClickListener);
		menuDownloadQueue.setOnClickListener(menuClickListener);
		menuRateReview.setOnClickListener(menuClickListener);
		menuShare.setOnClickListener(menuClickListener);
		backIcon.setOnClickListener(menuClickListener);
		favoriteIcon.setOnClickListener(menuClickListener);
		emailIcon.setOnClickListener(menuClickListener);
		searchIcon.setOnClickListener(menuClickListener);
		searchResultIcon.setOnClickListener(menuClickListener);
		popUpMenuIcon.setOnClickListener(menuClickListener);
		actionTitle.setOnClickListener(menuClickListener);
	}

	/**
	 * Keeps the raw string in actionTitleText but displays it parsed as HTML, so markup such as
	 * <b> renders as formatting. The int overload below sets only the displayed text and leaves
	 * actionTitleText unchanged.
	 */
	public void setActionTitle(String title) {
		actionTitleText = title;
		actionTitle.setText(Html.fromHtml(title));
	}

	public void setActionTitle(int id) {
		actionTitle.setText(id);
	}

	/**
	 * Default answer for every screen; subclasses can override it.
	 */
	public boolean displayActionBar() {
		return true;
	}

	// populated the default config to initialial actionbar view
	public void cleanActionBar() {
		// action bar default config: hide all the buttons and view
		popUpMenuIcon.setVisibility(View.GONE);
		logoIcon.setVisibility(View.GONE);
		backIcon.setVisibility(View.GONE);
		favoriteIcon.setVisibility(View.GONE);	
		searchIcon.setVisibility(View.GONE);
		emailIcon.setVisibility(View.GONE);
		aboutUsIcon.setVisibility(View.GONE);
		searchInput.setVisibility(View.GONE);
		searchResultIcon.setVisibility(View.GONE);
		refreshIcon.setVisibility(View.GONE);
		shareIcon.setVisibility(View.GONE);
		downloadIcon.setVisibility(View.GONE);
		searchCriteriaText.setVisibility(View.GONE);
		downloadTrashIcon.setVisibility(View.GONE);
		downloadSettingIcon.setVisibility(View.GONE);
		downloadInfoIcon.setVisibility(View.GONE);
		favoritesSortLayout.setVisibility(View.GONE);
		// actionTitle is left unchanged, so any title set earlier stays visible after this reset.
		categoriesSortLayout.setVisibility(View.GONE);

	}

	/**
	 * action bar right top corner icon
	 */
	public void setupActionBarRightIcon(boolean showBack, boolean showFavorites,boolean showSearch, boolean showPopupmenu) {
		// Each shorter overload passes false for every flag it lacks and delegates to the next
		// longer one, ending in the ten-flag version. For example, (true, false, true, true) shows
		// back, search (if allowed) and the menu icon, and hides favorites, email, about-us,
		// search input, search result and refresh.
		setupActionBarRightIcon(showBack,showFavorites, showSearch, showPopupmenu,false);
	}
	public void setupActionBarRightIcon(boolean showBack, boolean showFavorites,boolean showSearch, boolean showPopupmenu,boolean showEmail) {	
		setupActionBarRightIcon(showBack,showFavorites, showSearch, showPopupmenu,showEmail,false);
	}
	public void setupActionBarRightIcon(boolean showBack, boolean showFavorites,boolean showSearch, boolean showPopupmenu,boolean showEmail,boolean showExtra) {	
		setupActionBarRightIcon(showBack,showFavorites, showSearch, showPopupmenu,showEmail,showExtra,false);
	}
	public void setupActionBarRightIcon(boolean showBack, boolean showFavorites,boolean showSearch, boolean showPopupmenu,boolean showEmail,boolean showExtra,boolean showAboutUs) {
		setupActionBarRightIcon(showBack,showFavorites, showSearch, showPopupmenu,showEmail,showExtra,showAboutUs,false,false);
	}
	
	public void setupActionBarRightIcon(boolean showBack, boolean showFavorites,boolean showSearch, boolean showPopupmenu,boolean showEmail,boolean showExtra,boolean showAboutUs,boolean showSearchInput,boolean showSearchResult) {
		setupActionBarRightIcon(showBack,showFavorites,showSearch,showPopupmenu,showEmail,showExtra,showAboutUs,showSearchInput,showSearchResult,false);	
	}
	
	/**
	 * Set the default visibility of right top corner icon 
	 * for the common action bar layout
	 */
	public void setupActionBarRightIcon(boolean showBack, boolean showFavorites, boolean showSearch, boolean showPopUpMenu,boolean showEmail,boolean showExtra,boolean showAboutUs, boolean showSearchInput,boolean showSearchResult,boolean showRefresh) {
		// Each of the nine views below is set to either VISIBLE or GONE, so a call fully replaces
		// their previous state. showExtra is only stored, and the share, download and sort views
		// keep whatever state they had before.
		backEnabled = showBack;
		extraIconEnabled = showExtra;
		// add back to the home
		if (showBack) {
			backIcon.setVisibility(View.VISIBLE);
		}
		else{
			backIcon.setVisibility(View.GONE);
		}
		
		if(showFavorites)
		{
			favoriteIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			favoriteIcon.setVisibility(View.GONE);
		}
		// add search icon to the top header bar
		if (getIsNeedOpenManga()&& showSearch) {
			searchIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			searchIcon.setVisibility(View.GONE);
		}

		// add pop up menu icon to the top header bar
		if (showPopUpMenu) {
			popUpMenuIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			popUpMenuIcon.setVisibility(View.GONE);
		}
		if(showEmail)
		{
			emailIcon.setVisibility(View.VISIBLE);
		}else
		{
			emailIcon.setVisibility(View.GONE);
		}
		if (showAboutUs) {
			aboutUsIcon.setVisibility(View.VISIBLE);
		}
		else
		{
			aboutUsIcon.setVisibility(View.GONE);
		}
		if(showSearchInput)
		{
			searchInput.setVisibility(View.VISIBLE);
		}else
		{
			searchInput.setVisibility(View.GONE);
		}
		if(showSearchResult)
		{
			searchResultIcon.setVisibility(View.VISIBLE);
		}else
		{
			searchResultIcon.setVisibility(View.GONE);
		}
		if(showRefresh)
		{
			refreshIcon.setVisibility(View.VISIBLE);
		}else
		{
			refreshIcon.setVisibility(View.GONE);
		}	

	}		
	/**
	 * Maps the raw index to a spaced value: 0→0, 1→2, 2→4, 3→6. Any other value falls through the
	 * switch and is stored unchanged; for example, 5 stays 5.
	 */
	public void setSearchResultIndex(int index){
		searchResultIndex=index;
		switch(index){
			case 0:
				searchResultIndex=0;
				break;
			case 1:
				searchResultIndex=2;
				break;
			case 2:
				searchResultIndex=4;
				break;
			case 3:
				searchResultIndex=6;
				break;
		}
		// The value goes to a private preferences file named by IntentKeys.searchResultIndexKey;
		// commit writes synchronously on the calling thread before it returns.
		SharedPreferences sharePrefSearchResultIndex = getSharedPreferences(IntentKeys.searchResultIndexKey, MODE_PRIVATE);
		android.content.SharedPreferences.Editor editSearchResultIndex=sharePrefSearchResultIndex.edit();
		editSearchResultIndex.putInt(IntentKeys.searchResultIndexName, searchResultIndex);
		editSearchResultIndex.commit();  
	}
	
	public void closeDrawer(){
		drawerLayout.closeDrawer(Gravity.LEFT);		
	}

	/**
	 * With pendingCount 3 the badge shows "3". At 0 or below it becomes INVISIBLE, which hides it
	 * but, unlike GONE, keeps its space in the row.
	 */
	final void setPopUpMenuMyCollectionFavoritesNotice() {
		if (FavoritesManager.pendingCount > 0) {
			menuFavoritesNotice.setVisibility(View.VISIBLE);
			menuFavoritesNotice.setText("" + FavoritesManager.pendingCount);
		} else {
			menuFavoritesNotice.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Empty hook for subclasses that receive response data; the base class ignores its arguments.
	 */
	public void notifyDataSetChanged(final JsonTO json, final int responseId) {

	}

	/**
	 * Shows the default-text placeholder whatever the error code is. Any exception thrown by the
	 * view calls is caught and dropped, so nothing reaches the caller.
	 */
	public void onRequestFailed(String errorCode) {
		try{
		defaultTextView.setVisibility(View.VISIBLE);
		defaultText.setVisibility(View.VISIBLE);
		}
		catch(Exception e){}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Notifications are cancelled only when this app's package owns the top activity of the
		// most recent task.
		if (isRunningForeground(this)) {
			NotificationService.cancelNotification(this);
		}
		// Read from shared preferences on every resume, with false as the default, so a mode
		// change made on another screen takes effect on returning here.
		Boolean mode = (Boolean) SharedPrefs.getShareData(this,		 PrefKeys.modeKey, false);
		if (mode) {
			showNightMode();
		} else {
			showDayMode();
		}
		LocaleHelper.initLocale(this);
	}

	public void showDayMode() {
		baseModeView.setVisibility(View.GONE);
	}

	/**
	 * Night mode works by making baseModeView visible, not by changing the theme.
	 */
	public void showNightMode() {
		baseModeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks ActivityManager for the single most recent task and compares the package of its top
	 * activity with this app's package; an empty name counts as not in the foreground.
	 */
	private boolean isRunningForeground(Context context) {

		String currentPackageName = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(1).get(0).topActivity.getPackageName();

		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(getPackageName())) {
			return true;
		}

		return false;
	}
	@Override
	protected void onDestroy() {
		// Swaps in an empty layout before untracking, so the window no longer holds the inflated
		// shell while the activity shuts down. System.gc after it only asks the runtime to
		// collect.
		setContentView(R.layout.action_empty);
		BaseApplication.getInstance().untrackActivity(this);
		System.gc();
		super.onDestroy();
	}
	private void releaseReference(){
		// The same empty-layout swap that onDestroy performs.
		setContentView(R.layout.action_empty);
	}
	/**
	 * finish() after starting MainActivity removes this screen from the back stack, so going back
	 * from the main screen does not return here.
	 */
	public void goHome(){
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}
	/**
	 * Delegates to PublishStorage with false; initParamsBase and setupActionBarRightIcon use this
	 * answer to hide the manga entries and the search icon.
	 */
	public boolean getIsNeedOpenManga(){
		
		return PublishStorage.checkPublishStatus(this,false);
	}
	/**
	 * Runs the publish check with true before launching cls; the intent is built from the given
	 * context but started from this activity.
	 */
	public void refresh(Context context,@SuppressWarnings("rawtypes") Class cls)
	{
		Intent intent=new Intent(context, cls);		
		PublishStorage.checkPublishStatus(context,true);
		startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after the super call so that Facebook flows started from this activity have
		// their results delivered to the registered callbacks.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
