// Stand-in for the Facebook SDK, which can't be had here: shared photos (nothing can show them, so they are not kept).
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent {

	public static final class Builder {

		/** Adds a photo. */
		public Builder addPhoto(SharePhoto photo) {
			return this;
		}

		/** Builds the content. */
		public SharePhotoContent build() {
			return new SharePhotoContent();
		}
	}
}
