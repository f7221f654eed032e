/*
 * Backs the scrolling manga reader list. Each row shows one page of a chapter, and when an advert
 * is set up, one extra row after the last page shows it. getView reuses a row, clears it, then
 * picks a source for the page: a cached bitmap, PageImageLoader for a file already on disk, a
 * BitmapLoadTask that waits for a file still downloading, or a ScaledPageDownloader added to the
 * shared download queue. The imagePaths and imageHeights maps and the pendingUrls list are shared
 * with these loaders, which fill them as pages arrive. releaseResources ends the adapter's work:
 * it stops the queue, sets destroyed so background work stops, and recycles bitmaps.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.app.util.AdvertSwitch;
import com.evrivex.manga.view.business.common.cache.ImageCache;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.module.manga.imageloader.PageImageLoader;
import com.evrivex.manga.view.business.module.manga.imageloader.ScaledPageDownloader;
import com.evrivex.manga.view.business.module.manga.imageloader.ThrottledDownloadQueue;
import com.evrivex.manga.view.business.util.AdvertHelper;
import com.evrivex.manga.view.business.util.AppLogger;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.WebViewHelper;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.base.to.ImageInfo;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 漫画页面适配器
 */
public final class CartoonPictureAdapter extends BaseAdapter {
    Context context = null;
    CartoonPictureActivity activity = null;
    /**
     * Maps each page URL to its local file path; an empty or missing entry means the file is not
     * ready. It is passed to the loaders, and BitmapLoadTask polls it for a path to appear.
     */
    Map<String, String> imagePaths = null;
    /**
     * Shared cache from ImageCache, keyed by page URL; releaseResources recycles and removes only
     * the entries for this chapter's URLs.
     */
    LruCache<String, Bitmap> bitmapCache = null;

    /**
     * Chapter page URLs in reading order; row i shows pageUrls.get(i), and the advert row, when
     * present, sits at index size().
     */
    List<String> pageUrls = null;
    Map<String, String> pageNames = null;

    String cacheDir = null;
    String downloadDir = null;

    private LayoutInflater inflater = null;
    /**
     * URLs whose download is in progress; a page listed here gets a polling BitmapLoadTask instead
     * of a second download.
     */
    List<String> pendingUrls = new ArrayList<String>();
    /**
     * Created and started in the constructor and stopped in releaseResources; every
     * ScaledPageDownloader is added here.
     */
    ThrottledDownloadQueue downloadQueue = null;
    /**
     * Every holder ever created, kept so releaseResources can recycle their bitmaps, clear their
     * web views and destroy their ad views.
     */
    private List<ViewHolder> holders = new ArrayList<ViewHolder>();
    /**
     * Position bound by the previous getView call; compared with the current one to choose the
     * preload direction.
     */
    private int lastPosition = 0;

    /**
     * Scaled row height per page URL. DimensionLoader fills it on background threads, and getView
     * reads it to size a row before its bitmap is ready, so the map is synchronized.
     */
    Map<String, Integer> imageHeights = null;
    /**
     * Whether the most recently inflated row used the landscape layout; read by PageTouchListener
     * and passed to ScaledPageDownloader.
     */
    boolean landscape = false;
    /**
     * Set by releaseResources; BitmapLoadTask, DimensionLoader and PageBitmapSetter check it and
     * give up instead of touching released views or bitmaps.
     */
    boolean destroyed = false;

    private ImageLoader imageLoader = ImageLoader
            .getInstance();
    /**
     * Options for preloading the neighbouring page from disk: the later cacheInMemory(false)
     * overrides the earlier cacheInMemory(), the disk cache is off, the scale type is NONE_SAFE,
     * pixels are RGB_565, and the fade lasts 0 ms.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory().cacheOnDisk(false)
            .cacheInMemory(false)
            .imageScaleType(ImageScaleType.NONE_SAFE).bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0)).build();
    /**
     * Advert for this chapter; it stays null when adverts are off, the chapter has no pages or the
     * lookup throws, and then getCount adds no advert row.
     */
    private AdvertInfo advert = null;
    /**
     * Image chosen for a "read" advert; its width and height set the advert row's height.
     */
    private ImageInfo advertImage = null;

    /**
     * 构造函数
     *
     * @param context       上下文
     * @param pageUrls      图url列表
     * @param imagePaths    图片路径对象
     * @param pendingUrls   下载中的图URL列表
     * @param cacheDirName  缓存目录名
     * @param downloadDir   章节下载目录
     * @param pageNames     图名称
     */
    public CartoonPictureAdapter(Context context,
                                 CartoonPictureActivity activity, List<String> pageUrls,
                                 Map<String, String> imagePaths, final List<String> pendingUrls,
                                 final String cacheDirName, final String downloadDir,
                                 final Map<String, String> pageNames) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.pageUrls = pageUrls;
        this.activity = activity;
        this.imagePaths = imagePaths;
        // The caller's list replaces the empty default, so the adapter and every
        // ScaledPageDownloader see the same pending list.
        this.pendingUrls = pendingUrls;
        // For example, storage path "/sdcard" and directory "ch1" give "/sdcard/ch1".
        this.cacheDir = BaseApplication.getInstance().getValidStoragePath()
                + "/" + cacheDirName;
        this.downloadDir = downloadDir;
        this.pageNames = pageNames;

        // create calculation height object
        imageHeights = Collections.synchronizedMap(new HashMap<String, Integer>());

        // create download queue
        downloadQueue = new ThrottledDownloadQueue();
        downloadQueue.start();

        // create bitmap cache object
        bitmapCache = ImageCache.getBitmapCache();

        // get advert image
        if (AdvertSwitch.isAdvertOn(context) && pageUrls != null && pageUrls.size() > 0) {
            // Any exception leaves advert null or without an image, and the list shows pages only.
            try {
                advert = AdvertHelper.getAdvertInfo(context);
                // Only "read" adverts use an image; other types are shown by the Google or InMobi
                // banner views in getView, chosen by advert title.
                if (advert != null && advert.getType().equalsIgnoreCase("read")) {
                    advertImage = AdvertHelper.pickAdvertImage(advert.getAdvertImageUrlList());
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 释放资源
     */
    public final void releaseResources() {
        if (downloadQueue != null) {
            downloadQueue.stop();
        }

        // recycle bitmap object
        this.destroyed = true;
        if (imageHeights != null) {
            imageHeights.clear();
        }
        if (pageUrls != null && bitmapCache != null) {
            // Only this chapter's URLs are recycled and removed, because the cache object comes
            // from ImageCache rather than from this adapter.
            for (String url : pageUrls) {
                Bitmap bitmap = bitmapCache.get(url);
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmapCache.remove(url);
                }
            }
        }
        if (holders != null) {
            for (ViewHolder holder : this.holders) {
                if (holder != null) {
                    if (holder.imageView != null) {
                        BitmapDrawable d = (BitmapDrawable) holder.imageView.getDrawable();
                        if (d != null && d.getBitmap() != null) {
                            d.getBitmap().recycle();
                            // Cleared after recycling so the view no longer references the
                            // recycled bitmap.
                            holder.imageView.setImageBitmap(null);
                            holder.imageView.invalidate();
                        }
                    }

                    if (holder.webView != null) {
                        WebViewHelper.clearWebView(holder.webView);
                        holder.webView.invalidate();
                    }

                    if (holder.adView != null) {
                        holder.adView.destroy();
                    }
                }
            }
            // A fresh list drops the old holders; rows bound after this are tracked again from
            // empty.
            holders = new ArrayList<ViewHolder>();
        }
    }

    @Override
    public final int getCount() {
        // With an advert, one extra row follows the last page; getItem returns null for it, which
        // sends getView into the advert branch.
        if (advert == null) {
            return pageUrls.size();
        } else {
            return pageUrls.size() + 1;
        }
    }

    @Override
    public final Object getItem(int position) {
        return position >= pageUrls.size() ? null : pageUrls.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public final View getView(int position, View convertView, ViewGroup parent) {
        // For any row after the first, starts a DimensionLoader thread for the previous page when
        // its file is on disk but its scaled height is unknown, so that row can be sized before
        // its bitmap arrives. For example, binding row 5 checks pageUrls.get(4).
        if (!destroyed && imageHeights != null && pageUrls != null
                && !pageUrls.isEmpty() && imagePaths != null
                && !imagePaths.isEmpty() && position != 0) {
            // if image height is null, load height of images
            String previousUrl = pageUrls.get(position - 1);
            if (previousUrl != null && !"".equals(previousUrl)) {
                String imagePath = imagePaths.get(previousUrl);
                if (imagePath != null && !"".equals(imagePath)) {
                    Integer scaledHeight = imageHeights.get(previousUrl);
                    if (scaledHeight == null) {
                        DimensionLoader loader = new DimensionLoader(previousUrl,
                                imagePath);
                        new Thread(loader).start();
                    }
                }
            }
        }

        // create view object
        if (convertView == null) {
            // The orientation preference is read only when a new row is inflated, so landscape
            // reflects the latest inflation, not each reused row.
            boolean landscapeLayout = (Boolean) SharedPrefs.getShareData(context,
                    PrefKeys.isLandscapeKey, false);

            if (landscapeLayout) {
                convertView = inflater.inflate(
                        R.layout.cartoon_content_item_landscape, null);
                landscape = true;
            } else {
                convertView = inflater.inflate(R.layout.cartoon_content_item,
                        null);
                landscape = false;
            }
        }

        // get page url address
        final String imageUrl = (String) getItem(position);

        // get view holder object
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A null tag means the row view was just inflated; its holder is built once and reused
        // whenever the view is recycled.
        if (holder == null) {
            // create view holder object
            holder = new ViewHolder();

            // set view object for holder
            convertView.setTag(holder);

            this.holders.add(holder);
            holder.imageView = (PhotoView) convertView
                    .findViewById(R.id.cartoonContentItemImg);
            holder.imageView.setMode(1);
            holder.imageView.setScreenWidth(BaseActivity.screenWidth);
            holder.imageView.setScreenHeight(BaseActivity.screenHeight);
            holder.progressBar = (LinearLayout) convertView
                    .findViewById(R.id.cartoonContentItemProgressBar);
            holder.webView = (WebView) convertView
                    .findViewById(R.id.cartoonWebView);
            holder.adView = (AdView) convertView.findViewById(R.id.ad_view);
            holder.bannerView = (IMBanner) convertView.findViewById(R.id.bannerView);

            // init web view
            holder.webView.setVerticalScrollBarEnabled(false);
            holder.webView.setHorizontalScrollBarEnabled(false);
            WebSettings setting = holder.webView.getSettings();
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            setting.setSupportZoom(true);
            setting.setBuiltInZoomControls(true);
            WebViewHelper.hideZoomControls(holder.webView);

            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            setting.setDefaultTextEncodingName("utf-8");
            holder.webView.setBackgroundColor(Color.TRANSPARENT);

            // The advert web view has zoom turned off, unlike the page web view above, which
            // allows pinch zoom.
            holder.advertWebView = (WebView) convertView
                    .findViewById(R.id.cartoonAdvertWebView);
            // init advert web view
            holder.advertWebView.setVerticalScrollBarEnabled(false);
            holder.advertWebView.setHorizontalScrollBarEnabled(false);
            setting = holder.advertWebView.getSettings();
            setting.setUseWideViewPort(true);
            setting.setLoadWithOverviewMode(true);
            setting.setSupportZoom(false);
            setting.setBuiltInZoomControls(false);
            WebViewHelper.hideZoomControls(holder.advertWebView);

            setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            setting.setDefaultTextEncodingName("utf-8");
            holder.advertWebView.setBackgroundColor(Color.TRANSPARENT);

            holder.failView = (ViewGroup) convertView
                    .findViewById(R.id.cartoon_content_item_fail);
        }

        holder.position = position;

        // recycle view of web object
        holder.advertWebView.setVisibility(View.GONE);
        WebViewHelper.clearWebView(holder.advertWebView);
        holder.webView.setVisibility(View.GONE);
        holder.webView.invalidate();
        WebViewHelper.clearWebView(holder.webView);

        // recycle view of image object
        holder.imageView.setVisibility(View.GONE);
        holder.imageView.setImageBitmap(null);
        holder.imageView.setImageDrawable(null);
        holder.imageView.invalidate();

        holder.failView.setVisibility(View.GONE);
        holder.adView.setVisibility(View.GONE);
        holder.bannerView.setVisibility(View.GONE);
        // reset imageview object
        if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = null;

            // get image path
            String imagePath = imagePaths.get(imageUrl);
            holder.adView.setVisibility(View.GONE);
            holder.bannerView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // If the file path is known, the bitmap comes from the cache or PageImageLoader.
            // Otherwise a page in pendingUrls polls for its path, and any other page is queued for
            // download.
            if (imagePath != null && !"".equals(imagePath)) {
                // get scaled height
                Integer scaledHeight = imageHeights.get(imageUrl);

                // get scaled height of long image
                if (scaledHeight != null) {
                    // A height measured earlier by DimensionLoader or a loader sizes the row
                    // before the bitmap lookup, so the row does not resize when the image lands.
                    setHolderHeight(holder, scaledHeight.intValue());
                }

                // get cache bitmap object
                bitmap = bitmapCache.get(imageUrl);
                // A recycled cached bitmap counts as a miss, and the page is loaded again from its
                // file.
                if (bitmap != null && !bitmap.isRecycled()) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();

                    // set image size of current page
                    if (200 == bitmapWidth && 200 == bitmapHeight) {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.failView.setVisibility(View.VISIBLE);
                    } else {
                        // calculate scaled height of image
                        int targetHeight = calculateScaledHeight(bitmapWidth,
                                bitmapHeight);
                        // The bitmap is set through a post; PageBitmapSetter skips it if the
                        // holder has been bound to another position meanwhile or the adapter was
                        // released.
                        holder.imageView.post(new PageBitmapSetter(this,position,holder,bitmap));

                        setHolderHeight(holder, targetHeight);

                        holder.imageView.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.failView.setVisibility(View.GONE);
                    }
                } else {
                    // load page image
                    PageImageLoader loader = new PageImageLoader(context,
                            holder, position, imageHeights, imagePaths);
                    loader.loadPage(imageUrl);
                }
            } else {
                // The page is already downloading, so BitmapLoadTask waits for its path to appear
                // in imagePaths rather than queueing a second download.
                if (pendingUrls.contains(imageUrl)) {
                    BitmapLoadTask loadTask = new BitmapLoadTask(holder,
                            position, imageUrl);
                    loadTask.execute();
                } else {
                    // add image to download queue
                    ScaledPageDownloader scaledDownloader = new ScaledPageDownloader(
                            context, holder, position, landscape, imagePaths,
                            pendingUrls, cacheDir, pageUrls, imageHeights,
                            downloadQueue, pageNames);
                    downloadQueue.add(scaledDownloader);
                }
            }
        } else {
            // Any Throwable while showing the advert is swallowed; the row then keeps every child
            // hidden, as set by the reset above.
            try {
                if (advert != null) {
                    holder.webView.setVisibility(View.GONE);
                    holder.failView.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    if ("read".equalsIgnoreCase(advert.getType())) {
                        holder.advertWebView.setVisibility(View.VISIBLE);
                        holder.adView.setVisibility(View.GONE);
                        holder.bannerView.setVisibility(View.GONE);

                        // calculate scaled height of banner
                        int scaledHeight = calculateScaledHeight(
                                advertImage.getWidth(), advertImage.getHeigth());
                        ViewGroup.LayoutParams layoutParams = holder.advertWebView
                                .getLayoutParams();
                        layoutParams.height = scaledHeight;
                        holder.advertWebView.setLayoutParams(layoutParams);

                        // set webview client
                        holder.advertWebView
                                .setWebViewClient(new ReaderListAdWebViewClient(this, holder));

                        // load page of web view
                        WebViewHelper.loadAdvertPage(context,
                                holder.advertWebView, advertImage.getImageUrl(),
                                advert.getAdvertUrl());
                    } else {
                        String title = advert.getTitle();
                        String logText = "advertInfo.getTitle()==>" + title;
                        AppLogger.logEntry();
                        // Non-read adverts pick a banner network by title; a title that matches
                        // neither leaves every advert view hidden.
                        if ("google".equalsIgnoreCase(title)) {
                            // ReaderListAdLoadListener sets the tag after a successful load. Until
                            // then each bind issues a request; afterwards the loaded ad is only shown.
                            if (holder.adView.getTag() == null) {
                                holder.adView
                                        .setAdListener(new ReaderListAdLoadListener(this, holder));
                                holder.adView.loadAd(AdvertHelper.buildAdRequest());
                            }
                            holder.adView.setVisibility(View.VISIBLE);
                            holder.advertWebView.setVisibility(View.GONE);
                            holder.bannerView.setVisibility(View.GONE);
                        } else if ("inmobi".equalsIgnoreCase(title)) {
                            holder.bannerView.setAppId(context.getString(R.string.inmobl_app_id1));
                            holder.bannerView.setAdSize(10);

                            // calculate scaled height of banner
                            ViewGroup.LayoutParams params = holder.bannerView.getLayoutParams();

                            // Convert the dps to pixels, based on density scale
                            final float scale = context.getResources().getDisplayMetrics().density;
                            // Converts dips to pixels with rounding: at density 2.0, 300 × 2 + 0.5
                            // gives 600 px wide and 250 × 2 + 0.5 gives 500 px tall.
                            params.width = (int) (300 * scale + 0.5f);
                            params.height = (int) (250 * scale + 0.5f);
                            holder.bannerView.setLayoutParams(params);
                            holder.bannerView.loadBanner();
                            holder.adView.setVisibility(View.GONE);
                            holder.bannerView.setVisibility(View.VISIBLE);
                            holder.advertWebView.setVisibility(View.GONE);
                        }
                    }
                    // Reached only when nothing above threw; each such bind of the advert row
                    // records one showing, including rebinds while scrolling back and forth.
                    AdvertHelper.recordAdvertShown(context, advert);
                }
            } catch (Throwable ignored) {
            }
        }

        // preload next view
        String preloadUrl = null;
        // Preloads one row in the scroll direction: binding row 4 after row 3 preloads 5, and
        // binding row 4 after row 5 preloads 3. Binding the same position again counts as forward.
        int preloadPosition = position;
        if (lastPosition <= position) {
            preloadPosition = preloadPosition + 1;
        } else {
            preloadPosition = preloadPosition - 1;
        }

        lastPosition = position;

        // Targets outside the page list, such as -1 or the advert row index, skip preloading.
        if (pageUrls.size() > 0 && preloadPosition < pageUrls.size()
                && preloadPosition >= 0) {
            preloadUrl = pageUrls.get(preloadPosition);
        }

        if (preloadUrl != null) {
            // get image path
            String preloadPath = imagePaths.get(preloadUrl);
            if (preloadPath != null && !"".equals(preloadPath)) {
                // get cache bitmap object
                Bitmap bitmap = bitmapCache.get(preloadUrl);

                // set image size of current page
                if (bitmap == null) {
                    // check if available
                    if (ImageLoaderHelper.isValidImage(preloadPath)) {
                        String picURL = "file:///" + preloadPath;
                        imageLoader.loadImage(picURL, displayOptions,
                                new ImageCacheListener(
                                        this, preloadUrl));
                    }
                }
            }
        }

        // add touch listener
        holder.imageView.setOnViewTapListener(new PhotoTapListener(this,position));
        holder.webView.setOnTouchListener(new PageTouchListener(this));
        ImageButton refreshBtn = (ImageButton) holder.failView
                .findViewById(R.id.picture_load_fail_refresh);
        // PageRetryListener receives the holder, row view and position from this bind.
        refreshBtn.setOnClickListener(new PageRetryListener(this,holder,convertView,position));
        return convertView;
    }

    @Override
    public void finalize() throws Throwable {
        // Only drops references when the adapter is collected; stopping the queue and recycling
        // bitmaps happen in releaseResources.
        inflater = null;
        context = null;
        pageUrls = null;
        activity = null;
        imagePaths = null;
        pendingUrls = null;
        cacheDir = null;
        imageHeights = null;
        downloadQueue = null;
        bitmapCache = null;
        super.finalize();
    }

    /**
     * 计算图片缩放高度
     *
     * @param bitmapWidth
     * @param bitmapHeight
     * @return int
     */
    int calculateScaledHeight(int bitmapWidth, int bitmapHeight) {
        // Every row height in this adapter goes through this helper, so pages, tall pages and the
        // advert row all scale by one rule.
        return ImageLoaderHelper.calcScaledHeight(context, bitmapWidth,
                bitmapHeight);
    }

    /**
     * 设置View的高度
     *
     * @param holder
     * @param targetHeight
     */
    private static void setHolderHeight(ViewHolder holder, int targetHeight) {
        // The four content views get the same height, so the row keeps one size whichever of them
        // is visible. The change applies at the next layout pass.
        holder.webView.getLayoutParams().height = targetHeight;
        holder.imageView.getLayoutParams().height = targetHeight;
        holder.progressBar.getLayoutParams().height = targetHeight;
        holder.failView.getLayoutParams().height = targetHeight;
    }

    /**
     * 图片加载任务
     */
    final class BitmapLoadTask extends AsyncTask {
        private ViewHolder holder = null;
        private String url = null;
        private int position;
        private int scaledHeight;
        private String path;
        private boolean scaled;

        /**
         * 构造函数
         *
         * @param holder 视图持有者
         * @param url 图URL地址
         */
        public BitmapLoadTask(final ViewHolder holder, final int position,
                              final String url) {
            this.holder = holder;
            this.url = url;
            this.position = position;
        }

        @Override
        protected final Object doInBackground(final Object... params) {
            Bitmap bitmap = null;
            long timeMillis = System.currentTimeMillis();
            // Polls every 200 ms for up to 50,000 ms. It stops early when the holder is bound to
            // another position, the URL leaves pageUrls or the adapter is released. For example, a
            // path that appears after 1 s is found on about the sixth check.
            while (System.currentTimeMillis() - timeMillis < 50000
                    && position == holder.position
                    && pageUrls.contains(url)
                    && !CartoonPictureAdapter.this.destroyed) {
                path = imagePaths.get(url);
                if (path != null && !"".equals(path)) {
                    // decode bounds of image
                    BitmapFactory.Options options = ImageLoaderHelper
                            .decodeBounds(path);

                    // get width and height of image
                    int bitmapHeight = options.outHeight;
                    int bitmapWidth = options.outWidth;

                    // check if is universal height image
                    if (bitmapHeight > 2048) {
                        scaledHeight = calculateScaledHeight(bitmapWidth,
                                bitmapHeight);
                        scaled = true;
                        break;
                    }

                    // decode bitmap
                    try {
                        bitmap = ImageLoaderHelper.decodeFile(path);
                    } catch (OutOfMemoryError e) {
                        bitmap = null;
                        System.gc();
                    }
                    // Exits after one decode attempt, whether it worked or not; the loop only
                    // waits for the path.
                    break;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
            }
            // The result is null if time ran out, the holder was rebound, the page was removed,
            // the adapter was released, the decode failed, or the page is too tall to decode.
            return bitmap;
        }

        @Override
        protected final void onPostExecute(final Object result) {
            // set image of holder
            if (position != holder.position || !pageUrls.contains(url)
                    || destroyed) {
                if (result != null && result instanceof Bitmap) {
                    ((Bitmap) result).recycle();
                }
                holder = null;
                return;
            }

            // check if result is not null
            if (result != null && result instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) result;

                // get width and height of image
                int bitmapHeight = bitmap.getHeight();
                int bitmapWidth = bitmap.getWidth();

                // check if bitmap is invalid
                if (200 == bitmapWidth && 200 == bitmapHeight) {
                    // Uses the same 200 by 200 failure rule as cached bitmaps in getView.
                    holder.failView.setVisibility(View.VISIBLE);
                } else {
                    // calculate height by bitmap
                    int targetHeight = calculateScaledHeight(bitmapWidth,
                            bitmapHeight);

                    // check if success
                    if (position != holder.position || !pageUrls.contains(url)
                            || destroyed) {
                        bitmap.recycle();
                        holder = null;
                        return;
                    }

                    // check if scaled image
                    int area = bitmapWidth * bitmapHeight;
                    // Near-empty images under 10 pixels in area, such as 3 × 3, count as failures.
                    if (area < 10) {
                        holder.imageView.setVisibility(View.GONE);
                        holder.failView.setVisibility(View.VISIBLE);
                    } else if (bitmapHeight > 2048) {
                        // recycle bitmap object
                        bitmap.recycle();

                        // load web page
                        holder.webView.getLayoutParams().height = targetHeight;
                        // The bitmap is recycled and the file itself is loaded into the web view
                        // at the scaled height.
                        WebViewHelper.loadCartoonPage(context, holder.webView,
                                "file:///" + path);
                        holder.webView.setVisibility(View.VISIBLE);
                        holder.failView.setVisibility(View.GONE);
                    } else {
                        // add bitmap into cache
                        Bitmap targetBitmap = bitmapCache.get(url);
                        // If another load already cached this URL, the cached bitmap is shown and
                        // the new copy recycled, so the cache keeps one bitmap per URL.
                        if (targetBitmap == null) {
                            // put bitmap into cache
                            bitmapCache.put(url, bitmap);

                            // set bitmap to view
                            holder.imageView.setImageBitmap(bitmap);

                            // set image height of current page
                            holder.imageView.getLayoutParams().height = targetHeight;
                            holder.imageView.setVisibility(View.VISIBLE);
                            holder.failView.setVisibility(View.GONE);
                        } else {
                            bitmap.recycle();

                            // set bitmap to view
                            holder.imageView.setImageBitmap(targetBitmap);

                            // set image height of current page
                            holder.imageView.getLayoutParams().height = targetHeight;
                            holder.imageView.setVisibility(View.VISIBLE);
                            holder.failView.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // A null result with scaled set is a tall page, sent to the web view at the height
                // found in doInBackground; any other null result is a failure.
                if (scaled) {
                    holder.webView.getLayoutParams().height = scaledHeight;
                    WebViewHelper
                            .loadCartoonPage(context, holder.webView,
                                    "file:///" + path);
                    holder.webView.setVisibility(View.VISIBLE);
                    holder.failView.setVisibility(View.GONE);
                } else {
                    holder.failView.setVisibility(View.VISIBLE);
                }
            }

            // set visible is false
            holder.progressBar.setVisibility(View.GONE);
            holder = null;
        }
    }

    /**
     * 视图持有者
     */
    public final class ViewHolder {
        /**
         * Position this holder was last bound to; loaders and setters compare it with their own
         * position to detect rebinding.
         */
        public int position = 0;
        public PhotoView imageView = null;
        public LinearLayout progressBar = null;
        public WebView webView = null;
        public WebView advertWebView = null;
        public ViewGroup failView = null;
        public AdView adView = null;
        public IMBanner bannerView;
    }

    /**
     * 高度加载器
     */
    private final class DimensionLoader implements Runnable {
        private String url = null;
        private String path = null;

        /**
         * 构造函数
         *
         * @param url  图URL地址
         * @param path 路径
         */
        public DimensionLoader(final String url, final String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public final void run() {
            // Runs on its own thread started by getView and does nothing after release. A zero
            // width or height means the bounds could not be read, so nothing is stored and a later
            // getView tries again; running out of memory also stores nothing.
            if (!destroyed){
                try {
                    // decode bounds
                    BitmapFactory.Options opts = ImageLoaderHelper
                            .decodeBounds(path);

                    // calculate height of image
                    if (opts.outHeight != 0 && opts.outWidth != 0) {
                        // get image height
                        int outHeight = opts.outHeight;
                        int outWidth = opts.outWidth;

                        // calculate scaled height of image
                        int scaledHeight = calculateScaledHeight(outWidth,
                                outHeight);

                        // add height into map
                        imageHeights.put(url, scaledHeight);
                    }
                } catch (OutOfMemoryError e) {
                    System.gc();
                }
            }
        }
    }
}
