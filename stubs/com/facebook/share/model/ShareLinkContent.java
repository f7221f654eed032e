// Stand-in for the Facebook SDK, which can't be had here: a shared link (nothing can show it, so its parts are not kept).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

	public static final class Builder {

		/** Sets the title. */
		public Builder setContentTitle(String title) {
			return this;
		}

		/** Sets the description. */
		public Builder setContentDescription(String description) {
			return this;
		}

		/** Sets the link. */
		public Builder setContentUrl(Uri contentUrl) {
			return this;
		}

		/** Sets the image. */
		public Builder setImageUrl(Uri imageUrl) {
			return this;
		}

		/** Builds the content. */
		public ShareLinkContent build() {
			return new ShareLinkContent();
		}
	}
}
