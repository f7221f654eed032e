/*
 * Describes one chapter added for download, mapped by @Table to the DownloadChapter table, with
 * @Column fields for its storage folder, chapter number, source, counts, book name, URL and
 * status. The queries in this document select rows by status string: "3" for the downloaded-books
 * list, and "1", "2" or "0" for the queue detail. The checkbox, the checked flag and the image
 * address list carry no @Column annotation; the queue screens use the checked flag while deleting.
 */
package com.evrivex.manga.view.business.module.download.to;

import android.widget.CheckBox;

import com.evrivex.manga.view.business.base.to.BaseTO;
import com.evrivex.manga.view.core.db.table.annotation.Column;
import com.evrivex.manga.view.core.db.table.annotation.ColumnTag;
import com.evrivex.manga.view.core.db.table.annotation.Table;

import java.util.List;

/**
 * 已加入下载的章节
 * 
 */
@Table(name = "DownloadChapter")
public class AddedToDownloadTO extends BaseTO {
	private static final long serialVersionUID = -6414336590926776703L;
	@Column(name = "rootDir", type = "varchar(200)")
	private String rootDir; // 下载到sdcard的路径、
	@Column(name = "chapterNumber", type = "varchar(200)")
	private String chapterNumber;// 章节编号
	@Column(name = "resource", type = "varchar(200)")
	private String resource;// 漫画来源
	@Column(name = "totalNumber", type = "varchar(200)")
	private int totalNumber = 0;// 漫画总数
	@Column(name = "bookName", type = "varchar(200)")
	private String bookName;// 书名
	@Column(name = "downloadedNumber", type = "varchar(200)")
	private int downloadedNumber; // 下载了多少
	@Column(name = "downloadUrl", type = "varchar(200)")
	private String downloadUrl;
	/**
	 * Kept as a string; the queries in this document pass status values as strings such as "3",
	 * not as numbers.
	 */
	@Column(name = "status", type = "varchar(200)")
	@ColumnTag(name = "status")
	private String status;
	private CheckBox checkBox; // 选中框
	/**
	 * Selection flag, false by default; the queue delete step clears it before a chapter is
	 * removed from the list.
	 */
	private boolean ischecked = false;
	private List<String> mangaContent; //图片地址集合
	
	

	/**
	 * No-argument constructor; fields keep their defaults, so totalNumber is 0 and ischecked is
	 * false.
	 */
	public AddedToDownloadTO() {

	}

	public String getRootDir() {
		return rootDir;
	}

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(String chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public int getDownloadedNumber() {
		return downloadedNumber;
	}

	public void setDownloadedNumber(int downloadedNumber) {
		this.downloadedNumber = downloadedNumber;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	public List<String> getMangaContent() {
		return mangaContent;
	}

	public void setMangaContent(List<String> mangaContent) {
		this.mangaContent = mangaContent;
	}
	
}
