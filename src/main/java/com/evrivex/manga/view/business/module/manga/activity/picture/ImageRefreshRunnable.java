/*
 * Posted to a page's photo view, it switches the view's visibility off and straight back on, so
 * the view goes through a visibility change after its bitmap was set.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.view.View;

import com.evrivex.manga.view.business.module.manga.activity.picture.PictureAdapter.PageViewHolder;

/** 刷新图片的任务 */
final class ImageRefreshRunnable implements Runnable {
    /** 重置图片以刷新 */
    @Override
    public void run() {
        holder.photoView.setVisibility(View.GONE);
        holder.photoView.setVisibility(View.VISIBLE);
    }

    ImageRefreshRunnable(PictureAdapter adapter, PageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /** 漫画内容适配器 */
    final PictureAdapter adapter;
    /** 视图容器 */
    private final PageViewHolder holder;
}
