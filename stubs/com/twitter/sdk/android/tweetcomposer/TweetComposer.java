// Stand-in for Twitter's tweet composer, which can't be had here: opens a plain share intent with the text, link and image.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

	public static class Builder {
		private final Context context;
		private String text = "";
		private URL url;
		private Uri image;

		public Builder(Context context) {
			this.context = context;
		}

		/** Sets the text. */
		public Builder text(String text) {
			this.text = text;
			return this;
		}

		/** Sets the link. */
		public Builder url(URL url) {
			this.url = url;
			return this;
		}

		/** Sets the image. */
		public Builder image(Uri image) {
			this.image = image;
			return this;
		}

		/** Shows the composer. */
		public void show() {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
			if (image != null) {
				intent.putExtra(Intent.EXTRA_STREAM, image);
				intent.setType("image/*");
			} else {
				intent.setType("text/plain");
			}
			context.startActivity(intent);
		}
	}
}
