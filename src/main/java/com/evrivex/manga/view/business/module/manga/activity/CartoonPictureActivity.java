/*
 * Shows the pages of one manga chapter, either as a horizontal pager or as a vertical list, each
 * inside a pull-to-refresh wrapper whose pull gestures move to the neighbouring chapter. onCreate
 * reads intent extras and saved preferences, then either requests the chapter over the network or
 * binds the already downloaded chapter at once through notifyDataSetChanged. notifyDataSetChanged
 * fills pictureUrls, pictureUrlMap and imageNames, preferring local files when they exist, keeps
 * the reading order in originalPictureUrls, reverses the display order for left-hand mode, and
 * rebuilds the visible view. The adapters and the picture loader are handed the same list and map
 * objects this activity keeps. The current page is stored under the manga title plus a page key,
 * and the recent-read repository records the chapter.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.HackyViewPager;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.inmobi.commons.InMobi;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.util.DownloadFileManager;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.manga.activity.picture.CartoonPictureAdapter;
import com.evrivex.manga.view.business.module.manga.activity.picture.PictureAdapter;
import com.evrivex.manga.view.business.module.manga.imageloader.PictureLoader;
import com.evrivex.manga.view.business.module.manga.readrecord.ReadBookChapterDao;
import com.evrivex.manga.view.business.module.recent.service.RecentRepository;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.util.AdvertHelper;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.DateFormatHelper;
import com.evrivex.manga.view.business.util.FileUtils;
import com.evrivex.manga.view.business.util.LocaleHelper;
import com.evrivex.manga.view.business.util.PageTracker;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.ToastUtil;
import com.evrivex.manga.view.business.util.WebViewHelper;
import com.evrivex.manga.view.common.network.NetworkChecker;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both refresh-listener interfaces: the single-callback one serves the pager wrapper
 * (onRefresh) and the two-callback one serves the list wrapper (onPullDownToRefresh /
 * onPullUpToRefresh).
 */
@SuppressLint("NewApi")
public class CartoonPictureActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<HackyViewPager>, PullToRefreshBase.OnRefreshListener2<ListView> {

  /**
   * Relative directory under the valid storage path; it prefixes cachePath, and
   * clearChapterWhenExist deletes the whole directory on every chapter switch and on destroy.
   */
  private static final String CACHE_TEMP_ROOT_DIR = "MangaReader/cache";

  private TextView titleView;// 标题
  private RelativeLayout topBar;// 顶部菜单栏
  private LinearLayout bottomBar;// 底部菜单栏

  PullToRefreshListView listRefreshView;
  private PullToRefreshViewPager pagerRefreshView;// 拖动刷新

  private ImageView prevPageButton;// 前一页
  private ImageView nextPageButton;// 后一页
  private ImageView landscapeButton;// ( 横竖屏切换)
  ImageView readModeButton;// 阅读模式
  ImageView handModeButton;// 左右手模式
  ImageView shareButton;// 分享

  private ImageView lightButton;
  private ImageView backButton;
  private LinearLayout loadingLayout;// 阅读的时候显示加载loading
  /**
   * Holds the saved page as read by getSavedPage; initViewPagerView converts it to a display
   * index, so its meaning depends on which view was built last.
   */
  protected int currentPage;// 当前图片列表索引位置

  public ListView listView;
  public HackyViewPager viewPager;

  /**
   * Display order of the pages; reversed from originalPictureUrls in left-hand mode and replaced
   * by the chapter's own list in notifyDataSetChanged.
   */
  List<String> pictureUrls;// picture urls

  /**
   * Reading order of the current chapter's pages; the source that convertImgListLeft and
   * convertImgListOrg rebuild pictureUrls from.
   */
  private List<String> originalPictureUrls;

  // 支持左右滑动
  float touchDownX; // 触摸时候的X位置
  float touchDownY; // 触摸时候的Y位置
  float touchUpX;// 离开时候的X位置
  float touchUpY;// 离开时候的Y位置

  private Bundle extras; // 数据
  /* listview用的adapter */
  private CartoonPictureAdapter listAdapter;

  private PictureAdapter pagerAdapter;
  TextView pageInfoView; // 当前页数提示

  private JsonTO mangaData; // 数据源
  /**
   * Index into mangaData.getChild(); moving to the next chapter decrements it and moving to the
   * previous one increments it, so index 0 has no next chapter and the last index has no previous
   * one.
   */
  private int chapterIndex = -1; // 章节在章节数据中的位置
  private String chapterTitle; // 章节名
  String chapterNumber; // 章节序号
  private Long currentChapterId; // 当前章节id
  private String chapterType;// 章节类型

  // 阅读记录
  private RecentRepository recentRepository;
  
  String mangaTitle; // 漫画被阅读的标题

  PopupWindow lightPopupWindow; // 亮度popupwindow
  private SeekBar lightSeekBar; // 亮度seekbar
  private int brightness;

  private boolean paused;

  private String cachePath; // 图片缓存的路径

  /**
   * Kept on the 0–255 scale that setScreenBrightness divides by 255; stays 0 if the system setting
   * can't be read.
   */
  private int systemBrightness = 0;// 记录系统原始的亮度值
  private int savedBrightness = 0;// 保存的亮度值
  boolean pageModeEnabled = true; // 翻页阅读模式标识
  boolean leftHandMode = true; // 左手模式

  public boolean landscape = false;

  boolean barsVisible = true; // 上栏和下栏是否显示
  /**
   * Set just before a chapter request and consumed once by notifyDataSetChanged, which then jumps
   * to the last page and clears the flag.
   */
  public boolean showLastPage = false;// 切换到上一章，显示最后一页
  public boolean showFirstPage = false;// 切换到下一章，显示第一页

  public boolean fromChapterList = false; // 从章节目录跳转到新的章节
  public boolean fetchMoreSources = false;
  
  /**
   * Maps a page key to the location the adapters load from; local files map to themselves. Cleared
   * on every chapter switch.
   */
  private Map<String, String> pictureUrlMap = new HashMap<String, String>();
  /**
   * Passed to the loader and both adapters; emptied together with pictureUrlMap in
   * clearChapterWhenExist.
   */
  private List<String> pendingUrls = new ArrayList<String>();
  /**
   * Set when the chapter about to be bound comes from local files; notifyDataSetChanged reads it
   * to choose its branch and resets it to false.
   */
  private boolean loadOffline = false; // 是否加载离线文件
  View contentView; // list or pager
  boolean pageModeInLandscape = true;
  List<Integer> flingItems = new ArrayList<Integer>();
  
  private ReadBookChapterDao readChapterDao;
  private DownloadChapterDao downloadChapterDao;
  
  // for sharing pic
  private String sharePicturePath;
  /**
   * Page URL to zero-padded share file name, rebuilt as a new map by prepareImageName for each
   * chapter.
   */
  private Map<String, String> imageNames = new HashMap<String, String>();

  /**
   * Both listeners receive this activity, so they can call its package-visible methods and fields.
   */
  private ViewPager.OnPageChangeListener pageChangeListener = new CartoonPicturePageListener(this);
  private View.OnClickListener clickListener = new CartoonPictureClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Init runs in this order because prepareActionBar reads mangaTitle set by initParams and
    // registerListeners needs the views found there.
    PageTracker.trackPage("CartoonRead"); // Tracker init

    // init params
    this.initParams();
    // set actionbar
    this.prepareActionBar();

    // register listeners
    registerListeners();

    // hide bars
    autoHideTopAndBottomBar();
    // Two separate extras: fromDownloadWithNet binds local files with online data available,
    // fromDownload is a standalone downloaded chapter; either one skips the network request.
    this.loadOffline = this.getIntent().getBooleanExtra("fromDownloadWithNet", false);
    boolean disconnectedRead = this.getIntent().getBooleanExtra("fromDownload", false);
    if (!disconnectedRead && !loadOffline) {
      retrieveData();
    }

    // 获取当前系统亮度
    try {
      // Raw system brightness on the 0–255 scale; used as the default when no brightness was saved
      // yet.
      systemBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    } catch (Settings.SettingNotFoundException e) {
      e.printStackTrace();
    }
    // 初始化阅读模式
    this.initReadMode();
    // initReadMode has run by now, so leftHandMode is already set when the offline branch below
    // calls notifyDataSetChanged.
    savedBrightness = (Integer) SharedPrefs.getShareData(this, PrefKeys.brightnessKey, systemBrightness);
    // set brightness
    this.setScreenBrightness(savedBrightness);

    // init popupWindow for light
    this.initLightPopupWindow();

    // clear the cache of the previous chapter
    clearChapterWhenExist();
    // load the downloaded chapter
    if(disconnectedRead || loadOffline) {
      this.notifyDataSetChanged(mangaData, 0);
      // store the checked source for these views
      try {
        // Copies the source saved for this manga's views value into the generic referer entry;
        // when views is null or empty an empty string is stored. Any exception is ignored.
        String views = mangaData.getViews();
        String picUrl = "";
        if(views != null && !"".equals(views)) {
          picUrl = (String) SharedPrefs.getPref(this, PrefKeys.mangaSourceCheckedSourceKey,
              PrefKeys.mangaSourceCheckedRefererKey + views, "");
        }
        SharedPrefs.putPref(this, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.mangaSourceCheckedRefererKey, picUrl);
      } catch(Exception e) {
      }
      
      // 记录阅读记录
      readChapterDao.addIfAbsent(mangaData.getId() + "", currentChapterId + "");
    }
    
    // Deletes a leftover picture from an earlier share so a stale file isn't reused.
    File latestSharedPic = new File(BaseApplication.getInstance().getSavedStoragePath(), getString(R.string.share_picture_save_name));
    if(latestSharedPic.exists()) {
      latestSharedPic.getAbsoluteFile().delete();
    }
    
    // 插页广告
    AdvertHelper.showAdvert();
    //InMobi initialization
    InMobi.initialize(this, getString(R.string.inmobl_app_id1));
  }

  // 设置屏幕亮度值
  final void setScreenBrightness(int brightnessValue) {
    // Window brightness takes 0.0–1.0, so the 0–255 value is scaled, e.g. 128 gives about 0.502
    // and 255 gives 1.0.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.screenBrightness = brightnessValue / 255.0F;
    getWindow().setAttributes(params);
  }

  private void getChapterDetail(String type, Long chapterId) {
    // Marks the chapter as read as soon as the request is issued, before any page data arrives.
    RetrieveDataService service = new RetrieveDataService(this);
    service.loadData("http://b.mangareader.example/mangaapi/android/common/chapter/" + type + "/" + chapterId);
    // 记录阅读记录
    readChapterDao.addIfAbsent(mangaData.getId() + "", chapterId + "");
  }

  // retrieve manga chapter data
  private void retrieveData() {
    // Hides both content views until chapter data has been bound.
    this.setCartoonContentGone();
    getChapterDetail(chapterType, currentChapterId);
  }

  /**
   * Finds all views and reads the extras; getInt and getLong give 0 when a key is missing, so
   * chapterIndex and currentChapterId may be 0 rather than unset.
   */
  private void initParams() {

    listRefreshView = (PullToRefreshListView) this.findViewById(R.id.cartoonContentlv);
    pagerRefreshView = (PullToRefreshViewPager) this.findViewById(R.id.cartoonContentvp);
    topBar = (RelativeLayout) this.findViewById(R.id.cartoonTopBar);
    bottomBar = (LinearLayout) this.findViewById(R.id.cartoonBottomBar);

    titleView = (TextView) this.findViewById(R.id.cartoon_title);
    prevPageButton = (ImageView) this.findViewById(R.id.cartoonPrePage);
    nextPageButton = (ImageView) this.findViewById(R.id.cartoonForwrdPage);

    landscapeButton = (ImageView) this.findViewById(R.id.showLandscape);
    readModeButton = (ImageView) this.findViewById(R.id.readPageMode);
    lightButton = (ImageView) this.findViewById(R.id.readLight);
    backButton = (ImageView) this.findViewById(R.id.read_back);
    pageInfoView = (TextView) this.findViewById(R.id.currentPageInfo);

    loadingLayout = (LinearLayout) findViewById(R.id.appLoadingProgressBar);

    handModeButton = (ImageView) this.findViewById(R.id.readHandModel);
    shareButton = (ImageView) this.findViewById(R.id.readShare);

    pictureUrls = new ArrayList<String>();
    originalPictureUrls = new ArrayList<String>();

    // 获取传进来的数据
    extras = this.getIntent().getExtras();
    if (extras != null) {
      mangaData = (JsonTO) extras.get(IntentKeys.jsonToKey);
      chapterIndex = extras.getInt(IntentKeys.positionKey);
      chapterTitle = extras.getString(IntentKeys.titleKey);
      mangaTitle = extras.getString(IntentKeys.cartoonPictureTitleKey);
      currentChapterId = extras.getLong(IntentKeys.idKey);
      chapterType = extras.getString(IntentKeys.typeKey);
    }

    recentRepository = new RecentRepository(this);
    readChapterDao = new ReadBookChapterDao(this.database);
    downloadChapterDao = new DownloadChapterDao(this.database);
    try {
      // The flag defaults to true and onDestroy sets it to true, so a start that finds it true
      // only switches it to false; the last-read chapter is restored from the recent record only
      // when the flag is already false.
      boolean fix = ((Boolean)SharedPrefs.getShareData(this, PrefKeys.fixRecentInfoKey, true)).booleanValue();
      if(fix) {
        SharedPrefs.putShareData(this, PrefKeys.fixRecentInfoKey, false);
      } else {
        // 记录阅读记录，增强-新加记忆阅读
        RecentTO recentInfo = recentRepository.findByTypeAndBookId(mangaData.getType(), mangaData.getId() + "");
        if(recentInfo != null) {
          // A non-numeric chapter id makes parseLong throw, which the empty catch below swallows,
          // leaving the intent's chapter in place.
          prepareRecentChapterInfo(Long.parseLong(recentInfo.getChapterID()), mangaData);
        }
      }
    } catch(Exception ex) {
    }
  }

  /**
   * Linear search of the child chapters; on a match the index, title, id and type switch to that
   * chapter, on no match nothing changes. getId() is unboxed here, so ids compare by value.
   */
  public void prepareRecentChapterInfo(long latestReadedChapter, JsonTO chapterInfo) {
    if(chapterInfo.getChild() != null && chapterInfo.getChild().size() > 0) {
      for(int iSec = 0; iSec < chapterInfo.getChild().size(); iSec++) {
        JsonTO jsonTO = chapterInfo.getChild().get(iSec);
        if(latestReadedChapter == jsonTO.getId()) {
          chapterIndex = iSec;
          chapterTitle = jsonTO.getTitle();
          currentChapterId = jsonTO.getId();
          chapterType = jsonTO.getType();
          break;
        }
      }
    }
  }

  private void prepareActionBar() {
    actionBarLayout.setVisibility(View.GONE);

    // mangaTitle must be present in the extras; the title can carry HTML markup, which fromHtml
    // renders.
    String richText = mangaTitle.toString();

    titleView.setText(Html.fromHtml(richText));

    setSystemUiVis();
  }
  
  public void resetFlingItems() {
    this.flingItems.clear();
  }

  /**
   * Releases both previous adapters before a new one is built, because this runs again on every
   * view rebuild.
   */
  private void initListView() {
    recycleAdapter();
    System.gc();
    currentPage = getSavedPage();
       
    listRefreshView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener2) this);
    // 获取listview，默认的listview
    listView = listRefreshView.getRefreshableView();
    // cachePath and sharePicturePath are passed at construction, so startViewPicThread or mkdir
    // must have set them before the view is built.
    listAdapter = new CartoonPictureAdapter(this, this, pictureUrls, pictureUrlMap, pendingUrls, cachePath, sharePicturePath, imageNames);
    listView.setAdapter(listAdapter);
    listView.setScrollingCacheEnabled(false);
    listView.setAnimationCacheEnabled(false);

    // 设置拖拽刷新文本
    ILoadingLayout startLabels = listRefreshView.getLoadingLayoutProxy(true, false);
    startLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));
    startLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));

    ILoadingLayout endLabels = listRefreshView.getLoadingLayoutProxy(false, true);
    endLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_next));
    endLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_next));

    // 对listview设置监听
    listView.setOnScrollListener(new CartoonPictureScrollListener(this));
    listView.setOnTouchListener(new ListTouchListener(this));
  }

  // 初始化阅读模式
  private void initReadMode() {
    // Reset first so left-hand mode can only be on while page mode is on.
    leftHandMode = false;
    // 初始化阅读方向
    if ((Boolean) SharedPrefs.getShareData(this, PrefKeys.isLandscapeKey, false)) { // 横向
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // 初始化阅读模式为【左右】
    if ((Boolean) SharedPrefs.getShareData(this, PrefKeys.isReadPageModeLeftRightKey, true)) {// 横向阅读
      readModeButton.setImageResource(R.drawable.read_model_portrait);
      pageModeEnabled = true;
      // The saved hand mode is read only in page mode; vertical list mode always keeps reading
      // order.
      leftHandMode = getSavedLeftHandMode(); // 初始化左右手模式
      if (leftHandMode) {
        handModeButton.setImageResource(R.drawable.read_righthand);
      }
    } else {// 竖向阅读
      readModeButton.setImageResource(R.drawable.read_model_landscape);
      pageModeEnabled = false;
    }
  }

  final boolean getSavedLeftHandMode() {
    return (Boolean) SharedPrefs.getShareData(this, PrefKeys.isLeftHandKey, false);
  }
  
  final void left2Right() {
    leftHandMode = false;
    SharedPrefs.putShareData(this, PrefKeys.isLeftHandKey, false);
    convertImgListOrg();
  }
  
  final void convertImgListLeft() {
    pictureUrls.clear();
    
    // Fills pictureUrls in reverse, e.g. [a, b, c] becomes [c, b, a], so the first reading page
    // ends up on the right.
    for (int j = originalPictureUrls.size() - 1; j >= 0; j--) { // 转置数组，这样显示的左手习惯
      pictureUrls.add(originalPictureUrls.get(j));
    }
  }
  
  final void convertImgListOrg() {
    pictureUrls.clear();
    pictureUrls.addAll(originalPictureUrls);
  }
  
  final int convertPosition(int pos) {
    if (leftHandMode) { // 左手模式左边元素index要0开始,但是显示的就是改后的,如第一张因该是漫画的最后一张
      // Maps between reading and display order in left-hand mode; it is its own inverse, e.g. with
      // 10 pages 0 becomes 9 and 9 becomes 0.
      return pictureUrls.size() - pos - 1; // 当前元素的正真 index
    } else {
      return pos;
    }
  }
  
  /**
   * Persists the mode and reorders pictureUrls but rebuilds no view; the pager adapter keeps the
   * mode it was built with until it is recreated.
   */
  final void right2Left() {
    leftHandMode = true;
    SharedPrefs.putShareData(this, PrefKeys.isLeftHandKey, true);

    convertImgListLeft();
  }
  
  @SuppressLint("ClickableViewAccessibility")
  private void initViewPagerView() {
    recycleAdapter();
    System.gc();
    // 20 dp turned into pixels, rounded to nearest; e.g. density 2.0 gives 40.5, which truncates
    // to 40.
    int pageMargin = (int) (getResources().getDisplayMetrics().density * 20 + 0.5f);

    pagerRefreshView.setOnRefreshListener((PullToRefreshBase.OnRefreshListener) this);
    viewPager = (HackyViewPager) pagerRefreshView.getRefreshableView();

    viewPager.setPageMargin(pageMargin);// 设置页距
    // Keeps one page built on each side of the current one.
    viewPager.setOffscreenPageLimit(1); // 设置预加载数

    // The adapter also receives leftHandMode at construction, so a change of hand mode needs a new
    // adapter.
    pagerAdapter = new PictureAdapter(this, this, pictureUrls, pictureUrlMap, pendingUrls, cachePath, sharePicturePath, leftHandMode, imageNames);
    viewPager.setAdapter(pagerAdapter);

    // 设置拖拽刷新文本
    if (leftHandMode) {
      ILoadingLayout startLabels = pagerRefreshView.getLoadingLayoutProxy(true, false);
      startLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_next));
      startLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_next));

      ILoadingLayout endLabels = pagerRefreshView.getLoadingLayoutProxy(false, true);
      endLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));
      endLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));
    } else {
      ILoadingLayout startLabels = pagerRefreshView.getLoadingLayoutProxy(true, false);
      startLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));
      startLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_previous));

      ILoadingLayout endLabels = pagerRefreshView.getLoadingLayoutProxy(false, true);
      endLabels.setPullLabel(getResources().getString(R.string.cartoon_picture_pullto_next));
      endLabels.setReleaseLabel(getResources().getString(R.string.cartoon_picture_pullto_next));
    }
    
    // The page is stored back in reading order, then converted to a display index for the pager.
    currentPage = getSavedPage();
    SharedPrefs.putShareData(this, mangaTitle+PrefKeys.readCurrentPageKey, currentPage);
    currentPage = convertPosition(currentPage);
    // Page number shown to the reader; e.g. 10 pages, saved page 2: left-hand gives display index
    // 7 and 10 - 7 = 3, otherwise 2 + 1 = 3.
    int realPage = currentPage + 1;
    if (leftHandMode) {
      realPage = pictureUrls.size() - currentPage;
    }
    // Builds the label as chapter number, a dash, the page number adjusted for leading adverts,
    // then the page count.
    pageInfoView.setText(getString(R.string.chapterLower) + " " + (chapterNumber == null ? "" : chapterNumber) + " - " + convertPageNum(realPage) + "/" + pictureUrls.size());
    
    viewPager.setOnPageChangeListener(pageChangeListener);
    viewPager.setOnTouchListener(new ListTouchListener(this));
  }

  @SuppressLint("InflateParams")
  private void initLightPopupWindow() {
    LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    View popView = mLayoutInflater.inflate(R.layout.popupwindow_light, null);

    lightPopupWindow = new PopupWindow(popView);
    lightPopupWindow.setFocusable(true);// 点击外添加获取了焦点
    lightSeekBar = (SeekBar) popView.findViewById(R.id.light_seekbar);
    // The seek bar covers 0–245 and is offset by 10, giving brightness 10–255; e.g. brightness 128
    // sets progress 118.
    lightSeekBar.setMax(245);// 最大 245-->255
    brightness = (Integer) SharedPrefs.getShareData(this, PrefKeys.brightnessKey, systemBrightness);
    // Registered before setProgress, so the listener also sees the initial progress change.
    lightSeekBar.setOnSeekBarChangeListener(new LightSeekBarListener(this));

    lightSeekBar.setProgress(brightness - 10);
    // Writes the value back so the preference exists from the first opening on.
    SharedPrefs.putShareData(this, PrefKeys.brightnessKey, brightness);
    
    lightPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    lightPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    try {
      lightPopupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.read_popupwindow_bg));
    } catch(OutOfMemoryError e) {
      System.gc();
    }
    lightPopupWindow.setOutsideTouchable(true); // 设置点击外取消
  }

  private void registerListeners() {
    prevPageButton.setOnClickListener(clickListener);
    landscapeButton.setOnClickListener(clickListener);
    nextPageButton.setOnClickListener(clickListener);
    backButton.setOnClickListener(clickListener);
    titleView.setOnClickListener(clickListener);
    readModeButton.setOnClickListener(clickListener);
    lightButton.setOnClickListener(clickListener);
    handModeButton.setOnClickListener(clickListener);
    shareButton.setOnClickListener(clickListener); // 分享
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    
    // Read before rebuilding, because initViewPagerView writes a page back to the same key.
    int chapterReadPage = (Integer)SharedPrefs.getShareData(this, mangaTitle+PrefKeys.readCurrentPageKey, 0);
    
    // Re-applies the stored language, which a configuration change would otherwise replace.
    LocaleHelper.applyLocale(this, (Integer)SharedPrefs.getShareData(this, PrefKeys.languageKey, -1));
    
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
      landscape = true;
      // Landscape keeps the current pageModeEnabled, while portrait goes back to the saved
      // page-mode preference.
      setCartoonContent(pageModeEnabled);
      setCartoonContentSelection(chapterReadPage);
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
      landscape = false;
      setCartoonContent((Boolean) SharedPrefs.getShareData(this, PrefKeys.isReadPageModeLeftRightKey, true));
      setCartoonContentSelection(chapterReadPage);
    }
  }

  public void showTopAndBottomBar() {
    // Applies the same system UI flags whether the bars are shown or hidden.
    setSystemUiVis();
    
    topBar.setVisibility(View.VISIBLE);
    bottomBar.setVisibility(View.VISIBLE);
    barsVisible = true;
    topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.header_appear));
    bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_appear));
            
    handModeButton.setClickable(true);
    shareButton.setClickable(true);
  }

  public void hiddenTopAndBottomBar() {
    topBar.setVisibility(View.GONE);
    bottomBar.setVisibility(View.GONE);
    barsVisible = false;
    topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.header_disappear));
    bottomBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
    
    setSystemUiVis();
  }

  private void setSystemUiVis() {
    boolean isShowNavigationBarKey = (Boolean)SharedPrefs.getShareData(this, PrefKeys.isShowNavigationBarKey, false);
    // Does nothing before KitKat or when the preference is off; otherwise hides the navigation and
    // status bars in sticky immersive mode.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// for new api versions.
      if (isShowNavigationBarKey) {
        setTranslucentStatus(isShowNavigationBarKey);
        baseView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
      }
    }
  }

  private void setTranslucentStatus(boolean on) {
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    // Every shown caller passes true, so the translucent-navigation flag is only ever added here.
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
    if (on) {
      winParams.flags |= bits;
    } else {
      winParams.flags &= ~bits;
    }
    win.setAttributes(winParams);
  }

  // 隐藏上下菜单栏
  public void autoHideTopAndBottomBar() {
    hiddenTopAndBottomBar();
 
    // Bars hide at once, appear after 1 s and hide again after 5 s, so they are visible roughly
    // from second 1 to second 5.
    new Handler().postDelayed(new ShowBarsTask(this), 1000*1);//延迟1秒显示菜单，然后延迟4秒再隐藏菜单
    new Handler().postDelayed(new HideBarsTask(this), 1000*5);//延迟5秒隐藏菜单
  }
  
  public void showNextChapter() {
    // A standalone downloaded chapter has no chapter list to walk, so the screen just closes.
    boolean fromDownload = this.getIntent().getBooleanExtra("fromDownload", false);
    if(fromDownload) {
      finish();
    } else if (chapterIndex <=  0) {
      ToastUtil.showShortToastRes(this, R.string.prompt_no_more_chapter);
      showFirstPage = false; // 清除向上刷新
      fromChapterList = false;
    } else {
      // The next chapter opens at page 0, so the stored page is reset before the switch.
      SharedPrefs.putShareData(this, mangaTitle+PrefKeys.readCurrentPageKey, 0);

      // Cleanup runs while pictureUrls still holds the chapter being left.
      clearChapterWhenExist();
      chapterIndex--;
      setCartoonContentGone(); // 当前picture隐藏
      
      JsonTO chapter = mangaData.getChild().get(chapterIndex);
      AddedToDownloadTO downloaded = downloadChapterDao.findDownloaded(mangaData.getId().toString(), chapter.getId().toString(), mangaData.getType());
      // A download record with this status and a non-empty local page list is bound from local
      // files with loadOffline set, and the method returns without any network request.
      if(downloaded != null && "3".equals(downloaded.getStatus())) {
        List<String> contents = this.getContents(chapter.getId(), downloaded.getResource());
        if(contents != null && contents.size() > 0) {
          JsonTO newChapter = new JsonTO();
          newChapter.setId(chapter.getId());
          newChapter.setMangaContent(contents);
          loadingLayout.setVisibility(View.VISIBLE);
          loadOffline = true;
          this.notifyDataSetChanged(newChapter, 0);
          
          // 记录阅读记录
          readChapterDao.addIfAbsent(mangaData.getId() + "", chapter.getId() + "");
          // 插页广告
          AdvertHelper.showAdvert();
          
          return;
        }
      }

      // Without network the flags are cleared and the screen closes.
      if (!NetworkChecker.isNetworkAvailable(this)) {
        ToastUtil.showShortToast(this, getString(R.string.network_unavailabe));
        showFirstPage = false; // 清除向上刷新
        fromChapterList = false;
        finish();
      } else {
        loadingLayout.setVisibility(View.VISIBLE);
        getChapterDetail(chapter.getType(), chapter.getId());
        // 插页广告
        AdvertHelper.showAdvert();
      }
    }
  }

  public void showPreviousChapter() {
    boolean fromDownload = this.getIntent().getBooleanExtra("fromDownload", false);
    if(fromDownload) {
      finish();
    } else if (chapterIndex == mangaData.getChild().size() - 1) {
      ToastUtil.showShortToastRes(this, R.string.prompt_no_prev_chapter);
      showLastPage = false; // 清除向上刷新
      fromChapterList = false;
    } else if (chapterIndex >= 0) {
      clearChapterWhenExist();
      chapterIndex++;
      // Bound checked after the increment. The stored page isn't reset here because showLastPage
      // makes notifyDataSetChanged store the last page index.
      if (chapterIndex < mangaData.getChild().size()) {
        setCartoonContentGone(); // 当前picture隐藏
        
        JsonTO chapter = mangaData.getChild().get(chapterIndex);
        AddedToDownloadTO downloaded = downloadChapterDao.findDownloaded(mangaData.getId().toString(), chapter.getId().toString(), mangaData.getType());
        if(downloaded != null && "3".equals(downloaded.getStatus())) {
          List<String> contents = this.getContents(chapter.getId(), downloaded.getResource());
          if(contents != null && contents.size() > 0) {
            JsonTO newChapter = new JsonTO();
            newChapter.setId(chapter.getId());
            newChapter.setMangaContent(contents);
            loadingLayout.setVisibility(View.VISIBLE);
            loadOffline = true;
            this.notifyDataSetChanged(newChapter, 0);
            
            // 记录阅读记录
            readChapterDao.addIfAbsent(mangaData.getId() + "", chapter.getId() + "");
            // 插页广告
            AdvertHelper.showAdvert();
            
            return;
          }
        }
        
        if (!NetworkChecker.isNetworkAvailable(this)) {
          ToastUtil.showShortToast(this, getString(R.string.network_unavailabe));
          
          showLastPage = false; // 清除向上刷新
          fromChapterList = false;
          finish();
        } else {
          loadingLayout.setVisibility(View.VISIBLE);
          getChapterDetail(mangaData.getChild().get(chapterIndex).getType(), mangaData.getChild().get(chapterIndex).getId());
          // 插页广告
          AdvertHelper.showAdvert();
        }
      }
    }
  }
  
  private List<String> getContents(Long chapterId, String source) {
    // Loads the local page list of one chapter for the given source, keyed by the manga title and
    // chapter id.
    return ChapterContentLoader.loadContents(this, source, mangaTitle, chapterId.toString());
  }
  
  /**
   * Builds the chapter's download directory into sharePicturePath and creates it if missing; if
   * creation fails it retries with a sanitized book name. Returns whether the directory exists or
   * was made.
   */
  private boolean mkdir(final AddedToDownloadTO downloaded) {
    boolean mkdir = true;
    String realRootDir = ChapterContentLoader.resolveRootDir(downloaded.getRootDir());
    
    sharePicturePath = realRootDir + "/MangaReader/download/" + downloaded.getResource() + "/" + downloaded.getBookName() + "/" + downloaded.getChapterID();
    File localPath = new File(sharePicturePath);
    if(!localPath.exists()) {
      mkdir = localPath.mkdirs();
    }

    if(!mkdir) {
      sharePicturePath = realRootDir + "/MangaReader/download/" + downloaded.getResource() + "/" + FileUtils.sanitizeFileName(downloaded.getBookName()) + "/" + downloaded.getChapterID();
      localPath = new File(sharePicturePath);
      if(!localPath.exists()) {
        mkdir = localPath.mkdirs();
      } else {
        mkdir = true;
      }
    }

    return mkdir;
  }
  
  private String convertChapterPosition(String rawText) {
    return DeviceInfo.extractNumber(rawText);
  }
  
  private void prepareImageName(List<String> contents) {
    // 为了分享显示图片时用
    imageNames = new HashMap<String, String>();
    // Four-digit zero padding, e.g. index 7 gives 0007.
    DecimalFormat df=new DecimalFormat("#0000");
    for(int i = 0; i < pictureUrls.size(); i++) {
      String url = pictureUrls.get(i);
      
      // Takes the part after the last slash and splits it at dots; the second piece becomes the
      // extension, and jpg is used when there is no dot, e.g. index 7 with page.png gives
      // 0007.png.
      String imgName = url.substring(url.lastIndexOf("/")+1, url.length());
      imgName = WebViewHelper.normalizeUrl(imgName);
      String[] imgArr = imgName.split("\\.");
      String number = df.format(i);
      String extension = "jpg";
      if(imgArr.length > 1) {
        extension = imgArr[1];
      }
      imgName = number+"."+extension;
      
      imageNames.put(url, imgName);
    }
  }

  // 绑定图片数据
  @Override
  public void notifyDataSetChanged(JsonTO chapter, int direction) {
    // Emptied first and filled again near the end from the final pictureUrls.
    originalPictureUrls.clear();
    
    // Reset for each chapter; only mkdir in the local-files branch sets it again.
    sharePicturePath = null;
    String chapterId = chapter.getId() + "";
    
    loadingLayout.setVisibility(View.GONE);// 隐藏
    pictureUrls = chapter.getMangaContent();
    // No page list means nothing to show: a toast and the screen closes.
    if(pictureUrls == null) {
      ToastUtil.showLongToastRes(this, R.string.prompt_file_not_found);
      
      this.finish();
      return;
    }
    
    // 更新章节名
    if (mangaData != null && mangaData.getChild() != null && mangaData.getChild().size() > 0) {
      chapterTitle = mangaData.getChild().get(chapterIndex).getTitle();
      currentChapterId = mangaData.getChild().get(chapterIndex).getId();
    }
    
    if(loadOffline) { // download with net
      JsonTO chapterInfo = mangaData.getChild().get(chapterIndex);
      
      chapterNumber = convertChapterPosition(chapterInfo.getTitle());
      chapterId = chapterInfo.getId() + "";
      
      AddedToDownloadTO downloaded = downloadChapterDao.findDownloaded(mangaData.getId().toString(), chapterId, mangaData.getType());
      List<String> offlineImages = null;
      if(downloaded != null) {
        offlineImages = DownloadFileManager.listPictures(downloaded.getResource(), downloaded.getBookName(), downloaded.getChapterID(), downloaded.getRootDir());
        mkdir(downloaded);
      }
      int onlineSize = pictureUrls.size();
      // Local files replace the online list when any exist; onlineSize only limits how many map
      // entries are written.
      if(offlineImages != null && offlineImages.size() > 0) {
        int offlineSize = offlineImages.size();
        String offlineSrc;
        String onlineSrc;

        for(int iPic = 0; iPic < offlineSize; iPic++) {
          offlineSrc = offlineImages.get(iPic);
          if(iPic >= onlineSize) {
            break;
          }
          
          onlineSrc = pictureUrls.get(iPic);
          // Each local file is its own page path, so the adapters show it without a download.
          // With 30 local files and 28 URLs, only the first 28 files get a mapping; all 30 files
          // still replace the list below.
          pictureUrlMap.put(offlineSrc, offlineSrc);
        }
        pictureUrls.clear();
        pictureUrls.addAll(offlineImages);
      } else {
        // No local files: each online URL maps to itself.
        for(String src : pictureUrls) {
          pictureUrlMap.put(src, src);
        }
      }

      this.prepareImageName(pictureUrls);
      loadOffline = false;
    } else if(this.getIntent().getBooleanExtra("fromDownload", false)) {
      chapterNumber = convertChapterPosition(extras.getString(IntentKeys.titleKey));
      
      for(int iu = 0; iu < mangaData.getMangaContent().size(); iu++) {
        String url = mangaData.getMangaContent().get(iu);
        pictureUrlMap.put(url, url);
      }
      this.prepareImageName(pictureUrls);
      chapterId = null;
    } else {
      // With no chapter entry to bind, the method returns without building any view.
      if (mangaData == null || mangaData.getChild() == null || mangaData.getChild().get(chapterIndex) == null) { // 章节中没数据，不刷新
        return;
      }
      // 根据数据加载图片了，是否离线打开的一定漫画数据
      chapterNumber = convertChapterPosition(mangaData.getChild().get(chapterIndex).getTitle());
      String source = BaseApplication.getInstance().getSelectedSource();
      List<String> contents = ChapterContentLoader.loadContents(this, source, mangaTitle, mangaData.getChild().get(chapterIndex).getId().toString());
      // Local files are used only when their count matches the online count, e.g. 20 and 20 use
      // local files, 18 and 20 download the pages.
      if(contents == null || contents.size() == 0 || (pictureUrls.size() != contents.size())) { // no offline files
        this.prepareImageName(pictureUrls);
        // Sets cachePath before the views below are built with it.
        this.startViewPicThread();
      } else { // found offline files
        pictureUrls.clear();
        
        for(String url : contents) { // override onlines
          pictureUrlMap.put(url, url);
        }
        pictureUrls.addAll(contents); // copy from offlines
        this.prepareImageName(pictureUrls);
      }
    }
    originalPictureUrls.addAll(pictureUrls); // copy from onlines or offlines
    
    // Reverses the display order after originalPictureUrls has been filled in reading order.
    if(leftHandMode) { // left read mode
      this.convertImgListLeft();
    }
    
    // 初始化阅读视图
    if ((Boolean) SharedPrefs.getShareData(this, PrefKeys.isLandscapeKey, false)) { // 横屏
      // In landscape with pageModeInLandscape off the list view is forced; otherwise the saved
      // page-mode preference decides.
      if(!pageModeInLandscape) {
        readModeButton.setImageResource(R.drawable.read_model_landscape);
        this.setCartoonContent(false);
      } else {
        this.setCartoonContent((Boolean) SharedPrefs.getShareData(this, PrefKeys.isReadPageModeLeftRightKey, true));
      }
    } else { // 竖屏
      this.setCartoonContent((Boolean) SharedPrefs.getShareData(this, PrefKeys.isReadPageModeLeftRightKey, true));
    }

    // At most one target page applies, in this priority: chapter list, last page, first page, else
    // the saved page. Each flag is cleared once used.
    if (fromChapterList) {
      if (pictureUrls != null && pictureUrls.size() > 0) {
        pageInfoView.setText(getString(R.string.chapterLower) + " " + chapterNumber + " - 1" + "/" + pictureUrls.size());
        setCartoonContentSelection(0);
      }

      fromChapterList = false;
    } else if (showLastPage) {
      if (pictureUrls != null && pictureUrls.size() > 0) {
        pageInfoView.setText(getString(R.string.chapterLower) + " " + chapterNumber + " - " + (pictureUrls.size()) + "/" + pictureUrls.size());
        setCartoonContentSelection(pictureUrls.size() - 1);
        SharedPrefs.putShareData(this, mangaTitle+PrefKeys.readCurrentPageKey, pictureUrls.size() - 1);
      }
      showLastPage = false;
    } else if (showFirstPage) {
      if (pictureUrls != null && pictureUrls.size() > 0) {
        pageInfoView.setText(getString(R.string.chapterLower) + " " + chapterNumber + " - 1/" + pictureUrls.size());
        setCartoonContentSelection(0);
      }
      showFirstPage = false;
    } else {
      // For the pager, currentPage is already a display index, so this converts back to reading
      // order and setCartoonContentSelection converts again; e.g. 10 pages left-hand, saved 2: 7,
      // then 2, then 7.
      setCartoonContentSelection(convertPosition(currentPage));
    }
    // The recent record gets the chapter title, id and the current time.
    if(chapterId != null) { // if there is offline data, don't do this
      RecentTO recentTO = this.populateRecentTO();
      recentTO.setLatestReadedChapter(chapterTitle);
      recentTO.setChapterID(chapterId);
      recentTO.setWhen_updated(DateFormatHelper.formatDate(new Date(), ""));
      this.recentRepository.save(recentTO);
    }
  }

  public void clearChapterSwitchFlags() {
    fromChapterList = false;
    showLastPage = false;
    showFirstPage = false;
  }
  
  @Override
  public void onRequestFailed(String error) {
    // Any request error hides the loader and closes the screen.
    loadingLayout.setVisibility(View.GONE);
    this.finish();
  }
  
  private RecentTO populateRecentTO() {
    RecentTO recentTO = new RecentTO();
    recentTO.setAuthor(mangaData.getAuthor());
    recentTO.setTitle(mangaData.getTitle());
    recentTO.setType(mangaData.getType());
    recentTO.setImageUrl(mangaData.getImageUrl());
    recentTO.setBookID(String.valueOf(mangaData.getId()));
    
    return recentTO;
  }

  @Override
  protected int setContentLayout() {
    return R.layout.activity_cartoon_picture;
  }

  final int getLeadingAdCount() {
    int leadingSize = 0;
    // Zero in list mode or before a pager adapter exists.
    if(pagerAdapter != null) {
      leadingSize = pagerAdapter.getLeadingAdCount();
    }
    return leadingSize;
  }
  
  final int convertPageNum(int num) {
    // Adds leading adverts and caps at the page count, e.g. one advert: page 3 shows 4, page 10 of
    // 10 stays 10.
    int newNum = num + this.getLeadingAdCount();
    if(newNum > pictureUrls.size()) {
      newNum = pictureUrls.size();
    }
    return newNum;
  }
  
  /**
   * Each call rebuilds the chosen view and its adapter from scratch and hides the other view.
   */
  final void setCartoonContent(Boolean isLeftAndRight) { // 左右翻页视图/竖向视图
    if (isLeftAndRight) { // 左右翻页视图
      listRefreshView.setVisibility(View.GONE); // listview adapter
      pagerRefreshView.setVisibility(View.VISIBLE); // viewPageAdapter
      initViewPagerView();
      contentView = pagerRefreshView;
      handModeButton.setVisibility(View.VISIBLE);
    } else {  // 竖向视图
      listRefreshView.setVisibility(View.VISIBLE);
      pagerRefreshView.setVisibility(View.GONE);
      initListView();

      contentView = listRefreshView;
      handModeButton.setVisibility(View.GONE); // 隐藏左右手模式
    }
  }

  // 隐藏内容视图
  private void setCartoonContentGone() {
    listRefreshView.setVisibility(View.GONE);
    pagerRefreshView.setVisibility(View.GONE);
  }

  // 显示设置当前选项
  final void setCartoonContentSelection(int pos) {
    // The list branch stores pos as the current page and selects one row further on; the scroll
    // task posted afterwards runs once the list has laid out.
    if(listRefreshView.getVisibility() == View.VISIBLE) {
      SharedPrefs.putShareData(this, mangaTitle+PrefKeys.readCurrentPageKey, pos);
      listView.setSelection(pos+1);
      listView.post(new ScrollToPageTask(this, pos));
    } else if(pagerRefreshView.getVisibility() == View.VISIBLE) {
      // The pager branch converts to display order and skips leading adverts; it doesn't store the
      // page.
      int currentIndex = this.convertPosition(pos) + this.getLeadingAdCount();
      viewPager.setCurrentItem(currentIndex, false);
    }
  }

  // 获取阅读记录
  private int getSavedPage() {
    // The stored page is kept per manga title, not per chapter, so it is used only when the recent
    // record's chapter matches the current one and the chapter wasn't chosen from the chapter
    // list; otherwise page 0.
    RecentTO findRecent = recentRepository.findByTypeAndBookId(mangaData.getType(), mangaData.getId() + "");
    
    int curPage = 0;
    if(findRecent != null && !fromChapterList && findRecent.getChapterID().equals(String.valueOf(currentChapterId))) {
      curPage = (Integer)SharedPrefs.getShareData(this, mangaTitle+PrefKeys.readCurrentPageKey, 0);
    }
    return curPage;
  }

  @Override
  protected void onDestroy() {
    // Cleanup runs before the flag is set so the next start skips restoring the recent chapter.
    clearChapterWhenExist();
    releaseReferences();
    System.gc();
    // next start skips restoring the recent chapter
    SharedPrefs.putShareData(this, PrefKeys.fixRecentInfoKey, true);
    
    super.onDestroy();
  }

  private void releaseReferences() {
    if (listRefreshView != null) {
      // Later pull events go to IgnoredRefreshListener instead of this activity's chapter-switch
      // handlers.
      listRefreshView.setOnRefreshListener(new IgnoredRefreshListener(this));
    }
    if(listView != null) {
      listView.removeAllViewsInLayout();
    }
    
    recycleAdapter();
  }

  private void recycleAdapter() {
    if(listAdapter != null) {
      // Both adapters are released if present, since either may have been built during this
      // session.
      listAdapter.releaseResources();
    }
    
    if(pagerAdapter != null) {
      pagerAdapter.destroy();
    }
  }

  private void clearChapterWhenExist() {
    try {
      if (pictureUrls != null) {
        // The loader's cache for the current pages is cleared, then the shared map and pending
        // list, then the temporary directory; any exception is swallowed, so cleanup is best
        // effort.
        PictureLoader.getInstance().clearCache(pictureUrls);
      }
      if(pictureUrlMap != null) {
        pictureUrlMap.clear();
      }
      if(pendingUrls != null) {
        pendingUrls.clear();
      }
      FileUtils.deleteDirectory(new File(BaseApplication.getInstance().getValidStoragePath(), CACHE_TEMP_ROOT_DIR).getPath());
    } catch (Exception e) {
    }
  }

  private void startViewPicThread() {
    // The cache directory is built from the temporary root, the selected source path, the chapter
    // title and the chapter id.
    cachePath = CACHE_TEMP_ROOT_DIR + "/" + BaseApplication.getInstance().getSourcePath() + "/" + chapterTitle + "/" + currentChapterId;

    PictureLoader.getInstance().loadPictures(pictureUrls, pictureUrlMap, this, cachePath, pendingUrls, imageNames);
  }

  public boolean getPaused() {
    return paused;
  }

  public boolean areBarsVisible() {
    return barsVisible;
  }

  @Override
  public void onRefresh(PullToRefreshBase<HackyViewPager> refreshView) {
    // Only a ready pull with a matching mode switches chapters; other refresh calls are ignored.
    PullToRefreshBase.Mode currentMode = pagerRefreshView.getCurrentMode();
    if (pagerRefreshView.isReadyForPullStart() && currentMode.equals(PullToRefreshBase.Mode.PULL_FROM_START)) {// 表示向前翻页
      // Flags are cleared first so only the one set below reaches notifyDataSetChanged.
      clearChapterSwitchFlags();

      // In left-hand mode pulling from the start leads to the next chapter at its first page;
      // otherwise to the previous chapter at its last page.
      if (leftHandMode) { // 左右手模式
        showFirstPage = true;
        showNextChapter();
      } else {
        showLastPage = true;
        showPreviousChapter();
      }
      // The pager's refresh completes at once, while the list's completion is posted with a delay.
      pagerRefreshView.onRefreshComplete();
    } else if (pagerRefreshView.isReadyForPullEnd() && currentMode.equals(PullToRefreshBase.Mode.PULL_FROM_END)) {// 表示向后翻页
      clearChapterSwitchFlags();

      if (leftHandMode) {
        showLastPage = true;
        showPreviousChapter();
      } else {
        showFirstPage = true;
        showNextChapter();
      }
      pagerRefreshView.onRefreshComplete();

    }
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    clearChapterSwitchFlags();
    // Pulling down the list opens the previous chapter at its last page; the refresh indicator is
    // closed after 1 s.
    showLastPage = true;
    this.showPreviousChapter();

    listView.postDelayed(new ListRefreshCompleteTask(this), 1000 * 1);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    clearChapterSwitchFlags();
    // Pulling up the list opens the next chapter at its first page.
    showFirstPage = true;
    this.showNextChapter();

    listView.postDelayed(new ListRefreshCompleteTask(this), 1000 * 1);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // 返回键
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      // A first back press sets result code 101 and finishes; the event is still passed to the
      // base class.
      setResult(101);
      finish();
    }

    return super.onKeyDown(keyCode, event);
  }
}
