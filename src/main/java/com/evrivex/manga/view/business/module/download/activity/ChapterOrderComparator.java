package com.evrivex.manga.view.business.module.download.activity;

import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

import java.util.Comparator;

/**
 * Chapters in reading order: by chapter number (for example 2.5 comes between 2 and 3), or by
 * chapter id when the number is missing.
 */
public final class ChapterOrderComparator implements Comparator<AddedToDownloadTO> {

	final BaseActivity owner;

	public ChapterOrderComparator(BaseActivity activity) {
		owner = activity;
	}

	@Override
	public final int compare(AddedToDownloadTO a, AddedToDownloadTO b) {
		return Double.compare(number(a), number(b));
	}

	private static double number(AddedToDownloadTO chapter) {
		try {
			return Double.parseDouble(chapter.getChapterNumber());
		} catch (RuntimeException e) {
			return Double.parseDouble(chapter.getChapterID());
		}
	}
}
