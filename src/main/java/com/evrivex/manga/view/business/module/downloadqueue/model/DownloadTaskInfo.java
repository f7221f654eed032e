/*
 * Holds the state of one image download inside a chapter: the image name, its storage path and a
 * progress percentage, each with a plain getter and setter.
 */
package com.evrivex.manga.view.business.module.downloadqueue.model;

public final class DownloadTaskInfo {
	private String title;// 图片名
	private String path; // 这里存为sdcard 路径
	private int progress; // 这个章节内的图下载百分比

	public final int getProgress() {
		return progress;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

}
