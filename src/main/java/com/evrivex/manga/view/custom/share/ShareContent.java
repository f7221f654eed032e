/*
 * Carries everything a SharePanel needs to share one item. The panel mode picks which targets
 * appear and their colours. The content mode picks link or photo sharing, and fullScreen resizes
 * the dialog window. Both modes default to Normal and link.
 */
package com.evrivex.manga.view.custom.share;

import android.graphics.Bitmap;

public final class ShareContent {

	/**
	 * The panel, adapter and click listener all switch on this value; Black shows only the first
	 * two targets.
	 */
	private SharePanelMode panelMode = SharePanelMode.Normal;
	public enum SharePanelMode{
		Normal,//正常社交板块，展示facebook/Twitter/google+等
		Black //受限社交版块，只展示受支持的facebook,Twitter
	}
	
	private boolean fullScreen = false;
	/**
	 * The click listener reads the link fields in link mode and the bitmap in photo mode.
	 */
	private ShareContentMode contentMode = ShareContentMode.link;
	public enum ShareContentMode{
		link,//分享链接
		photo//分享图片
	}
	
	/**  以下属性为分享链接模式的内容设置  **/
	private String title;
	private String linkUrl;
	private String imageUrl;
	private String description;
	/**  以上属性为分享链接模式的内容设置  **/
	
	private Bitmap bitmap;
	
	public SharePanelMode getPanelMode() {
		return panelMode;
	}
	public void setPanelMode(SharePanelMode panelMode) {
		this.panelMode = panelMode;
	}
	
	public boolean isFullScreen() {
		return fullScreen;
	}
	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public ShareContentMode getContentMode() {
		return contentMode;
	}
	public void setContentMode(ShareContentMode contentMode) {
		this.contentMode = contentMode;
	}
}
