package com.evrivex.manga.view.business.module.downloadqueue.util;

import android.content.Context;

import com.evrivex.manga.view.business.common.db.BookDao;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.task.DownloadTaskManager;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the downloads of a book and finds or removes the files of its chapters.
 */
public final class DownloadFileManager {

	/**
	 * Queues every unfinished chapter (status "0", "1" or "2") of the book that is not queued yet,
	 * on the first download as when resuming.
	 */
	public static void startDownload(Context context, String bookId, String mode, BookDao database, String type) {
		DownloadChapterDao chapterDao = new DownloadChapterDao(database);
		for (AddedToDownloadTO chapter : chapterDao.queryChapters(bookId, "1", "2", "0", type)) {
			DownloadTaskManager.getInstance().addTask(context.getApplicationContext(), chapterDao, chapter);
		}
	}

	public static void deleteChapterFiles(String resource, String bookName, String chapterID, String rootDir) {
		FileUtils.deleteDirectory(ChapterContentLoader.getChapterDir(resource, bookName, chapterID, rootDir).getPath());
	}

	/**
	 * The paths of the chapter's page files, sorted by name (page order).
	 */
	public static List<String> listPictures(String resource, String bookName, String chapterID, String rootDir) {
		File dir = ChapterContentLoader.getChapterDir(resource, bookName, chapterID, rootDir);
		List<String> pictures = new ArrayList<String>();
		String[] names = dir.list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				pictures.add(new File(dir, name).getPath());
			}
		}
		return pictures;
	}
}
