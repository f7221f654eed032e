package com.evrivex.manga.view.business.module.favorites.to;

import com.evrivex.manga.view.business.base.to.BaseTO;
import com.evrivex.manga.view.core.db.table.annotation.Column;
import com.evrivex.manga.view.core.db.table.annotation.Table;

import java.util.List;

/**
 * A favorite book. child is not stored: it carries the list a fan-work detail screen was opened
 * from.
 */
@Table(name = "TBL_FAVORITES")
public class BookTO extends BaseTO {

	private static final long serialVersionUID = 1L;

	/**
	 * MODULE_TYPE values. Every screen saves, finds and deletes favorites under these, so they
	 * hold one value.
	 */
	public static final class BookModuleType {
		public static String defaultType = "favorites";
		public static String FAVORITES = defaultType;
		public static String FANWORK = defaultType;
	}

	@Column(name = "MODULE_TYPE")
	private String moduleType;
	@Column(name = "LATEST_UPDATED_CHAPTER")
	private String latestUpdatedChapter;
	private List<BookTO> child;

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getLatestUpdatedChapter() {
		return latestUpdatedChapter;
	}

	public void setLatestUpdatedChapter(String latestUpdatedChapter) {
		this.latestUpdatedChapter = latestUpdatedChapter;
	}

	public List<BookTO> getChild() {
		return child;
	}

	public void setChild(List<BookTO> child) {
		this.child = child;
	}
}
