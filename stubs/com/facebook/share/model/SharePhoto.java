// Stand-in for the Facebook SDK, which can't be had here: a shared photo (nothing can show it, so the bitmap is not kept).
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {

	public static final class Builder {

		/** Sets the bitmap. */
		public Builder setBitmap(Bitmap bitmap) {
			return this;
		}

		/** Builds the photo. */
		public SharePhoto build() {
			return new SharePhoto();
		}
	}
}
