/*
 * Base row type: each field carries a Column annotation naming its database column, and the rows
 * share this set of columns. Every value except id is held as text, including book and chapter ids
 * and the timestamps.
 */
package com.evrivex.manga.view.business.base.to;

import com.evrivex.manga.view.core.db.table.annotation.Column;

import java.io.Serializable;

/**
 * Columns shared by every stored row (favorites, recent, download, cache): one column per field.
 */
public class BaseTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Only id gives a column type, an autoincrementing integer primary key; it stays null until
	 * the row has been stored.
	 */
	@Column(name = "ID", type = "integer primary key autoincrement")
	private Integer id;
	@Column(name = "WHEN_CREATED")
	private String when_created;
	@Column(name = "WHEN_UPDATED")
	private String when_updated;
	@Column(name = "TITLE")
	private String title;
	/**
	 * Kept as a string; AddToDownloadActivity fills it from the Long book id with toString.
	 */
	@Column(name = "BOOK_ID")
	private String bookID;
	@Column(name = "TYPE")
	private String type;
	@Column(name = "AUTHOR")
	private String author;
	@Column(name = "KEYWORD")
	private String keyword;
	@Column(name = "CATEGORY")
	private String category;
	@Column(name = "SUMMARY")
	private String summary;
	@Column(name = "IMAGE_URL")
	private String imageUrl;
	@Column(name = "CHAPTER_ID")
	private String chapterID;
	/**
	 * Plain text like the other time fields; nothing here parses or validates it.
	 */
	@Column(name = "UPDATETIME")
	private String updateTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getWhen_created() {
		return when_created;
	}

	public void setWhen_created(String when_created) {
		this.when_created = when_created;
	}

	public String getWhen_updated() {
		return when_updated;
	}

	public void setWhen_updated(String when_updated) {
		this.when_updated = when_updated;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBookID() {
		return bookID;
	}

	public void setBookID(String bookID) {
		this.bookID = bookID;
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

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
