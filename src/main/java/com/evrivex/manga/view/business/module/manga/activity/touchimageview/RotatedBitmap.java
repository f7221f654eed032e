package com.evrivex.manga.view.business.module.manga.activity.touchimageview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * This class represents a bitmap that may be rotated.
 */
public final class RotatedBitmap {
	/**
	 * The bitmap. This is not rotated.
	 */
	private Bitmap bitmap = null;

	/**
	 * The rotation of the current bitmap.
	 */
	private int rotation = 0;

	/**
	 * Gets the bitmap.
	 */
	public final Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Resets the rotation.
	 */
	public final void resetRotation() {
		rotation = 0;
	}

	/**
	 * Sets the bitmap.
	 */
	public final void setBitmap(Bitmap b) {
		bitmap = b;
	}

	/**
	 * Creates a matrix based on the current rotation.
	 */
	public final Matrix createMatrix() {

		Matrix m = new Matrix();

		// With rotation 0 the identity matrix is returned and the bitmap is never read.
		if (0 != rotation) {
			int borderX = bitmap.getWidth() / 2;
			int borderY = bitmap.getHeight() / 2;

			m.preTranslate(-borderX, -borderY);
			m.postRotate(rotation);
			// Example: a 200x100 bitmap at 90 degrees is centred at (-100, -50), rotated, then
			// moved by half the 100x200 display size (50, 100), so its corner lands at the origin.
			m.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}

		return m;

	}

	/**
	 * Checks whether the current bitmap is displayed sideways because of the
	 * rotation.
	 */
	private boolean isSideways() {
		// Odd multiples of 90 are sideways: 90 and 270 give true, while 0 and 180 give false.
		return ((rotation / 90) % 2) != 0;
	}

	/**
	 * Gets the display height of the bitmap.
	 */
	public final int getDisplayHeight() {
		// Needs a non-null bitmap.
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	/**
	 * Gets the display width of the bitmap.
	 */
	public final int getDisplayWidth() {
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}
}
