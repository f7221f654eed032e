/*
 * Holds the four values one fiction row shows: an image resource id, a title, an author and the
 * latest-update text. The image id has no general setter; setDefaultImage puts in one fixed
 * drawable.
 */
package com.evrivex.manga.view.business.module.download.to;

import com.evrivex.manga.view.R;

final public class FictionItemTo {

	private int imageRes;
	private String title;
	private String author;
	private String latestUpdate;

	final public String getLatestUpdate() {
		return latestUpdate;
	}
	
	final public int getImageRes(){
		return this.imageRes;
	}
	
	final public String getAuthor() {
		return author;
	}
	
	final public String getTitle() {
		return title;
	}

	final public void setLatestUpdate(String latestUpdate) {
		this.latestUpdate = latestUpdate;
	}
	
	final public void setDefaultImage() {
		this.imageRes = R.drawable.test14;
	}
	
	final public  void setAuthor(String author) { 
		this.author = author;
	}
	
	final public void  setTitle(String title) {
		this.title =title;
	}
	
}
