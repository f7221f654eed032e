/*
 * Feeds the reader's ViewPager. Each position holds a page URL, or null for the one advert slot
 * added at the front or back when an advert is available. instantiateItem reuses a pooled view
 * whose holder is no longer loaded. It then shows the page from its stored file, waits through
 * BitmapLoadTask for a download already pending, or queues a PageDownloader on the shared
 * PageDownloadQueue. Downloaders and tasks share imagePaths, pendingUrls and pageUrls with the
 * adapter. destroy() stops the queue, sets destroyed so waiting tasks give up, and releases every
 * pooled view.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.common.network.NetworkChecker;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.base.to.ImageInfo;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.activity.PageScrollListener;
import com.evrivex.manga.view.business.module.manga.imageloader.PageDownloadQueue;
import com.evrivex.manga.view.business.module.manga.imageloader.PageDownloader;
import com.evrivex.manga.view.business.util.AdvertHelper;
import com.evrivex.manga.view.business.util.AppLogger;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.util.WebViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/** 漫画内容的适配器 */
public final class PictureAdapter extends PagerAdapter {
    /** 视图容器 */
    public final class PageViewHolder {
        /** 图片视图 */
        public PhotoView photoView = null;
        /** 进度条视图 */
        public LinearLayout progressBar = null;
        /** 网页无图加载视图 */
        public WebView contentWebView = null;
        /** 广告 */
        public WebView adWebView = null;
        /** 广告 */
        public AdView adView;
        public IMBanner bannerView;
        /** 加载失败的提示视图 */
        public ViewGroup failView;
        /** 数据加载成功标志，正在加载或加载执行完成时为true,否则为false */
        public boolean loaded = false;
        /**
         * The position this view currently shows; asynchronous tasks compare it with their own
         * position to tell that the view was reused.
         */
        public int position;
    }

    /** 漫画内容适配器的构造器
     * @param activity 父界面 */
    public PictureAdapter(Context context, CartoonPictureActivity activity, List<String> pageUrls, Map<String, String> imagePaths,
            List<String> pendingUrls, String cacheDirName, String downloadDir, boolean hasLeadingAd, Map<String, String> pageNames) {
        this.context = context;
        // The list is copied into a new one, so the advert slot added below does not change the
        // caller's list.
        this.pageUrls = new ArrayList<String>();
        this.pageUrls.addAll(pageUrls);
        this.imagePaths = imagePaths;
        this.activity = activity;
        this.pendingUrls = pendingUrls;
        String storagePath = BaseApplication.getInstance().getValidStoragePath();
        // For example, storage path "/sdcard" and directory "ch1" give "/sdcard/ch1".
        this.cachePath = storagePath + "/" + cacheDirName;
        this.downloadDir = downloadDir;
        this.hasLeadingAd = hasLeadingAd;
        this.pageNames = pageNames;
        taskExecutor = new PageDownloadQueue();//图片下载队列管理类
        // The queue is created in every case but started only when the network check passes;
        // without a network no advert slot is added either.
        if (NetworkChecker.isNetworkAvailable(this.context)) {
            taskExecutor.start();//启动下载线程，开始运行下载队列
            if (pageUrls == null) return;
            int size = pageUrls.size();
            try {
                // An advert slot is added only for a non-empty chapter when advert info is
                // returned. With a leading advert the null goes to index 0 and leadingAdCount
                // becomes 1, so page i then sits at position i + 1.
                if (size > 0) {//添加广告
                    advert = AdvertHelper.getAdvertInfo(context);
                    if (advert != null) {
                        if (hasLeadingAd) {
                            leadingAdCount = 1;
                            this.pageUrls.add(0, null);
                        } else {
                            this.pageUrls.add(null);
                        }
                        // Only a "read" advert needs an image picked here; other types are shown
                        // by the ad views in instantiateItem.
                        if (advert.getType().equalsIgnoreCase("read")) {
                            List<ImageInfo> list = advert.getAdvertImageUrlList();
                            advertImage = AdvertHelper.pickAdvertImage(list);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /** 获取开头广告的数量 */
    public int getLeadingAdCount() {
        // 0 unless a leading advert slot was inserted by the constructor.
        return leadingAdCount;
    }

    /** 执行销毁动作 */
    public void destroy() {
        if (taskExecutor != null) taskExecutor.stop();//停止图片加载线程
        // destroyed is read by BitmapLoadTask, which stops waiting and recycles its result once
        // the flag is set.
        destroyed = true;
        // Every view still in the pool, including ones on screen, has its bitmap recycled and its
        // web view and AdView released.
        if (!recycledViews.isEmpty()) {//回收所有未回收视图的资源
            for (View view : recycledViews.values()) {
                recycleView(view);
            }
        }
        recycledViews.clear();
    }

    /** 获取总数量，图片数量+广告数量 */
    @Override
    public int getCount() {
        // The count includes the advert slot, since its null entry is part of pageUrls.
        return pageUrls.size();
    }

    /** 判断视图是否是从对象中生成 */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Releases a pooled view. The photo bitmap is recycled and detached, the content web view is
     * cleared and the AdView is destroyed. A view without a holder tag is ignored.
     */
    private static void recycleView(View view) {//回收视图的资源占用
        if (view == null || view.getTag() == null) return;
        PageViewHolder vHolder = (PageViewHolder) view.getTag();//取得视图持有对象
        BitmapDrawable bmpDrawable = (BitmapDrawable) vHolder.photoView.getDrawable();//获取该图片视图持有图片
        Bitmap bitmap;
        if (bmpDrawable != null && (bitmap = bmpDrawable.getBitmap()) != null) {//如果存在
            bitmap.recycle();//将图片资源回收
            vHolder.photoView.setImageBitmap(null);//将图片视图中的图片资源清空
            vHolder.photoView.invalidate();//刷新图片视图
        }
        if (vHolder.contentWebView != null) {//如果存在网页视图
            WebViewHelper.clearWebView(vHolder.contentWebView);//清除网页视图中的资源
            vHolder.contentWebView.invalidate();//刷新网页视图
        }
        if (vHolder.adView != null) {
            vHolder.adView.destroy();
        }
    }

    /** 销毁一张图片 */
    @Override
    public void destroyItem(ViewGroup container, int location, Object obj) {
        // Views are not removed from the container here. Clearing loaded only marks the holder as
        // free, so instantiateItem can take the view from the pool again.
        if (obj != null) {
            PageViewHolder viewHolder = (PageViewHolder) ((View) obj).getTag();
            if (viewHolder != null) viewHolder.loaded = false;
        }
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View view) {
    }

    /** Return any Parcelable holding the current dynamic state of the adapter, or null if there is no such state. */
    @Override
    public Parcelable saveState() {
        return null;
    }

    /** Restore any instance state associated with this adapter and its pages that may have been previously returned from {@link #saveState()}. */
    @Override
    public void restoreState(Parcelable parcel, ClassLoader loader) {
    }

    /** 给定位置的图片是否是图片条 */
    private static boolean isTallPage(float width, float height) {
        // Compares the image's height-to-width ratio with the screen's. On a 1080 by 1920 screen
        // (ratio about 1.78), an 800 by 3000 image has ratio 3.75, about 2.1 times the screen's,
        // so it counts as tall. A zero width with a positive height gives infinity and also counts
        // as tall.
        float imageRatio = height / width, deviceRatio = BaseActivity.screenHeight / (float) BaseActivity.screenWidth;
        float ratio = imageRatio / deviceRatio;
        return ratio >= 2.0F;
    }

    /** 生成图片资源
     * @param container 父容器
     * @param itemPosition 图片位置 */
    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, final int itemPosition) {
        // Takes the first pooled view whose holder is not loaded, meaning destroyItem has released
        // its page. HashMap iteration order decides which view is taken when several are free.
        String recycledViewKey = null;
        for (View viewToCheck : recycledViews.values()) {//查找回收池中未在使用的视图
            PageViewHolder viewHolder = (PageViewHolder) viewToCheck.getTag();
            if (viewHolder != null && !viewHolder.loaded) {//判断漫画内容视图持有对象是否未在使用
                recycledViewKey = viewHolder.position + "";
                break;
            }
        }
        View ret = null;
        if (recycledViewKey != null) {//找到可复用的视图
            ret = recycledViews.get(recycledViewKey + "");//取得recyclerKey键对应的漫画内容视图
            recycledViews.remove(recycledViewKey);//从回收池中删除
        }
        // A new view is added to the container once; reused views are already in it.
        if (ret == null) {//回收池中没有可复用项，新生成
            // 根据cartoon_content_item_vp.xml文件定义的样式生成视图
            ret = LayoutInflater.from(context).inflate(R.layout.cartoon_content_item_vp, null);
            // 将生成的图片视图放入视图容器，并按位置存储
            PageViewHolder holder = new PageViewHolder();
            holder.photoView = (PhotoView) ret.findViewById(R.id.cartoonContentItemImg);
            // Asks the parents not to intercept touches, so zoom and pan gestures reach the photo
            // view.
            holder.photoView.getParent().requestDisallowInterceptTouchEvent(true);//阻止拦截该事件
            holder.progressBar = (LinearLayout) ret.findViewById(R.id.cartoonContentItemProgressBar);
            holder.contentWebView = (WebView) ret.findViewById(R.id.cartoonWebView);
            holder.adView = (AdView) ret.findViewById(R.id.ad_view);
            holder.bannerView = (IMBanner) ret.findViewById(R.id.bannerView);
            // The content web view shows oversized pages: a wide viewport with overview mode fits
            // the image, and zoom is allowed while its on-screen controls are hidden.
            holder.contentWebView.setVerticalScrollBarEnabled(false);
            holder.contentWebView.setHorizontalScrollBarEnabled(false);
            WebSettings settings = holder.contentWebView.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(true);
            WebViewHelper.hideZoomControls(holder.contentWebView);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setDefaultTextEncodingName("utf-8");
            holder.contentWebView.setBackgroundColor(Color.TRANSPARENT);
            holder.photoView.setMode(0);
            int screenWidth = BaseActivity.screenWidth, screenHeight = BaseActivity.screenHeight;
            holder.photoView.setScreenWidth(screenWidth);
            holder.photoView.setScreenHeight(screenHeight);
            // The advert web view uses the same fit settings, but with zoom off.
            holder.adWebView = (WebView) ret.findViewById(R.id.cartoonAdvertWebView);//广告页面
            holder.adWebView.setVerticalScrollBarEnabled(false);
            holder.adWebView.setHorizontalScrollBarEnabled(false);
            WebSettings adSettings = holder.adWebView.getSettings();
            adSettings.setUseWideViewPort(true);
            adSettings.setLoadWithOverviewMode(true);
            adSettings.setSupportZoom(false);
            adSettings.setBuiltInZoomControls(false);
            WebViewHelper.hideZoomControls(holder.adWebView);
            adSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            adSettings.setDefaultTextEncodingName("utf-8");
            holder.adWebView.setBackgroundColor(Color.TRANSPARENT);
            // The view is marked loaded at once, so a later reuse search does not hand it out
            // while it shows a page.
            holder.loaded = true;
            holder.failView = (ViewGroup) ret.findViewById(R.id.cartoon_content_item_fail);
            ret.setTag(holder);
            container.addView(ret);
        } else {//复用回收的视图
            // A reused view is marked loaded again. Its old bitmap, web content and AdView are
            // then released before the new page is bound, and the visibility toggle forces a
            // visibility change.
            PageViewHolder holder = (PageViewHolder) ret.getTag();
            holder.loaded = true;
            recycleView(ret);//回收视图占用资源
            System.gc();//执行回收
            ret.setVisibility(View.GONE);
            ret.setVisibility(View.VISIBLE);
        }
        // The pool is keyed by position as a string. The view is stored under its new position;
        // another free view still held for that position is released and leaves the container.
        View replaced = recycledViews.put(itemPosition + "", ret);//更新回收池中的对应项
        // The identity check keeps the view just stored from being released.
        if (replaced != null && replaced != ret) {
            recycleView(replaced);
            container.removeView(replaced);
        }
        final PageViewHolder holder = (PageViewHolder) ret.getTag();
        // The position is updated before any asynchronous work starts, so tasks created for an
        // earlier position see the mismatch and drop their result.
        holder.position = itemPosition;
        String imageUrl = pageUrls.get(itemPosition);
        // Every content view is hidden and the photo emptied first, so a reused view shows nothing
        // of its previous page; each branch below reveals only what it needs.
        holder.contentWebView.setVisibility(View.GONE);
        holder.contentWebView.invalidate();
        holder.photoView.setVisibility(View.GONE);
        holder.photoView.setImageBitmap(null);
        holder.photoView.setImageDrawable(null);
        holder.failView.setVisibility(View.GONE);
        holder.photoView.invalidate();
        holder.adWebView.setVisibility(View.GONE);
        holder.adView.setVisibility(View.GONE);
        holder.bannerView.setVisibility(View.GONE);
        // The do-while(false) runs once. A break skips the rest of the branch and goes to the
        // listener setup, for example when the bounds already show a failure or the page goes to
        // the web view.
        do {
            if (!TextUtils.isEmpty(imageUrl)) {//如果图片地址不为空
                holder.adView.setVisibility(View.GONE);
                holder.bannerView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);//显示“加载中”提示
                String bitmapPath = imagePaths.get(imageUrl);//取得图片路径
                if (bitmapPath != null && !"".equals(bitmapPath)) {//如果图片已加载完毕
                    Bitmap bitmap = null;
                    BitmapFactory.Options bitmapOptions = null;
                    try {
                        // Bounds are read first, so an oversized page goes to the web view without
                        // decoding its full bitmap. An area under 10 pixels, or exactly 200 by
                        // 200, shows the failure view.
                        bitmapOptions = ImageLoaderHelper.decodeBounds(bitmapPath);//获取图片的尺寸
                        int height = bitmapOptions.outHeight, width = bitmapOptions.outWidth;
                        if (width * height < 10 || (width == 200 && height == 200)) {
                            holder.progressBar.setVisibility(View.GONE);//不显示“加载中”提示
                            holder.failView.setVisibility(View.VISIBLE);//显示加载失败提示
                            break;
                        }
                        // A page goes to the web view when it is tall relative to the screen or
                        // when ImageLoaderHelper judges its area too large.
                        boolean needWebView = isTallPage(width, height);
                        if (!needWebView) needWebView = ImageLoaderHelper.isLargeArea(width, height);
                        if (needWebView) {
                            WebViewHelper.loadCartoonPage(context, holder.contentWebView, "file:///" + bitmapPath);//加载内容
                            holder.contentWebView.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.GONE);//不显示“加载中”提示
                            break;
                        }
                    } catch (Exception e) {
                        // If reading the bounds fails, the error is logged and the full decode
                        // below is still tried.
                        AppLogger.logError(e.getMessage(), e);
                    }
                    // An out-of-memory decode leaves bitmap null, which leads to the failure view.
                    try {
                        bitmap = ImageLoaderHelper.decodeFile(bitmapPath);//解析图片转换为Bitmap
                    } catch (OutOfMemoryError e) {
                        bitmap = null;//内存溢出
                        System.gc();//执行回收
                    }
                    if (bitmap != null) {
                        float height = bitmap.getHeight(), width = bitmap.getWidth();
                        // These checks repeat the bounds checks, using the decoded bitmap's own
                        // size.
                        if (width != 200 || height != 200)//如果不为加载失败的图片，则完善
                        {
                            boolean needWebView = isTallPage(width, height);
                            if (!needWebView)
                                needWebView = ImageLoaderHelper.isLargeArea((int) width, (int) height);
                            if (width * height < 10) {//如果面积太小，则显示加载失败提示
                                holder.failView.setVisibility(View.VISIBLE);//显示加载失败提示
                            } else if (needWebView) {
                                // The decoded bitmap is not needed when the web view shows the
                                // file, so it is recycled.
                                bitmap.recycle();
                                WebViewHelper.loadCartoonPage(context, holder.contentWebView, "file:///" + bitmapPath);
                                holder.contentWebView.setVisibility(View.VISIBLE);
                            } else {
                                holder.photoView.setImageBitmap(bitmap);//显示加载成功的图片
                                holder.photoView.setVisibility(View.VISIBLE);
                                // The posted ImageRefreshRunnable toggles the photo view's
                                // visibility after the current pass.
                                holder.photoView.post(new ImageRefreshRunnable(this, holder));//参见ImageRefreshRunnable
                            }
                        } else {
                            holder.failView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.failView.setVisibility(View.VISIBLE);
                    }
                    // The progress bar is hidden on every outcome of the stored-file path.
                    holder.progressBar.setVisibility(View.GONE);//不显示“加载中”提示
                } else if (pendingUrls.contains(imageUrl)) {//在列表中存在，只在加载中
                    new BitmapLoadTask(holder, itemPosition, imageUrl).execute();
                } else { //加入图片下载队列
                    // Otherwise a PageDownloader is queued with the holder, position, cachePath
                    // and the shared imagePaths, pendingUrls and pageUrls.
                    PageDownloader task = new PageDownloader(activity, holder, itemPosition, imagePaths, pendingUrls, cachePath, pageUrls, pageNames);
                    taskExecutor.add(task);
                }
            } else { // 展示广告
                try {
                    if (advert != null) {
                        holder.contentWebView.setVisibility(View.GONE);
                        holder.failView.setVisibility(View.GONE);
                        holder.photoView.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        if ("read".equalsIgnoreCase(advert.getType())) {
                            holder.adWebView.setVisibility(View.VISIBLE);
                            holder.adView.setVisibility(View.GONE);
                            holder.bannerView.setVisibility(View.GONE);
                            // The advert web view's height is set from the picked image's size,
                            // scaled by ImageLoaderHelper, before the page loads.
                            int height = ImageLoaderHelper.calcScaledHeight(context, advertImage.getWidth(), advertImage.getHeigth());
                            ViewGroup.LayoutParams params = holder.adWebView.getLayoutParams();
                            params.height = height;
                            holder.adWebView.setLayoutParams(params);
                            // The client sends taps on links to other apps and swaps the
                            // background while a page loads.
                            holder.adWebView.setWebViewClient(new ReaderPagerAdWebViewClient(this, holder));
                            WebViewHelper.loadAdvertPage(context, holder.adWebView, advertImage.getImageUrl(), advert.getAdvertUrl());
                        } else {
                            String title = advert.getTitle();
                            String message = "advertInfo.getTitle()==>" + title;
                            AppLogger.logEntry();
                            if ("google".equalsIgnoreCase(title)) {
                                holder.adView.setVisibility(View.VISIBLE);
                                holder.bannerView.setVisibility(View.GONE);
                                holder.adWebView.setVisibility(View.GONE);
                                // The tag is set by ReaderPagerAdLoadListener after a successful
                                // load. A view whose ad has loaded is not asked to load again.
                                if (holder.adView.getTag() == null) {
                                    holder.adView.setAdListener(new ReaderPagerAdLoadListener(this, holder));
                                    holder.adView.loadAd(AdvertHelper.buildAdRequest());
                                }
                            } else if ("inmobi".equalsIgnoreCase(title)) {
                                // The banner is sized at 300 by 250 density-independent pixels; at
                                // density 2.0 that is 600 by 500 pixels, with the 0.5 rounding to
                                // the nearest pixel.
                                holder.bannerView.setAppId(context.getString(R.string.inmobl_app_id1));
                                holder.bannerView.setAdSize(10);
                                ViewGroup.LayoutParams p = holder.bannerView.getLayoutParams();
                                float density = context.getResources().getDisplayMetrics().density;
                                p.width = (int) (300 * density + 0.5f);
                                p.height = (int) (250 * density + 0.5f);
                                holder.bannerView.setLayoutParams(p);
                                holder.bannerView.loadBanner();
                                holder.adView.setVisibility(View.GONE);
                                holder.bannerView.setVisibility(View.VISIBLE);
                                holder.adWebView.setVisibility(View.GONE);
                            }
                        }
                        // The display is recorded whenever an advert was set up without throwing,
                        // whatever its type or title.
                        AdvertHelper.recordAdvertShown(context, advert);
                    }
                } catch (Throwable e) {
                }
            }
        } while (false);
        // Listeners are bound again on every call because they capture itemPosition, which changes
        // when a view is reused.
        holder.photoView.setOnViewTapListener(new PageTapListener(this, itemPosition));//点击翻页及显示工具栏的监听器
        holder.contentWebView.setOnTouchListener(new ImageTouchListener(this, itemPosition));//无图加载的点击事件监听器
        ImageButton returnView = (ImageButton) holder.failView.findViewById(R.id.picture_load_fail_refresh);//重新加载视图
        returnView.setOnClickListener(new RetryClickListener(this, holder, ret, itemPosition));//绑定重新加载事件
        // The scroll listener receives the page list, the activity and the position, plus the
        // current orientation.
        PageScrollListener scrollListener = new PageScrollListener(pageUrls, activity, itemPosition);
        if (activity.landscape) {
            scrollListener.setLandscape(true);
        } else {
            scrollListener.setLandscape(false);
        }
        holder.photoView.getAttacher().setOnScrollListener(scrollListener);
        return ret;
    }

    /** 图片展示集合 */
    List<String> pageUrls;
    /** 父界面视图 */
    CartoonPictureActivity activity;
    Context context;
    /** 存储路径列表 */
    Map<String, String> imagePaths;
    String downloadDir;
    /**
     * URLs with a download in progress, shared with the downloaders; instantiateItem starts a
     * BitmapLoadTask for URLs found here.
     */
    List<String> pendingUrls = new ArrayList<String>();
    /**
     * The one queue that runs the page downloads; it is started only when the network is available
     * and stopped by destroy().
     */
    private PageDownloadQueue taskExecutor;
    /** 记录了回收池中的内容，回收池，当某项图片滑出屏幕后，将图片数据清除，但视图仍然进入回收池 */
    private Map<String, View> recycledViews = new HashMap<String, View>();
    /** 图片的缓存路径 */
    String cachePath;
    /**
     * Passed through to each PageDownloader.
     */
    Map<String, String> pageNames;
    /**
     * Set only by destroy(); BitmapLoadTask checks it to abandon its work.
     */
    boolean destroyed = false;
    /**
     * Advert shown in the null slot; null when none was returned or the network was unavailable.
     */
    private AdvertInfo advert;
    /**
     * Image picked from a "read" advert's list; its size sets the advert web view's height and its
     * URL is loaded there.
     */
    private ImageInfo advertImage;
    /**
     * Whether the advert slot sits at position 0; PageTapListener also reads it to choose the
     * chapter direction at either end.
     */
    boolean hasLeadingAd = false;
    private int leadingAdCount = 0;

    /** 等待图片加载完成 */
    final class BitmapLoadTask extends AsyncTask {
        /**
         * The position the task was created for; a holder showing another position means the view
         * was reused.
         */
        private int expectedPosition;
        private PageViewHolder holder;
        /** 图片URL地址 */
        private String key;
        /**
         * The stored file path, kept so onPostExecute can load it into the web view on the UI
         * thread.
         */
        private String path;
        /**
         * Set when the page needs the web view; the task then returns null without decoding the
         * bitmap.
         */
        private boolean useWebFallback;

        public BitmapLoadTask(PageViewHolder holder, int position, String url) {
            this.holder = holder;
            this.key = url;
            this.expectedPosition = position;
        }

        @Override
        protected Object doInBackground(Object... params) {
            Bitmap bitmap = null;
            // Polls every 200 ms for at most 50 seconds, about 250 checks. It stops early if the
            // view moved to another position, the URL left the list or the adapter was destroyed.
            // A timeout returns null, which shows the failure view.
            long begin = System.currentTimeMillis(), limit = 50 * 1000;
            while (System.currentTimeMillis() - begin < limit) {//等待加载完成
                if (expectedPosition != holder.position || !pageUrls.contains(key) || destroyed)
                    break;
                path = imagePaths.get(key);//获取目标图片的存储路径
                if (path == null || "".equals(path)) {
                    try {
                        Thread.sleep(200);//等待0.2秒
                    } catch (InterruptedException e) {
                        AppLogger.logError(e.getMessage(), e);
                    }
                } else {//已下载成功
                    // The same bounds check as the stored-file path in instantiateItem; a web-view
                    // page skips the full decode.
                    BitmapFactory.Options options = ImageLoaderHelper.decodeBounds(path);//获取图片尺寸
                    int height = options.outHeight, width = options.outWidth;
                    boolean needWebView = isTallPage(width, height);
                    if (!needWebView) needWebView = ImageLoaderHelper.isLargeArea(width, height);
                    if (needWebView) {
                        useWebFallback = true;
                    } else {
                        try {
                            bitmap = ImageLoaderHelper.decodeFile(path);
                        } catch (OutOfMemoryError e) {
                            AppLogger.logError(e.getMessage(), e);
                            bitmap = null;
                            System.gc();
                        }
                    }
                    // The loop ends after the first path is found, whatever the decode outcome.
                    break;
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread; a result for a view that now shows another page is recycled
            // instead of shown.
            if (expectedPosition != holder.position || !pageUrls.contains(key) || destroyed) {
                if (result != null && (result instanceof Bitmap)) ((Bitmap) result).recycle();
                holder = null;
            } else {
                if (result != null && (result instanceof Bitmap)) {//视图持有对象依然持有正确的页面，解析加载好的图片并显示
                    Bitmap bitmap = (Bitmap) result;
                    float height = bitmap.getHeight(), width = bitmap.getWidth();
                    if (width != 200 || height != 200) {//图片加载结果正确，载入图片
                        boolean needWebView = isTallPage(width, height);
                        if (!needWebView)
                            needWebView = ImageLoaderHelper.isLargeArea((int) width, (int) height);
                        if (expectedPosition != holder.position || !pageUrls.contains(key) || destroyed) {//释放占用的所有资源
                            bitmap.recycle();
                            holder = null;
                            return;
                        } else {
                            // A decoded area under 10 pixels shows the failure view.
                            if (width * height < 10) {
                                holder.photoView.setVisibility(View.GONE);
                                holder.failView.setVisibility(View.VISIBLE);
                            } else if (needWebView) {
                                bitmap.recycle();
                                WebViewHelper.loadCartoonPage(context, holder.contentWebView, "file:///" + path);
                                holder.contentWebView.setVisibility(View.VISIBLE);
                            } else {
                                holder.photoView.setImageBitmap(bitmap);
                                holder.photoView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {//显示图片加载失败视图
                        holder.failView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null result means either the web view was chosen in the background or the
                    // wait or decode failed.
                    if (useWebFallback) {
                        WebViewHelper.loadCartoonPage(context, holder.contentWebView, "file:///" + path);
                        holder.contentWebView.setVisibility(View.VISIBLE);
                    } else {
                        holder.failView.setVisibility(View.VISIBLE);
                    }
                }
                holder.progressBar.setVisibility(View.GONE);
                // holder is cleared so the finished task keeps no reference to the view.
                holder = null;
            }
        }
    }
}
