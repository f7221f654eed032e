/*
 * Holds one advert image's address and its pixel size.
 */
package com.evrivex.manga.view.business.base.to;

import java.io.Serializable;

/**
 * One advert image: its address and size in pixels.
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageUrl;
	private int width;
	/**
	 * The field and its accessors are spelled heigth; width and heigth stay 0 when never set.
	 */
	private int heigth;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeigth() {
		return heigth;
	}

	public void setHeigth(int heigth) {
		this.heigth = heigth;
	}
}
