/*
 * Parses a server reply into a tree of these nodes: a book's chapters are its child list, and each
 * node is Serializable so a book can be passed whole as an intent extra.
 */
package com.evrivex.manga.view.business.common.to;

import java.io.Serializable;
import java.util.List;

/**
 * One node of a server reply. The field names are the JSON keys of the API; the root and each
 * entry of child have the same shape.
 */
public class JsonTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A boxed Long that may be null; BookClickListener skips books without one, and
	 * AddToDownloadActivity calls toString on it.
	 */
	private Long id;
	private String title;
	private String type;
	private String author;
	private String imageUrl;
	private String summary;
	private String keyword;
	private String status;
	private String category;
	private String views;
	/**
	 * Text read as a chapter's number: it is stored as the download row's chapter number and shown
	 * for a book's first child in the waterfall.
	 */
	private String position;
	private String updateTime;
	private String fictionContent;
	private List<String> mangaContent;
	/**
	 * Null when the node has no children; readers check both null and empty before using it.
	 */
	private List<JsonTO> child;
	/** Size in pixels of an advert image node. */
	private int width;
	/**
	 * Stays 0 when the reply omits it, like width.
	 */
	private int height;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getFictionContent() {
		return fictionContent;
	}

	public void setFictionContent(String fictionContent) {
		this.fictionContent = fictionContent;
	}

	public List<String> getMangaContent() {
		return mangaContent;
	}

	public void setMangaContent(List<String> mangaContent) {
		this.mangaContent = mangaContent;
	}

	public List<JsonTO> getChild() {
		return child;
	}

	public void setChild(List<JsonTO> child) {
		this.child = child;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
