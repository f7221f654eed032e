package com.evrivex.manga.view.business.module.recent.to;

import com.evrivex.manga.view.business.base.to.BaseTO;
import com.evrivex.manga.view.core.db.table.annotation.Column;
import com.evrivex.manga.view.core.db.table.annotation.Table;

/**
 * A recently read book, one row per type and book; CHAPTER_ID is the chapter last read.
 */
@Table(name = "TBL_RECENT")
public class RecentTO extends BaseTO {

	private static final long serialVersionUID = 1L;
	@Column(name = "LATEST_READED_CHAPTER")
	private String latestReadedChapter;

	public String getLatestReadedChapter() {
		return latestReadedChapter;
	}

	public void setLatestReadedChapter(String latestReadedChapter) {
		this.latestReadedChapter = latestReadedChapter;
	}
}
