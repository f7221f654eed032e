// Stand-in for the Facebook SDK, which can't be had here: the share result callback.
package com.facebook;

public interface FacebookCallback<RESULT> {

	/** Success. */
	void onSuccess();

	/** Cancelled. */
	void onCancel();

	void onError(FacebookException error);
}
