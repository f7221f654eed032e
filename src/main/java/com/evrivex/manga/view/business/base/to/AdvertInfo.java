package com.evrivex.manga.view.business.base.to;

import java.io.Serializable;
import java.util.List;

/**
 * One advert: type is the slot ("list", "read", ...), title the network ("google", "inmobi") or
 * the advert's name, advertUrl the link, and its images.
 */
public class AdvertInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String type;
	private String advertUrl;
	private List<ImageInfo> advertImageUrlList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAdvertUrl() {
		return advertUrl;
	}

	public void setAdvertUrl(String advertUrl) {
		this.advertUrl = advertUrl;
	}

	public List<ImageInfo> getAdvertImageUrlList() {
		return advertImageUrlList;
	}

	public void setAdvertImageUrlList(List<ImageInfo> advertImageUrlList) {
		this.advertImageUrlList = advertImageUrlList;
	}
}
