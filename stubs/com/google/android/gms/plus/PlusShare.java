// Stand-in for the Google+ share SDK, which can't be had here: builds a plain text share intent.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private CharSequence text = "";
		private Uri contentUrl;

		public Builder(Context context) {
		}

		/** Sets the MIME type. */
		public Builder setType(String type) {
			intent.setType(type);
			return this;
		}

		/** Sets the text. */
		public Builder setText(CharSequence text) {
			this.text = text;
			return this;
		}

		/** Sets the shared link. */
		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		/** Returns the share intent. */
		public Intent getIntent() {
			intent.putExtra(Intent.EXTRA_TEXT, contentUrl == null ? text.toString() : text + "\n" + contentUrl);
			return intent;
		}
	}
}
