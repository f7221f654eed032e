/*
 * Records the scaled height of each loaded page in the adapter and keeps acceptable bitmaps in the
 * adapter's bitmap cache under the page URL. Bitmaps that are not kept are recycled. The start and
 * failure callbacks do nothing; only completion acts.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.graphics.Bitmap;
import android.view.View;

/** 保存图片到缓存中 */
final class ImageCacheListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    ImageCacheListener(CartoonPictureAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    /** 图片加载完成 */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        //将图片缓存至内存
        int width = loadedImage.getWidth(), height = loadedImage.getHeight();
        // A bitmap of exactly 200 by 200 records no height and is neither cached nor recycled
        // here.
        if (width != 200 || height != 200) {//如果图片不为加载失败时的图片，则缓存
            int heightToCache = adapter.calculateScaledHeight(width, height);
            adapter.imageHeights.put(url, heightToCache);
            // The height is stored even for bitmaps dropped here. For example, a 100 by 3000 image
            // has its height recorded but is recycled because it exceeds 2048.
            if (width * height < 10 || height > 2048 || width > 2048) {//判断图片是否合法
                loadedImage.recycle();
            } else {
                // Only the first bitmap for a URL is cached; a later one for the same URL is
                // recycled instead.
                if (adapter.bitmapCache.get(url) == null) {
                    adapter.bitmapCache.put(url, loadedImage);
                } else {
                    loadedImage.recycle();
                }
            }
        }
    }

    /** 需要处理的图片URL */
    private final String url;
    /** 漫画内容适配器 */
    final CartoonPictureAdapter adapter;
}
