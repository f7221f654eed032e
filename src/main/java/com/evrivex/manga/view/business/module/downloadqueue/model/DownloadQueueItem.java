/*
 * Holds what one download-queue row needs: a book name, book and chapter titles, an image resource
 * id, and a root folder and download URL. The folder and URL can be set but have no getters here,
 * and the image id is set only through setDefaultImage, which picks one fixed drawable.
 */
package com.evrivex.manga.view.business.module.downloadqueue.model;

import com.evrivex.manga.view.R;

public final class DownloadQueueItem {
	private String bookName;
	private int imageRes;
	private String bookTitle;
	private String chapterTitle;

	private String rootDir; // 根目录
	private String downloadUrl; // 下载路径

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public final void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}

	public final String getBookName() {
		return bookName;
	}

	public final int getImageRes() {
		return imageRes;
	}

	public final String getChapterTitle() {
		return chapterTitle;
	}

	public final String getBookTitle() {
		return bookTitle;
	}

	public final void setBookName(String name) {
		this.bookName = name;
	}

	public final void setDefaultImage() {
		this.imageRes = R.drawable.test4;
	}

	public final void setChapterTitle(String title) {
		chapterTitle = title;
	}

	public final void setBookTitle(String title) {
		bookTitle = title;
	}

}
