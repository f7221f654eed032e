/*
 * Runs one queued chapter on the download manager's thread. It marks the row running, then fetches
 * the page URLs as JSON through LiteHttpClient and Gson. It saves each page with HttpURLConnection
 * and writes the row after every page, so the queue screen's polling can show progress. Before
 * each page it asks DownloadTaskManager whether the chapter is still queued, and at the end it
 * writes the final status only if finish reports the task was not removed meanwhile.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity.task;

import android.content.Context;

import com.google.gson.Gson;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.util.ChapterContentLoader;
import com.evrivex.manga.view.business.util.FileUtils;
import com.evrivex.manga.view.business.util.LocaleHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Downloads one chapter: its page list from downloadUrl, then each page into the chapter folder
 * as 0000.ext, 0001.ext, ... The row goes "1" while running, "3" when every page is stored and
 * "2" when a request fails; downloadedNumber/totalNumber count the pages.
 */
final class ChapterDownloadTask implements Runnable {

	private final Context context;
	private final DownloadChapterDao chapterDao;
	private final AddedToDownloadTO chapter;

	ChapterDownloadTask(Context context, DownloadChapterDao chapterDao, AddedToDownloadTO chapter) {
		this.context = context;
		this.chapterDao = chapterDao;
		this.chapter = chapter;
	}

	@Override
	public void run() {
		DownloadTaskManager manager = DownloadTaskManager.getInstance();
		try {
			chapter.setStatus("1");
			chapterDao.update(chapter);
			String reply = LiteHttpClient.getInstance(context).execute(new Request(chapter.getDownloadUrl())).getString();
			List<String> pages = new Gson().fromJson(reply, JsonTO.class).getMangaContent();
			File dir = pageDir();
			chapter.setTotalNumber(pages.size());
			// Pads the index to four digits, e.g. index 7 becomes 0007, so the file names sort in
			// page order.
			DecimalFormat df = new DecimalFormat("#0000");
			for (int i = 0; i < pages.size(); i++) {
				// A chapter removed from the queue stops here and returns without the final status
				// write below.
				if (!manager.isQueued(chapter)) {
					return;
				}
				String url = pages.get(i);
				// The extension is the text after the first dot of the URL's last path segment,
				// e.g. p12.png gives png; a segment without a dot falls back to jpg.
				String[] name = url.substring(url.lastIndexOf("/") + 1).split("\\.");
				File page = new File(dir, df.format(i) + "." + (name.length > 1 ? name[1] : "jpg"));
				// Pages already on disk are skipped, so a rerun after a failure resumes where it
				// stopped while still counting those pages.
				if (!page.exists()) {
					savePage(url, page);
				}
				chapter.setDownloadedNumber(i + 1);
				chapterDao.update(chapter);
			}
			chapter.setStatus("3");
		} catch (Exception e) {
			chapter.setStatus("2");
		}
		// finish removes the task from the manager; if removeTask ran first, it returns false and
		// the row is left as it is.
		if (manager.finish(chapter)) {
			chapterDao.update(chapter);
		}
	}

	/**
	 * The chapter folder, made under the raw book name or, when that fails, the sanitized one.
	 */
	private File pageDir() throws IOException {
		File dir = ChapterContentLoader.getChapterDir(chapter.getResource(), chapter.getBookName(),
				chapter.getChapterID(), chapter.getRootDir());
		if (!dir.exists() && !dir.mkdirs()) {
			dir = ChapterContentLoader.getChapterDir(chapter.getResource(),
					FileUtils.sanitizeFileName(chapter.getBookName()), chapter.getChapterID(), chapter.getRootDir());
			if (!dir.exists() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
		}
		return dir;
	}

	/**
	 * A page that fails half way is removed again, so only whole pages are listed.
	 */
	private void savePage(String url, File page) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		LocaleHelper.setRefererHeader(context, conn);
		InputStream in = null;
		OutputStream out = null;
		try {
			// Any status other than 200 throws, which run turns into status "2".
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			in = conn.getInputStream();
			out = new FileOutputStream(page);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
			// Setting out to null after a successful close tells the finally block to keep the
			// file; otherwise the block closes the stream and deletes the partial page.
			out = null;
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
				page.delete();
			}
			conn.disconnect();
		}
	}
}
