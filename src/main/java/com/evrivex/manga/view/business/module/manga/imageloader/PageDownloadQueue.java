package com.evrivex.manga.view.business.module.manga.imageloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Like ThrottledDownloadQueue but without a limit: every queued downloader is started once the
 * queue has been idle for a second.
 */
public final class PageDownloadQueue {
	/**
	 * The downloaders waiting to be started.
	 */
	List<PageDownloader> downloaders = new ArrayList<PageDownloader>();

	/**
	 * The timestamps when the downloaders were added to the queue.
	 */
	List<Long> timestamps = new ArrayList<Long>();

	/**
	 * True while the queue is stopped; the watcher keeps polling while this is false.
	 */
	private volatile boolean stopped = true;

	/**
	 * Stops the watcher. Downloaders still in the queue are not started.
	 */
	public final void stop() {
		stopped = true;
	}

	/**
	 * Starts a watcher thread that starts the queued downloaders once no new
	 * one has been added for a second.
	 */
	public final void start() {
		stopped = false;
		new Thread(new QueueWatcher()).start();
	}

	/**
	 * Adds a new downloader to the queue and stores its timestamp.
	 * @param d The downloader to add to the queue.
	 */
	public final synchronized void add(PageDownloader d) {
		downloaders.add(d);
		timestamps.add(System.currentTimeMillis());
	}

	/**
	 * Polls the queue and starts all added downloaders, newest first, once the
	 * queue has been idle for a second.
	 */
	final class QueueWatcher implements Runnable {
		@Override
		public final void run() {
			while (!stopped) {
				// add() and this batch hold the queue's lock, so the two lists stay in step and a
				// downloader added meanwhile is not cleared unstarted.
				synchronized (PageDownloadQueue.this) {
					int stackSize = downloaders.size();
					if (stackSize > 0) {
						try {
							// Timestamp of the most recently added downloader
							long timestamp = timestamps.get(stackSize - 1);

							// There has been enough time to build up the stack
							if (System.currentTimeMillis() - timestamp > 1000) {
								if (stopped) {
									// The queue is shutting down
									break;
								}

								// Newest first, so the most recently requested pages start first.
								for (int i = stackSize - 1; i >= 0; i--) {
									PageDownloader d = downloaders.get(i);
									d.download();
								}
								downloaders.clear();
								timestamps.clear();
							}
						} catch (Exception e) {
							// Any exception ends this watcher thread, and is printed.
							e.printStackTrace();
							break;
						}
					}
				}

				try {
					// Wait for 200 ms and check again
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
