package com.evrivex.manga.view.business.module.downloadqueue.activity.task;

import android.content.Context;

import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * The download queue: one chapter at a time on a background thread, in the order queued. Tasks are
 * keyed by the chapter's row id.
 */
public final class DownloadTaskManager {

	private static DownloadTaskManager instance;
	private final Map<Integer, Future<?>> tasks = new HashMap<Integer, Future<?>>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "chapter-download");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized DownloadTaskManager getInstance() {
		if (instance == null) {
			instance = new DownloadTaskManager();
		}
		return instance;
	}

	/**
	 * A chapter already queued or running is not queued again.
	 */
	public synchronized void addTask(Context context, DownloadChapterDao chapterDao, AddedToDownloadTO chapter) {
		if (!tasks.containsKey(chapter.getId())) {
			tasks.put(chapter.getId(), executor.submit(new ChapterDownloadTask(context, chapterDao, chapter)));
		}
	}

	/**
	 * Dequeues the chapter, or stops it before its next page when it is running.
	 */
	public synchronized void removeTask(AddedToDownloadTO chapter) {
		Future<?> task = tasks.remove(chapter.getId());
		if (task != null) {
			task.cancel(true);
		}
	}

	synchronized boolean isQueued(AddedToDownloadTO chapter) {
		return tasks.containsKey(chapter.getId());
	}

	/**
	 * Ends the chapter's task; false when it was removed meanwhile.
	 */
	synchronized boolean finish(AddedToDownloadTO chapter) {
		return tasks.remove(chapter.getId()) != null;
	}
}
