package com.evrivex.manga.view.business.util;

import android.content.Context;

import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.util.DownloadFileManager;

import java.io.File;
import java.util.List;

/**
 * Where downloaded chapters live: &lt;root&gt;/MangaReader/download/&lt;resource&gt;/&lt;bookName&gt;/&lt;chapterId&gt;/,
 * one file per page, named in page order.
 */
public final class ChapterContentLoader {

	/**
	 * The root a download row names; when it names none or it is gone, the chosen download
	 * path, else the storage directory.
	 */
	public static String resolveRootDir(String rootDir) {
		if (DeviceInfo.isNullOrEmpty(rootDir) || !new File(rootDir).exists()) {
			rootDir = BaseApplication.getInstance().getValidStoragePath();
		}
		if (DeviceInfo.isNullOrEmpty(rootDir)) {
			rootDir = BaseApplication.getInstance().getStorageDirectory();
		}
		return rootDir;
	}

	/**
	 * The chapter's folder under the raw book name, or under the sanitized name when only that
	 * one exists.
	 */
	public static File getChapterDir(String resource, String bookName, String chapterId, String rootDir) {
		String base = resolveRootDir(rootDir) + "/MangaReader/download/" + resource + "/";
		File dir = new File(base + bookName + "/" + chapterId);
		File sanitized = new File(base + FileUtils.sanitizeFileName(bookName) + "/" + chapterId);
		return !dir.exists() && sanitized.exists() ? sanitized : dir;
	}

	/**
	 * The page files of a downloaded chapter in page order; empty when none is stored.
	 */
	public static List<String> loadContents(Context context, String resource, String bookName, String chapterId) {
		return DownloadFileManager.listPictures(resource, bookName, chapterId, null);
	}

	public static void deletePath(AddedToDownloadTO chapter) {
		DownloadFileManager.deleteChapterFiles(chapter.getResource(), chapter.getBookName(), chapter.getChapterID(),
				chapter.getRootDir());
	}
}
