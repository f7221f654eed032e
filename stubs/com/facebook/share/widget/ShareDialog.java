// Stand-in for the Facebook SDK, which can't be had here: the Facebook app is never present, so no content can be shown.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog {

	public ShareDialog(Activity activity) {
	}

	/** Registers the result callback; no share ever completes here. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
	}

	/** Whether this kind of content can be shown: never, without the Facebook app. */
	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return false;
	}

	/** Shows the content; nothing to show it in. */
	public void show(ShareContent content) {
	}
}
