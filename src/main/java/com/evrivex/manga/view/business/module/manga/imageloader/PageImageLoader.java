/*
 * Shows one already-downloaded page in a cartoon list row, loading it from its file path. It first
 * reads only the image bounds. Files that look failed or placeholder-sized go to the failure view,
 * and pages taller than 2048 pixels go to the row's web view with a computed height, without being
 * decoded. Other pages, and any page whose bounds check throws, are handed to Universal Image
 * Loader, and its PageLoadListener callback finishes the layout. The position captured at
 * construction lets the listener ignore results for a row that now shows another page.
 */
package com.evrivex.manga.view.business.module.manga.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evrivex.manga.view.business.module.manga.activity.picture.CartoonPictureAdapter.ViewHolder;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.util.WebViewHelper;

import java.util.Map;

public final class PageImageLoader {
    Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared by every instance. The later cacheInMemory(false) is the call in effect, so nothing
     * is cached in memory or on disk. RGB_565 uses 2 bytes per pixel instead of the 4 of
     * ARGB_8888.
     */
    private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory()
            .cacheOnDisk(false)
            .cacheInMemory(false)
            .imageScaleType(ImageScaleType.NONE_SAFE)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
            .build();

    int position;
    private Map<String, String> pagePaths;
    Map<String, Integer> pageHeights;
    ViewHolder viewHolder;

    public PageImageLoader(Context context, ViewHolder viewHolder,
                           int position, Map<String, Integer> pageHeights,
                           Map<String, String> pagePaths) {
        this.context = context;
        this.viewHolder = viewHolder;
        this.position = position;
        this.pageHeights = pageHeights;
        this.pagePaths = pagePaths;
    }

    public final void loadPage(final String pageKey) {

        String pagePath = pagePaths.get(pageKey);
        // Only a non-empty path is loaded; for an empty one the row is left unchanged and no
        // callback runs.
        if (!"".equals(pagePath)) {
            try {
                BitmapFactory.Options options = ImageLoaderHelper.decodeBounds(pagePath);
                int pageHeight = options.outHeight;
                int pageWidth = options.outWidth;
                if (pageWidth * pageHeight < 10
                        || (pageWidth == 200 && pageHeight == 200)) {
                    viewHolder.imageView.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.failView.setVisibility(View.VISIBLE);
                    return;
                }
                // Only the height is tested here: an 800x3000 file goes to the web view, while a
                // 3000x800 file is decoded normally.
                if (pageHeight > 2048) {
                    int scaledHeight = ImageLoaderHelper.calcScaledHeight(context, pageWidth, pageHeight);
                    LayoutParams params = viewHolder.webView.getLayoutParams();
                    params.height = scaledHeight;
                    WebViewHelper.loadCartoonPage(context, viewHolder.webView, "file:///" + pagePath);
                    viewHolder.webView.setVisibility(View.VISIBLE);
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.failView.setVisibility(View.GONE);
                    return;
                }
            } catch (Exception e) {
            }
            // Reached when the file is neither failed nor tall, or when reading its bounds threw.
            String uri = "file:///" + pagePath; //image loader uri
            imageLoader.displayImage(uri, viewHolder.imageView, displayOptions, new PageLoadListener(this, pageKey, uri));
        }
    }
}
