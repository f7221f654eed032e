/*
 * Holds one banner slide: its image address, its title and its views value.
 */
package com.evrivex.manga.view.business.module.bigeye.to;

/**
 * One slide of the big-eye banner.
 */
public class BigEyeItem {

	/**
	 * The pager loads this into the slide, and title is shown below it.
	 */
	private String imageUrl;
	private String title;
	private String views;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}
}
