package com.evrivex.manga.view.business.module.manga.imageloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Batches downloaders. Once none has been added for a second, it starts the newest ones until
 * maxConcurrent have actually started, then drops the whole batch. Unstarted ones must be added
 * again.
 */
public final class ThrottledDownloadQueue implements ImageSizeListener {
	/**
	 * The downloaders waiting to be started.
	 */
	List<ScaledPageDownloader> downloaders = new ArrayList<ScaledPageDownloader>();

	/**
	 * The timestamps when the downloaders were added to the queue.
	 */
	List<Long> timestamps = new ArrayList<Long>();

	/**
	 * True while the queue is stopped; the watcher keeps polling while this is false.
	 */
	private volatile boolean stopped = true;

	/**
	 * The maximum number of downloads started per batch.
	 */
	private int maxConcurrent = 3;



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
		// Each call starts its own watcher thread.
		stopped = false;
		new Thread(new ThrottleWatcher()).start();
	}

	/**
	 * Adds a new downloader to the queue and stores its timestamp.
	 * @param d The downloader to add to the queue.
	 */
	public final synchronized void add(ScaledPageDownloader d) {
		downloaders.add(d);
		// Kept at the same length as downloaders, so index i in both lists refers to the same
		// entry.
		timestamps.add(System.currentTimeMillis());
	}

	@Override
	public final void onLargeImage(boolean isLarge) {
		if (isLarge) {
			// After a large image, the next batch starts only one download.
			this.maxConcurrent = 1;
		} else {
			this.maxConcurrent = 3;
		}
	}

	/**
	 * Polls the queue and starts the most recently added downloaders once the
	 * queue has been idle for a second.
	 */
	final class ThrottleWatcher implements Runnable {
		@Override
		public final void run() {
			while (!stopped) {
				// add() and this batch hold the queue's lock, so the two lists stay in step and a
				// downloader added meanwhile is not cleared unstarted.
				synchronized (ThrottledDownloadQueue.this) {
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

								// Only initiate a maximum of maxConcurrent requests
								int counter = 0;
								// Newest first, so the most recently requested pages are fetched
								// first.
								for (int i = stackSize - 1; i >= 0; i--) {
									ScaledPageDownloader d = downloaders.get(i);

									if (d.download()) {
										counter++;
									}

									if (counter >= maxConcurrent) {
										break;
									}

								}
								// Cleared even when the loop stopped early.
								downloaders.clear();
								timestamps.clear();
							}
						} catch (Exception e) {
							// Any exception ends this watcher thread.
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
