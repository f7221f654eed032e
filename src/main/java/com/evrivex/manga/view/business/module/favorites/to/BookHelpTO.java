package com.evrivex.manga.view.business.module.favorites.to;

import java.io.Serializable;

/**
 * Read state of one favorite: whether it was opened since the last check, and the new chapters
 * counted.
 */
public class BookHelpTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean hasRead;
	private Integer count;

	public boolean isHasRead() {
		return hasRead;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
