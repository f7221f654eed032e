package com.evrivex.manga.view.business.module.manga.to;

import com.evrivex.manga.view.business.base.to.BaseTO;
import com.evrivex.manga.view.core.db.table.annotation.Table;

/**
 * A chapter the user has opened: ID, BOOK_ID and CHAPTER_ID are the columns ReadBookChapterDao
 * reads.
 */
@Table(name = "ReadBookChapter")
public class ReadBookChapter extends BaseTO {

	private static final long serialVersionUID = 1L;
}
