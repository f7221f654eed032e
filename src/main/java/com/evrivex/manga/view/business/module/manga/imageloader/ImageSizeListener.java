package com.evrivex.manga.view.business.module.manga.imageloader;

/**
 * Interface for anything that needs to be told whether a loaded page image
 * is large.
 */
public interface ImageSizeListener {
	/**
	 * Called after a page image has been loaded.
	 * 
	 * @param isLarge
	 *            True if the image exceeds 2048 pixels in either dimension,
	 *            false otherwise.
	 */
	public void onLargeImage(boolean isLarge);
}
